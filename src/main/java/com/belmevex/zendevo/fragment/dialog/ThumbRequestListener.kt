/*
 * Glide listener for the sheet's thumbnail: when the first image load fails, it starts a second
 * load of a fallback URL built from the word at 720 by 406, showing a placeholder icon if that
 * also fails. Successful loads pass through untouched.
 */
package com.belmevex.zendevo.fragment.dialog

import android.graphics.drawable.Drawable

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databinding.BsdfAddNewEntryBinding
import com.belmevex.zendevo.utils.app.GlobalHelper

class ThumbRequestListener(
    private val binding: BsdfAddNewEntryBinding,
    private val bsdf: AddNewEntryBSDF,
    private val word: String
) : RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        // Fall back to the Bing thumbnail for the word
        binding.ivGallery.run {
            // Posting defers the new load until the current failure callback has returned.
            post {
                Glide.with(bsdf.requireContext())
                    .load(String.format(GlobalHelper.BING_THUMB_URL, word, 720, 406))
                    .error(R.drawable.ic_picture)
                    .into(binding.ivGallery)
            }
        }
        // False lets Glide go on to notify the target of the failure as usual.
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }
}

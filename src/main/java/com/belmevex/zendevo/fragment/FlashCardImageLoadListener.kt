/*
 * Glide listener for the back-side image: when a load fails, it starts a second load built from
 * the Bing thumbnail format, and it returns false in both callbacks.
 */
package com.belmevex.zendevo.fragment

import android.graphics.drawable.Drawable

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databinding.FragmentFlashcardBinding
import com.belmevex.zendevo.utils.app.GlobalHelper

internal class FlashCardImageLoadListener(
    private val binding: FragmentFlashcardBinding,
    private val fragment: FlashCardFragment,
    private val searchText: String
) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        // Posted to the image view so the retry starts after the failing request's callback has
        // returned; a failed retry shows ic_picture.
        binding.layoutBack.imageView.post {
            // The format receives searchText, 720 and 406 as its three arguments.
            Glide.with(fragment.requireContext())
                .load(
                    String.format(
                        GlobalHelper.BING_THUMB_URL, searchText, 720, 406
                    )
                )
                .error(R.drawable.ic_picture)
                .into(binding.layoutBack.imageView)
        }
        // Returning false lets Glide go on with its normal failure handling for the first request.
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false lets Glide set the loaded drawable on the target as usual.
        return false
    }
}

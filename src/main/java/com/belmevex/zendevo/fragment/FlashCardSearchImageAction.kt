/*
 * Loads the back-side image with Glide, from the given URL when one is supplied, and makes the
 * image view visible in either case.
 */
package com.belmevex.zendevo.fragment

import android.view.View

import com.bumptech.glide.Glide
import com.belmevex.zendevo.databinding.FragmentFlashcardBinding
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.GlobalHelper

/**
 * A null or empty img loads the Zendevo thumbnail keyed by the md5 of searchText. Its listener
 * falls back to Bing.
 */
class FlashCardSearchImageAction(
    private val searchText: String,
    private val fragment: FlashCardFragment,
    private val binding: FragmentFlashcardBinding
) : (String?) -> Unit {
    override fun invoke(img: String?) {
        if (img.isNullOrEmpty()) {
            Glide.with(fragment.requireContext())
                .load(
                    String.format(
                        GlobalHelper.ZENDEVO_THUMB_URL, StringHelper.md5(searchText)
                    )
                )
                .listener(
                    FlashCardImageLoadListener(
                        binding, fragment, searchText
                    )
                )
                .into(binding.layoutBack.imageView)
            // Shown at once, before the load finishes, so the view stays visible while the
            // fallback runs.
            binding.layoutBack.imageView.visibility = View.VISIBLE
        } else {
            // A non-empty img is loaded as given, with no listener, so a failure here gets no
            // fallback.
            Glide.with(fragment.requireContext()).load(img).into(binding.layoutBack.imageView)
            binding.layoutBack.imageView.visibility = View.VISIBLE
        }
    }
}

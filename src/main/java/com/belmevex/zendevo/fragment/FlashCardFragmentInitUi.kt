package com.belmevex.zendevo.fragment

import com.belmevex.zendevo.databinding.FragmentFlashcardBinding

/**
 * Appends the Han-Viet reading to both sides' extra text and sets the meaning when the entry has a
 * kind or any examples.
 */
internal fun FlashCardFragment.finishInitUi(binding: FragmentFlashcardBinding) {
    // Returns without touching any view when isSafe() is false.
    if (!isSafe()) return

    entry!!.let { entry ->
        if (entry.hanViet.isNotEmpty()) {
            binding.layoutBack.tvExtraBack.text =
                "${binding.layoutBack.tvExtraBack.text} - ${entry.hanViet}"
            binding.layoutFront.tvExtraFront.text =
                "${binding.layoutFront.tvExtraFront.text} - ${entry.hanViet}"
        }

        if (entry.kind.isNotEmpty() || !entry.examples.isNullOrEmpty()) {
            setMean(this.entry)
        }
    }
}

/*
 * Handles a tap on a translation history row by loading that row's word into the input field.
 * Before loading it, the handler may trigger the swap button once. A word containing Chinese
 * causes a swap when destLangPosition is 13 or 14. A word without Chinese causes a swap when
 * orgLangPosition is 13 or 14. The click always runs before setTextForEdtInput.
 */
package com.belmevex.zendevo.fragment

import com.belmevex.zendevo.databinding.FragmentTranslateBinding
import com.belmevex.zendevo.listener.ItemClickCallback
import com.belmevex.zendevo.utils.StringHelper

class TranslateHistoryItemClickCallback(
    private val fragment: TranslateFragment,
    private val binding: FragmentTranslateBinding
) :
    ItemClickCallback {
    override fun onItemClick(position: Int) {
        // Ignores positions past the end of the list, for example after the list has shrunk.
        if (position >= fragment.listHistory.size) return
        val word = fragment.listHistory[position].word

        var containCN = StringHelper.containChinese(word)
        if (containCN) {
            if (fragment.translateViewModel?.destLangPosition == 13) {
                binding.fabSwap.performClick()
                fragment.setTextForEdtInput(fragment.listHistory[position].word)
                return
            } else if (fragment.translateViewModel?.destLangPosition == 14) {
                binding.fabSwap.performClick()
                fragment.setTextForEdtInput(fragment.listHistory[position].word)
                return
            }
        }
        // A Chinese word whose destination is neither 13 nor 14 falls through to here and gets no
        // swap.
        containCN = StringHelper.containChinese(word)
        if (!containCN) {
            if (fragment.translateViewModel?.orgLangPosition == 13) {
                binding.fabSwap.performClick()
            } else {
                if (fragment.translateViewModel?.orgLangPosition == 14) {
                    binding.fabSwap.performClick()
                }
            }
        }
        fragment.setTextForEdtInput(fragment.listHistory[position].word)
    }
}

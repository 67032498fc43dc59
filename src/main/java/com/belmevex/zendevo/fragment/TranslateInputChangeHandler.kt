/*
 * Toggles the download-language prompt as the input changes: any text hides the prompt's
 * container, and empty text asks the fragment to show it again.
 */
package com.belmevex.zendevo.fragment

import android.view.View
import com.belmevex.zendevo.databinding.FragmentTranslateBinding

class TranslateInputChangeHandler(
    private val binding: FragmentTranslateBinding,
    private val fragment: TranslateFragment
) :
    Function1<String, Unit> {
    override fun invoke(text: String) {
        if (text.isNotEmpty()) {
            binding.constraintDownloadTranslate.visibility = View.GONE
        } else fragment.showDownloadLanguage()
    }
}

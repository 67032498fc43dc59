/*
 * Shows a translation result in the answer view, and substitutes the no-internet message from
 * resources when the result is null or empty.
 */
package com.belmevex.zendevo.fragment

import com.belmevex.zendevo.R
import com.belmevex.zendevo.databinding.FragmentTranslateBinding

class TranslateAnswerHandler(
    private val binding: FragmentTranslateBinding,
    private val fragment: TranslateFragment
) :
    Function1<String?, Unit> {
    override fun invoke(s: String?) {
        binding.itemTranslate.tvAnsw ?: return
        if (s.isNullOrEmpty()) {
            binding.itemTranslate.tvAnsw.text =
                fragment.resources.getString(R.string.no_internet_connection)
        } else {
            binding.itemTranslate.tvAnsw.text = s
        }
    }
}

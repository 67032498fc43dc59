/*
 * Passes each received string to the fragment's input field through setTextForEdtInput.
 */
package com.belmevex.zendevo.fragment

import com.belmevex.zendevo.listener.StringCallback

class TranslateStringCallback(
    private val fragment: TranslateFragment
) : StringCallback {
    override fun execute(str: String) {
        fragment.setTextForEdtInput(str)
    }
}

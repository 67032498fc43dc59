/*
 * Adapts TextWatcher to a single String callback that receives the whole text after each change. A
 * null Editable is passed on as an empty string.
 */
package com.belmevex.zendevo.feature.chat.ui.chat_home.view

import android.text.Editable
import android.text.TextWatcher

class ChatSearchViewTextWatcher(private val listener: (String) -> Unit) : TextWatcher{
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        listener(s?.toString() ?: "")
    }
}

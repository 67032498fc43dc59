/*
 * Makes tvOk clickable only while the password has at least 6 characters, checked on every text
 * change: for example, 5 characters leave it off and 6 turn it on.
 */
package com.belmevex.zendevo.fragment.dialog

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

internal class PasswordTextWatcher(private val tvOk: TextView) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        tvOk.isClickable = s!!.length >= 6
    }

    override fun afterTextChanged(s: Editable?) {
    }
}

/*
 * Makes tvOk clickable only while the user name has more than 4 characters, checked on every
 * change: for example, 4 characters leave it off and 5 turn it on.
 */
package com.belmevex.zendevo.fragment.dialog

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

internal class UserNameTextWatcher(private val tvOk: TextView) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        tvOk.isClickable = s!!.length > 4
    }

    override fun afterTextChanged(s: Editable?) {
    }
}

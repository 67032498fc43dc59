/*
 * Caps any text field using it at 5000 characters of input.
 */
package com.belmevex.zendevo.fragment.dialog

import android.text.InputFilter

class SearchLengthFilter : InputFilter.LengthFilter(5000)

/*
 * Input filter that caps search text at 5000 characters.
 */
package com.belmevex.zendevo.fragment

import android.text.InputFilter

class HomeFragmentSearchLengthFilter :
    InputFilter.LengthFilter(5000)

package com.belmevex.zendevo.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.belmevex.zendevo.databinding.ViewNumberBinding

/** A labelled value with down and up buttons (the flash card speed setting). */
class NumberView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val binding: ViewNumberBinding

    init {
        orientation = VERTICAL
        binding = ViewNumberBinding.inflate(LayoutInflater.from(context), this)
    }
}

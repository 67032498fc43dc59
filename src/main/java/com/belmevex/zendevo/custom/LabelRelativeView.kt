package com.belmevex.zendevo.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/** The relative layout that holds a label row (premium banner, word label header). */
class LabelRelativeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs)

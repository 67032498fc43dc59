package com.belmevex.zendevo.custom.furigana

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** Web view that shows question text with its ruby (pinyin) annotations. */
class FuriganaWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs)

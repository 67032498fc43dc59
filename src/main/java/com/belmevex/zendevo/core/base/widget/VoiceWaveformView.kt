package com.belmevex.zendevo.core.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The waveform area of ChatInputBarView's voice mode; nothing draws into it yet. */
class VoiceWaveformView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr)

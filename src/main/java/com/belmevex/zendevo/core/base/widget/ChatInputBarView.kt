/*
 * A chat input bar that inflates its layout into itself and exposes each child view as a public
 * read-only property, so callers can wire behaviour directly. All lookups happen once, in the
 * constructor.
 */
package com.belmevex.zendevo.core.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevex.zendevo.R.id as IdRes
import com.belmevex.zendevo.R.layout as LayoutRes
import com.belmevex.zendevo.core.base.custom.CustomEditText
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.google.android.material.progressindicator.CircularProgressIndicator

class ChatInputBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val ibMic: AppCompatImageButton
    val ibSettings: AppCompatImageButton
    val inputContainer: FrameLayout
    val edtMessage: CustomEditText

    val audioModeContainer: ConstraintLayout
    val ibVoiceLang: AppCompatImageButton
    val voiceWaveform: VoiceWaveformView
    val tvVoiceTranscription: CustomTextView
    val sendContainer: FrameLayout
    val ibSend: AppCompatImageView
    val pbSend: CircularProgressIndicator

    init {
        // Inflation must come before the lookups below, because the ids exist only once the layout
        // has been attached as this view's children.
        LayoutInflater.from(context).inflate(LayoutRes.viewChatInputBar, this, true)

        // Each field's declared type must match the view type in the layout for the id it is
        // assigned from.
        ibMic = findViewById(IdRes.ibMic)
        ibSettings = findViewById(IdRes.ibSettings)
        inputContainer = findViewById(IdRes.inputContainer)
        edtMessage = findViewById(IdRes.edtMessage)
        audioModeContainer = findViewById(IdRes.audioModeContainer)
        ibVoiceLang = findViewById(IdRes.ibVoiceLang)
        voiceWaveform = findViewById(IdRes.voiceWaveform)
        tvVoiceTranscription = findViewById(IdRes.tvVoiceTranscription)
        sendContainer = findViewById(IdRes.sendContainer)
        ibSend = findViewById(IdRes.ibSend)
        pbSend = findViewById(IdRes.pbSend)
    }
}

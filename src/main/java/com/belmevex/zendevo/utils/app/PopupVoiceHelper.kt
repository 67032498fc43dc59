/*
 * Shows a popup above an anchor view with two voice buttons and a settings button. The voice
 * buttons replay the text from an audio path whose digit segment has been rewritten. The settings
 * button opens a voice selection sheet. Nothing is shown when the text is null or empty, or when
 * the PREF_ZENDEVO setting turns the popup off.
 */
package com.belmevex.zendevo.utils.app

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import com.belmevex.zendevo.R
import com.belmevex.zendevo.utils.SpeakTextHelper

class PopupVoiceHelper {
    companion object {
        fun showExactlyVoiceType(
            text: String?,
            view: View,
            path: String?,
            lang: String,
            speakTextHelper: SpeakTextHelper
        ) {
            if (text == null || text.isEmpty()) return
            val pref = PrefHelper(view.context, "PREF_ZENDEVO")
            if (!pref.isShowQuicKSettingVoice()) return

            val contentView = LayoutInflater.from(view.context).inflate(R.layout.popup_setting_voice_exactly, null, false)
            val popupWindow = createPopWindow(view.context)
            val imgQingShan = contentView.findViewById<ImageView>(R.id.imgQingShan)
            val imgRushi = contentView.findViewById<ImageView>(R.id.imgRushi)
            val imgSetting = contentView.findViewById<ImageView>(R.id.imgSetting)

            imgQingShan.setOnClickListener {
                // Every "/digit/" match becomes "/1/", so "a/3/b" becomes "a/1/b". In "/2/3/",
                // only the first segment changes, because that match uses up the shared slash. A
                // null path stays null.
                val newAudioPath = path?.replace(Regex("\\/(\\d)\\/"), "/1/")
                speakTextHelper.speakText(text, newAudioPath, null, lang, cId = 205)
            }

            imgRushi.setOnClickListener {
                val newAudioPath = path?.replace(Regex("\\/(\\d)\\/"), "/0/")
                speakTextHelper.speakText(text, newAudioPath, null, lang, cId = 204)
            }

            imgSetting.setOnClickListener {
                BottomSheetHelper.showSelectVoice(view.context, text, path, pref, speakTextHelper)
            }

            popupWindow.contentView = contentView
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            val margin = view.resources.getDimensionPixelSize(R.dimen.dp8)
            // The popup is placed three dp40 widths left of the anchor and kept at least dp8 from
            // the left edge. At density 3, an anchor at x=300 gives 300-360=-60, which is clamped
            // to 24. A y of 900 gives 900-144=756.
            var dx = location[0] - (view.resources.getDimensionPixelSize(R.dimen.dp40) * 3)
            if (dx <= margin)
                dx = margin
            val dy = location[1] - margin * 6
            // If the window token is no longer valid, the exception is swallowed and no popup
            // appears.
            try {
                popupWindow.showAtLocation(view, Gravity.TOP or Gravity.START, dx, dy)
            }catch (e: WindowManager.BadTokenException) {
            }
        }

        private fun createPopWindow(context: Context): PopupWindow {
            val popupWindow = PopupWindow(context).apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Focusable and outside-touchable, so the popup takes focus and a tap outside it
                // dismisses it.
                isFocusable = true
                isOutsideTouchable = true
                isTouchable = true
            }
            return popupWindow
        }
    }
}

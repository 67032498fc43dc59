/*
 * Shows two switches set from the stored values and writes each flip straight to shared
 * preferences. Each flip then posts the settings event on the default EventBus. Readers call read
 * for the current pair, so a page that reapplies it on the event shows the new choice. The sheet
 * keeps no state of its own, and a key that was never written counts as true.
 */
package com.belmevex.zendevo.sheet

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import com.belmevex.zendevo.R
import com.belmevex.zendevo.google.admob.EventState
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.greenrobot.eventbus.EventBus

/**
 * The conversation's settings (story reader and tiny lessons): whether pinyin and meanings show.
 * A change is announced as EVENT_AI_CONVERSATION_SETTINGS.
 */
class StorySettingsSheet : BottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // The switches start from the stored values, so reopening the sheet shows the last choice.
        val (pinyin, meaning) = read(context)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // This padding is in raw pixels, not dp.
            setPadding(48, 48, 48, 48)
            addView(switch(context, R.string.lesson_settings_pinyin, KEY_PINYIN, pinyin))
            addView(switch(context, R.string.lesson_settings_meaning, KEY_MEANING, meaning))
        }
    }

    private fun switch(context: Context, text: Int, key: String, checked: Boolean) = SwitchCompat(context).apply {
        setText(text)
        isChecked = checked
        setOnCheckedChangeListener { _, value ->
            prefs(context).edit().putBoolean(key, value).apply()
            EventBus.getDefault().post(EventState.EVENT_AI_CONVERSATION_SETTINGS)
        }
    }

    companion object {
        private const val KEY_PINYIN = "conversation_show_pinyin"
        private const val KEY_MEANING = "conversation_show_meaning"

        /**
         * Opened on each call; read and both switches share this one file.
         */
        private fun prefs(context: Context) = context.getSharedPreferences("PREF_ZENDEVO", Context.MODE_PRIVATE)

        /** (show pinyin, show meanings); both on by default. */
        fun read(context: Context): Pair<Boolean, Boolean> =
            prefs(context).let { it.getBoolean(KEY_PINYIN, true) to it.getBoolean(KEY_MEANING, true) }
    }
}

typealias ConversationSettingsDialog = StorySettingsSheet

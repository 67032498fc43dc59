package com.belmevex.zendevo.utils_helper.app

import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import callback.StringCallback
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import helper.FontSettings

/**
 * The app's side of FontSettings, installed by Application at start: the text size and font
 * family chosen in the settings, and words of the app's text views opened in the dictionary.
 */
class AppWordLookup(private val appContext: Context) : FontSettings.WordLookup {
    // One helper for the process: each one opens the achievement database, and every text view reads
    // the font settings when it is built.
    private val pref by lazy { PrefHelper(appContext, "PREF_ZENDEVO") }

    override fun baseFontSize(): Int = pref.getFontSize()

    override fun fontType(): Int = pref.getFontFamily()

    override fun attachTo(context: Context, view: TextView, callback: StringCallback) {
        // A long press on a single word looks it up; longer texts keep their text selection.
        view.setOnLongClickListener {
            val word = view.text?.toString()?.trim().orEmpty()
            if (word.isEmpty() || word.length > 10 || word.any { it.isWhitespace() }) return@setOnLongClickListener false
            callback.onLongClick(word, null)
            true
        }
        // That listener makes the view long-clickable, and a long-clickable view takes every touch,
        // taps included. Inside a clickable or long-clickable row (made so when the row is bound,
        // hence asked at each touch) the text gives up its long press and the row gets the touch.
        view.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN && !view.isClickable)
                view.isLongClickable = generateSequence(view.parent) { it.parent }
                    .none { it is View && (it.isClickable || it.isLongClickable) }
            false
        }
    }

    override fun openWord(context: Context, word: String) {
        DetailSearchActivity.launch(context, word, 0)
    }

    override fun isChinese(word: String): Boolean = word.any { StringHelper.isChinese(it) }

    override fun defaultLanguage(): String = pref.getDBLanguage()

    override fun lookupWord(word: String, language: String) {
        // The search takes Chinese, pinyin and the user's language alike.
        DetailSearchActivity.launch(appContext, word, 0, Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}

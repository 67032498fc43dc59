package com.belmevex.zendevo.utils_helper.app

import android.content.Context
import android.content.Intent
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

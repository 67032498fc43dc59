package helper

import android.content.Context
import android.widget.TextView
import callback.StringCallback

/**
 * Where the app's text views read the user's text size and font family, and hand word taps on.
 * The app installs its WordLookup at start; until then views keep their inflated size and the
 * primary font, and taps open nothing.
 */
object FontSettings {

    interface WordLookup {
        /** The text size level; 8 keeps the inflated size. */
        fun baseFontSize(): Int
        /** 1 selects the secondary font family. */
        fun fontType(): Int
        fun attachTo(context: Context, view: TextView, callback: StringCallback)
        fun openWord(context: Context, word: String)
        fun isChinese(word: String): Boolean
        fun defaultLanguage(): String
        fun lookupWord(word: String, language: String)
    }

    private var lookup: WordLookup? = null

    fun install(lookup: WordLookup) {
        this.lookup = lookup
    }

    fun wordLookup(): WordLookup? = lookup
}

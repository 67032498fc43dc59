package com.belmevex.zendevo.view.custom

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import jp.wasabeef.richeditor.RichEditor

/**
 * The forum's rich text editor, with the plain text-field calls (hint, text, insertText) that the
 * post screen makes on it.
 */
class RichInput @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RichEditor(context, attrs) {

    fun interface OnTextChangeListener : RichEditor.OnTextChangeListener

    val text: CharSequence
        get() = html ?: ""

    fun setHint(hint: String) = setPlaceholder(hint)

    fun setText(text: String?) {
        html = text
    }

    /** Inserts text, HTML-escaped, at the caret. */
    fun insertText(text: String) {
        exec("javascript:RE.prepareInsert();")
        val escaped = TextUtils.htmlEncode(text).replace("\\", "\\\\").replace("'", "\\'")
            .replace("\r", "\\r").replace("\n", "\\n")
        exec("javascript:RE.insertHTML('$escaped');")
    }
}

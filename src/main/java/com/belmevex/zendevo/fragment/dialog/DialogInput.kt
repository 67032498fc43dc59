/*
 * DialogInput's Builder collects a title, a hint and a listener, and build puts them into a
 * SimpleEditTextDF created from the context; DialogInput itself only passes show on.
 */
package com.belmevex.zendevo.fragment.dialog

import android.content.Context

/** A one-field input dialog built step by step; it shows through SimpleEditTextDF. */
class DialogInput private constructor(private val dialog: SimpleEditTextDF) {
    fun show() = dialog.show()

    class Builder(private val context: Context) {
        private var title: CharSequence? = null
        private var hint = ""
        private var listener: InputListener? = null

        fun setTitle(title: CharSequence) = apply { this.title = title }

        fun setHint(hint: String) = apply { this.hint = hint }

        fun setListener(listener: InputListener) = apply { this.listener = listener }

        fun build() = DialogInput(SimpleEditTextDF.newInstance(context).apply {
            setDialogTitle(title)
            setEdtHint(hint)
            // The listener gets the trimmed text; with no listener set, the text is dropped.
            setDoneClickListener { text ->
                listener?.onSubmit(text.trim())
                true
            }
        })
    }
}

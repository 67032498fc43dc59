/*
 * Builds a one-field text prompt. The Builder collects the title, message, button text, hint and
 * listener in any order, and create() turns them into an AlertDialog whose view is a new EditText.
 * The result is wrapped so that callers can only show it. The positive button hands the field's
 * trimmed text to the listener, and the negative button only closes the dialog. Values set on the
 * Builder after create() do not reach a dialog that was already made.
 */
package com.belmevex.zendevo.view.dialog

import android.content.Context
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.belmevex.zendevo.R
import com.belmevex.zendevo.listener.OnInputListener

/** A title, a message and a text field; the button hands the text to its listener. */
class InputDialog private constructor(private val dialog: AlertDialog) {
    fun show() = dialog.show()

    class Builder(private val context: Context) {
        private var title = ""
        private var message = ""
        private var positive = ""
        // Only one listener is kept, so the last call to onInput, setOnSubmitListener or
        // setOnConfirm wins.
        private var listener: OnInputListener? = null
        private var hint = ""

        fun title(title: String) = apply { this.title = title }
        fun message(message: String) = apply { this.message = message }
        fun positive(text: String) = apply { positive = text }
        fun onInput(listener: OnInputListener) = apply { this.listener = listener }
        fun setTitle(title: String) = title(title)
        fun setMessage(message: String) = message(message)
        fun setPositiveText(text: String) = positive(text)
        fun setOnSubmitListener(listener: OnInputListener) = onInput(listener)
        fun setHint(hint: String) = apply { this.hint = hint }
        // Wraps the DialogCallback in an OnInputListener, so it replaces any listener set earlier.
        fun setOnConfirm(callback: com.belmevex.zendevo.listener.DialogCallback) =
            onInput(object : OnInputListener { override fun onSubmit(str: String) = callback.onResult(str) })

        fun create(): InputDialog {
            // Inside apply, `hint` is the EditText's own property, so the Builder's value has to
            // be reached through this@Builder.
            val input = EditText(context).apply { hint = this@Builder.hint }
            // A typed "  hello " reaches the listener as "hello". With no listener set, a tap on
            // the button only closes the dialog.
            return InputDialog(
                AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(input)
                    .setPositiveButton(positive) { _, _ -> listener?.onSubmit(input.text.toString().trim()) }
                    .setNegativeButton(R.string.cancel, null)
                    .create()
            )
        }

        fun build() = create()
    }
}

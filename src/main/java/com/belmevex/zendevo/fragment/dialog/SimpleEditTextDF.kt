/*
 * A plain helper, not a fragment, builds and shows an AlertDialog holding a single text field with
 * OK and Cancel. The caller sets the title, hint, prefilled text, input type and a done listener
 * through setters, then calls show. Each show inflates a fresh view and dialog. A TextWatcher
 * recolours and toggles OK by comparing the raw length with minLength. The OK handler then checks
 * the trimmed text again before passing it to the listener.
 */
package com.belmevex.zendevo.fragment.dialog

import android.app.AlertDialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belmevex.zendevo.R
import com.belmevex.zendevo.utils.app.ApplicationUtils

class SimpleEditTextDF(private val context: Context) {

    private var inputMode: Int? = null
    private var edtData: CharSequence = ""
    private var edtHint: String = ""
    /**
     * Compared against the untrimmed length, so with the value 1 a single space still enables OK.
     */
    var minLength: Int = 1
    /**
     * When true, both the length check and the trimmed-empty check are skipped, and an empty
     * string reaches the listener.
     */
    var allowEmptyText = false
    private var alertDialog: AlertDialog? = null

    private var dialogTitle : CharSequence? = null

    private var onDoneClickListener: ((String) -> Boolean)? = null

    fun dismiss() {
        alertDialog?.dismiss()
    }

    /**
     * Reports true only while the most recent dialog is on screen.
     */
    fun isAdded() = alertDialog?.isShowing == true

    fun setDialogTitle(dialogTitle: CharSequence?) {
        this.dialogTitle = dialogTitle
    }

    fun setEdtHint(edtHint: String) {
        this.edtHint = edtHint
    }

    fun setEditText(type: CharSequence) {
        edtData = type
    }

    fun setInputType(type: Int) {
        inputMode = type
    }

    /**
     * The listener's return value decides the outcome: true clears the field and dismisses the
     * dialog, false keeps it open for correction.
     */
    fun setDoneClickListener(listener: (String) -> Boolean) {
        onDoneClickListener = listener
    }

    /**
     * Reads the configured fields at call time, so setters called after show do not affect the
     * visible dialog.
     */
    fun show() {
        val builder = AlertDialog.Builder(context)
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.dialog_add_simple_item, null, false)
        builder.setView(view)
        alertDialog = builder.create()

        val colorClickable = ContextCompat.getColor(context, R.color.colorPrimaryLight)
        val colorUnClickable = ContextCompat.getColor(context, R.color.colorTextLightGray)

        val tvLabel: TextView = view.findViewById(R.id.tv_label)
        val tvOk: TextView = view.findViewById(R.id.tv_ok)
        val tvCancel: TextView = view.findViewById(R.id.tv_cancel)
        val edtContent: EditText = view.findViewById(R.id.edt_content)

        tvLabel.text = dialogTitle
        edtContent.hint = edtHint
        inputMode?.run {
            edtContent.inputType = this
        }

        // The text is set before the watcher is attached, so prefilled text does not trigger
        // onTextChanged; the OK colour is chosen here instead.
        if (edtData.isNotEmpty()) {
            edtContent.setText(edtData)
            try {
                // Puts the cursor after the prefilled text. If the field ends up holding fewer
                // characters than edtData, the exception is swallowed and the cursor stays where
                // it was.
                edtContent.setSelection(edtData.toString().length)
            } catch (_: IndexOutOfBoundsException) {
            }
            tvOk.setTextColor(colorClickable)
        } else tvOk.setTextColor(colorUnClickable)


        tvOk.isClickable = false
        edtContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Example: with minLength 3, "ab" greys OK out and "abc" enables it.
                if (allowEmptyText || s.toString().length >= minLength) {
                    tvOk.setTextColor(colorClickable)
                    tvOk.isClickable = true
                } else {
                    tvOk.setTextColor(colorUnClickable)
                    tvOk.isClickable = false
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        tvCancel.setOnClickListener {
            ApplicationUtils.hideSoftKeyboard(context, edtContent)
            dismiss()
        }
        tvOk.setOnClickListener {
            val directory = edtContent.text.toString().trim()
            // With allowEmptyText false, input of only spaces trims to empty and the click does
            // nothing.
            if (allowEmptyText || directory.isNotEmpty()) {
                ApplicationUtils.hideSoftKeyboard(context, edtContent)
                // If no listener is set, the call yields null, so the dialog stays open.
                if (onDoneClickListener?.invoke(directory) == true) {
                    edtContent.setText("")
                    dismiss()
                }
            }
        }
        // Covers every way the dialog closes, including back press and outside taps, so the
        // keyboard is always hidden.
        alertDialog?.setOnDismissListener {
            ApplicationUtils.hideSoftKeyboard(
                context, edtContent
            )
        }
        alertDialog?.show()
    }

    companion object {
        fun newInstance(context: Context) = SimpleEditTextDF(context)
    }
}

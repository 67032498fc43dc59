/*
 * Builds the app's general dialog in code. The Builder gathers texts, listeners and optional
 * parts. build() then lays out a vertical content view holding an EditText only when an input
 * listener is set, plus up to two check boxes, and wraps it in an AlertDialog. AppDialog keeps the
 * boxes and their wrapped listeners, so the checked state can later be set from code without
 * calling back.
 */
package com.belmevex.zendevo.view.dialog

import android.content.Context
import android.text.InputType
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import callback.OnActionListener
import callback.OnInputListener
import com.belmevex.zendevo.listener.DialogCallback
import com.belmevex.zendevo.listener.OnDialogCheckListener
import com.belmevex.zendevo.listener.OnDialogClickListener

/**
 * The app's dialog: title, message and icon, an optional text field (create or rename) and the
 * reminder permission boxes (notification, exact alarm). The positive button runs every listener
 * set for it; the negative one only closes.
 */
class AppDialog private constructor(
    private val dialog: AlertDialog,
    private val notificationCheck: CheckBox?,
    private val alarmCheck: CheckBox?,
    private val notificationListener: CompoundButton.OnCheckedChangeListener?,
    private val alarmListener: CompoundButton.OnCheckedChangeListener?
) {

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()

    fun isOpen(): Boolean = dialog.isShowing

    // Set from code (the real permission state), so the user's listener is not called.
    fun setNotificationChecked(checked: Boolean) = setChecked(notificationCheck, notificationListener, checked)

    fun setAlarmChecked(checked: Boolean) = setChecked(alarmCheck, alarmListener, checked)

    /**
     * The listener is detached while isChecked changes, then put back, so setting the state from
     * code fires no check callback. Nothing happens when the box was never added.
     */
    private fun setChecked(box: CheckBox?, listener: CompoundButton.OnCheckedChangeListener?, checked: Boolean) {
        box ?: return
        box.setOnCheckedChangeListener(null)
        box.isChecked = checked
        box.setOnCheckedChangeListener(listener)
    }

    class Builder(private val context: Context) {
        private var title = ""
        private var message = ""
        private var hint = ""
        /**
         * Null leaves the field empty. Any text, including an empty one, is set and the caret goes
         * after it.
         */
        private var inputText: String? = null
        /**
         * 0 means no icon.
         */
        private var iconRes = 0
        private var positiveText = ""
        private var negativeText = ""
        private var cancelable = true
        private var onPositiveClick: OnDialogClickListener? = null
        private var callback: DialogCallback? = null
        private var inputListener: OnInputListener? = null
        private var confirmListener: OnActionListener? = null
        private var notificationText: String? = null
        private var notificationChecked = false
        private var alarmText: String? = null
        private var alarmChecked = false
        private var notificationCheckListener: OnDialogCheckListener? = null
        private var alarmCheckListener: OnDialogCheckListener? = null

        fun setTitle(title: String) = apply { this.title = title }

        fun setTitleRes(res: Int) = setTitle(context.getString(res))

        fun setMessage(message: String) = apply { this.message = message }

        fun setMessageRes(res: Int) = setMessage(context.getString(res))

        fun setHintRes(res: Int) = apply { hint = context.getString(res) }

        fun setInputText(text: String) = apply { inputText = text }

        fun setIcon(iconRes: Int) = apply { this.iconRes = iconRes }

        fun setIconRes(iconRes: Int) = setIcon(iconRes)

        fun setPositiveText(text: String) = apply { positiveText = text }

        fun setNegativeText(text: String) = apply { negativeText = text }

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun setOnPositiveClick(listener: OnDialogClickListener) = apply { onPositiveClick = listener }

        fun setCallback(callback: DialogCallback) = apply { this.callback = callback }

        fun setInputListener(listener: OnInputListener) = apply { inputListener = listener }

        fun setConfirmListener(listener: OnActionListener) = apply { confirmListener = listener }

        fun addNotificationCheck(text: String, checked: Boolean) = apply {
            notificationText = text
            notificationChecked = checked
        }

        fun addAlarmCheck(text: String, checked: Boolean) = apply {
            alarmText = text
            alarmChecked = checked
        }

        fun setNotificationListener(listener: OnDialogCheckListener) = apply { notificationCheckListener = listener }

        fun setAlarmListener(listener: OnDialogCheckListener) = apply { alarmCheckListener = listener }

        fun build(): AppDialog {
            val content = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                val padding = (20 * context.resources.displayMetrics.density).toInt()
                setPadding(padding, padding / 2, padding, 0)
            }
            // The text field exists only when an input listener is set. Otherwise no input is read
            // on confirm.
            val input = if (inputListener != null) EditText(context).apply {
                inputType = InputType.TYPE_CLASS_TEXT
                hint = this@Builder.hint
                inputText?.let { setText(it); setSelection(it.length) }
                content.addView(this)
            } else null
            // Boxes are added in a fixed order, notification first, and only for checks whose text
            // was given.
            val notificationBox = notificationText?.let { addCheck(content, it, notificationChecked) }
            val alarmBox = alarmText?.let { addCheck(content, it, alarmChecked) }
            // The app's check listener is adapted to CompoundButton's, so it receives only the new
            // checked state.
            val notificationListener = notificationCheckListener?.let { l ->
                CompoundButton.OnCheckedChangeListener { _, isChecked -> l.onChecked(isChecked) }
            }
            val alarmListener = alarmCheckListener?.let { l ->
                CompoundButton.OnCheckedChangeListener { _, isChecked -> l.onChecked(isChecked) }
            }
            // Attached after addCheck has set the initial state, so the starting value is not
            // reported.
            notificationBox?.setOnCheckedChangeListener(notificationListener)
            alarmBox?.setOnCheckedChangeListener(alarmListener)

            // An empty title becomes null, so the dialog shows no title.
            val builder = AlertDialog.Builder(context)
                .setTitle(title.ifEmpty { null })
                .setCancelable(cancelable)
            if (message.isNotEmpty()) builder.setMessage(message)
            // The custom view is set only when it holds a field or a box, so a plain message
            // dialog gets no empty padding.
            if (content.childCount > 0) builder.setView(content)
            if (iconRes != 0) builder.setIcon(iconRes)
            // With no label, the button reads the platform's OK. On a click, each listener that
            // was set runs in this order: positive click, callback confirm, confirm listener, then
            // input with the field's text at that moment.
            builder.setPositiveButton(positiveText.ifEmpty { context.getString(android.R.string.ok) }) { _, _ ->
                onPositiveClick?.onPositiveClick()
                callback?.onConfirm()
                confirmListener?.onAction()
                input?.let { inputListener?.onInput(it.text.toString()) }
            }
            // Dialogs that ask for a name or a confirmation always offer a way out.
            val negative = negativeText.ifEmpty {
                // For example, a rename dialog with no negative text still gets a Cancel button,
                // while a plain message dialog gets none.
                if (inputListener != null || confirmListener != null) context.getString(android.R.string.cancel) else ""
            }
            // Cancel reports only to the DialogCallback; the other listeners are not told.
            if (negative.isNotEmpty()) builder.setNegativeButton(negative) { _, _ -> callback?.onCancel() }
            // The wrapped listeners are passed along so setChecked can put them back after a
            // change made from code.
            return AppDialog(builder.create(), notificationBox, alarmBox, notificationListener, alarmListener)
        }

        private fun addCheck(parent: LinearLayout, text: String, checked: Boolean) = CheckBox(context).apply {
            this.text = text
            isChecked = checked
            parent.addView(this)
        }
    }
}

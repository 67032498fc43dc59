/*
 * Wraps an AlertDialog built from a small Builder. Builder setters only store values. build()
 * turns them into AlertDialog.Builder calls, adding a button only when its label is not empty, and
 * the wrapper exposes show and dismiss.
 */
package com.belmevex.zendevo.view.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.belmevex.zendevo.listener.DialogClickListener

/**
 * The app's alert: title, message, an optional icon and up to two buttons, each running its
 * listener and closing the dialog.
 */
class CustomAlertDialog private constructor(private val dialog: AlertDialog) {

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()

    class Builder(private val context: Context) {
        private var title = ""
        private var message = ""
        private var iconRes = 0
        private var positiveText = ""
        private var negativeText = ""
        private var onPositive: DialogClickListener? = null
        private var onNegative: DialogClickListener? = null
        // Dialogs can be dismissed with back or an outside tap unless this is set to false.
        private var cancelable = true

        fun setTitle(title: String) = apply { this.title = title }

        fun setMessage(message: String) = apply { this.message = message }

        fun setIcon(iconRes: Int) = apply { this.iconRes = iconRes }

        fun setPositiveText(text: String) = apply { positiveText = text }

        fun setNegativeText(text: String) = apply { negativeText = text }

        // Null is accepted: the button is still shown and simply closes the dialog.
        fun setOnPositive(listener: DialogClickListener?) = apply { onPositive = listener }

        fun setOnNegative(listener: DialogClickListener?) = apply { onNegative = listener }

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun build(): CustomAlertDialog {
            // An empty title becomes null, so no title area is shown.
            val builder = AlertDialog.Builder(context)
                .setTitle(title.ifEmpty { null })
                .setMessage(message)
                .setCancelable(cancelable)
            // 0 means no icon, which is what DialogHelper passes by default.
            if (iconRes != 0) builder.setIcon(iconRes)
            // An empty label leaves its button out.
            if (positiveText.isNotEmpty()) builder.setPositiveButton(positiveText) { _, _ -> onPositive?.onClick() }
            if (negativeText.isNotEmpty()) builder.setNegativeButton(negativeText) { _, _ -> onNegative?.onClick() }
            return CustomAlertDialog(builder.create())
        }
    }
}

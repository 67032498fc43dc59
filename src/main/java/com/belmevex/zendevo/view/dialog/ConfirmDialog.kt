/*
 * Shows a two-button confirmation through CustomAlertDialog, with title, message, icon and button
 * labels passed straight through.
 */
package com.belmevex.zendevo.view.dialog

import android.content.Context
import com.belmevex.zendevo.listener.DialogCallback
import com.belmevex.zendevo.listener.DialogClickListener

/** Asks to confirm an action: the confirm button runs the listener's onConfirm, the other closes. */
object ConfirmDialog {
    fun show(
        context: Context,
        title: String,
        subTitle: String,
        btnText: String,
        btnConfirmText: String,
        btnCancelAction: DialogCallback,
        icon: Int
    ) {
        CustomAlertDialog.Builder(context).setTitle(title).setMessage(subTitle).setIcon(icon)
            .setNegativeText(btnText).setPositiveText(btnConfirmText)
            .setOnPositive(object : DialogClickListener {
                // Only the confirm button is wired: it calls btnCancelAction's onConfirm. The
                // other button just closes, so nothing here calls onCancel.
                override fun onClick() = btnCancelAction.onConfirm()
            })
            .build().show()
    }
}

/*
 * Shortcut calls that show dialogs from an activity. These are a blocking progress dialog, a
 * two-button alert built with CustomAlertDialog, and a promotion alert built on that alert from an
 * AdsInHouse popup.
 */
package com.belmevex.zendevo.view.dialog

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import com.belmevex.zendevo.R
import com.belmevex.zendevo.listener.DialogClickListener
import com.belmevex.zendevo.api.model.AdsInHouse

object DialogHelper {

    /** A progress dialog with [text] that the caller dismisses. */
    fun showLoading(activity: Activity, text: String): Dialog =
        ProgressDialog(activity).apply {
            setMessage(text)
            // It cannot be cancelled by the user, so it stays until the returned Dialog is
            // dismissed.
            setCancelable(false)
            show()
        }

    /** A two-button alert; an empty label leaves its button out. */
    fun showDialog(
        activity: Activity,
        title: String,
        message: String,
        positiveText: String,
        negativeText: String,
        onNegative: DialogClickListener? = null,
        onPositive: DialogClickListener? = null,
        cancelable: Boolean = true,
        iconRes: Int = 0
    ) {
        // Nothing is shown for an activity that is finishing or destroyed; the call then returns
        // and no listener ever runs.
        if (activity.isFinishing || activity.isDestroyed) return
        CustomAlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setIcon(iconRes)
            .setPositiveText(positiveText)
            .setNegativeText(negativeText)
            .setOnPositive(onPositive)
            .setOnNegative(onNegative)
            .setCancelable(cancelable)
            .build()
            .show()
    }

    /** Shows the premium offer of a promotion; its button opens the premium sheet. */
    fun showPromotion(activity: Activity, popup: AdsInHouse.TopAndroid, openPremium: () -> Unit) {
        // A missing button label falls back to the app's OK, and missing title or description
        // become empty. The "later" button has no listener, so it only closes.
        showDialog(
            activity,
            popup.title.orEmpty(),
            popup.description.orEmpty(),
            popup.button ?: activity.getString(R.string.ok),
            activity.getString(R.string.later),
            onPositive = object : DialogClickListener {
                // openPremium runs only from the positive button.
                override fun onClick() = openPremium()
            }
        )
    }
}

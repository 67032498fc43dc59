package com.belmevex.zendevo.activity.settings

import android.app.Activity
import android.view.View
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.settings.content.Selectable
import com.belmevex.zendevo.listener.DialogCallback
import com.belmevex.zendevo.view.custom.CustomSnackbar
import com.belmevex.zendevo.view.dialog.AppDialog
import com.google.android.material.snackbar.Snackbar
import com.xwray.groupie.Section

/** The position of the chosen row of a list, -1 when none is chosen. */
fun findSelectedIndex(items: List<Selectable>): Int = items.indexOfFirst { it.isSelected() }

/**
 * Makes the row at position the chosen one of its section (the one chosen before, at
 * currentIndex, is let go) and hands its text on; returns the new chosen position.
 */
fun selectItem(
    item: Selectable,
    position: Int,
    currentIndex: Int,
    section: Section,
    onSelected: (String) -> Unit
): Int {
    if (currentIndex in 0 until section.getItemCount() && currentIndex != position) {
        (section.getItem(currentIndex) as? Selectable)?.setSelected(false)
    }
    item.setSelected(true)
    onSelected(item.content)
    return position
}

/** A short message at the foot of the screen; without a text it says that something went wrong. */
fun showSnackbar(view: View, message: String = view.context.getString(R.string.something_went_wrong)): CustomSnackbar? =
    CustomSnackbar.make(view, message, Snackbar.LENGTH_SHORT)?.also { it.show() }

fun showWarningSnackbar(view: View, message: String): CustomSnackbar? =
    CustomSnackbar.make(view, message, Snackbar.LENGTH_LONG)?.also { it.show() }

/** A message that stays until the work it announces is done (the caller dismisses it). */
fun showLoadingSnackbar(view: View, message: String): CustomSnackbar? =
    CustomSnackbar.make(view, message, Snackbar.LENGTH_INDEFINITE)?.also { it.show() }

/** Asks whether to keep the changes before leaving: save runs onSave, the other button onDiscard. */
fun showSaveChangesDialog(activity: Activity, onDiscard: () -> Unit, onSave: () -> Unit) {
    AppDialog.Builder(activity)
        .setTitle(activity.getString(R.string.save_changes_title))
        .setMessage(activity.getString(R.string.save_changes_desc))
        .setPositiveText(activity.getString(R.string.save))
        .setNegativeText(activity.getString(R.string.not_now))
        .setCallback(object : DialogCallback {
            override fun onConfirm() = onSave()

            override fun onCancel() = onDiscard()
        })
        .build().show()
}

package com.belmevex.zendevo.view.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.belmevex.zendevo.R

/** Picks a page of a paged list: current is 0-based, the chosen page is handed on 1-based. */
object PagePickerDialog {
    fun show(context: Context, current: Int, pageCount: Int, onPick: (Int) -> Unit) {
        val pages = Array(pageCount) { (it + 1).toString() }
        AlertDialog.Builder(context)
            .setTitle(R.string.go_to_page)
            .setSingleChoiceItems(pages, current) { dialog, which ->
                dialog.dismiss()
                onPick(which + 1)
            }
            .show()
    }
}

/*
 * Shows a loading dialog, builds flash card entries in the sheet's coroutine scope, then on the
 * main thread dismisses the dialog and opens FlashCardActivity with the sheet title and the
 * entries as JSON.
 */
package com.belmevex.zendevo.fragment.dialog

import android.app.Dialog
import android.content.Intent
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.FlashCardActivity
import com.belmevex.zendevo.listener.VoidCallback
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FlashCardCallback(private val click: FlashCardClick): VoidCallback {
    override fun execute() {
        val bsdf = click.bsdf
        lateinit var dialog: Dialog
        val title = bsdf.getString(R.string.loading)
        // Without a context, no dialog is shown and no work is launched.
        bsdf.context?.let {
            dialog = SimpleAlert.showLoadingDialog(title, it)
            bsdf.scope.launch {
                val entries = bsdf.onCreateFlashCard?.invoke()
                withContext(Dispatchers.Main) {
                    // The dialog is dismissed before the context is checked again, so it closes
                    // even if no activity starts.
                    dialog.dismiss()
                    bsdf.context?.let { context ->
                        val intent = Intent(context, FlashCardActivity::class.java)
                        intent.putExtra("CATEGORY", bsdf.title)
                        // If onCreateFlashCard is null, entries is null, and Gson writes it as the
                        // JSON text null.
                        intent.putExtra("ENTRIES", Gson().toJson(entries))
                        bsdf.startActivity(intent)
                    }
                }
            }
        }
    }
}

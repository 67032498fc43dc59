/*
 * Asks the user whether to import a notebook, given by its name and a JSON word list, and imports
 * it only if they confirm. run builds an alert dialog on the fragment's activity, so nothing
 * appears while the fragment has no activity. The positive button passes the context, database,
 * name and JSON to ImportNotebookHelper, whose completion callback rebuilds the notebook UI and
 * then switches MainActivity to the tab at index 1. The negative button only dismisses the dialog.
 */
package com.belmevex.zendevo.fragment

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.databases.history_database.util.ImportNotebookHelper
import com.belmevex.zendevo.utils.StringHelper

class FcmNotebookImporter(
    private val fragment: NotebookFragment,
    private val actualName: String,
    private val wordsJson: String
) {
    fun run() {
        // The yes label is wrapped in a font-colour tag and turned into styled text through
        // StringHelper.formatSpanned for the positive button.
        val yesColored =
            "<font color='#D84500'>" + fragment.getString(R.string.yes) + "</font>"
        fragment.activity?.let {
            val dialog = AlertDialog.Builder(it)
                .create()
            dialog.setMessage(
                fragment.getString(
                    R.string.do_you_wanna_import_new_category, actualName
                )
            )
            dialog.setButton(
                AlertDialog.BUTTON_POSITIVE,
                StringHelper.formatSpanned(yesColored)
            ) { _, _ ->
                fragment.context?.let { context ->
                    fragment.historyDatabase?.let { db ->
                        ImportNotebookHelper(
                            context,
                            db,
                            actualName,
                            wordsJson
                        )
                            .importNewNotebook {
                                // The notebook UI is rebuilt before switching to the notebook tab,
                                // and only after the import completes.
                                fragment.initUITypeNotebook()
                                (fragment.activity as? MainActivity?)?.selectTab(1)
                            }
                    }
                }
            }
            dialog.setButton(
                AlertDialog.BUTTON_NEGATIVE, fragment.getString(
                    R.string.deny
                )
            ) { dialog1: DialogInterface?, _: Int -> dialog1?.dismiss() }
            dialog.show()
        }
    }
}

/*
 * Shows a confirmation dialog whose message states the order (random or in order) and the word
 * count. Its positive button writes the CSV, then toasts either the saved path or the error.
 */
package com.belmevex.zendevo.activity.notebook

import android.os.Environment
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.belmevex.zendevo.R
import java.io.File
import java.io.IOException

/**
 * The export of the flash cards' words (as handed to handleExport) with the choices kept in
 * prefExportData: a CSV file (word, pinyin, meaning) named after the export title, in Downloads.
 */
class DialogIOPreferences(private val activity: FlashcardActivity) {
    /**
     * Both the order shown in the message and the order used to write the rows come from
     * prefer.order. A null preference means in order.
     */
    fun show(): AlertDialog {
        // Nothing handed over: the cards of the stack.
        val words = activity.exportWords.ifEmpty { activity.getExportData().filterNotNull() }
        val prefer = activity.simpleStorage.prefExportData
        return AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.flashcard_export_title, activity.actionExportTitle))
            .setMessage(activity.getString(
                if (prefer?.order == OptionPrefer.EXPORT_DATA.ORDER_RANDOM.order) R.string.flashcard_export_random
                else R.string.flashcard_export_in_order, words.size))
            .setPositiveButton(R.string.flashcard_export) { _, _ ->
                val rows = if (prefer?.order == OptionPrefer.EXPORT_DATA.ORDER_RANDOM.order) words.shuffled() else words
                // Only letters, digits and spaces are kept from the title; it is then trimmed and
                // its spaces become hyphens. For example, "My list 2!" gives
                // "zendevo-My-list-2.csv".
                val name = "zendevo-" + activity.actionExportTitle.replace("[^\\p{L}\\p{N} ]".toRegex(), "").trim().replace(" ", "-") + ".csv"
                // The folder is created if missing. The result of mkdirs is not checked; a failed
                // write is caught below.
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }
                try {
                    // The leading byte order mark marks the text as UTF-8. Every field is quoted
                    // and inner quotes are doubled, so say "hi" becomes "say ""hi""". Rows are
                    // separated by \n.
                    File(dir, name).writeText("\uFEFF" + rows.joinToString("\n") { card ->
                        listOf(card.word, card.pinyin, card.mean).joinToString(",") { "\"" + it.replace("\"", "\"\"") + "\"" }
                    })
                } catch (e: IOException) {
                    // On failure only the error is shown, and the success toast is skipped.
                    Toast.makeText(activity, e.localizedMessage ?: e.toString(), Toast.LENGTH_LONG).show()
                    return@setPositiveButton
                }
                Toast.makeText(activity, activity.getString(R.string.export_successfully, "Downloads/$name"), Toast.LENGTH_LONG).show()
            }
            .setNegativeButton(R.string.text_button_no, null)
            .show()
    }
}

package repository

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.history_database.model.CardCategory
import com.belmevex.zendevo.utils_helper.async.ImportNotebookService

/**
 * Downloads the offered notebooks' words into history.db: ImportNotebookService, which posts
 * EVENT_IMPORT_NOTEBOOK_DONE (or _ERROR) when it ends. [onStarted] runs once it is started.
 */
class NotebookImporter(private val context: Context, private val onStarted: (() -> Unit)?) {
    fun importNotebooks(notebooks: ArrayList<CardCategory>) {
        if (ImportNotebookService.isRunning) return
        ImportNotebookService.setPendingNotebooks(notebooks)
        try {
            context.startService(Intent(context, ImportNotebookService::class.java))
            onStarted?.invoke()
        } catch (e: Exception) {
            Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_SHORT).show()
        }
    }
}

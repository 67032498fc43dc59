/*
 * Opens a prebuilt radical database shipped in the app's assets and shows a radical picker backed
 * by it. The helper does no schema work, so the database file must already be in place.
 * showRadicalDialog ensures this: on first use it copies the asset into the app's database
 * directory in a coroutine behind a loading dialog, then opens RadicalBSDF on the main thread.
 */
package com.belmevex.zendevo.databases.radicals

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import androidx.fragment.app.FragmentManager
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.dictionary.model.Svg
import com.belmevex.zendevo.databases.radicals.utils.HandleRadical
import com.belmevex.zendevo.fragment.dialog.RadicalBSDF
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RadicalDatabase(context: Context): SQLiteOpenHelper(
    context,
    DB_NAME,
    null,
    VERSION
) {
    val handleRadical = HandleRadical(this)

    /**
     * Left empty because the tables come from the file copied out of assets by showRadicalDialog.
     */
    override fun onCreate(db: SQLiteDatabase?) {}

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {}

    companion object {
        val DB_NAME = "radical.db"
        val VERSION = 1

        fun showRadicalDialog(
            context: Context,
            fm: FragmentManager,
            scope: CoroutineScope,
            onResultClick: (Svg) -> Unit
        ) {
            fun onDone() {
                RadicalBSDF().showRadical(fm, onResultClick)
            }

            // This resolves the same default location that SQLiteOpenHelper opens DB_NAME from, so
            // the copy lands where the helper reads.
            val file = context.getDatabasePath(DB_NAME)
            if (!file.exists()) {
                val dialog = SimpleAlert.showLoadingDialog(context.getString(R.string.import_data), context)

                // Copy the bundled database from assets on first use
                scope.launch {
                    file.createNewFile()
                    val ins = context.assets.open(DB_NAME)
                    val fos = FileOutputStream(file)
                    val buffer = ByteArray(1024)
                    var length = ins.read(buffer)
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    while (length != -1) {
                        try {
                            fos.write(buffer, 0, length)
                            length = ins.read(buffer)
                        } catch (e: IOException) {
                            // On a write or read error the partial file is deleted, so the next
                            // call finds no file and imports again; the picker is not shown.
                            withContext(Dispatchers.Main) {
                                dialog.dismiss()
                            }
                            fos.close()
                            ins.close()
                            file.delete()
                            return@launch
                        }
                    }

                    fos.flush()
                    fos.close()
                    ins.close()

                    // Dialog and fragment work is moved to the main thread.
                    withContext(Dispatchers.Main) {
                        dialog.dismiss()
                        onDone()
                    }
                }
            }
            else {
                onDone()
            }
        }

    }
}

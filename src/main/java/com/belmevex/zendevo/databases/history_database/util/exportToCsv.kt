/*
 * Writes one category's entries to a UTF-8 CSV file in the public Downloads folder, then reports a
 * status message to onDone on the main dispatcher. The category's entry field holds a JSON array
 * of EntrySimpleObject whose ids build an SQL in-list. Each matching row becomes an Entry through
 * getEntryByCursor, gets Han-Viet data when its word contains Chinese, and is written as its
 * utf8Format text. An IOException or SQLiteException swaps the success text for the error string.
 */
package com.belmevex.zendevo.databases.history_database.util

import android.database.Cursor
import android.os.Environment
import android.database.sqlite.SQLiteException
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.dictionary.utils.GetWordHelper
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.lockscreen.util.EntrySimpleObject
import com.belmevex.zendevo.utils.StringHelper
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HandleEntry.exportToCsv(
    category: Category,
    getWordHelper: GetWordHelper,
    onDone: (message: String) -> Unit
) {
    val name = StringHelper.toNormalLowerText(category.name)
    // Keeps only letters, digits and spaces, then hyphenates spaces: a normalized name "my words!"
    // gives "zendevo-my-words.csv".
    val fileName = "zendevo-${
        name?.replace("[^a-zA-Z0-9 ]".toRegex(), "")?.replace(" ", "-")
    }.csv"
    // Starts as the success text with the relative path filled in; only the catch blocks overwrite
    // it.
    var message = String.format(historyDatabase.context.getString(R.string.export_successfully), "Downloads/$fileName")
    var fileOutputStream: FileOutputStream? = null
    var writer: OutputStreamWriter? = null
    var cursor: Cursor? = null

    try {
        // UTF-8 byte order mark so spreadsheet apps detect the encoding
        val bom = byteArrayOf(0xEF.toByte(), 0xBB.toByte(), 0xBF.toByte())
        val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val file = File(path.toString()).let { File(it.absolutePath, fileName) }

        file.createNewFile()
        // FileOutputStream truncates the file, so an export with the same name replaces the
        // earlier one even though createNewFile leaves an existing file alone.
        fileOutputStream = FileOutputStream(file)
        // The BOM goes straight to the byte stream before the writer wraps it, so it precedes all
        // text.
        fileOutputStream.write(bom)
        writer = OutputStreamWriter(fileOutputStream, "UTF-8")

        val db = historyDatabase.read()
        val gson = Gson()
        val arr = gson.fromJson(category.entry, Array<EntrySimpleObject>::class.java).toList()
        // Build an SQL "in (...)" list of the category's entry ids
        var execute = "("
        for (entrySimpleObject in arr) {
            if (entrySimpleObject != null) {
                // The first id is added without a comma, so ids 3 and 7 give "(3,7)"; null array
                // items are skipped.
                execute += if(execute == "(")  "${entrySimpleObject.id}" else  ",${entrySimpleObject.id}"
            }
        }
        execute += ")"
        cursor = db.rawQuery(
            "select * from " + HandleEntry.TABLE_NAME + " where " + HandleEntry.Companion.COL_ID + " in $execute",
            null
        )
        // With no matching rows the file keeps only the BOM, and the success message still stands.
        if (cursor!!.moveToFirst()) {
            do {
                val entry = getEntryByCursor(cursor!!)
                if(StringHelper.containChinese(entry.word)){
                    getWordHelper.setHanVietForEntry(entry)
                }
                val lineToPrint = entry.utf8Format
                writer.write(lineToPrint)
            } while (cursor!!.moveToNext())
        }
        writer.close()
        cursor.close()
    } catch (e: IOException) {
        message = historyDatabase.context.getString(R.string.error_occurred)
    } catch (e: SQLiteException) {
        message = historyDatabase.context.getString(R.string.error_occurred)
    } finally {
        cursor?.close()
        try {
            // Closing the writer also closes the wrapped stream; the stream is closed directly
            // only when the writer was never created.
            if (writer != null) writer.close() else fileOutputStream?.close()
        } catch (e: IOException) {
            message = historyDatabase.context.getString(R.string.error_occurred)
        }
    }
    withContext(Dispatchers.Main) {
        onDone.invoke(message)
    }
}

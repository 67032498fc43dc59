/*
 * Builds a notebook from a JSON array of words. Inside the history database's coroutine scope it
 * shows a loading dialog and looks up each trimmed word in the dictionary database picked by the
 * stored language. It inserts each entry it finds into history, then saves them all, serialized
 * with Gson, as one category named name.
 */
package com.belmevex.zendevo.databases.history_database.util

import android.content.Context
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray

class ImportNotebookHelper(val context: Context,
                           val historyDatabase: HistorySQLiteDatabase,
                           val name: String,
                           val data: String
) {

    private val pref = PrefHelper(context, "PREF_ZENDEVO")
    /**
     * Opened once per helper from the database name for the saved dictionary language. It may be
     * null, and then every lookup below yields null and the notebook is saved with an empty list,
     * which Gson writes as [].
     */
    private var dictionarySQLiteDatabase =
        DictionaryDatabase.initDB(context, GlobalHelper.getDbName(PrefHelper(context, "PREF_ZENDEVO").dbLanguage))

    fun importNewNotebook(onDone: () -> Unit) {
        historyDatabase.scope.launch {
            val dialog = withContext(Dispatchers.Main){
                SimpleAlert.showLoadingDialog(
                    context.getString(R.string.import_data),
                    context
                )
            }
            val list = ArrayList<Entry>()
            val ja = JSONArray(data)
            val wordArr = mutableListOf<String>()
            for (hszIndex in 0 until ja.length()) {
                wordArr.add(ja.getString(hszIndex))
            }
            // An empty array such as [] ends here: the dialog is dismissed and onDone runs without
            // creating any category.
            if (wordArr.isNullOrEmpty()) {
                withContext(Dispatchers.Main){
                    dialog.dismiss()
                    onDone()
                }
                return@launch
            }
            for (key in wordArr) {
                // This local data shadows the constructor's JSON string, and words with no
                // dictionary entry are skipped.
                val data = dictionarySQLiteDatabase?.getWordHelper?.getWordEntry(key.trim())
                if (data != null) {
                    data.id = pref.lastEntryId
                    list.add(data)
                    historyDatabase.handleEntry.insertSingle(data)
                }
            }
            val json = Gson().toJson(list)
            historyDatabase.handleCategory.insertSingleCategory(name, json)
            withContext(Dispatchers.Main){
                dialog.dismiss()
                onDone()
            }
        }
    }

}

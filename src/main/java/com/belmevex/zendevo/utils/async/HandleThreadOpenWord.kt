/*
 * Resolves a requested word to its stored OpenWord record in the history database. The result is
 * paired with the caller-supplied mask value, so the onLoaded callback handed to BaseHandleThread
 * can tell which target it belongs to. The record may be null.
 */
package com.belmevex.zendevo.utils.async

import com.belmevex.zendevo.base.BaseHandleThread
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databases.history_database.model.OpenWord
import kotlinx.coroutines.CoroutineScope

class HandleThreadOpenWord<T>(private val historyDatabase: HistorySQLiteDatabase, scope: CoroutineScope,
                              onLoaded: (T, OpenWord?) -> Unit): BaseHandleThread<T, OpenWord?, String>(scope, onLoaded) {

    override fun handleRequest(requestValue: String, resultMask: T): HandleResult {
        return HandleResult(resultMask, historyDatabase.handleOpenWord.getOpenWordByWord(requestValue))
    }
}

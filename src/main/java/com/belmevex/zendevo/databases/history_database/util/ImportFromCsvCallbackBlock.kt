/*
 * Passes a CSV import result to the caller's callback, then posts the import-done event on the
 * default EventBus for any subscribers.
 */
package com.belmevex.zendevo.databases.history_database.util

import com.belmevex.zendevo.google.admob.EventState
import org.greenrobot.eventbus.EventBus

private suspend fun importFromCsvCallbackBlock(
    callback: (message: String, needReloadData: Boolean) -> Unit,
    message: String,
    needReloadData: Boolean
) {
    callback(message, needReloadData)

    EventBus.getDefault().post(EventState.EVENT_IMPORT_NOTEBOOK_DONE)

}

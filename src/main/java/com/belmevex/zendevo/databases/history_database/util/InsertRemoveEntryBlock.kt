/*
 * Finishes adding an entry to a category by giving onSuccess the new entry and the
 * added_to_category message, then posting an EVENT_CHANGE_NOTEBOOK message that carries the
 * category name on EventBus.
 */
package com.belmevex.zendevo.databases.history_database.util

import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventState
import org.greenrobot.eventbus.EventBus

private suspend fun insertRemoveEntryBlock(
    onSuccess: (Entry?, String) -> Unit,
    newEntry: Entry,
    handleEntry: HandleEntry,
    category: Category
) {
    onSuccess(newEntry, handleEntry.historyDatabase.context.getString(R.string.added_to_category))
    EventBus.getDefault().post(EventMessage(EventState.EVENT_CHANGE_NOTEBOOK, category.name))

}

/*
 * Reports a finished edit. It passes the entry and the localized edited-successfully text to
 * onSuccess. Then, when the category and its name are non-null, it posts an EventBus
 * notebook-change event carrying that name.
 */
package com.belmevex.zendevo.databases.history_database.util

import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventState
import org.greenrobot.eventbus.EventBus

suspend fun HandleEntry.notifyEntryEdited(
    onSuccess: (Entry?, message: String) -> Unit,
    entry: Entry?,
    category: Category?
) {
    val context = this@notifyEntryEdited.historyDatabase.context
    val message = context.getString(R.string.edited_successfully)
    onSuccess.invoke(entry, message)
    category?.name?.let {
        EventBus.getDefault().post(EventMessage(EventState.EVENT_CHANGE_NOTEBOOK, it))
    }
}

package com.belmevex.zendevo.databases.history_database.util

import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventState
import org.greenrobot.eventbus.EventBus

/**
 * Notifies that a [Category] has been successfully edited.
 *
 * This function invokes the provided success callback and posts an [EventMessage]
 * to the event bus for the change.
 *
 * @param onSuccess The success callback.
 * @param category The edited category.
 */
internal fun notifyCategoryEdited(onSuccess: () -> Unit, category: Category) {
    // The callback runs first. Then the change event is posted with only the category name.
    onSuccess()
    EventBus.getDefault().post(EventMessage(EventState.EVENT_CHANGE_NOTEBOOK, category.name))
}

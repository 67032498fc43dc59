package com.belmevex.zendevo.databases.history_database.util

import android.app.Dialog
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventState
import org.greenrobot.eventbus.EventBus

/**
 * Notifies the UI layer that a [Category] has been deleted.
 *
 * This function posts an [EventMessage] to the event bus so other components can respond
 * and dismisses the loading [Dialog].
 *
 * @param category The deleted [Category].
 * @param dialog The loading dialog to dismiss.
 */
internal fun notifyCategoryDeleted(category: Category, dialog: Dialog) {
    // Must run on the main thread because it dismisses a dialog. The event carries only the
    // category name, so listeners can match only by name.
    EventBus.getDefault().post(EventMessage(EventState.EVENT_DELETE_NOTEBOOK, category.name))
    dialog.dismiss()
}

/*
 * Shows a loading dialog on the main thread, then deletes each listed entry that
 * getEntryByIdAndType still finds, then the category itself, and finally posts the deletion event
 * and dismisses the dialog back on the main thread.
 */
package com.belmevex.zendevo.databases.history_database.util

import com.belmevex.zendevo.databases.history_database.model.Category
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HandleCategory.deleteCategoryWithDialog(category: Category) {
    val dialog = withContext(Dispatchers.Main) { showDeletingDialog() }

    category.entriesSimpleObjectList.forEach {
        val data = historyDatabase.handleEntry.getEntryByIdAndType(it.id, it.type)
        // Ids that resolve to no entry are skipped.
        if (data != null) {
            historyDatabase.handleEntry.deleteEntry(data)
        }
    }

    // A synced notebook owned by a logged-in premium user is only removed locally
    if (pref.profile?.isSuperr == true
        && pref.token.isNotEmpty() && category.type == Category.TYPE_USER_OWNER
        && category.server_key != -1) {
        deleteLocalSingle(category)
    } else {
        deleteSingle(category)
    }

    withContext(Dispatchers.Main) { notifyCategoryDeleted(category, dialog) }
}

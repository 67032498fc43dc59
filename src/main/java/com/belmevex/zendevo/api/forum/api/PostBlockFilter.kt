/*
 * Drops posts whose author is on the block list from the history database and writes the shorter
 * list back into the given PostData. The same object is then passed on the main thread with the
 * search string unchanged.
 */
package com.belmevex.zendevo.api.forum.api

import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun filterBlockedPosts(
    historyDatabase: HistorySQLiteDatabase,
    thisHandleData: PostData,
    onSuccess: (PostData, String) -> Unit,
    search: String
) {
    val blockUserIDs = historyDatabase.handleBlockUser.getAllBlockUserId()
    thisHandleData.data = thisHandleData.data.filterNot { blockUserIDs.contains(it.author.id) }
        .toMutableList()
    withContext(Dispatchers.Main) { onSuccess(thisHandleData, search) }
}

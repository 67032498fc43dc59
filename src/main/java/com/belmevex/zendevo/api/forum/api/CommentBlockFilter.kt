/*
 * Removes comments by blocked users from a fetched comment page and hands the page to onSuccess on
 * the main thread. The block list is read once from the history database before filtering, and the
 * filtered lists replace the fields of the passed CommentData itself.
 */
package com.belmevex.zendevo.api.forum.api

import com.belmevex.zendevo.api.forum.model.CommentData
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun filterBlockedComments(
    historyDatabase: HistorySQLiteDatabase,
    thisHandleComment: CommentData,
    onSuccess: (CommentData) -> Unit
) {
    val blockUserIDs = historyDatabase.handleBlockUser.getAllBlockUserId()
    // Child comments are pruned first, then the parent itself is dropped if its author is blocked
    thisHandleComment.data = thisHandleComment.data.mapNotNull { parentComment ->
        parentComment.child_comment = parentComment.child_comment.filterNot {
            blockUserIDs.contains(it.author.id)
        }.toMutableList()
        if (blockUserIDs.contains(parentComment.author.id)) null else parentComment
    }.toMutableList()
    // Only the callback is moved to Dispatchers.Main; the database read and filtering run on
    // whatever dispatcher the caller uses.
    withContext(Dispatchers.Main) { onSuccess(thisHandleComment) }
}

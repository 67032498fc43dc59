/*
 * After a comment change at position, clears the user-comment marker in the next comment footer
 * and lowers the count in the nearest header at or above position. Each changed row is notified on
 * the main thread.
 */
package com.belmevex.zendevo.adapter.dictionary.word.adapter

import com.belmevex.zendevo.adapter.dictionary.word.adapter.WordAdapter.EntryData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun WordAdapter.updateCommentFooterAndHeader(position: Int) {
    // Only the first footer at or after position is touched.
    for (i in position until dataList.size) {
        if (dataList[i].type == WordAdapter.TYPE_COMMENT_FOOTER) {
            if (dataList[i].data is EntryData) {
                with(dataList[i].data as EntryData) {
                    // Drops the stored row index and id of the user's own comment.
                    value = mutableListOf(null, null)
                }
            }
            withContext(Dispatchers.Main) {
                notifyItemChanged(i)
            }
            break
        }
    }

    for (i in position downTo 0) {
        if (dataList[i].type == WordAdapter.TYPE_COMMENT_HEADER) {
            // The header holds the word and its comment count (analyticsComment).
            if ((dataList[i].data as? EntryData)?.value is Int) {
                with(dataList[i].data as EntryData) {
                    // The count never drops below zero.
                    if ((value as Int) > 0) {
                        value = (value as Int) - 1
                        withContext(Dispatchers.Main) {
                            notifyItemChanged(i)
                        }
                    }
                }
            }
            break
        }
    }
}

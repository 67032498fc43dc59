/*
 * Records a newly added comment in the rows around a position. A forward scan finds the first
 * footer row after the position and, if its data is EntryData, sets its value to the pair
 * [position, comment.id]. A backward scan then finds the nearest header row and either adds one to
 * its Int count or appends the comment to its EntryData list. Each scan stops at its first match,
 * and nothing is redrawn here.
 */
package com.belmevex.zendevo.adapter.dictionary.word.adapter

import com.belmevex.zendevo.api.model.CommentListResult

internal suspend fun TuVungAdapter.addCommentToEntries(position: Int, comment: CommentListResult) {
    // Point the next entry row (type 8) at the new comment.
    for (j in position + 1..<dataList.size) {
        val type = dataList[j].type
        if (type == TuVungAdapter.TYPE_COMMENT_FOOTER) {
            val data = dataList[j].data
            if (data is TuVungAdapter.EntryData) {
                data.value = mutableListOf(position, comment.id)
            }
            break
        }
    }
    // Update the nearest comment header row (type 6) above the position.
    for (j in position downTo 0) {
        val t = dataList[j].type
        if (t == TuVungAdapter.TYPE_COMMENT_HEADER) {
            val data = dataList[j].data
            if (data is Int) {
                dataList[j].data = data + 1
            }
            if (data is TuVungAdapter.EntryData) {
                // The value must already be an ArrayList, or this cast throws.
                val list = data.value as ArrayList<CommentListResult>
                list.add(comment)
                data.value = list
                dataList[j].data = data
            }
            break
        }
    }
}

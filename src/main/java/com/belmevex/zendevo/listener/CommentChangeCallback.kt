/*
 * Receives a changed meaning string, an added CommentListResult, or a deletion signal.
 */
package com.belmevex.zendevo.listener

import com.belmevex.zendevo.api.model.CommentListResult

interface CommentChangeCallback {
    fun updateComment(mean: String)
    fun addComment(comment: CommentListResult)
    fun deleteComment()
}

/*
 * Runs once the delete is confirmed. It sends the stored token and the comment id, as a string, to
 * ForumClient.deleteComment, with a success action that keeps the position and an error action.
 */
package com.belmevex.zendevo.adapter.forum

import com.belmevex.zendevo.api.forum.api.ForumClient
import com.belmevex.zendevo.listener.VoidCallback

class DeleteCommentConfirmAction(
    private val adapter: ReplyPostAdapter,
    private val id: Int,
    private val position: Int
) : VoidCallback {
    override fun execute() {
        ForumClient.deleteComment(
            adapter.pref.token,
            id.toString(),
            DeleteCommentSuccessAction(adapter, position),
            DeleteCommentErrorAction(adapter)
        )
    }
}

/*
 * Done handler of the edit dialog. It sends the token, the comment id and the new text to
 * ForumClient.editComment, and passes the text on so the success action can update the list.
 */
package com.belmevex.zendevo.adapter.forum

import com.belmevex.zendevo.api.forum.api.ForumClient

class EditCommentSubmitAction(
    private val adapter: ReplyPostAdapter,
    private val id: Int,
    private val position: Int
) : (String) -> Boolean {
    override fun invoke(str: String): Boolean {
        ForumClient.editComment(
            adapter.pref.token,
            id.toString(),
            str,
            EditCommentSuccessAction(adapter, position, str),
            EditCommentErrorAction(adapter)
        )
        // It returns true whatever the outcome, which is handled only by the callbacks.
        return true
    }
}

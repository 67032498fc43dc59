/*
 * Accepts a comment and ignores it, so invoking it has no effect.
 */
package com.belmevex.zendevo.adapter.forum

import com.belmevex.zendevo.api.forum.model.CommentData

object ReplyChildCommentAction: (CommentData.Comment) -> Unit {
    override fun invoke(comment: CommentData.Comment) {}
}

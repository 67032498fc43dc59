/*
 * Accepts a parent comment and ignores it, so invoking it changes nothing.
 */
package com.belmevex.zendevo.adapter.forum

import com.belmevex.zendevo.api.forum.model.CommentData

object ReplyParentCommentAction: (CommentData.ParentComment) -> Unit {
    override fun invoke(parentComment: CommentData.ParentComment) {}
}

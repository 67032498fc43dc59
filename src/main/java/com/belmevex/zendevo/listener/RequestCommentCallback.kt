/*
 * Functional interface taking a CommentRequest, an ArrayList of CommentListResult and a
 * CommentChangeCallback; it can be written as a lambda.
 */
package com.belmevex.zendevo.listener

import com.belmevex.zendevo.api.model.CommentListResult
import com.belmevex.zendevo.utils.async.CommentRequest

fun interface RequestCommentCallback {
    fun onClick(
        commemtRequest: CommentRequest,
        commentList: java.util.ArrayList<CommentListResult>,
        commentChangeCallback: CommentChangeCallback
    )
}

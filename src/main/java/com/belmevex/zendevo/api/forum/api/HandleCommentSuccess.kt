/*
 * Holds one comment and its success callback, so invoking the object later hands that comment to
 * onSuccess.
 */
package com.belmevex.zendevo.api.forum.api

import com.belmevex.zendevo.api.forum.model.CommentData

class HandleCommentSuccess(
    private val onSuccess: (CommentData) -> Unit,
    private val comment: CommentData
) {
    operator fun invoke() {
        onSuccess(comment)
    }
}

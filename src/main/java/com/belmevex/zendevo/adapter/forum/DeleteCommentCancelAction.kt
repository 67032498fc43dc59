/*
 * Cancel handler for the delete confirmation; it does nothing, so the list stays unchanged.
 */
package com.belmevex.zendevo.adapter.forum

object DeleteCommentCancelAction : () -> Unit {
    override fun invoke() {

    }
}

/*
 * Vote success callback with an empty body; it changes nothing locally.
 */
package com.belmevex.zendevo.adapter.forum

object VoteCommentOnSuccess : () -> Unit {
    override fun invoke() {

    }
}

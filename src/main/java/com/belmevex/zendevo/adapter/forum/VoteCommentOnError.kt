/*
 * Vote error callback with an empty body, so a failure shows nothing.
 */
package com.belmevex.zendevo.adapter.forum

object VoteCommentOnError : () -> Unit {
    override fun invoke() {

    }
}

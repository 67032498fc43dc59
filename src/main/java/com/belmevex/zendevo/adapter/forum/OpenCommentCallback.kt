/*
 * A no-argument callback whose invoke does nothing.
 */
package com.belmevex.zendevo.adapter.forum

object OpenCommentCallback: () -> Unit {
    override fun invoke() {}
}

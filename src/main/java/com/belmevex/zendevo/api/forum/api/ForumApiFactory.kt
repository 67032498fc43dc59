/*
 * Exposes ForumClient.create() as a no-argument function that returns its ForumAPI whenever
 * invoked.
 */
package com.belmevex.zendevo.api.forum.api

object ForumApiFactory : () -> ForumAPI {
    override fun invoke(): ForumAPI {
        return ForumClient.create()
    }
}

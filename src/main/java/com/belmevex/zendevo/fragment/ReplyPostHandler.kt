/*
 * Serves as a no-op reply handler wherever a (PostData.Post) -> Unit is expected.
 */
package com.belmevex.zendevo.fragment

import com.belmevex.zendevo.api.forum.model.PostData

object ReplyPostHandler: (PostData.Post) -> Unit {
    override fun invoke(post: PostData.Post) {
        // Intentionally does nothing
    }
}

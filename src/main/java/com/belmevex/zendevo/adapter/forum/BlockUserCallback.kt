/*
 * Blocks the author of one post from the post's menu. It closes the popup window and the detail
 * view, records the author through the history database's block handler, then confirms with a
 * short toast.
 */
package com.belmevex.zendevo.adapter.forum

import android.widget.Toast
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.listener.VoidCallback

class BlockUserCallback(private val adapter: ReplyPostAdapter,
                        private val post: PostData.Post
): VoidCallback {
    override fun execute() {
        adapter.window?.dismiss()
        adapter.onCloseDetail.invoke()
        adapter.historyDatabase.handleBlockUser.blockUser(post.author)
        Toast.makeText(adapter.context, R.string.blocked_user_successfully, Toast.LENGTH_SHORT).show()
    }
}

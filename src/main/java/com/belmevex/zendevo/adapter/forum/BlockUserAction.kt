/*
 * Blocks a comment's author from the reply list. It closes the popup, rebuilds the adapter's list
 * without that author's entries, resets the post's comment count, refreshes the view, records the
 * block in the history database and shows a toast.
 */
package com.belmevex.zendevo.adapter.forum

import android.widget.Toast
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.forum.model.CommentData
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.listener.VoidCallback

class BlockUserAction(
    private val adapter: ReplyPostAdapter,
    private val position: Int,
    private val author: PostData.Author
) : VoidCallback {
    override fun execute() {
        adapter.window?.dismiss()
        // The position must hold a CommentData.Comment, or the cast throws.
        val comment = adapter.commentList[position] as CommentData.Comment
        val _list = ArrayList<Any>()
        for (v in adapter.commentList) {
            if (v !is CommentData.Comment || v.author.id == comment.author.id) continue
            _list.add(v)
        }
        adapter.commentList = _list
        // The count is set to the rebuilt list's size instead of being decremented.
        adapter.post.total_comment = _list.size
        adapter.notifyDataSetChanged()

        adapter.historyDatabase.handleBlockUser.blockUser(author)

        Toast.makeText(
            adapter.context,
            R.string.blocked_user_successfully,
            Toast.LENGTH_SHORT
        ).show()
    }
}

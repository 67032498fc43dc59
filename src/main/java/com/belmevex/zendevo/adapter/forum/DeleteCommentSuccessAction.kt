/*
 * Applies a confirmed delete to the local list, lowers the post's comment count, refreshes the
 * view and shows a toast.
 */
package com.belmevex.zendevo.adapter.forum

import android.widget.Toast
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.forum.model.CommentData

class DeleteCommentSuccessAction(private val adapter: ReplyPostAdapter, private val position: Int) : () -> Unit {
    override fun invoke() {
        val item = adapter.commentList[position]
        adapter.commentList.removeAt(position)
        adapter.post.total_comment -= 1
        // If the deleted entry was a parent, the replies after it go too. For example, with [P1,
        // C1, C2, P2] and position 0, P1, C1 and C2 are removed, it stops at P2, and total_comment
        // drops by 3.
        if (adapter.commentList.size > 0 && position in adapter.commentList.indices && item is CommentData.ParentComment) {
            // Remove the replies that followed the deleted parent comment
            while (position < adapter.commentList.size && adapter.commentList[position] !is CommentData.ParentComment) {
                adapter.commentList.removeAt(position)
                adapter.post.total_comment -= 1
            }
        }
        adapter.notifyDataSetChanged()
        Toast.makeText(adapter.context, R.string.deleted, Toast.LENGTH_SHORT).show()
    }
}

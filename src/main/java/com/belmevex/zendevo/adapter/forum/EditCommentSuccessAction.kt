/*
 * On a successful edit, it writes the submitted text into the entry at the stored position,
 * refreshes the view and shows a toast.
 */
package com.belmevex.zendevo.adapter.forum

import android.widget.Toast
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.forum.model.CommentData

class EditCommentSuccessAction(
    private val adapter: ReplyPostAdapter,
    private val position: Int,
    private val newBody: String
) :
    () -> Unit {
    override fun invoke() {
        val item = adapter.commentList[position]
        // The raw submitted string is stored, not the formatted text shown in the dialog; entries
        // of other types are left unchanged.
        if (item is CommentData.ParentComment) {
            item.body = newBody
        } else if (item is CommentData.Comment) {
            item.body = newBody
        }
        adapter.commentList[position] = item
        adapter.notifyDataSetChanged()
        Toast.makeText(adapter.context, R.string.edited_successfully, Toast.LENGTH_SHORT).show()
    }
}

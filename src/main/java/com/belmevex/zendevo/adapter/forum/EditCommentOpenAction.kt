/*
 * Opens the edit dialog for a comment. It closes the popup, builds a titled text dialog prefilled
 * with the entry's body formatted by StringHelper, and wires the done button to
 * EditCommentSubmitAction with the comment id and position.
 */
package com.belmevex.zendevo.adapter.forum

import android.text.SpannableString
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.forum.model.CommentData
import com.belmevex.zendevo.fragment.dialog.SimpleEditTextDF
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.StringHelper

class EditCommentOpenAction(
    private val adapter: ReplyPostAdapter,
    private val position: Int,
    private val id: Int
) : VoidCallback {
    override fun execute() {
        adapter.window?.dismiss()
        val edtDialog = SimpleEditTextDF.newInstance(adapter.context)
        edtDialog.setDialogTitle(
            SpannableString(
                adapter.context.getString(
                    R.string.edit_comment
                )
            )
        )
        // Only parent comments and replies carry a body; any other entry returns here, so the
        // dialog is built but never shown.
        val item = adapter.commentList[position]
        if (item is CommentData.ParentComment) {
            edtDialog.setEditText(StringHelper.formatSpanned(item.body))
        } else if (item is CommentData.Comment) {
            edtDialog.setEditText(StringHelper.formatSpanned(item.body))
        } else return

        edtDialog.setEdtHint(adapter.context.getString(R.string.hint_add_comment))
        edtDialog.show()
        // The submit action uses the id for the request and the position to update the list
        // afterwards.
        edtDialog.setDoneClickListener(
            EditCommentSubmitAction(
                adapter,
                id,
                position
            )
        )
    }
}

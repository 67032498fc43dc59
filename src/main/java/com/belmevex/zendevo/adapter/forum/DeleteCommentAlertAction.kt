/*
 * Starts a comment delete. It closes the adapter's popup and asks for confirmation, passing the
 * comment id and list position to DeleteCommentConfirmAction on OK and to the empty
 * DeleteCommentCancelAction on cancel.
 */
package com.belmevex.zendevo.adapter.forum

import com.belmevex.zendevo.R
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.listener.VoidCallback

class DeleteCommentAlertAction(
    private val adapter: ReplyPostAdapter,
    private val id: Int,
    private val position: Int
) : VoidCallback {
    override fun execute() {
        adapter.window?.dismiss()

        SimpleAlert.showAlert(
            adapter.context,
            adapter.context.getString(R.string.confirm_delete_comment),
            null,
            adapter.context.getString(R.string.ok),
            adapter.context.getString(R.string.cancel),
            null,
            DeleteCommentConfirmAction(adapter, id, position),
            DeleteCommentCancelAction,
            true
        )
    }
}

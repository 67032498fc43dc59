package com.belmevex.zendevo.view.home

import callback.OnActionListener
import callback.OnInputListener
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.api.model.CommentListResult
import com.belmevex.zendevo.api.model.ErrorWordReport
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.extensions.showMessage
import com.belmevex.zendevo.extensions.showSuccess
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.PrefHelper

/** The feedback card's dialog and server answers: update, delete, report and block a comment. */

/** Sends the edited text when it is not empty and differs from the one the dialog started with. */
class OnUpdateConfirm(
    private val home: ViewFeedbackHome,
    private val defaultText: String,
    private val item: CommentListResult
) : OnInputListener {
    override fun onInput(str: String) {
        val mean = str.trim()
        if (mean.isNotEmpty() && mean != defaultText) home.updateFeedback(item.id, mean)
    }
}

class OnDeleteConfirm(private val item: CommentListResult, private val home: ViewFeedbackHome) : OnActionListener {
    override fun onAction() = ViewFeedbackHome.deleteFeedback(item, home)
}

/** The server deleted the comment: it leaves the card. */
class OnDeleteSuccess(private val item: CommentListResult, private val home: ViewFeedbackHome) : VoidCallback {
    override fun execute() {
        home.listData.remove(item)
        home.refreshItems()
        home.showSuccess(home.context.getString(R.string.deleteSuccess))
    }
}

class OnDeleteFailure(private val home: ViewFeedbackHome) : VoidCallback {
    override fun execute() = home.showMessage(home.context.getString(R.string.delete_comment_failed))
}

/** Reports the comment with the text written as an error report of type "comment". */
class OnReportConfirm(private val item: CommentListResult?, private val home: ViewFeedbackHome) : OnInputListener {
    override fun onInput(str: String) {
        if (item == null || str.isBlank()) return
        val token = PrefHelper(home.context, "PREF_ZENDEVO").token
        ClientAPI.sendError(ErrorWordReport("comment", token, str.trim(), item.id), {
            home.showMessage(home.context.getString(R.string.an_error_has_occurred_please_try_again))
        }, {
            home.showSuccess(home.context.getString(R.string.reportSuccess))
        })
    }
}

/** Keeps the author on the block list (as the comment sheets do); their comments leave the card. */
class OnBlockConfirm(private val item: CommentListResult, private val home: ViewFeedbackHome) : OnActionListener {
    override fun onAction() {
        val user = item.user ?: return
        HistorySQLiteDatabase.getInstance(home.context).handleBlockUser
            .blockUser(PostData.Author(user.id, user.username ?: "User ${user.id}", user.image))
        // The block is stored in the background: the author's comments leave the card now.
        home.listData.removeAll { it.user?.id == user.id }
        home.refreshItems()
        home.showSuccess(home.context.getString(R.string.blocked_user_successfully))
    }
}

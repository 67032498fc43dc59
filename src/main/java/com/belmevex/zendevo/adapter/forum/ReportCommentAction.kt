/*
 * Closes the popup and opens the forum report dialog for this comment id as a comment-type report,
 * with toast callbacks for success and failure.
 */
package com.belmevex.zendevo.adapter.forum

import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.listener.VoidCallback

class ReportCommentAction(private val adapter: ReplyPostAdapter, private val id: Int) :
    VoidCallback {
    override fun execute() {
        adapter.window?.dismiss()
        SimpleAlert.showForumReporter(adapter.context, id.toString(), SimpleAlert.COMMENT_TYPE,
            ReportSuccessAction(adapter),
            ReportErrorAction(adapter)
        )
    }
}

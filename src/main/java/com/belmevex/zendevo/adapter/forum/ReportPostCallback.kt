/*
 * Reports a post from its menu. After dismissing the popup, it opens the forum report dialog for
 * the post's slug with the article type, then shows a "reported" toast on success or an error
 * toast on failure.
 */
package com.belmevex.zendevo.adapter.forum

import android.widget.Toast
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.listener.VoidCallback

class ReportPostCallback(private val adapter: ReplyPostAdapter,
                         private val post: PostData.Post
): VoidCallback {
    override fun execute() {
        adapter.window?.dismiss()
        SimpleAlert.showForumReporter(
            adapter.context, post.slug, SimpleAlert.ARTICLE_TYPE,
            {
                Toast.makeText(adapter.context, R.string.reported, Toast.LENGTH_SHORT).show()
            },
            {
                Toast.makeText(adapter.context, R.string.error_occurred, Toast.LENGTH_SHORT).show()
            }
        )
    }
}

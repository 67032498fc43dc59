/*
 * Deletes a post after the user confirms. The popup is dismissed and a confirmation alert is
 * shown; only its OK action closes the detail view and asks the forum server to delete the post by
 * its slug with the stored token. A toast reports success or an error.
 */
package com.belmevex.zendevo.adapter.forum

import android.widget.Toast
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.forum.api.ForumClient
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.listener.VoidCallback

class DeletePostCallback(private val adapter: ReplyPostAdapter,
                         private val post: PostData.Post
): VoidCallback {
    override fun execute() {
        adapter.window?.dismiss()
        SimpleAlert.showAlert(
            adapter.context,
            adapter.context.getString(R.string.confirm_delete_post),
            null,
            adapter.context.getString(R.string.ok),
            adapter.context.getString(R.string.cancel),
            null,
            VoidCallback {
                // The detail view is closed before the request is sent, so it is already gone
                // whether the deletion succeeds or fails.
                adapter.window?.dismiss()
                adapter.onCloseDetail.invoke()
                ForumClient.deleteArticle(adapter.pref.token,
                    post.slug,
                    {
                        Toast.makeText(adapter.context, R.string.deleted, Toast.LENGTH_SHORT).show()
                    },
                    {
                        Toast.makeText(adapter.context, R.string.error_occurred, Toast.LENGTH_SHORT).show()
                    }
                )
            },
            {},
            true, false, false
        )
    }
}

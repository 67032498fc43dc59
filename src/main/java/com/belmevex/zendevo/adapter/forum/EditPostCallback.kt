/*
 * Opens the post editor for one post: the popup is dismissed and the whole post is sent to
 * PostEditorActivity as a Gson JSON string under the "postEdit" extra.
 */
package com.belmevex.zendevo.adapter.forum

import android.content.Intent
import com.belmevex.zendevo.activity.forum.PostEditorActivity
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.listener.VoidCallback
import com.google.gson.Gson

class EditPostCallback(private val adapter: ReplyPostAdapter,
                       private val post: PostData.Post
): VoidCallback {
    override fun execute() {
        adapter.window?.dismiss()
        val intent = Intent(adapter.context, PostEditorActivity::class.java)
        intent.putExtra("postEdit",Gson().toJson(post))
        adapter.context.startActivity(intent)
    }
}

/*
 * Base for adapters whose rows carry a comment section. It sends add and update requests through
 * ClientAPI, using the token and user data stored under "PREF_ZENDEVO". When a request succeeds,
 * it updates the BaseDetailViewHolder's own comment list, rebinds the whole adapter and hides the
 * keyboard. When a request fails, it only shows a toast. It also holds a speech helper and offers
 * helpers that inflate layouts or view bindings for a parent without attaching them.
 */
package com.belmevex.zendevo.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.api.model.CommentListResult
import com.belmevex.zendevo.listener.AnyCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils.async.CommentRequest

abstract class BaseCommentAdapter(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Each adapter creates its own speech helper. shutDownSpeak stops it, and subclasses may
     * override that method.
     */
    val speakTextHelper = SpeakTextHelper.newInstance(context)
    val pref = PrefHelper(context, "PREF_ZENDEVO")

    fun sendAddComment(holder: BaseDetailViewHolder, request: CommentRequest) {
        // The token is read on every send, so a sign-in that happens after the adapter was built
        // is picked up.
        val token = pref.token
        // The first callback reports failure with a toast. The second receives the created
        // comment.
        ClientAPI.addComment(
            context, token, request.id, request.word, request.mean, request.type,
            pref.dBLanguage, object : VoidCallback {
                override fun execute() {
                    Toast.makeText(
                        context,
                        context.getString(R.string.cannot_add_comment),
                        Toast.LENGTH_SHORT
                    ).show()
                }

            },
            object : AnyCallback {
                override fun execute(comment: Any) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.add_comment_success),
                        Toast.LENGTH_SHORT
                    ).show()

                    // The returned comment is given a user built from the stored id, avatar URL
                    // and name, so the new row shows the current user. The holder's setupComments
                    // later matches that same user id to find the user's own comment.
                    val user = CommentListResult.User().apply {
                        id = pref.userId
                        image = pref.userAvatarUrl
                        username = pref.username
                    }
                    (comment as CommentListResult).user = user
                    holder.addComment(comment)
                    // This rebinds every row of this adapter, not only the row that belongs to the
                    // holder.
                    notifyDataSetChanged()
                    ApplicationUtils.hideSoftKeyboard(context, holder.etComment)
                }
            }
        )
    }

    fun sendUpdateComment(holder: BaseDetailViewHolder, request: CommentRequest) {
        // The update sends request.mean as the new text with the "update" action string. Unlike
        // the add request, it passes no database language.
        ClientAPI.updateOrDeleteComment(
            pref.token,
            request.id,
            request.mean,
            "update",
            object : VoidCallback {
                override fun execute() {
                    Toast.makeText(
                        context,
                        context.getString(R.string.cannot_update_comment),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            },
            object : VoidCallback {
                override fun execute() {
                    Toast.makeText(
                        context,
                        context.getString(R.string.update_comment_success),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    // The holder stores the text that was sent, not any text returned by the
                    // server.
                    holder.updateComment(request.mean)
                    notifyDataSetChanged()

                    ApplicationUtils.hideSoftKeyboard(context, holder.etComment)
                }
            }
        )
    }

    open fun shutDownSpeak() {
        speakTextHelper.stop()
    }

    /**
     * Inflates with attachToRoot false, so the parent only provides layout params and the
     * RecyclerView attaches the view itself.
     */
    fun ViewGroup.getViewInflater(@LayoutRes layoutRes: Int): View {
        return LayoutInflater.from(context)
            .inflate(layoutRes, this, false)
    }

    /**
     * Works like getViewInflater but for view bindings. It takes a generated inflate function
     * reference such as SomeBinding::inflate and calls it with attachToRoot false.
     */
    fun <V : ViewBinding> ViewGroup.getBindingView(
        bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> V
    ): V {
        return bindingInflater.invoke(
            LayoutInflater.from(context),
            this,
            false
        )
    }
}

/*
 * Base RecyclerView adapter for comment screens, providing shared helpers and the network calls
 * that add or edit a comment. Each instance builds its own SpeakTextHelper, a PrefHelper on the
 * "PREF_ZENDEVO" store and a TopCommentBSDF. The send methods pass the stored token and the
 * request fields to ClientAPI and show a toast on failure or success. On success they also update
 * the given view holder and hide its keyboard. Subclasses supply the adapter's view-building
 * methods and can use getViewInflater for that.
 */
package com.belmevex.zendevo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.api.model.CommentListResult
import com.belmevex.zendevo.fragment.dialog.TopCommentBSDF
import com.belmevex.zendevo.listener.AnyCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils.async.CommentRequest

abstract class BaseCommentAdapter(protected val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val speakTextHelper: SpeakTextHelper
    val preferenceHelper: PrefHelper
    val topCommentBSDF: TopCommentBSDF

    init {
        speakTextHelper = SpeakTextHelper(context)
        preferenceHelper = PrefHelper(context, "PREF_ZENDEVO")
        topCommentBSDF = TopCommentBSDF()
    }

    /**
     * The success callback's value is treated as the new CommentListResult. Its user is filled
     * from the stored id, avatar and username before the holder shows it, so the new comment
     * appears under the current account.
     */
    fun sendAddComment(holder: BaseDetailViewHolder, request: CommentRequest) {
        ClientAPI.addComment(
            context, preferenceHelper.getToken(), request.id, request.word,
            request.mean, request.type, preferenceHelper.getDBLanguage(),
            VoidCallback {
                Toast.makeText(
                    context,
                    context.getString(R.string.cannot_add_comment),
                    Toast.LENGTH_SHORT
                ).show()
            },
            AnyCallback {
                Toast.makeText(
                    context,
                    context.getString(R.string.add_comment_success),
                    Toast.LENGTH_SHORT
                ).show()
                val user = CommentListResult.User()
                user.id = preferenceHelper.getUserId()
                user.image = preferenceHelper.getUserAvatarUrl()
                user.username = preferenceHelper.getUsername()
                (it as CommentListResult).user = user
                holder.addComment(it)
                ApplicationUtils.hideSoftKeyboard(context, holder.etComment)
            })
    }

    fun sendUpdateComment(holder: BaseDetailViewHolder, request: CommentRequest) {
        // Uses the shared update-or-delete endpoint with the "update" action. On success the
        // holder is given request.mean directly, since this callback carries no data.
        ClientAPI.updateOrDeleteComment(preferenceHelper.getToken(),
            request.id,
            request.mean,
            "update",
            VoidCallback {
                Toast.makeText(
                    context,
                    context.getString(R.string.cannot_update_comment),
                    Toast.LENGTH_SHORT
                ).show()
            },
            VoidCallback {
                Toast.makeText(
                    context,
                    context.getString(R.string.update_comment_success),
                    Toast.LENGTH_SHORT
                ).show()
                holder.updateComment(request.mean)
                ApplicationUtils.hideSoftKeyboard(context, holder.etComment)
            })
    }

    open fun shutDownSpeak() {
        speakTextHelper.shutdown()
    }

    /**
     * Inflates against the parent so the view gets its layout params, but with attachToRoot false
     * because RecyclerView attaches item views itself.
     */
    fun ViewGroup.getViewInflater(layoutRes: Int): View {
        return LayoutInflater.from(context).inflate(layoutRes, this, false)
    }
}

/*
 * Runs the footer row where the user writes or edits a comment on a word. Input and send are shown
 * only when the token is non-empty and NetworkHelper reports internet. Otherwise a login prompt
 * leads to SignInActivity. A click on send reads the text into a CommentRequest created at bind
 * time. It adds a comment when positionOwner is null and updates userCommentId otherwise. Both
 * results go to onCommentUpdated: an add passes the new CommentListResult with a null position,
 * and an update passes the new text with the owner position.
 */
package com.belmevex.zendevo.adapter.dictionary.comment.view_holder

import android.content.Intent
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.profile.SignInActivity
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.api.model.CommentListResult
import com.belmevex.zendevo.base.BaseViewHolder
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.listener.AnyCallback
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.NetworkHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.utils.async.CommentRequest

class CommentFooterViewHolder(itemView: View) : BaseViewHolder(itemView) {
    /**
     * Receives either the created comment object with a null position, or the updated text with
     * the owner's position. The position tells the two cases apart.
     */
    private var onCommentUpdated: ((result: Any, positionOwner: Int?) -> Unit)? = null

    private val etComment: AppCompatEditText = itemView.findViewById(R.id.et_comment)
    private val btnSend: AppCompatButton = itemView.findViewById(R.id.btn_send)
    private val tvLoginComment: TextView = itemView.findViewById(R.id.tv_login)
    private val viewDivider: View = itemView.findViewById(R.id.viewDivider)

    fun bindView(
        word: Word,
        positionOwner: Int?,
        userCommentId: Int?,
        onCommentUpdated: ((result: Any, positionOwner: Int?) -> Unit)?,
    ) {
        // A non-empty token counts as being logged in.
        pref.token.let {
            checkIfLogin(it.isNotEmpty())
        }

        this.onCommentUpdated = onCommentUpdated

        // For words with isGGTrans set, this bind attaches no send listener. Otherwise the request
        // is built from the word's id, table name and text.
        if (!word.isGGTrans) {
            val request = CommentRequest(word.id, word.tableName(), word.word)

            btnSend.setOnClickListener {
                val comment = etComment.text.toString()

                request.mean = comment

                // Empty input sends nothing. Whitespace-only text is not empty and is sent.
                if (comment.isEmpty()) return@setOnClickListener

                // A null positionOwner selects add. Otherwise it updates, which needs
                // userCommentId, and with a null id the click does nothing.
                if (positionOwner == null) {
                    sendAddComment(request)
                } else {
                    userCommentId?.let {
                        // The update call sends request.id, so it is set to the user's comment id
                        // first.
                        request.id = it
                        sendUpdateComment(positionOwner, request)
                    }
                }
            }
        }

        etComment.hint =
            context.getString(if (positionOwner == null) R.string.hint_add_comment else R.string.hint_update_comment)

        etComment.hint = if (pref.isCommented) {
            context.getString(R.string.hint_update_comment)
        } else {
            context.getString(R.string.hint_add_comment)
        }
    }

    private fun checkIfLogin(isLogin: Boolean) {
        // Input and send need both login and internet, and the divider needs only internet. The
        // login prompt shows whenever the user is logged out, even when offline.
        etComment.visibility =
            if (isLogin && NetworkHelper.isInternet(itemView.context)) View.VISIBLE else View.GONE
        viewDivider.visibility =
            if (NetworkHelper.isInternet(itemView.context)) View.VISIBLE else View.GONE
        btnSend.visibility =
            if (isLogin && NetworkHelper.isInternet(itemView.context)) View.VISIBLE else View.GONE
        tvLoginComment.visibility = if (isLogin) View.GONE else View.VISIBLE

        // The prompt highlights the login word with a callback that opens SignInActivity with
        // extra TYPE 0. The LinkMovementMethod set below lets the text react to taps.
        tvLoginComment.text = StringHelper.highlight(
            context,
            context.getString(R.string.login_to_comment),
            itemView.context.getString(
                R.string.login
            ),
            ContextCompat.getColor(context, R.color.color_10),
            object : StringCallback {
                override fun execute(str: String) {
                    val context = itemView.context
                    val intent = Intent(context, SignInActivity::class.java)
                    intent.putExtra("TYPE", 0)
                    context.startActivity(intent)
                }
            }
        )

        tvLoginComment.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Posts a new comment with the word id, word, text, type and pref.dBLanguage. On failure it
     * shows a toast and clears the input.
     */
    private fun sendAddComment(request: CommentRequest) {

        ClientAPI.addComment(
            context,
            pref.token,
            request.id,
            request.word,
            request.mean,
            request.type,
            pref.dBLanguage,
            object : VoidCallback {
                override fun execute() {
                    val msg = context.getString(R.string.cannot_add_comment)

                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()

                    ApplicationUtils.hideSoftKeyboard(context, etComment)
                    etComment.setText("")
                }
            },
            object : AnyCallback {
                override fun execute(comment: Any) {
                    // isCommented is read before it is set to true below. So the first successful
                    // add shows the add message, and later adds show the update message.
                    val isCommented = pref.isCommented

                    if (isCommented) {
                        Toast.makeText(
                            context,
                            context.getString(R.string.update_comment_success),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            context,
                            context.getString(R.string.add_comment_success),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    // The returned comment's user is filled from the stored profile. is_premium
                    // becomes 1 only when profile.isSuperr is true, and 0 when the profile is
                    // null.
                    val user = CommentListResult.User()
                    user.id = pref.userId
                    user.image = pref.userAvatarUrl
                    user.username = pref.username
                    user.is_premium = if (pref.profile?.isSuperr == true) 1 else 0

                    (comment as CommentListResult).user = user

                    // The null position marks this as an added comment for the callback.
                    onCommentUpdated?.invoke(comment, null)

                    ApplicationUtils.hideSoftKeyboard(context, etComment)
                    etComment.setText("")
                    etComment.hint = context.getString(R.string.hint_update_comment)

                    // Once set, the hint stays on update wording on later binds.
                    pref.isCommented = true
                }
            })
    }

    /**
     * Sends the "update" operation for request.id with the new text. On failure it shows a toast
     * and clears the input.
     */
    private fun sendUpdateComment(positionOwner: Int?, request: CommentRequest) {
        ClientAPI.updateOrDeleteComment(
            pref.token,
            request.id,
            request.mean,
            "update",
            object : VoidCallback {
                override fun execute() {
                    val msg = context.getString(R.string.cannot_update_comment)
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                    ApplicationUtils.hideSoftKeyboard(context, etComment)
                    etComment.setText("")
                }
            },
            object : VoidCallback {
                override fun execute() {
                    Toast.makeText(
                        context,
                        context.getString(R.string.update_comment_success),
                        Toast.LENGTH_SHORT
                    ).show()

                    // Passes the sent text, not a server result, together with the owner's
                    // position.
                    onCommentUpdated?.invoke(request.mean, positionOwner)

                    ApplicationUtils.hideSoftKeyboard(context, etComment)
                    etComment.setText("")
                    etComment.hint = context.getString(R.string.hint_update_comment)
                }
            }
        )
    }
}

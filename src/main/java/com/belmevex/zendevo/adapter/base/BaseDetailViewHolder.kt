/*
 * Provides a base row holder for a detail item that has a comment section. The init block builds
 * one empty CommentAdapter, passing this holder as its CommentChangeCallback. It also wires the
 * sign-in link in the login prompt and makes the keyboard's Done action hide the keyboard.
 * setupComments must run on each bind to load the comments, the count title, the edit hint, the
 * show-more button and the input visibility that depends on login. addComment, updateComment and
 * deleteComment then keep the title, hint and show-more state in step with the adapter's list
 * after each change.
 */
package com.belmevex.zendevo.adapter.base

import android.content.Intent
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView

import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.profile.SignInActivity
import com.belmevex.zendevo.adapter.CommentAdapter
import com.belmevex.zendevo.api.model.CommentListResult
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.listener.CommentChangeCallback
import com.belmevex.zendevo.listener.RequestCommentCallback
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.utils.NetworkHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils.async.CommentRequest

abstract class BaseDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    CommentChangeCallback {
    val layoutComment: View = itemView.findViewById<View>(R.id.layout_comment)
    val tvCommentTitle: TextView = itemView.findViewById<TextView>(R.id.tv_comment_title)
    val btnShowMoreComment: AppCompatButton = itemView.findViewById<AppCompatButton>(R.id.btn_show_more)
    val rvComment: RecyclerView = itemView.findViewById<RecyclerView>(R.id.rv_comment)
    val etComment: AppCompatEditText = itemView.findViewById<AppCompatEditText>(R.id.et_comment)
    val btnSend: AppCompatButton = itemView.findViewById<AppCompatButton>(R.id.btn_send)
    val tvLoginComment: TextView = itemView.findViewById<TextView>(R.id.tv_login)
    val btnTopComment: Button = itemView.findViewById<Button>(R.id.btn_top_comment)

    private val pref: PrefHelper
    /**
     * Created once per holder and reused across binds; setupComments replaces its contents.
     */
    var commentAdapter: CommentAdapter
    /**
     * Set by the owner. While it is null, tapping show-more does nothing.
     */
    var requestCommentCallback: RequestCommentCallback? = null

    init {
        // The holder passes itself as the CommentChangeCallback argument, so its add, update and
        // delete handlers are the ones the adapter receives.
        commentAdapter = CommentAdapter(
            itemView.context,
            ArrayList(),
            false,
            null,
            this
        )
        pref = PrefHelper(itemView.context, "PREF_ZENDEVO")
        rvComment.layoutManager = WrapLinearLayoutManager(itemView.context)

        val login = itemView.context.getString(R.string.login)
        val loginToComment = itemView.context.getString(R.string.login_to_comment)
        // The highlight color marks the login word inside the login-to-comment text. The callback
        // opens SignInActivity.
        val color = itemView.context.resources.getColor(R.color.colorTextBlue)
        tvLoginComment.text =
            StringHelper.highlight(
                itemView.context,
                loginToComment,
                login,
                color,
                object : StringCallback {
                    override fun execute(str: String) {
                        val context = itemView.context
                        val intent = Intent(context, SignInActivity::class.java)
                        intent.putExtra("TYPE", 0)
                        context.startActivity(intent)
                    }
                })
        // Without a LinkMovementMethod, clickable spans in a TextView do not receive taps, so the
        // highlighted login word would not respond.
        tvLoginComment.movementMethod = LinkMovementMethod.getInstance()

        // The Done action only hides the keyboard; it does not send the comment. Returning false
        // leaves the default editor handling in place.
        etComment.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                ApplicationUtils.hideSoftKeyboard(etComment.context, etComment)
            }
            return@setOnEditorActionListener false
        }
    }

    /**
     * If the user is signed in but offline, the input and send button are hidden and so is the
     * login prompt, so nothing is shown. If the user is signed out, only the prompt is shown,
     * whatever the network state.
     */
    private fun checkIfLogin(isLogin: Boolean) {
        etComment.visibility =
            if (isLogin && NetworkHelper.isInternet(itemView.context)) View.VISIBLE else View.GONE
        btnSend.visibility =
            if (isLogin && NetworkHelper.isInternet(itemView.context)) View.VISIBLE else View.GONE
        tvLoginComment.visibility = if (isLogin) View.GONE else View.VISIBLE
    }

    fun setupComments(
        commentRequest: CommentRequest,
        comments: List<CommentListResult>,
        isLogin: Boolean
    ) {
        layoutComment.visibility = View.VISIBLE
        tvCommentTitle.visibility = View.VISIBLE
        btnTopComment.visibility = View.VISIBLE
        // The comment count is filled into the comment_title format; for example, 5 comments put 5
        // into the title.
        tvCommentTitle.text = String.format(
            itemView.context.getString(R.string.comment_title),
            comments.size
        )
        // Four comments show the show-more button; three or fewer hide it.
        btnShowMoreComment.visibility = if (comments.size > 3) View.VISIBLE else View.GONE
        // Finds the current user's own comment. If several match, the last index wins. The hint
        // is the add hint unless a match sets the update hint; the index changes only on a match.
        etComment.hint = itemView.context.getString(R.string.hint_add_comment)
        for ((index, it) in comments.withIndex()) {
            it.user?.let { user ->
                if (user.id == pref.userId) {
                    etComment.hint = itemView.context.getString(R.string.hint_update_comment)
                    commentAdapter.userCommentIndex = index
                }
            }
        }

        // toMutableList gives the adapter its own copy, so the adapter's later edits leave the
        // caller's list unchanged.
        commentAdapter.update(comments.toMutableList())
        rvComment.adapter = commentAdapter
        rvComment.visibility = if (comments.isEmpty()) View.GONE else View.VISIBLE
        // The listener captures this bind's list. Comments added later through addComment live
        // only in the adapter's copy and are not passed on a show-more tap.
        btnShowMoreComment.setOnClickListener {
            requestCommentCallback?.onClick(commentRequest, ArrayList(comments), this)
        }
        // Runs last, so input visibility reflects the login and network state at bind time.
        checkIfLogin(isLogin)
    }

    /**
     * Called after an add succeeds. The size is read after adding, so going from 3 to 4 shows
     * show-more. The hint switches to the update hint because the user now has a comment.
     */
    override fun addComment(comment: CommentListResult) {
        commentAdapter.add(comment)
        val size = commentAdapter.getListFullSize()
        etComment.setText("")
        etComment.hint = itemView.context.getString(R.string.hint_update_comment)
        btnShowMoreComment.visibility = if (size > 3) View.VISIBLE else View.GONE
        tvCommentTitle.text = String.format(
            itemView.context.getString(R.string.comment_title),
            size
        )
        tvCommentTitle.visibility = if (size == 0) View.GONE else View.VISIBLE
        rvComment.visibility = if (size == 0) View.GONE else View.VISIBLE
    }

    /**
     * Only the text changes. The count is the same, so the title and show-more button are left
     * alone.
     */
    override fun updateComment(mean: String) {
        commentAdapter.update(mean)
        etComment.setText("")
        etComment.hint = itemView.context.getString(R.string.hint_update_comment)
    }

    /**
     * After a delete, the hint goes back to the add hint. Going from 4 to 3 hides show-more, and a
     * count of 0 hides the title.
     */
    override fun deleteComment() {
        commentAdapter.delete()
        val size = commentAdapter.getListFullSize()
        tvCommentTitle.text = String.format(
            itemView.context.getString(R.string.comment_title),
            size
        )
        tvCommentTitle.visibility = if (size == 0) View.GONE else View.VISIBLE
        etComment.hint = itemView.context.getString(R.string.hint_add_comment)
        btnShowMoreComment.visibility = if (size > 3) View.VISIBLE else View.GONE
    }
}

/*
 * Shows the comment section of a detail row: a count title, a comment list, show-more and top
 * buttons, an input field with a send button, and a sign-in prompt. The constructor creates a
 * CommentAdapter and passes this holder to it as its CommentChangeCallback. setupComments fills
 * that adapter and attaches it to the list, so it must run before the list shows anything.
 * addComment, updateComment and deleteComment change the adapter's list, then reset the title,
 * hint and buttons from its full size.
 */
package com.belmevex.zendevo.adapter

import android.content.Intent
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView

import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.profile.SignInActivity
import com.belmevex.zendevo.api.model.CommentListResult
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.listener.CommentChangeCallback
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.utils.NetworkHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils

abstract class BaseDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    CommentChangeCallback {

    val layoutComment: View = itemView.findViewById<RelativeLayout>(R.id.layout_comment)
    val tvCommentTitle: TextView = itemView.findViewById(R.id.tv_comment_title)
    val btnShowMoreComment: AppCompatButton = itemView.findViewById(R.id.btn_show_more)
    val rvComment: RecyclerView = itemView.findViewById(R.id.rv_comment)
    val etComment: AppCompatEditText = itemView.findViewById(R.id.et_comment)
    val btnSend: AppCompatButton = itemView.findViewById(R.id.btn_send)
    val tvLoginComment: TextView = itemView.findViewById(R.id.tv_login)
    val btnTopComment = itemView.findViewById<AppCompatButton>(R.id.btn_top_comment)

    var commentAdapter: CommentAdapter

    init {
        val context = itemView.context

        // The adapter starts with an empty list. The real comments arrive in setupComments, which
        // is also where this adapter is attached to rvComment.
        commentAdapter = CommentAdapter(context, ArrayList(), false, null, this)

        rvComment.layoutManager = WrapLinearLayoutManager(itemView.context)
        rvComment.setHasFixedSize(true)

        val login = itemView.context.getString(R.string.login)
        val desc = itemView.context.getString(R.string.login_to_comment)
        val color = context.resources.getColor(R.color.colorTextBlue)
        // The login sentence highlights the login word in blue. Its callback opens SignInActivity
        // with a TYPE extra.
        tvLoginComment.text = StringHelper.highlight(
            desc,
            login,
            color,
            object : StringCallback {
                override fun execute(str: String) {
                    val intent = Intent(itemView.context, SignInActivity::class.java)
                    intent.putExtra("TYPE", 0)
                    itemView.context.startActivity(intent)
                }
            })
        // LinkMovementMethod lets the TextView pass taps to clickable spans in its text, which is
        // how a tap on the highlighted word can reach the callback.
        tvLoginComment.movementMethod = LinkMovementMethod.getInstance()

        etComment.setOnEditorActionListener { _, actionId, _ ->
            run {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ApplicationUtils.hideSoftKeyboard(
                        etComment.context,
                        etComment
                    )
                }
                // Returning false leaves the action unconsumed, so the field's default handling
                // still runs after the keyboard is hidden on Done.
                false
            }
        }
    }

    /**
     * Typing and sending need both a login and a network connection, while the prompt depends only
     * on login. For example, a signed-in user who is offline sees none of the three.
     */
    private fun checkIfLogin(isLogin: Boolean) {
        etComment.visibility =
            if (isLogin && NetworkHelper.isInternet(itemView.context)) View.VISIBLE else View.GONE
        btnSend.visibility =
            if (isLogin && NetworkHelper.isInternet(itemView.context)) View.VISIBLE else View.GONE
        tvLoginComment.visibility = if (isLogin) View.GONE else View.VISIBLE
    }

    /**
     * With 4 comments the title shows 4, show-more appears (more than 3) and top appears (more
     * than 0). An empty list hides the title and the list.
     */
    fun setupComments(comments: MutableList<CommentListResult>, isLogin: Boolean) {
        layoutComment.visibility = View.VISIBLE
        tvCommentTitle.visibility = if (comments.isEmpty()) View.GONE else View.VISIBLE
        tvCommentTitle.text =
            itemView.context.getString(R.string.comment_title)
                .format(comments.size)
        btnShowMoreComment.visibility = if (comments.size > 3) View.VISIBLE else View.GONE
        btnTopComment.visibility = if (comments.size > 0) View.VISIBLE else View.GONE

        commentAdapter.update(comments)
        rvComment.adapter = commentAdapter
        rvComment.visibility = if (comments.isEmpty()) View.GONE else View.VISIBLE
        // The hint is the update hint when the adapter reports a user comment index, otherwise
        // the add hint.
        if (commentAdapter.userCommentIndex != null) etComment.hint =
            itemView.context.getString(R.string.hint_update_comment)
        else etComment.hint = itemView.context.getString(R.string.hint_add_comment)
        checkIfLogin(isLogin)
    }

    override fun addComment(comment: CommentListResult) {
        commentAdapter.add(comment)
        // The size is read after the add, so going from 3 to 4 comments makes show-more appear.
        // The hint switches to the update wording, as it does in setupComments when a user comment
        // index exists.
        val sizeFull = commentAdapter.getListFullSize()
        tvCommentTitle.text = itemView.context.getString(R.string.comment_title)
            .format(sizeFull)
        etComment.setText("")
        etComment.hint = itemView.context.getString(R.string.hint_update_comment)
        btnShowMoreComment.visibility = if (sizeFull > 3) View.VISIBLE else View.GONE
        btnTopComment.visibility = if (sizeFull > 0) View.VISIBLE else View.GONE
        tvCommentTitle.visibility = if (sizeFull == 0) View.GONE else View.VISIBLE
        rvComment.visibility = if (sizeFull == 0) View.GONE else View.VISIBLE
    }

    /**
     * Only the text of the comment changes, so the count, title and buttons are left as they are.
     */
    override fun updateComment(mean: String) {
        commentAdapter.update(mean)
        etComment.setText("")
        etComment.hint = itemView.context.getString(R.string.hint_update_comment)
    }

    override fun deleteComment() {
        commentAdapter.delete()
        // The size is read after the delete. Going from 4 to 3 hides show-more, and going from 1
        // to 0 hides the title and top button.
        val sizeLess = commentAdapter.getListFullSize()
        tvCommentTitle.text = itemView.context.getString(R.string.comment_title)
            .format(sizeLess)
        tvCommentTitle.visibility = if (sizeLess == 0) View.GONE else View.VISIBLE
        etComment.hint = itemView.context.getString(R.string.hint_add_comment)
        btnShowMoreComment.visibility = if (sizeLess <= 3) View.GONE else View.VISIBLE
        btnTopComment.visibility = if (sizeLess > 0) View.VISIBLE else View.GONE
    }
}

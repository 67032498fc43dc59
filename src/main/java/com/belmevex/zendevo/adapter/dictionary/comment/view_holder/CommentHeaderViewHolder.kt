/*
 * Binds the header row of a word's comment list: it shows a title with the comment count, shows
 * the "show more" button only when there are more than three comments, and opens a top-comment
 * bottom sheet. A show-more click goes to the RequestCommentCallback with a CommentRequest built
 * from the word, and any add, update or delete reported back calls the caller's
 * onCommentChangeCallback. Both click actions are handed to AnimationHelper.scaleAnimation as a
 * VoidCallback.
 */
package com.belmevex.zendevo.adapter.dictionary.comment.view_holder

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.model.CommentListResult
import com.belmevex.zendevo.base.BaseViewHolder
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.fragment.dialog.TopCommentBSDF
import com.belmevex.zendevo.listener.CommentChangeCallback
import com.belmevex.zendevo.listener.RequestCommentCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.async.CommentRequest

class CommentHeaderViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val btnTopComment: Button = itemView.findViewById(R.id.btn_top_comment)
    private val tvCommentTitle: TextView = itemView.findViewById(R.id.tv_comment_title)
    private val btnShowMoreComment: AppCompatButton = itemView.findViewById(R.id.btn_show_more)
    /**
     * Kept across clicks so a tap while the sheet is still added opens nothing new; a new instance
     * is created only when this is null or not added.
     */
    var topCommentBSDF: TopCommentBSDF? = null

    fun bindView(
        listComment: ArrayList<CommentListResult>,
        word: Word,
        commentRequestCallback: RequestCommentCallback?,
        activity: AppCompatActivity,
        onCommentChangeCallback: () -> Unit
    ) {
        // Sets wrap-content height on every bind, so the row's height comes from its content and
        // not from whatever height the reused view's params held.
        itemView.layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT
        tvCommentTitle.visibility = View.VISIBLE
        // The list size fills the comment_title format; for example, 5 comments puts 5 into the
        // title.
        tvCommentTitle.text = String.format(
            itemView.context.getString(R.string.comment_title),
            listComment.size
        )
        // Four or more comments show the button, while three or fewer hide it; for example, a size
        // of 3 gives GONE.
        btnShowMoreComment.visibility =
            if (listComment.size > 3) View.VISIBLE else View.GONE
        btnTopComment.visibility = View.VISIBLE
        btnTopComment.setOnClickListener { view ->
            val animationHelper = AnimationHelper
            animationHelper.scaleAnimation(view, object : VoidCallback {
                override fun execute() {
                    // Skips the action when an instance exists and is added; a second tap while
                    // the sheet is shown does nothing.
                    if (!(topCommentBSDF != null && topCommentBSDF!!.isAdded)) {
                        topCommentBSDF = TopCommentBSDF()
                        if (topCommentBSDF != null)
                            // The tag comes from the instance just created, which is not yet
                            // added, so null is passed as the tag here.
                            topCommentBSDF!!.show(
                                activity.supportFragmentManager,
                                topCommentBSDF!!.tag
                            )
                    }
                }
            }, 0.94f)
        }
        btnShowMoreComment.setOnClickListener { view ->
            AnimationHelper.scaleAnimation(view, object : VoidCallback {
                override fun execute() {
                    // Does nothing if the callback is null; each of the three change events
                    // ignores its argument and only calls onCommentChangeCallback.
                    commentRequestCallback?.onClick(
                        CommentRequest(word.id, word.tableName(), word.word),
                        listComment,
                        object : CommentChangeCallback {
                            override fun addComment(comment: CommentListResult) {
                                onCommentChangeCallback()
                            }

                            override fun updateComment(mean: String) {
                                onCommentChangeCallback()
                            }

                            override fun deleteComment() {
                                onCommentChangeCallback()
                            }

                        })
                }
            }, 0.96f)
        }
    }
}

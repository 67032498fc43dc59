/*
 * Binds one comment row: it shows the text, the vote counts, the author, the avatar and the
 * premium badge, and it wires the like, dislike, delete and block actions. A vote goes to
 * ClientAPI.likeOrDislikeComment. On success the new counts and the rated state are written onto
 * the comment object, and the views are refreshed only if the holder still shows that same object.
 * A delete first asks for confirmation through SimpleAlert, then sends a "delete" request and runs
 * the callback captured at bind time. bindView must run before any click, because the async
 * callbacks read the fields it sets.
 */
package com.belmevex.zendevo.adapter.dictionary.comment.view_holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageButton

import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.api.model.CommentListResult
import com.belmevex.zendevo.base.BaseViewHolder
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.listener.AnyCallback
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.ApplicationUtils

class CommentBodyViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private var onDeleteComment: (() -> Unit)? = null
    /**
     * Holds the comment most recently bound. Async vote results compare against it by identity, so
     * a holder recycled to another row keeps its new contents.
     */
    private var boundComment: CommentListResult? = null
    val tvComment: TextView = itemView.findViewById(R.id.tv_comment)
    val btnDelete: AppCompatImageButton = itemView.findViewById(R.id.btn_delete)
    val tvBlock: TextView = itemView.findViewById(R.id.tv_block)
    val layoutLike: View = itemView.findViewById(R.id.layout_like)
    val tvNumLike: TextView = itemView.findViewById(R.id.tv_num_like)
    val ivLike: ImageView = itemView.findViewById(R.id.iv_like)
    val ivCrown: ImageView = itemView.findViewById(R.id.iv_crowns)
    val layoutDisLike: View = itemView.findViewById(R.id.layout_dislike)
    val tvNumDisLike: TextView = itemView.findViewById(R.id.tv_num_dislike)
    val ivDisLike: ImageView = itemView.findViewById(R.id.iv_dislike)
    val tvUsername: TextView = itemView.findViewById(R.id.tv_username)
    val tvVIP: TextView = itemView.findViewById(R.id.tvVIP)
    val imgAvatar: ImageView = itemView.findViewById(R.id.imgAvatar)

    fun bindView(
        comment: CommentListResult,
        textClickCallback: StringCallback,
        onDeleteComment: () -> Unit,
        onBlockComment: (comment: CommentListResult) -> Unit
    ) {
        // Kept in a field because the delete request finishes later; the request takes the
        // callback this holder was bound with when it was sent.
        this.onDeleteComment = onDeleteComment
        boundComment = comment

        // The user owns the comment only when the comment has a user whose id equals pref.userId.
        // A null user is never treated as the owner.
        val isOwner = comment.user != null && pref.userId == comment.user?.id

        // Owners get the delete button and others get block. For owners, block is INVISIBLE rather
        // than GONE, so it keeps its layout space.
        btnDelete.visibility = if (isOwner) View.VISIBLE else View.GONE
        tvBlock.visibility = if (isOwner) View.INVISIBLE else View.VISIBLE

        tvComment.text = comment.mean
        tvNumLike.text = comment.likes
        tvNumDisLike.text = comment.dislike
        tvUsername.text = comment.user?.username

        tvUsername.setTextColor(context.resources.getColor(if (isOwner) R.color.colorTextBlack else R.color.colorTextGray))

        setSelectable(tvComment)
        ApplicationUtils.setCustomSelectTextMenu(context, tvComment, textClickCallback)

        updateLikeDislike(comment.rated)

        layoutLike.setOnClickListener {
            likeOrDislikeComment(comment, 1)
        }

        layoutDisLike.setOnClickListener {
            likeOrDislikeComment(comment, -1)
        }

        btnDelete.setOnClickListener {
            showConfirmDialogDelete(comment)
        }

        tvBlock.setOnClickListener {
            onBlockComment(comment)
        }

        // Fall back to the app icon when the user has no avatar
        if (comment.user?.image.isNullOrEmpty() || comment.user?.image == "null") {
            Glide.with(context)
                .load(R.mipmap.ic_launcher)
                .into(imgAvatar)
        } else {
            Glide.with(context)
                .load(comment.user?.image)
                .into(imgAvatar)
        }

        // The crown copies the badge's visibility, so both show only when isUserPremium is true.
        // INVISIBLE keeps their space in the row.
        tvVIP.visibility = if (comment.user?.isUserPremium == true) View.VISIBLE else View.INVISIBLE
        ivCrown.visibility = tvVIP.visibility

        setSelectable(tvComment)
    }

    private fun updateLikeDislike(rated: CommentListResult.Rate?) {
        // The action is a string: "1" colours the like icon, "-1" colours the dislike icon, and
        // null or any other value leaves both gray.
        val isLiked = rated?.action == "1"
        val isDisliked = rated?.action == "-1"

        ivLike.setColorFilter(context.resources.getColor(if (isLiked) R.color.colorTextBlue else R.color.colorTextGray))
        ivDisLike.setColorFilter(context.resources.getColor(if (isDisliked) R.color.colorTextRed else R.color.colorTextGray))
    }

    /**
     * Sends a vote, where action 1 is a like and -1 a dislike. Failure shows a toast that matches
     * the action, and success takes the counts from the returned comment.
     */
    private fun likeOrDislikeComment(comment: CommentListResult, action: Int) {
        ClientAPI.likeOrDislikeComment(
            pref.token,
            comment.id,
            action,
            object : VoidCallback {
                override fun execute() {
                    Toast.makeText(
                        context, context.resources.getString(
                            if (action == 1) {
                                R.string.like_comment_failed
                            } else {
                                R.string.dislike_comment_failed
                            }
                        ), Toast.LENGTH_SHORT
                    ).show()
                }
            },
            object : AnyCallback {
                override fun execute(newComment: Any) {
                    // The success value is cast to CommentListResult, so any other type throws
                    // ClassCastException here.
                    val result = newComment as CommentListResult
                    // Views are touched only if this holder still shows the voted comment. A
                    // holder rebound before the reply keeps its other comment's counts.
                    if (boundComment === comment) {
                        tvNumLike.text = result.likes
                        tvNumDisLike.text = result.dislike
                    }
                    // Kept on the comment too, so a row bound again shows the counts after the vote.
                    comment.likes = result.likes; comment.dislike = result.dislike

                    // Voting the same action again clears the vote. For example, rated "1" plus a
                    // like (1) sets rated to null, while rated "-1" plus a like sets rated to "1".
                    val ratedAction = comment.rated?.action

                    if (ratedAction == action.toString()) {
                        comment.rated = null
                    } else {
                        comment.rated = CommentListResult.Rate().apply {
                            this.action = action.toString()
                        }
                    }

                    // Recolours the icons only for the comment still shown, using the toggled
                    // state.
                    if (boundComment === comment) updateLikeDislike(comment.rated)
                }
            }
        )
    }

    /**
     * The delete runs only from the dialog's positive button. Dismissing the dialog sends nothing.
     */
    private fun showConfirmDialogDelete(comment: CommentListResult) {
        SimpleAlert.showAlert(
            context,
            context.getString(R.string.delete_comment),
            context.getString(R.string.confirm_delete_comment),
            positiveCallback = object : VoidCallback {
                override fun execute() {
                    deleteComment(comment)
                }
            }
        )
    }

    /**
     * Sends the comment's id and current text with the "delete" operation. Failure shows a toast,
     * and success runs the captured delete callback.
     */
    private fun deleteComment(comment: CommentListResult) {
        val onDelete = onDeleteComment
        ClientAPI.updateOrDeleteComment(
            pref.token,
            comment.id,
            comment.mean,
            "delete",
            object : VoidCallback {
                override fun execute() {
                    Toast.makeText(
                        context, context.resources.getString(
                            R.string.delete_comment_failed
                        ), Toast.LENGTH_SHORT
                    ).show()
                }
            },
            object : VoidCallback {
                override fun execute() {
                    // If no callback was captured when the request was sent, success does nothing.
                    onDelete?.let {
                        it()
                    }
                }
            }
        )
    }
}

/*
 * Shows comments as RecyclerView rows and handles the like, dislike, delete and block actions
 * started from a row. The signed-in user is found by comparing PrefHelper's userId with each
 * comment's user id. Their row gets a delete button in place of the block link, and its position
 * is kept in userCommentIndex. update(mean), delete() and getUserCommentId() all work through that
 * shared index, so it must be set first, by update(list) or by binding the user's row. Network
 * calls go through ClientAPI with the stored token. Results come back through a failure callback
 * and a success callback, which refresh the row, the model or the listeners passed to the
 * constructor.
 */
package com.belmevex.zendevo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.api.model.CommentListResult
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.listener.AnyCallback
import com.belmevex.zendevo.listener.CommentChangeCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.PrefHelper

import kotlin.math.min

class CommentAdapter(
    val context: Context,
    var list: MutableList<CommentListResult>,
    var isShowFull: Boolean = false,
    var previousChangeCallback: CommentChangeCallback? = null,
    var currentChangeCallback: CommentChangeCallback? = null,
    var updateTitleCallback: VoidCallback? = null,
) :
    RecyclerView.Adapter<CommentAdapter.ViewHolder>() {
    /**
     * Set from the list given to update, and again while binding the signed-in user's row.
     */
    var userCommentIndex: Int? = null
    /**
     * Supplies the signed-in user's id, used to mark their comments, and the token sent with every
     * ClientAPI call.
     */
    private val pref: PrefHelper = PrefHelper(context, "PREF_ZENDEVO")
    /**
     * Blocked authors are written here when a block is confirmed.
     */
    internal val historyDatabase: HistorySQLiteDatabase = HistorySQLiteDatabase.getInstance(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_comment, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The preview shows at most three rows and the full view shows all of them, e.g. 5
        // comments give 3 rows in preview and 5 in full.
        return if (list == null) 0 else if (isShowFull) list.size else min(3, list.size)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Guards against a position beyond the list, which returns and leaves the holder's old
        // content.
        if (position >= list.size) return

        val item: CommentListResult = list[position]
        val isActive: Boolean = item.user != null && pref.userId == item.user?.id
        if (isActive) userCommentIndex = position

        // Rows get a white background in the preview and a transparent one in the full view.
        if (!isShowFull) holder.layout_item.setBackgroundResource(R.color.mColorWhite)
        else holder.layout_item.setBackgroundResource(R.color.mColorTransparent)

        holder.btnDelete.visibility = if (isActive) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE, so the layout keeps the space of the block link on the
        // user's own row.
        holder.tvBlock.visibility = if (isActive) View.INVISIBLE else View.VISIBLE
        holder.tvComment.text = item.mean
        holder.tvNumLike.text = item.likes
        holder.tvNumDisLike.text = item.dislike
        holder.tvUsername.text = item.user?.username
        holder.tvUsername.setTextColor(context.resources.getColor(if (isActive) R.color.colorTextBlack else R.color.colorTextGray))

        updateLikeDislike(item.rated, holder)

        // The position is captured when the row is bound, and likeOrDislikeComment reads
        // list[position] at tap time.
        holder.layoutLike.setOnClickListener { likeOrDislikeComment(position, 1, holder) }
        holder.layoutDisLike.setOnClickListener { likeOrDislikeComment(position, -1, holder) }

        holder.btnDelete.setOnClickListener { showConfirmDialogDelete(item) }
        holder.tvBlock.setOnClickListener { showBlockUserAlert(item) }

        // Without an image, clear() cancels any Glide load still pending for this recycled holder,
        // so it cannot later replace the launcher icon set next.
        if (!item.user?.image.isNullOrEmpty()) {
            Glide.with(context)
                .load(item.user?.image)
                .into(holder.imgAvatar)
        } else {
            Glide.with(context).clear(holder.imgAvatar)
            holder.imgAvatar.setImageResource(R.mipmap.ic_launcher)
        }

        // A null user or null flag counts as not premium.
        val isVip = item.user?.isUserPremium == true
        holder.tvVIP.visibility = if (isVip) View.VISIBLE else View.INVISIBLE
        holder.ivCrowns.visibility = if (isVip) View.VISIBLE else View.INVISIBLE

    }


    /**
     * The adapter keeps the given list itself, and add, delete and block later change it in place.
     */
    fun update(list: MutableList<CommentListResult>) {
        this.list = list
        // Taken from the new list itself (the last of the user's comments), so no index of the
        // previous list stays, and a row not shown yet is found too.
        userCommentIndex = list.indexOfLast { it.user != null && pref.userId == it.user?.id }.takeIf { it >= 0 }
        notifyDataSetChanged()
    }

    /**
     * userCommentIndex is not changed here, so an appended comment by the user becomes the index
     * only once its row is bound.
     */
    fun add(list: CommentListResult) {
        this.list.add(list)
        notifyDataSetChanged()
    }

    /**
     * Does nothing when no user comment is known, otherwise edits the text in place.
     */
    fun update(mean: String) {
        val index = userCommentIndex ?: return
        list[index].mean = mean
        notifyDataSetChanged()
    }

    fun delete() {
        // After removal the index is cleared, so later update(mean) or delete() calls do nothing
        // until it is set again.
        val index = userCommentIndex ?: return
        list.removeAt(index)
        userCommentIndex = null
        notifyDataSetChanged()
    }

    fun getUserCommentId(): Int {
        // Requires userCommentIndex to be set, otherwise !! throws a NullPointerException.
        return list[userCommentIndex!!].id
    }

    /**
     * Unlike getItemCount, this count is never capped at three.
     */
    fun getListFullSize(): Int {
        return list.size
    }

    private fun showBlockUserAlert(comment: CommentListResult) {
        SimpleAlert.showAlert(
            context,
            context.getString(R.string.confirm_block),
            context.getString(R.string.confirm_block_detail),
            context.getString(R.string.ok),
            context.getString(R.string.cancel),
            null,
            object : VoidCallback {
                override fun execute() {
                    // The block runs only when the comment has a user, whose id, name and image
                    // are saved as an author. A missing username falls back to "User <id>".
                    comment.user?.let {
                        val id = it.id
                        // Removes the comment from the adapter's list at once, before the database
                        // write, and userCommentIndex is left as it was.
                        list.remove(comment)
                        this@CommentAdapter.notifyDataSetChanged()
                        val blockUser = PostData.Author(
                            id, comment.user?.username ?: "User $id", comment.user?.image
                        )
                        historyDatabase.handleBlockUser.blockUser(blockUser)
                        updateTitleCallback?.execute()
                        Toast.makeText(
                            context, R.string.blocked_user_successfully, Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        )
    }


    private fun likeOrDislikeComment(position: Int, action: Int, holder: ViewHolder) {
        val comment = list[position]
        // The first callback is the failure path and shows a toast matching the action. The second
        // gets the updated comment.
        ClientAPI.likeOrDislikeComment(pref.getToken(), comment.id, action, object : VoidCallback {
            override fun execute() {
                Toast.makeText(
                    context, context.resources.getString(
                        if (action == 1) R.string.like_comment_failed else R.string.dislike_comment_failed
                    ), Toast.LENGTH_SHORT
                ).show()
            }
        }, object : AnyCallback {
            override fun execute(newComment: Any) {
                // The cast throws if the success value is not a CommentListResult.
                val result = newComment as CommentListResult
                // The holder may have been recycled for another comment while the request ran, so
                // the views change only if it still shows this comment's id.
                val isSameRow = list.getOrNull(holder.adapterPosition)?.id == comment.id
                if (isSameRow) {
                    holder.tvNumLike.text = result.likes
                    holder.tvNumDisLike.text = result.dislike
                }
                // Kept on the comment too, so a row bound again shows the counts after the vote.
                comment.likes = result.likes; comment.dislike = result.dislike
                // Same action again clears the rating, otherwise it becomes the new rating
                comment.rated = if (comment.rated?.action == action.toString()) null else {
                    val rate = CommentListResult.Rate()
                    rate.action = action.toString()
                    rate
                }
                if (isSameRow) updateLikeDislike(comment.rated, holder)
            }
        })
    }

    /**
     * Only "1" colours like blue and only "-1" colours dislike red. Any other value or null leaves
     * both icons gray.
     */
    internal fun updateLikeDislike(rated: CommentListResult.Rate?, holder: ViewHolder) {
        val isLiked: Boolean = rated?.action == "1"
        val isDisliked: Boolean = rated?.action == "-1"

        holder.ivLike.setColorFilter(context.resources.getColor(if (isLiked) R.color.colorTextBlue else R.color.colorTextGray))
        holder.ivDisLike.setColorFilter(context.resources.getColor(if (isDisliked) R.color.colorTextRed else R.color.colorTextGray))
    }

    /**
     * On confirmation the delete request is sent to the server.
     */
    private fun showConfirmDialogDelete(comment: CommentListResult) {
        SimpleAlert.showAlert(context,
            context.getString(R.string.delete_comment),
            context.getString(R.string.confirm_delete_comment),
            null,
            null,
            null,
            object : VoidCallback {
                override fun execute() {
                    deleteComment(comment)
                }
            }
        )
    }

    /**
     * The current text is sent with the "delete" action.
     */
    private fun deleteComment(comment: CommentListResult) {
        ClientAPI.updateOrDeleteComment(pref.getToken(),
            comment.id,
            comment.mean,
            "delete",
            object : VoidCallback {
                override fun execute() {
                    Toast.makeText(
                        context,
                        context.resources.getString(R.string.delete_comment_failed),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            },
            object : VoidCallback {
                // list is not changed here, so the row disappears only if one of the callbacks
                // removes it. The current callback is notified before the previous one.
                override fun execute() {
                    currentChangeCallback?.deleteComment()
                    previousChangeCallback?.deleteComment()
                    notifyDataSetChanged()
                }
            })
    }

    /**
     * Each view is looked up once per holder, so binding only sets values.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layout_item: View = itemView.findViewById(R.id.layout_item)
        val tvComment: TextView = itemView.findViewById(R.id.tv_comment)
        val btnDelete: AppCompatImageButton = itemView.findViewById(R.id.btn_delete)
        val tvBlock: TextView = itemView.findViewById(R.id.tv_block)

        val layoutLike: View = itemView.findViewById(R.id.layout_like)
        val tvNumLike: TextView = itemView.findViewById(R.id.tv_num_like)
        val ivLike: ImageView = itemView.findViewById(R.id.iv_like)

        val layoutDisLike: View = itemView.findViewById(R.id.layout_dislike)
        val tvNumDisLike: TextView = itemView.findViewById(R.id.tv_num_dislike)
        val ivDisLike: ImageView = itemView.findViewById(R.id.iv_dislike)
        val tvUsername: TextView = itemView.findViewById(R.id.tv_username)
        val tvVIP: TextView = itemView.findViewById(R.id.tvVIP)
        val ivCrowns: ImageView = itemView.findViewById(R.id.iv_crowns)
        val imgAvatar: ImageView = itemView.findViewById(R.id.imgAvatar)
    }
}

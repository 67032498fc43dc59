package com.belmevex.zendevo.view.home

import android.content.Context
import android.view.View
import android.widget.ImageButton
import android.widget.PopupMenu
import android.widget.TextView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.model.CommentListResult
import com.belmevex.zendevo.utils.app.PrefHelper
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/**
 * One user's comment on a dictionary entry in the feedback lists (home card, feedback page, a
 * user's feedback): the entry, the comment, its author and likes. Tapping it opens the entry, its
 * author opens onUserClick when given; its menu offers update and delete on the signed-in user's
 * own comment, report and block on another's (no menu in the staff view).
 */
class FeedbackItem(
    private val item: CommentListResult,
    private val context: Context,
    private val onClick: (CommentListResult) -> Unit,
    private val onUserClick: ((CommentListResult) -> Unit)?,
    private val onUpdate: (CommentListResult) -> Unit,
    private val onDelete: (CommentListResult) -> Unit,
    private val onReport: (CommentListResult?) -> Unit,
    private val onBlock: (CommentListResult) -> Unit,
    private val isStaffView: Boolean = false
) : Item() {

    override fun getLayout(): Int = R.layout.item_feedback

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.tv_word).text = item.word
        view.findViewById<TextView>(R.id.tv_comment).text = item.mean
        view.findViewById<TextView>(R.id.tv_num_like).text = item.likes
        view.findViewById<TextView>(R.id.tv_username).apply {
            text = item.user?.username
            setOnClickListener(onUserClick?.let { { _: View -> it(item) } })
        }
        view.setOnClickListener { onClick(item) }
        view.findViewById<ImageButton>(R.id.ib_menu).apply {
            visibility = if (isStaffView) View.GONE else View.VISIBLE
            setOnClickListener { showMenu(it) }
        }
    }

    private fun showMenu(anchor: View) {
        val isOwner = item.user != null && item.user?.id == PrefHelper(context, "PREF_ZENDEVO").userId
        PopupMenu(context, anchor).apply {
            if (isOwner) {
                menu.add(0, R.string.update, 0, R.string.update)
                menu.add(0, R.string.delete, 1, R.string.delete)
            } else {
                menu.add(0, R.string.report_comment_title, 0, R.string.report_comment_title)
                menu.add(0, R.string.confirm_block, 1, R.string.confirm_block)
            }
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.string.update -> onUpdate(item)
                    R.string.delete -> onDelete(item)
                    R.string.report_comment_title -> onReport(item)
                    else -> onBlock(item)
                }
                true
            }
        }.show()
    }
}

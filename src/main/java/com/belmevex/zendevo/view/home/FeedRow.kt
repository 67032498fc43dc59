package com.belmevex.zendevo.view.home

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.utils.app.PrefHelper
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/**
 * One forum post in the home tab's Q&A card: its title, text, author and answers. Tapping it opens
 * the post, its follow button follows or unfollows it, its menu goes to the card's actions.
 * displayMode is the word display mode the card read when it built the row.
 */
class FeedRow(private val displayMode: Int, private val item: PostData.Post, private val actions: QaActions) : Item() {

    override fun getLayout(): Int = R.layout.item_qa_home

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.tv_title).text = item.title
        view.findViewById<TextView>(R.id.tv_content).text =
            HtmlCompat.fromHtml(item.body, HtmlCompat.FROM_HTML_MODE_COMPACT).toString().trim()
        view.findViewById<TextView>(R.id.tv_username).text = item.author.username
        view.findViewById<TextView>(R.id.tv_num_comment).text = item.total_comment.toString()
        view.findViewById<TextView>(R.id.tv_follow).apply {
            setText(if (item.followed) R.string.qa_following else R.string.follow)
            setOnClickListener { if (item.followed) actions.onUnfollow(item.slug) else actions.onFollow(item.slug) }
        }
        view.setOnClickListener { actions.onPostClick(item.id, position, item.slug) }
        view.findViewById<ImageButton>(R.id.ib_menu).setOnClickListener {
            val isOwner = item.author.id == PrefHelper(it.context, "PREF_ZENDEVO").userId
            actions.onItemMenu(it, isOwner, item, position)
        }
    }
}

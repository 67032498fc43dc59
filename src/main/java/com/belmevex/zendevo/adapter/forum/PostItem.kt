package com.belmevex.zendevo.adapter.forum

import android.widget.ImageButton
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.listener.PostActionListener
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/**
 * One forum post in a screen's list (search results, an author's posts): title, text, author and
 * answers; a tap opens the post, its button likes or unlikes it (follows or unfollows where follows is
 * set), its menu goes to the screen. userId is the signed-in user's id (0 when nobody is signed in):
 * their own posts get the author's menu.
 */
class PostItem(
    private var post: PostData.Post, private val userId: Int, private val listener: PostActionListener,
    private val follows: Boolean = false
) : Item() {

    fun updatePost(post: PostData.Post) {
        this.post = post
        notifyChanged()
    }

    override fun getLayout(): Int = R.layout.item_qa_home

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.tv_title).text = post.title
        view.findViewById<TextView>(R.id.tv_content).text =
            HtmlCompat.fromHtml(post.body, HtmlCompat.FROM_HTML_MODE_COMPACT).toString().trim()
        view.findViewById<TextView>(R.id.tv_username).text = post.author.username
        view.findViewById<TextView>(R.id.tv_num_comment).text =
            view.context.resources.getQuantityString(R.plurals.forum_answers, post.total_comment, post.total_comment)
        view.findViewById<TextView>(R.id.tv_follow).apply {
            text = if (follows) context.getString(if (post.followed) R.string.qa_following else R.string.follow)
            else context.getString(if (post.voted) R.string.forum_liked else R.string.forum_like, post.votes)
            setOnClickListener {
                when {
                    follows && post.followed -> listener.onUnfollowClick(post.slug)
                    follows -> listener.onFollowClick(post.slug)
                    post.voted -> listener.onUnlike(post.slug)
                    else -> listener.onLike(post.slug)
                }
                // A signed-out user is asked to sign in first: the row keeps its state.
                if (userId == 0) return@setOnClickListener
                if (follows) post.followed = !post.followed
                else {
                    post.votes += if (post.voted) -1 else 1
                    post.voted = !post.voted
                }
                notifyChanged()
            }
        }
        view.setOnClickListener { listener.openPostDetail(post.id, post.slug, position) }
        view.findViewById<ImageButton>(R.id.ib_menu).setOnClickListener {
            listener.showItemMenu(it, userId != 0 && post.author.id == userId, post, position)
        }
    }
}

fun List<PostData.Post>.toPostItems(userId: Int, listener: PostActionListener, follows: Boolean = false): List<PostItem> =
    map { PostItem(it, userId, listener, follows) }

package com.belmevex.zendevo.listener

import android.view.View
import com.belmevex.zendevo.api.forum.model.PostData

/**
 * What a forum post's row (adapter/forum/PostItem) asks of the screen that lists it. A row likes
 * posts, or follows them where the screen's rows are made to follow (an author's posts).
 */
interface PostActionListener {
    fun onLike(slug: String) {}
    fun onUnlike(slug: String) {}
    fun onFollowClick(slug: String) {}
    fun onUnfollowClick(slug: String) {}
    fun showItemMenu(anchor: View, isAuthor: Boolean, post: PostData.Post, type: Int)
    fun showCreateDialog() {}
    fun openPostDetail(type: Int, slug: String, action: Int)
}

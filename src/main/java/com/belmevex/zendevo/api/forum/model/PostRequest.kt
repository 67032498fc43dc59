package com.belmevex.zendevo.api.forum.model

/** What the post editor sends: the author, the topic (its slug), the title, the body, the token, and the edited post's slug. */
class PostRequest(
    private val userId: String,
    private val topicId: String,
    private val title: String,
    private val content: String,
    private val token: String
) {
    private var postId: String? = null

    fun getUserId() = userId
    fun getTopicId() = topicId
    fun getTitle() = title
    fun getContent() = content
    fun getToken() = token
    fun getPostId() = postId
    fun setPostId(postId: String) {
        this.postId = postId
    }
}

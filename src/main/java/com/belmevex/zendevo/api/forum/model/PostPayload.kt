package com.belmevex.zendevo.api.forum.model

/** An EVENT_EDIT_POST payload: the post at a list position was changed (type 1) or deleted (type 2). */
data class PostPayload(val position: Int, val post: PostData.Post, val type: Int)

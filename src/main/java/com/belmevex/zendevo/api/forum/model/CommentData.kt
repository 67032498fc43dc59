/*
 * Holds one page of comments with its paging fields. Each top-level comment in data carries its
 * replies as plain Comment objects, and those hold no further children.
 */
package com.belmevex.zendevo.api.forum.model

class CommentData {

    var current_page = 0

    var data: List<ParentComment> = ArrayList()

    var from = 0
    var last_page = 0
    var per_page = 0
    var to = 0
    var total = 0
    var path = ""

    open class Comment {
        var child_count = 0
        var created_at = 0L
        var id = 0
        var voted = false
        var votes = 0
        var author = PostData.Author()
        var body = ""
    }

    class ParentComment : Comment() {
        var child_comment: List<Comment> = ArrayList()
    }
}

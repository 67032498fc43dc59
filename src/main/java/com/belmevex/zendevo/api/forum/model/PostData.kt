/*
 * Holds a page of forum posts as parsed from the server's JSON. Every field has a default, and
 * each class has a no-argument constructor. A mapper that calls that constructor leaves a key
 * missing from the JSON at its default rather than at null.
 */
package com.belmevex.zendevo.api.forum.model

/** One page of forum posts, as the server sends it (field names as in its JSON). */
class PostData {

    var current_page = 0

    var data: MutableList<Post> = ArrayList()

    /**
     * The page's bounds and totals as the server reports them; nothing here checks them against
     * data.
     */
    var from = 0
    var last_page = 0
    var per_page = 0
    var to = 0
    var total = 0
    var path = ""

    class Post {
        var id = 0
        var slug = ""
        var title = ""
        var body = ""
        var language = ""
        var created_at = 0L
        var category = Category()
        var author = Author()
        var votes = 0
        var voted = false
        var follows = 0
        var followed = false
        var total_comment = 0
    }

    class Author() {
        /**
         * A null image becomes an empty string, so image stays non-null like the parsed default.
         */
        constructor(id: Int, username: String, image: String?) : this() {
            this.id = id
            this.username = username
            this.image = image ?: ""
        }

        var id = 0
        var username = ""
        var image = ""
        var label = ""
        /** 1 for a premium author. */
        var premium = 0
        var premium_expired = 0
    }

    class Category {
        var name = ""
        var slug = ""
    }
}

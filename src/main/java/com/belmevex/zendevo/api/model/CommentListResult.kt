package com.belmevex.zendevo.api.model

/**
 * One comment (a user's meaning) on a dictionary entry, as the server lists it. Lists of these are
 * also kept as JSON in the comment_dictionary table of history.db.
 */
class CommentListResult {
    var id = 0
    var word: String? = null
    /** The entry's type (cnvi, vicn, svg, grammar, example), as the server lists a user's comments. */
    var type: String? = null
    var mean = ""
    var likes = "0"
    var dislike = "0"
    var user: User? = null
    /** The current user's own vote ("1" like, "-1" dislike), null when none. */
    var rated: Rate? = null

    class User {
        var id = 0
        var username: String? = null
        var image: String? = null
        var is_premium = 0
        val isUserPremium: Boolean
            get() = is_premium == 1
    }

    class Rate {
        var action: String? = null
    }

    companion object {
        const val TABLE_NAME = "comment_dictionary"
        const val COL_ID = "id"
        const val COL_TYPE = "type"
        const val COL_DATA = "data"

        /** A comment just added: no votes yet. */
        fun addInit(result: CommentAddResult): CommentListResult = CommentListResult().apply {
            id = result.id
            word = result.word
            mean = result.mean
        }
    }
}

package com.belmevex.zendevo.api.model

/** The "result" of an added comment. */
class CommentAddResult {
    var id = 0
    var word: String? = null
    var mean = ""
}

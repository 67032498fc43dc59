/*
 * Holds one comment entry: numeric id, type, optional word and meaning.
 */
package com.belmevex.zendevo.utils.async

class CommentRequest (var id: Int = 0, var type: String = "", var word: String?, var mean: String = "")

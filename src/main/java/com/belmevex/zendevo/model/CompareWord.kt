/*
 * Mutable holder grouping several words under a title and meaning, all optional.
 */
package com.belmevex.zendevo.model

class CompareWord {
    var words: List<String>? = null
    var title: String?= null
    var mean_vi: String?= null
}

package com.belmevex.zendevo.api.model

/** One of the most searched queries of a type (word, kanji, example, grammar, image). */
class TopTrends {
    var content = ""
    var count = 0
}

package com.belmevex.zendevo.model

/** A word's practice attempts, newest first. */
class HistoryResponse(val items: List<Item>) {
    /** One attempt: what was heard, its score, when, and the recording's url if one was kept. */
    class Item(var word: String?, val heard: String, val score: Float, val date: Long, val url: String? = null)
}

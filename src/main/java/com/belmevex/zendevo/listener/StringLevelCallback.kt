package com.belmevex.zendevo.listener

/**
 * Delivers a tapped level label's kind (its first word, e.g. "HSK") and the whole label (e.g. "HSK 3").
 */
interface StringLevelCallback {
    fun execute(kind: String, label: String)
}

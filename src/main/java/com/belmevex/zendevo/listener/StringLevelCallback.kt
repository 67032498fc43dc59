package com.belmevex.zendevo.listener

/**
 * Delivers two strings; the caller decides what str1 and str2 hold.
 */
interface StringLevelCallback {
    fun execute(str1: String, str2: String)
}

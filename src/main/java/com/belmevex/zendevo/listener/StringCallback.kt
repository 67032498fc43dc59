package com.belmevex.zendevo.listener

/**
 * Callback for delivering a single string result.
 */
interface StringCallback {
    fun execute(str: String)
}

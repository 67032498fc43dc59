/*
 * Callback passing a string together with an integer position.
 */
package com.belmevex.zendevo.listener

interface StringIntCallback {
    fun execute(str: String, pos: Int)
}

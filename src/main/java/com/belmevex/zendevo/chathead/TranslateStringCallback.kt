/*
 * Single-method callback contract that receives a String through execute.
 */
package com.belmevex.zendevo.chathead

interface TranslateStringCallback {
    fun execute(text: String)
}

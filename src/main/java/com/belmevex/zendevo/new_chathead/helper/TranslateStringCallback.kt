/*
 * Single-method callback interface delivering a nullable string to its implementer.
 */
package com.belmevex.zendevo.new_chathead.helper

interface TranslateStringCallback {
    fun execute(string: String?)
}

/*
 * Listener receiving a chosen word with a position and two strings, or a backspace.
 */
package com.belmevex.zendevo.listener

interface HandWriteEventDialogListener {
    fun onSelectWord(word: String, pos: Int, input: String, output: String)
    fun onBackspace()
}

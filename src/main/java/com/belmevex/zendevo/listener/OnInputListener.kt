package com.belmevex.zendevo.listener

/** The text that the user typed into an input dialog. */
interface OnInputListener {
    fun onSubmit(str: String)
}

typealias OnTextSubmitListener = OnInputListener

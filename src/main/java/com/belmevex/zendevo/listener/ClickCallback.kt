package com.belmevex.zendevo.listener

/** Called once an animated click has ended. */
interface ClickCallback {
    fun onClick()
}

package com.belmevex.zendevo.listener

/** Called once an animated press has ended. */
interface ActionCallback {
    fun onAction()
}

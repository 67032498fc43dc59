package com.belmevex.zendevo.listener

/**
 * Callback with no arguments, for simple trigger or completion events.
 */
interface VoidCallback {
    fun execute()
}

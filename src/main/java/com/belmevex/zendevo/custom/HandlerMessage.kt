/*
 * Passes every message this Handler receives straight to the supplied callback's execute method.
 */
package com.belmevex.zendevo.custom

import android.os.Handler
import android.os.Message

class HandlerMessage(private val messageCallback: MessageCallback) : Handler() {
    override fun handleMessage(msg: Message) {
        messageCallback.execute(msg)
    }
}

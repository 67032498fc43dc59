/*
 * Declares the single hook that HandlerMessage calls for each Message.
 */
package com.belmevex.zendevo.custom

import android.os.Message

interface MessageCallback {
    fun execute(message: Message)
}

package com.belmevex.zendevo.listener

/**
 * Untyped callback. Implementations must cast the argument themselves.
 */
interface AnyCallback {
    fun execute(any: Any)
}

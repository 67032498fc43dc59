/*
 * Single-method functional interface passing one non-null value of any type.
 */
package com.belmevex.zendevo.listener

fun interface AnyCallback {
    fun execute(any: Any)
}

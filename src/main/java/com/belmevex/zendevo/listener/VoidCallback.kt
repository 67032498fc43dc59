/*
 * Functional interface with an execute method that takes no arguments and returns nothing; it can
 * be written as a lambda.
 */
package com.belmevex.zendevo.listener

fun interface VoidCallback {
    fun execute()
}

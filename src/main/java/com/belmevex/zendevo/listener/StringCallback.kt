/*
 * Functional interface passing one string; it can be written as a Kotlin lambda.
 */
package com.belmevex.zendevo.listener

fun interface StringCallback {
    fun execute(str: String)
}

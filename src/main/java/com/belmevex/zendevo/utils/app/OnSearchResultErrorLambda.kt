/*
 * Error handler for the word search; it only prints the stack trace.
 */
package com.belmevex.zendevo.utils.app

internal object OnSearchResultErrorLambda : ((Throwable) -> Unit) {
    override fun invoke(e: Throwable) {
        e.printStackTrace()
    }
}

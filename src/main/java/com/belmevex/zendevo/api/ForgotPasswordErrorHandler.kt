/*
 * A Throwable handler that ignores the error itself and just runs onFailed.
 */
package com.belmevex.zendevo.api

class ForgotPasswordErrorHandler(
    private val onFailed: () -> Unit
): Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        onFailed()
    }
}

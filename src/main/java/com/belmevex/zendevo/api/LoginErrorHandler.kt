/*
 * Passes the HTTP status code of an HttpException to onFailed; a null error or any other kind of
 * error is ignored.
 */
package com.belmevex.zendevo.api

import retrofit2.HttpException

internal class LoginErrorHandler(
    private val onFailed: (Int) -> Unit,
) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        if (error is HttpException) {
            onFailed(error.code())
        }
    }
}

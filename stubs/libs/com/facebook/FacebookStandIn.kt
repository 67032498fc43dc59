/*
 * Stand-in for the Facebook SDK's callback types (facebook-core): there is no Facebook app or
 * account here, so nothing ever reports back through them. Only the members the app calls.
 */
package com.facebook

open class FacebookException(message: String? = null) : RuntimeException(message)

interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT)
    fun onCancel()
    fun onError(error: FacebookException)
}

interface CallbackManager {
    object Factory {
        @JvmStatic
        fun create(): CallbackManager = object : CallbackManager {}
    }
}

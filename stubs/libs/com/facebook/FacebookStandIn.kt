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
    /** Nothing ever comes back from a Facebook screen here, so no result is taken. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?): Boolean = false

    object Factory {
        @JvmStatic
        fun create(): CallbackManager = object : CallbackManager {}
    }
}

class AccessToken(val token: String)

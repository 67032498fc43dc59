/*
 * Stand-in for Firebase Performance's OkHttp wrapper: no performance backend here, so a call is
 * simply executed.
 */
package com.google.firebase.perf.network

import okhttp3.Call
import okhttp3.Response

object FirebasePerfOkHttpClient {
    @JvmStatic
    fun execute(call: Call): Response = call.execute()
}

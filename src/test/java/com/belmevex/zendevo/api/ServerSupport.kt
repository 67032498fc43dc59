package com.belmevex.zendevo.api

import android.content.Context
import android.os.Looper
import com.belmevex.zendevo.model.UserProfile
import com.belmevex.zendevo.utils.app.PrefHelper
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Tests of the backend clients run against the stand-in server (stubs/server), which .ci/run
 * starts; the clients find it through the one setting, Backend.
 */
object ServerSupport {

    /** Runs [start], then waits (running the main looper) until it hands a value to its callback. */
    fun <T> await(start: (done: (T) -> Unit) -> Unit): T {
        val latch = CountDownLatch(1)
        var value: Any? = null
        start { value = it; latch.countDown() }
        val end = System.currentTimeMillis() + 15_000
        while (latch.count > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            latch.await(10, TimeUnit.MILLISECONDS)
        }
        check(latch.count == 0L) { "no answer from the server at ${Backend.baseUrl}" }
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    /**
     * A new account through the app's sign-up and sign-in calls, stored as the signed-in profile
     * as the sign-in screen does; returns its token.
     */
    fun signUpAndIn(context: Context, device: String = "device-1"): String {
        val email = "user${System.nanoTime()}@mail.example"
        val api = ClientAPI.apiService()
        api.signUp(hashMapOf("email" to email, "password" to "secret1", "language" to "en")).execute()
        val reply = api.signIn(hashMapOf("email" to email, "password" to "secret1", "device_id" to device)).execute()
        val profile = reply.body()!!["result"].toString()
        PrefHelper(context, "PREF_ZENDEVO").profile = UserProfile.create(profile)
        return UserProfile.create(profile)!!.token!!
    }

    /** Runs the main looper until [condition] holds. */
    fun eventually(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        check(condition()) { "timed out against the server at ${Backend.baseUrl}" }
    }

    /** Issues an activation code as the server's operator would (not an app call). */
    fun issueCode(days: Int): String {
        val request = Request.Builder().url("https://api.dictionary.example/admin/codes")
            .post("""{"days": $days}""".toRequestBody("application/json".toMediaType())).build()
        return Backend.client.newCall(request).execute().use { JSONObject(it.body!!.string()).getString("code") }
    }
}

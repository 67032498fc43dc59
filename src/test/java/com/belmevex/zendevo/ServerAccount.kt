package com.belmevex.zendevo

import android.content.Context
import android.os.Looper
import com.belmevex.zendevo.api.Backend
import com.belmevex.zendevo.utils.app.GlobalHelper
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.UUID

/** Tests' access to the stand-in server (stubs/server, started by .ci/run). */
object ServerAccount {
    private val http = OkHttpClient()

    fun call(method: String, path: String, body: JSONObject? = null, token: String? = null): JSONObject {
        val request = Request.Builder().url(Backend.baseUrl + path)
            .method(method, body?.toString()?.toRequestBody("application/json".toMediaType()))
            .apply { token?.let { header("Authorization", it) } }
            .build()
        return http.newCall(request).execute().use { JSONObject(it.body!!.string()) }
    }

    /** A new account, signed in on the server; its profile is stored as the app stores it after sign-in. */
    fun signInNewUser(context: Context): JSONObject {
        val email = "u${UUID.randomUUID().toString().take(8)}@mail.example"
        call("POST", "api/account/register", JSONObject().put("email", email).put("password", "secret1"))
        val profile = call("POST", "api/account/login", JSONObject().put("email", email).put("password", "secret1"))
            .getJSONObject("result")
        context.getSharedPreferences("PREF_ZENDEVO", Context.MODE_PRIVATE).edit()
            .putString(GlobalHelper.USER_PROFILE, profile.toString()).commit()
        return profile
    }

    /** Runs the main looper, its clock going on, until [done] holds (work on other threads posts back to it). */
    fun waitUntil(timeoutMs: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }
}

/*
 * Sends blocking GET and POST requests under one base address through the shared Backend client,
 * with Gson reading and writing the JSON. Both build their request through request, which adds the
 * stored access token as the Authorization header when there is one. get turns a non-2xx reply or
 * any exception into null, and post reports only whether the reply was 2xx.
 */
package com.belmevex.zendevo.api.story

import android.content.Context
import com.belmevex.zendevo.api.Backend
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** The backend's stories and tiny lessons; blocking calls, made off the main thread. */
object StoryClient {
    private const val BASE = "https://api.story.example/"
    private val gson = Gson()

    private fun request(context: Context, path: String): Request.Builder {
        val builder = Request.Builder().url(BASE + path)
        AppPreferences(context, "PREF_ZENDEVO").accessToken?.let { builder.header("Authorization", it) }
        return builder
    }

    /** The reply read as [type], or null when the request fails or is refused. */
    fun <T> get(context: Context, path: String, type: Class<T>): T? = try {
        // use closes the response once the body is read or the status is checked.
        Backend.client.newCall(request(context, path).build()).execute().use { response ->
            if (response.isSuccessful) gson.fromJson(response.body?.string(), type) else null
        }
    } catch (e: Exception) {
        null
    }

    fun post(context: Context, path: String, body: Map<String, Any?>): Boolean = try {
        val json = gson.toJson(body).toRequestBody("application/json".toMediaType())
        Backend.client.newCall(request(context, path).post(json).build()).execute().use { it.isSuccessful }
    } catch (e: Exception) {
        false
    }
}

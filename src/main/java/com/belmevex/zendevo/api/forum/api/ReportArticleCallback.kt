/*
 * Reduces an article report request to two callbacks: onSuccess for a 2xx status, onFailure for
 * any other status or a network failure. The body and throwable are never read.
 */
package com.belmevex.zendevo.api.forum.api

import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ReportArticleCallback(
    private val onFailure: () -> Unit,
    private val onSuccess: () -> Unit
) : Callback<JsonElement> {
    override fun onFailure(call: Call<JsonElement>, t: Throwable) {
        onFailure.invoke()
    }

    override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
        if (response.isSuccessful) onSuccess.invoke()
        else onFailure.invoke()
    }
}

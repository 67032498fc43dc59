/*
 * Works like the article report callback but for comment reports: a 2xx status calls onSuccess,
 * and anything else, including a transport error, calls onFailure.
 */
package com.belmevex.zendevo.api.forum.api

import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ReportCommentCallback(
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

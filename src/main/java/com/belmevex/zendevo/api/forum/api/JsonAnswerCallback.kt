package com.belmevex.zendevo.api.forum.api

import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Hands a successful answer's body to [success], anything else to [failure]. */
class JsonAnswerCallback(private val success: (JsonElement) -> Unit, private val failure: () -> Unit) : Callback<JsonElement> {
    override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
        response.body()?.let(success) ?: failure()
    }

    override fun onFailure(call: Call<JsonElement>, t: Throwable) = failure()
}

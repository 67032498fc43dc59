/*
 * Turns the follow-article call into two lambdas. Any 2xx response calls onSuccess whatever the
 * body holds, while error statuses and transport failures call onFailure.
 */
package com.belmevex.zendevo.api.forum.api

import com.google.gson.JsonElement

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FollowArticleCallback(
    private val onFailure: () -> Unit,
    private val onSuccess: () -> Unit
) : Callback<JsonElement> {

    override fun onFailure(call: Call<JsonElement>, t: Throwable) {
        onFailure()
    }

    override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
        if (response.isSuccessful) {
            onSuccess()
        } else {
            onFailure()
        }
    }
}

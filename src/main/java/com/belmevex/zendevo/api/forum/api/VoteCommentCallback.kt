package com.belmevex.zendevo.api.forum.api

import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class VoteCommentCallback(
    private val onFailure: () -> Unit,
    private val onSuccess: () -> Unit
) : Callback<JsonElement> {
    override fun onFailure(call: Call<JsonElement>, t: Throwable) {
        onFailure.invoke()
    }

    override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
        // As in VoteArticleCallback, an error status also calls onFailure; the body is ignored.
        if (response.isSuccessful) onSuccess.invoke()
        else onFailure.invoke()
    }
}

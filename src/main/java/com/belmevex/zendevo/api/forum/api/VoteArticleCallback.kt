/*
 * Maps the outcome of voting on an article to two callbacks without arguments, so callers learn
 * only whether the vote went through; the response body and the throwable are dropped.
 */
package com.belmevex.zendevo.api.forum.api

import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class VoteArticleCallback(
    private val onFailure: () -> Unit,
    private val onSuccess: () -> Unit
) : Callback<JsonElement> {
    override fun onFailure(call: Call<JsonElement>, t: Throwable) {
        onFailure.invoke()
    }

    override fun onResponse(
        call: Call<JsonElement>, response: Response<JsonElement>
    ) {
        // An error status reaches onFailure, as network failures do.
        if (response.isSuccessful) onSuccess.invoke() else onFailure.invoke()
    }
}

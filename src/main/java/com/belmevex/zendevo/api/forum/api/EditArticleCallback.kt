/*
 * Turns the edit-article call into two lambdas. Success depends only on a 2xx status, with the
 * body ignored, and every other outcome, including a network error, calls onFailure.
 */
package com.belmevex.zendevo.api.forum.api

import com.google.gson.JsonElement

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditArticleCallback(private val onFailure: () -> Unit, private val onSuccess: () -> Unit) :
    Callback<JsonElement> {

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

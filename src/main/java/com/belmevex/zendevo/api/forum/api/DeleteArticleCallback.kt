/*
 * Reports an article deletion as successful only when a 2xx body's "message" field equals
 * "Deleted". Any other message, an HTTP error status or a transport error calls onFailure.
 */
package com.belmevex.zendevo.api.forum.api

import com.google.gson.JsonElement

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeleteArticleCallback(private val onFailure: () -> Unit, private val onSuccess: () -> Unit) :
    Callback<JsonElement> {

    override fun onFailure(call: Call<JsonElement>, t: Throwable) {
        onFailure()
    }

    override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
        if (response.isSuccessful) {
            // A 2xx with no body returns here, so neither onSuccess nor onFailure runs.
            val body = response.body() ?: return
            val data = JSONObject(body.toString())
            if (data.getString("message") == "Deleted") {
                onSuccess()
            } else {
                onFailure()
            }
        } else {
            onFailure()
        }
    }
}

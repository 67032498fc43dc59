/*
 * Deserialises the body as a top-level JSON array into Array<News> and hands it to
 * onResponseCallback. An unsuccessful response, a missing body or a null parse result runs
 * onFailureCallback instead.
 */
package com.belmevex.zendevo.api

import com.belmevex.zendevo.api.model.News
import com.google.gson.Gson
import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FilterNewsCallback(
        private val onFailureCallback: () -> Unit,
        private val onResponseCallback: (Array<News>) -> Unit
) : Callback<JsonElement> {

    override fun onFailure(call: Call<JsonElement>, t: Throwable) {
        onFailureCallback()
    }

    override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
        val jsonResponse = response.body()?.toString()
        if (response.isSuccessful && jsonResponse != null) {
            val gson = Gson()
            val news = gson.fromJson(jsonResponse, Array<News>::class.java)
            // Gson gives null for a literal JSON null, which then counts as failure, while an
            // empty array still counts as success.
            if (news != null) {
                onResponseCallback(news)
                return
            }
        }
        onFailureCallback()
    }
}

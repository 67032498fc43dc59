/*
 * Parses the whole body into a Collocation with Gson and passes it on only when its result holds a
 * non-empty coll list. A network error, an unsuccessful response, a null body, a null result or
 * coll, or an empty list all fall through to onFailureCallback.
 */
package com.belmevex.zendevo.api

import com.belmevex.zendevo.api.model.Collocation
import com.google.gson.Gson
import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CollocationCallback(
        private val onFailureCallback: () -> Unit,
        private val onResponseCallback: (Collocation) -> Unit
) : Callback<JsonElement> {

    override fun onFailure(call: Call<JsonElement>, t: Throwable) {
        onFailureCallback()
    }

    override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
        val jsonResponse = response.body()?.toString()
        if (response.isSuccessful && jsonResponse != null) {
            val gson = Gson()
            val collocation = gson.fromJson(jsonResponse, Collocation::class.java)
            // The early return stops failure from also firing after a success. For example, a coll
            // of 3 entries calls onResponseCallback once and returns, while a size of 0 reaches
            // the failure call.
            collocation.result?.coll?.let { if (it.size > 0) { onResponseCallback(collocation); return } }
        }
        onFailureCallback()
    }
}

/*
 * A Retrofit callback for JSON responses that does nothing on either a response or a failure.
 */
package com.belmevex.zendevo.api

import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EmptyTopTrendsCallback internal constructor() : Callback<JsonElement> {
    override fun onFailure(call: Call<JsonElement>, t: Throwable) {}
    override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {}
}

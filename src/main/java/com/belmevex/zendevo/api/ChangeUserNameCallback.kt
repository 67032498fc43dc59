/*
 * Reports a user-name change. Success needs both a successful HTTP response and a body "status"
 * equal to ClientAPI.RESULT_SUCCESS, and then the nested "result" object goes to
 * onResponseCallback. A network error or any other status runs onFailureCallback.
 */
package com.belmevex.zendevo.api

import com.google.gson.JsonElement
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangeUserNameCallback(private val onFailureCallback: () -> Unit, private val onResponseCallback: (JSONObject) -> Unit) : Callback<JsonElement> {
    override fun onFailure(call: Call<JsonElement>, t: Throwable) {
        onFailureCallback()
    }

    override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
        if (response.isSuccessful) {
            val obj = JSONObject(response.body().toString())
            if (obj.getInt("status") == ClientAPI.RESULT_SUCCESS) {
                // The reply must carry "result" as a JSON object, or getJSONObject throws.
                onResponseCallback(obj.getJSONObject("result"))
            } else {
                onFailureCallback()
            }
        } else {
            onFailureCallback()
        }
    }
}

/*
 * Reports a password change as plain success or failure. Success needs both a successful HTTP
 * response and a body "status" equal to ClientAPI.RESULT_SUCCESS. Network errors and every other
 * outcome run onFailureCallback.
 */
package com.belmevex.zendevo.api

import com.google.gson.JsonElement
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangePasswordCallback(private val onFailureCallback: () -> Unit, private val onResponseCallback: () -> Unit): Callback<JsonElement> {
    override fun onFailure(call: Call<JsonElement>, t: Throwable) {
        onFailureCallback()
    }

    override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
        if (response.isSuccessful) {
            // The Gson element is turned back into text so that org.json can read its status
            // field.
            val obj = JSONObject(response.body().toString())
            if (obj.getInt("status") == ClientAPI.RESULT_SUCCESS) {
                onResponseCallback()
            } else {
                onFailureCallback()
            }
        } else {
            onFailureCallback()
        }
    }
}

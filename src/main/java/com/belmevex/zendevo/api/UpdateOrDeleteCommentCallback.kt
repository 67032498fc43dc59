/*
 * Reports whether a comment update or delete request succeeded by calling one of two optional
 * no-argument callbacks. A transport failure, a missing body or a JSON "status" other than
 * ClientAPI.RESULT_SUCCESS all trigger the failure callback.
 */
package com.belmevex.zendevo.api

import com.belmevex.zendevo.listener.VoidCallback
import com.google.gson.JsonElement
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateOrDeleteCommentCallback(
    private val onFailureCallback: VoidCallback?,
    private val onSuccessCallback: VoidCallback?
) : Callback<JsonElement> {
    override fun onFailure(call: Call<JsonElement>, t: Throwable) {
        onFailureCallback?.execute()
    }

    override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
        // Non-2xx responses are not checked here; Retrofit leaves body() null for them, so they
        // reach the elvis failure branch.
        response.body()?.also {
            if (JSONObject(it.toString()).getInt("status") != ClientAPI.RESULT_SUCCESS) onFailureCallback?.execute()
            else onSuccessCallback?.execute()
        } ?: onFailureCallback?.execute()
    }

}

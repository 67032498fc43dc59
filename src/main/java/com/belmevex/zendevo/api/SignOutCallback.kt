/*
 * Decides sign-out success from the response body: a status of 200 calls the success callback,
 * while network failure, a null body or any other status calls the failure callback.
 */
package com.belmevex.zendevo.api

import com.belmevex.zendevo.listener.VoidCallback
import com.google.gson.JsonElement
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SignOutCallback(
    private var onFailureCallBack: VoidCallback?,
    private var onSuccessCallback: VoidCallback?
    ) : Callback<JsonElement> {
    override fun onFailure(call: Call<JsonElement>, t: Throwable) {
        onFailureCallBack?.execute()
    }

    override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
        val jsonElement = response.body()
        val status = 200
        if(jsonElement != null) {
            // Unlike a null body, an unparsable body or a missing status throws JSONException out
            // of onResponse instead of reaching either callback.
            val jsonObject = JSONObject(jsonElement.toString())
            if (jsonObject.getInt("status") == status) {
                onSuccessCallback?.execute()
                return
            }
        }
        onFailureCallBack?.execute()
    }
}

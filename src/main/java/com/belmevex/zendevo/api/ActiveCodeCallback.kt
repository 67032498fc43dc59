/*
 * Turns a Retrofit JSON reply into either a UserModel or the string "err", both sent through one
 * AnyCallback. The body's "status" field picks the branch: only 200 leads to Gson parsing the
 * "result" field. A network failure also delivers "err".
 */
package com.belmevex.zendevo.api

import com.belmevex.zendevo.api.model.UserModel
import com.belmevex.zendevo.listener.AnyCallback
import com.google.gson.Gson
import com.google.gson.JsonElement
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActiveCodeCallback(private val callback: AnyCallback?) : Callback<JsonElement> {
    override fun onFailure(call: Call<JsonElement>, t: Throwable) {
        callback?.execute("err")
    }

    override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
        // With no listener there is nothing to notify, so parsing is skipped. A missing body also
        // ends here silently, and no "err" is sent.
        if (callback == null) return
        val element = response.body() ?: return
        val json = element.toString()
        val obj = JSONObject(json)
        val status = obj.getInt("status")
        if (status == 200) {
            // "result" is read as text and parsed a second time by Gson, this time into UserModel.
            val result = obj.getString("result")
            try {
                val gson = Gson()
                val acr = gson.fromJson(result, UserModel::class.java)
                callback.execute(acr)
            } catch (e: JSONException) {

            }
        } else {
            callback.execute("err")
        }
    }
}

/*
 * Handles the reply to a comment like or dislike request: a body whose status is 200 has its
 * result string parsed by Gson into a CommentListResult for the success callback, and every other
 * outcome, including network failure, ends in the failure callback.
 */
package com.belmevex.zendevo.api

import com.belmevex.zendevo.api.model.CommentListResult
import com.belmevex.zendevo.listener.AnyCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.google.gson.Gson
import com.google.gson.JsonElement
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LikeOrDislikeCommentCallback(
    private val onFailureCallback: VoidCallback?, private val onSuccessCallback: AnyCallback?
) : Callback<JsonElement> {
    override fun onFailure(call: Call<JsonElement>, t: Throwable) {
        onFailureCallback?.execute()
    }

    override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
        val status = 200
        val jsonElement = response.body()
        if (jsonElement != null) {
            // A body that cannot be parsed becomes null here instead of throwing, so it falls
            // through to the failure callback.
            val jsonObject = try {
                JSONObject(jsonElement.toString())
            } catch (e: JSONException) {
                null
            }
            if (jsonObject != null && jsonObject.optInt("status") == status) {
                val commentListResult =
                    Gson().fromJson(jsonObject.getString("result"), CommentListResult::class.java)
                onSuccessCallback?.execute(commentListResult)
                // Returning here keeps the failure callback below from also firing.
                return
            }
        }
        onFailureCallback?.execute()
    }
}

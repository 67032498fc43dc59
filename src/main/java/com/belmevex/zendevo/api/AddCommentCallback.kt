/*
 * Handles the reply to a comment submission. On success, the "result" payload is parsed into a
 * CommentAddResult, wrapped with CommentListResult.addInit and passed to the success listener. A
 * failed call, a non-200 HTTP code, a missing body or a non-success status runs the failure
 * listener instead. After any reply whose status is success, one unit of feedback is also recorded
 * in the achievement handler stored on ClientAPI. wordId and mean are kept only to rebuild the
 * comment when the reply has no usable result.
 */
package com.belmevex.zendevo.api

import android.content.Context
import com.belmevex.zendevo.api.model.CommentAddResult
import com.belmevex.zendevo.api.model.CommentListResult
import com.belmevex.zendevo.databases.achievement.AchievementDatabase
import com.belmevex.zendevo.listener.AnyCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.google.gson.Gson
import com.google.gson.JsonElement
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddCommentCallback(
        private val onFailureCallback: VoidCallback?,
        private val onSuccessCallback: AnyCallback?,
        private val wordId: Int,
        private val mean: String,
        private val context: Context?) : Callback<JsonElement> {

    override fun onFailure(call: Call<JsonElement>, t: Throwable) {
        onFailureCallback?.execute()
    }

    override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
        val element = response.body()
        // The HTTP code and the body's own "status" field must both signal success, and the HTTP
        // code is checked first.
        if (response.code() == 200 && element != null) {
            val json = element.toString()
            val obj = JSONObject(json)
            val status = obj.getInt("status")
            if (status == ClientAPI.RESULT_SUCCESS) {
                try {
                    val result = obj.getString("result")
                    val gson = Gson()
                    val acr = gson.fromJson(result, CommentAddResult::class.java)
                    onSuccessCallback?.execute(CommentListResult.addInit(acr))
                } catch (e: JSONException) {
                    onFailureCallback?.execute()
                } catch (e: NullPointerException) {
                    // no usable result in the response: build the comment from the submitted data
                    val comment = CommentAddResult()
                    // The fallback comment takes wordId as its id and the submitted text as its
                    // mean.
                    comment.id = wordId
                    comment.mean = mean
                    onSuccessCallback?.execute(CommentListResult.addInit(comment))
                }

                // This step runs after either parse branch, including the JSONException branch
                // that has already reported failure. So feedback is counted whenever the status
                // says success.
                if (context != null) {
                    // The handler is cached on ClientAPI and shared by all callers. It is built
                    // once, from the first non-null context, and reused afterwards. With a null
                    // context and no cached handler, the safe call below skips the update.
                    if (ClientAPI.handleAchievement == null) ClientAPI.handleAchievement = AchievementDatabase(context).handleAchievement
                }
                ClientAPI.handleAchievement?.updateFeedback(1)
            } else {
                onFailureCallback?.execute()
            }
        } else {
            onFailureCallback?.execute()
        }
    }
}

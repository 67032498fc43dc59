/*
 * Turns a reply listing comment reports into an ArrayList of CommentListResult for the
 * ListCallback, or runs the VoidCallback on failure. The status is read leniently with org.json.
 * Only the "result" text is deserialised with Gson, through a generic TypeToken. Both listeners
 * are nullable, and any missing one is simply skipped.
 */
package com.belmevex.zendevo.api

import com.belmevex.zendevo.api.model.CommentListResult
import com.belmevex.zendevo.listener.ListCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ListReportsCallback(
        private val onFailureCallback: VoidCallback?,
        private val onSuccessCallback: ListCallback?
) : Callback<JsonElement> {

    override fun onFailure(call: Call<JsonElement>, t: Throwable) {
        onFailureCallback?.execute()
    }

    /**
     * Three outcomes end in failure: no body, a status other than 200, or unparseable JSON.
     */
    override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
        val element = response.body()
        if (element != null) {
            val json = element.toString()
            // A body that is not a JSON object, such as a top-level array, becomes an empty object
            // here. Its status then reads as 0, which is not success.
            val obj = try { JSONObject(json) } catch (e: JSONException) { JSONObject() }
            // optInt returns 0 instead of throwing when "status" is missing or not numeric.
            val status = obj.optInt("status")
            if (status == ClientAPI.RESULT_SUCCESS) {
                val result = obj.getString("result")
                // The anonymous TypeToken subclass keeps the full ArrayList<CommentListResult>
                // type, which a plain class literal would lose to erasure.
                val type = object : TypeToken<ArrayList<CommentListResult>>() {}.type
                try {
                    val gson = Gson()
                    // Gson's syntax errors are subclasses of JsonParseException, so malformed
                    // result text goes to the failure listener.
                    val listReports: ArrayList<CommentListResult> = gson.fromJson(result, type)
                    onSuccessCallback?.execute(listReports)
                } catch (e: JsonParseException) {
                    onFailureCallback?.execute()
                }
            } else {
                onFailureCallback?.execute()
            }
        } else {
            onFailureCallback?.execute()
        }
    }
}

/*
 * Handles a top-comments request for one language: a 2xx response with a body is converted by
 * ClientAPI.convertTopComments and delivered, then the raw body string is kept in
 * ClientAPI.cachedTopComments under that language and written to the offline database, where
 * TopCommentOfflineHandler can read it back.
 */
package com.belmevex.zendevo.api

import com.belmevex.zendevo.api.model.TopComment
import com.belmevex.zendevo.databases.top_trend.TopTrendOfflineDatabase
import com.belmevex.zendevo.databases.top_trend.model.TopCommentOffline
import com.google.gson.JsonElement
import java.util.ArrayList
import java.util.HashMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TopCommentsCallback(private val onFailureCallback: () -> Unit,
                          private val onResponseCallback: (HashMap<String, ArrayList<TopComment>>) -> Unit, private val language: String,
                          private val topTrendOfflineDatabase: TopTrendOfflineDatabase?) : Callback<JsonElement> {
    override fun onFailure(call: Call<JsonElement>, t: Throwable) {
        onFailureCallback()
    }

    override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
        if (response.isSuccessful && response.body() != null) {
            // The whole body is cached rather than a result field, so stored content has the same
            // shape that convertTopComments receives here.
            val result = response.body().toString()
            val convertMap = ClientAPI.convertTopComments(result)
            onResponseCallback(convertMap)
            ClientAPI.cachedTopComments[language] = result
            topTrendOfflineDatabase?.getTopTrendHelper?.insertTopComment(TopCommentOffline(language, result))
        } else {
            onFailureCallback()
        }
    }
}

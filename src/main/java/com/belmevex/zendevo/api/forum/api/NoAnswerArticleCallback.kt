/*
 * Handles the response to the unanswered-articles request, which carries no page number. A
 * successful, non-null body goes to ForumClient's handleData with the history database and
 * onSuccess. The body is then always cached as Gson JSON under type. A transport error, a non-2xx
 * status or a null body calls ForumClient.loadNoAnswerArticleOffline with the same values.
 */
package com.belmevex.zendevo.api.forum.api

import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databases.top_trend.TopTrendOfflineDatabase
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NoAnswerArticleCallback(
    private val dbHelper: TopTrendOfflineDatabase?,
    private val scope: CoroutineScope,
    private val type: String,
    private val onFailure: () -> Unit,
    private val historyDatabase: HistorySQLiteDatabase?,
    private val onSuccess: (PostData, String) -> Unit
) : Callback<PostData> {
    override fun onFailure(call: Call<PostData>, t: Throwable) {
        ForumClient.loadNoAnswerArticleOffline(
            dbHelper,
            scope,
            type,
            onFailure,
            historyDatabase,
            onSuccess
        )
    }

    override fun onResponse(call: Call<PostData>, response: Response<PostData>) {
        if (response.isSuccessful && response.body() != null) {
            response.body()?.let {
                with(ForumClient) { it.handleData(historyDatabase, "", onSuccess) }
                // Unlike the paged callbacks, every successful response is written to the offline
                // store. A null dbHelper or getTopTrendHelper skips the write.
                val jsonString = Gson().toJson(it)
                dbHelper?.getTopTrendHelper?.insertDataOffline(type, jsonString)
            }
        } else {
            ForumClient.loadNoAnswerArticleOffline(
                dbHelper,
                scope,
                type,
                onFailure,
                historyDatabase,
                onSuccess
            )
        }
    }
}

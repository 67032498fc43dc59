/*
 * Handles the response to a paged interacted-articles request and falls back to offline data. A
 * successful, non-null body goes to ForumClient's handleData along with the history database and
 * onSuccess. A page-1 body is also serialized to JSON with Gson and stored in the offline database
 * under type. A transport error, a non-2xx status or a null body instead calls
 * ForumClient.loadInteractedArticleOffline with the same constructor values.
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

class InteractedArticleCallback(
    private val dbHelper: TopTrendOfflineDatabase?,
    private val page: Int,
    private val scope: CoroutineScope,
    private val type: String,
    private val onFailure: () -> Unit,
    private val historyDatabase: HistorySQLiteDatabase?,
    private val onSuccess: (PostData, String) -> Unit
) : Callback<PostData> {
    override fun onFailure(call: Call<PostData>, t: Throwable) {
        // onFailure is not called directly here; it is only passed on to the offline loader.
        ForumClient.loadInteractedArticleOffline(
            dbHelper,
            page,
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
                // Only page 1 is cached, so a page = 2 response reaches handleData but is never
                // written offline. A null dbHelper or getTopTrendHelper skips the write.
                if (page == 1) {
                    val jsonString = Gson().toJson(it)
                    dbHelper?.getTopTrendHelper?.insertDataOffline(
                        type,
                        jsonString
                    )
                }
            }
        } else {
            ForumClient.loadInteractedArticleOffline(
                dbHelper,
                page,
                scope,
                type,
                onFailure,
                historyDatabase,
                onSuccess
            )
        }
    }
}

/*
 * Receives the paged top-trend article response and falls back to offline data. A successful,
 * non-null body is handed to ForumClient's handleData together with the history database, an empty
 * string and onSuccess. For page 1 it is also stored as Gson JSON under type in the offline
 * database. A transport error, non-2xx status or null body calls
 * ForumClient.loadTopTrendArticleOffline with the same values, including onFailure.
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

class TopTrendArticleCallback(
    private val dbHelper: TopTrendOfflineDatabase?,
    private val page: Int,
    private val scope: CoroutineScope,
    private val type: String,
    private val onFailure: () -> Unit,
    private val historyDatabase: HistorySQLiteDatabase?,
    private val onSuccess: (PostData, String) -> Unit
) : Callback<PostData> {
    override fun onFailure(call: Call<PostData>, t: Throwable) {
        ForumClient.loadTopTrendArticleOffline(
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
                // Only page 1 is cached; for page = 2 the body is delivered but the offline store
                // is not touched.
                if (page == 1) {
                    val jsonString = Gson().toJson(it)
                    dbHelper?.getTopTrendHelper?.insertDataOffline(
                        type,
                        jsonString
                    )
                }
            }
        } else {
            ForumClient.loadTopTrendArticleOffline(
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

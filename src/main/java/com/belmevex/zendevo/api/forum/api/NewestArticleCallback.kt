/*
 * Handles the response to a paged newest-articles request and falls back to offline data. A
 * successful, non-null body goes through ForumClient's handleData with the history database and
 * onSuccess, and the second argument is an empty string. A page-1 body is also stored as Gson JSON
 * in the offline database under type. Any transport error, non-2xx status or null body calls
 * ForumClient.loadNewestArticleOffline with the same values, including onFailure.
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

class NewestArticleCallback(
    private val dbHelper: TopTrendOfflineDatabase?,
    private val page: Int,
    private val scope: CoroutineScope,
    private val type: String,
    private val onFailure: () -> Unit,
    private val historyDatabase: HistorySQLiteDatabase?,
    private val onSuccess: (PostData, String) -> Unit
) : Callback<PostData> {
    override fun onFailure(call: Call<PostData>, t: Throwable) {
        ForumClient.loadNewestArticleOffline(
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
                // handleData runs before the cache write, so the caller is served even when
                // dbHelper is null.
                with(ForumClient) { it.handleData(historyDatabase, "", onSuccess) }
                // Caching is limited to the first page; for page = 3 the body is handled but not
                // stored.
                if (page == 1) {
                    val jsonString = Gson().toJson(it)
                    dbHelper?.getTopTrendHelper?.insertDataOffline(
                        type,
                        jsonString
                    )
                }
            }
        } else {
            ForumClient.loadNewestArticleOffline(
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

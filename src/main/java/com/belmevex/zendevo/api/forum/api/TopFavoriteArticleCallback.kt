package com.belmevex.zendevo.api.forum.api

import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databases.top_trend.TopTrendOfflineDatabase
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Receives the paged top-favorite article response. A successful, non-null body goes to
 * ForumClient's handleData with the history database, an empty string and onSuccess. If page is 1,
 * the body is also saved as Gson JSON under type in the offline database. Failures, non-2xx
 * statuses and null bodies all go to ForumClient.loadTopFavoriteArticleOffline with identical
 * arguments.
 */
class TopFavoriteArticleCallback(
    private val dbHelper: TopTrendOfflineDatabase?,
    private val page: Int,
    private val scope: CoroutineScope,
    private val type: String,
    private val onFailure: () -> Unit,
    private val historyDatabase: HistorySQLiteDatabase?,
    private val onSuccess: (PostData, String) -> Unit
) : Callback<PostData> {
    override fun onFailure(call: Call<PostData>, t: Throwable) {
        ForumClient.loadTopFavoriteArticleOffline(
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
                // Only the first page is persisted, so page = 2 reaches onSuccess through
                // handleData but is not written. A null dbHelper skips the write.
                if (page == 1) {
                    val jsonString = Gson().toJson(it)
                    dbHelper?.getTopTrendHelper?.insertDataOffline(type, jsonString)
                }
            }
        } else {
            ForumClient.loadTopFavoriteArticleOffline(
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

/*
 * Handles a paged request for admin-chosen articles and falls back to offline data. A 2xx response
 * with a body goes through ForumClient's handleData extension to onSuccess. When page equals 1,
 * that body is also saved as JSON in the top-trend database under type. Any transport error, error
 * status or missing body goes to loadArticlesChosenByAdminOffline with the same arguments, so the
 * callback keeps page, scope and type.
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

class GetArticlesChosenByAdminCallback(
    private val dbHelper: TopTrendOfflineDatabase?,
    private val page: Int,
    private val scope: CoroutineScope,
    private val type: String,
    private val onFailure: () -> Unit,
    private val historyDatabase: HistorySQLiteDatabase?,
    private val onSuccess: (PostData, String) -> Unit
) : Callback<PostData> {

    override fun onFailure(call: Call<PostData>, t: Throwable) {
        ForumClient.loadArticlesChosenByAdminOffline(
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
            response.body()?.run {
                // Here this is the PostData body, so handleData receives the response from the
                // network.
                with(ForumClient) { handleData(historyDatabase, "", onSuccess) }
                if (page == 1) {
                    dbHelper?.getTopTrendHelper?.insertDataOffline(type, Gson().toJson(this))
                }
            }
        } else {
            ForumClient.loadArticlesChosenByAdminOffline(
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

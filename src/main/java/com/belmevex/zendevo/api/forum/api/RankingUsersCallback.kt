/*
 * Handles the ranking-users response. A successful, non-null TopUserData goes straight to
 * onSuccess, with no handleData step and no history database, and is then cached as JSON under
 * type. A transport error, a non-2xx status or a null body calls
 * ForumClient.loadRankingUsersOffline, which receives onFailure and onSuccess.
 */
package com.belmevex.zendevo.api.forum.api

import com.belmevex.zendevo.api.forum.model.TopUserData
import com.belmevex.zendevo.databases.top_trend.TopTrendOfflineDatabase
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RankingUsersCallback(
    private val dbHelper: TopTrendOfflineDatabase?,
    private val scope: CoroutineScope,
    private val type: String,
    private val onFailure: () -> Unit,
    private val onSuccess: (TopUserData) -> Unit
) : Callback<TopUserData> {
    override fun onFailure(call: Call<TopUserData>, t: Throwable) {
        ForumClient.loadRankingUsersOffline(
            dbHelper,
            scope,
            type,
            onFailure,
            onSuccess
        )
    }

    override fun onResponse(call: Call<TopUserData>, response: Response<TopUserData>) {
        if (response.isSuccessful && response.body() != null) {
            response.body()?.let {
                // onSuccess runs before the cache write, so the caller gets the data even if
                // dbHelper is null.
                onSuccess(it)
                val jsonString = Gson().toJson(it)
                dbHelper?.getTopTrendHelper?.insertDataOffline(type, jsonString)
            }
        } else {
            ForumClient.loadRankingUsersOffline(
                dbHelper,
                scope,
                type,
                onFailure,
                onSuccess
            )
        }
    }
}

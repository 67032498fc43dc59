/*
 * Receives search results and forwards a successful body to ForumClient's handleData extension,
 * together with the history database, the search text and onSuccess. An error status or a network
 * failure calls onFailure.
 */
package com.belmevex.zendevo.api.forum.api

import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class SearchArticleCallback(
    private val onFailure: () -> Unit,
    private val historyDatabase: HistorySQLiteDatabase?,
    private val search: String,
    private val onSuccess: (PostData, String) -> Unit
) : Callback<PostData> {
    override fun onFailure(call: Call<PostData>, t: Throwable) {
        onFailure.invoke()
    }

    override fun onResponse(
        call: Call<PostData>, response: Response<PostData>
    ) {
        if (response.isSuccessful) {
            // A 2xx reply with a null body calls neither onSuccess nor onFailure, so the caller
            // gets no signal.
            response.body()?.let { bodyData ->
                with(ForumClient) {
                    bodyData.handleData(historyDatabase, search, onSuccess)
                }
            }
        } else onFailure.invoke()
    }
}

/*
 * Routes the result of a comment request: a successful body goes to ForumClient's handleComment
 * with the history database and onSuccess. A transport error or a non-2xx status calls onFailure
 * instead.
 */
package com.belmevex.zendevo.api.forum.api

import com.belmevex.zendevo.api.forum.model.CommentData
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CommentOfArticleCallback(
    private val onFailure: () -> Unit,
    private val historyDatabase: HistorySQLiteDatabase?,
    private val onSuccess: (CommentData) -> Unit
) : Callback<CommentData> {

    override fun onFailure(call: Call<CommentData>, t: Throwable) {
        onFailure()
    }

    override fun onResponse(
        call: Call<CommentData>,
        response: Response<CommentData>
    ) {
        if (response.isSuccessful) {
            response.body()?.let {
                // with(ForumClient) brings its member extension handleComment into scope so it can
                // be called on the received CommentData.
                with(ForumClient) { it.handleComment(historyDatabase, onSuccess) }
            }
        } else {
            onFailure()
        }
    }
}

/*
 * Connects the Retrofit add-comment call to the caller's lambdas. A transport error or a non-2xx
 * status calls onFailure. A 2xx passes the parsed parent comment, which may be null, to onSuccess
 * and then counts one comment on the achievement handler shared through ForumClient.
 */
package com.belmevex.zendevo.api.forum.api

import android.content.Context

import com.belmevex.zendevo.api.forum.model.CommentData
import com.belmevex.zendevo.databases.achievement.AchievementDatabase

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddCommentCallback(
    private val onFailure: () -> Unit,
    private val onSuccess: (CommentData.ParentComment?) -> Unit,
    private val context: Context?
) : Callback<CommentData.ParentComment> {

    override fun onFailure(call: Call<CommentData.ParentComment>, t: Throwable) {
        onFailure()
    }

    override fun onResponse(
        call: Call<CommentData.ParentComment>,
        response: Response<CommentData.ParentComment>
    ) {
        if (response.isSuccessful) {
            onSuccess(response.body())
            // The handler is built from the context only once and kept on ForumClient, so later
            // callbacks reuse it even when their own context is null.
            if (context != null && ForumClient.handleAchievement == null) {
                val achievementDatabase = AchievementDatabase(context)
                ForumClient.handleAchievement = achievementDatabase.handleAchievement
            }
            ForumClient.handleAchievement?.updateComment(1)
        } else {
            onFailure()
        }
    }
}

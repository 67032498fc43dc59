/*
 * Handles the reply to publishing a post. On a 2xx status it passes the body, which may be null,
 * to onSuccess and then counts one post in the achievement store. Any other status, or a network
 * failure, goes to onFailure.
 */
package com.belmevex.zendevo.api.forum.api

import android.content.Context
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.databases.achievement.AchievementDatabase
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class PostArticleCallback(
    private val onFailure: () -> Unit,
    private val onSuccess: (PostData.Post?) -> Unit,
    private val context: Context?
) : Callback<PostData.Post> {
    override fun onFailure(call: Call<PostData.Post>, t: Throwable) {
        onFailure.invoke()
    }

    override fun onResponse(
        call: Call<PostData.Post>, response: Response<PostData.Post>
    ) {
        if (response.isSuccessful) {
            onSuccess.invoke(response.body())
            if (context != null) {
                // The achievement handle is cached on ForumClient and created only when a Context
                // is given; with a null Context an earlier cached handle is still used, and if
                // none exists the count is skipped.
                if (ForumClient.handleAchievement == null) {
                    ForumClient.handleAchievement = AchievementDatabase(context).handleAchievement
                }
            }
            ForumClient.handleAchievement?.updatePost(1)
        } else onFailure.invoke()
    }
}

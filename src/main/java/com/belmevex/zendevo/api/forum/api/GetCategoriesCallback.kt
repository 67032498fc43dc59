/*
 * Delivers the forum category list and caches it in memory and on disk. A 2xx body, or an empty
 * list when the body is null, goes to onSuccess and is then written as JSON under type. Non-2xx
 * statuses and transport errors fall back to loadCategoriesOffline.
 */
package com.belmevex.zendevo.api.forum.api

import com.belmevex.zendevo.api.forum.model.CategoryForum
import com.belmevex.zendevo.databases.top_trend.TopTrendOfflineDatabase
import com.google.gson.Gson

import kotlinx.coroutines.CoroutineScope

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetCategoriesCallback(
    private val dbHelper: TopTrendOfflineDatabase?,
    private val scope: CoroutineScope,
    private val type: String,
    private val onFailureListener: () -> Unit,
    private val onSuccess: (ArrayList<CategoryForum>) -> Unit,
    private val token: String?,
    private val language: String
) : Callback<ArrayList<CategoryForum>> {

    override fun onFailure(call: Call<ArrayList<CategoryForum>>, t: Throwable) {
        ForumClient.loadCategoriesOffline(dbHelper, scope, type, onFailureListener, onSuccess)
    }

    override fun onResponse(
        call: Call<ArrayList<CategoryForum>>,
        response: Response<ArrayList<CategoryForum>>
    ) {
        if (response.isSuccessful) {
            val res = response.body() ?: ArrayList()
            // Only non-empty results fetched without a token are cached per language. For example,
            // with a null token and three categories for "en", the "en" entry is replaced, while a
            // non-empty token skips the memory cache.
            if (token.isNullOrEmpty() && res.size > 0) {
                ForumClient.cachedListCategory[language] = res
            }
            onSuccess(res)
            val json = Gson().toJson(res)
            dbHelper?.getTopTrendHelper?.insertDataOffline(type, json)
        } else {
            ForumClient.loadCategoriesOffline(dbHelper, scope, type, onFailureListener, onSuccess)
        }
    }
}

/*
 * Wraps the forum's HTTP API for the app. Every request goes through one lazily built Retrofit
 * service, and most results come back through onSuccess and onFailure lambdas rather than return
 * values. List requests create an IO coroutine scope and hand it, a function name, the offline
 * database and the callbacks to a callback object; the internal load…Offline methods take that
 * same set of arguments and read stored data from the offline database's helper. Post lists reach
 * callers through handleData, which runs in the history database's scope. Notification, detail and
 * read-notification calls return RxJava Observables for the caller to subscribe to, and all state
 * lives in the companion, shared by the whole process.
 */
package com.belmevex.zendevo.api.forum.api

import android.content.Context
import com.belmevex.zendevo.api.forum.model.CategoryForum
import com.belmevex.zendevo.api.forum.model.CommentData
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.api.forum.model.TopUserData
import com.belmevex.zendevo.api.forum.model.UserNotification
import com.belmevex.zendevo.databases.achievement.HandleAchievement
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databases.top_trend.TopTrendOfflineDatabase
import com.google.gson.Gson
import com.google.gson.JsonElement
import io.reactivex.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ForumClient {
    companion object {
        /**
         * create() runs on the first read of api, not when the class loads; lazy's default
         * synchronized mode means two threads reaching it together still get a single service
         * instance.
         */
        private val apiDelegate = lazy { create() }
        private val api: ForumAPI by apiDelegate
        internal var handleAchievement: HandleAchievement? = null

        /**
         * Responses to enqueue are delivered on Backend's callbackExecutor, not on OkHttp's worker
         * threads. The RxJava2 adapter is what lets the service declare Observable return types
         * for getAllNotification, getDetailPost and readNotification. Retrofit rejects a base URL
         * that does not end in a slash, so relative endpoint paths resolve under it.
         */
        internal fun create(): ForumAPI {
            val retrofit = Retrofit.Builder()
                    .client(com.belmevex.zendevo.api.Backend.client)
                    .callbackExecutor(com.belmevex.zendevo.api.Backend.callbackExecutor)
                    .baseUrl("https://api.forum.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
            return retrofit.create(ForumAPI::class.java)
        }
        /**
         * Category lists keyed by language code. getCategories reads it only when the token is
         * empty, and no method in this class writes to it.
         */
        var cachedListCategory = hashMapOf<String, ArrayList<CategoryForum>>()
        fun getCategories(token: String, language: String, dbHelper: TopTrendOfflineDatabase?, onSuccess: (ArrayList<CategoryForum>) -> Unit, onFailureListener: () -> Unit) {
            // With an empty token and a cached list for the language, onSuccess gets that list
            // synchronously on the caller's thread and no request is sent. A non-empty token, or
            // no entry for the language, always sends the request.
            if (token.isEmpty()) {
                if (cachedListCategory[language] != null) {
                    cachedListCategory[language]?.let(onSuccess)
                    return
                }
            }
            // The scope built here is not cancelled by this method. It and fnName go to the
            // callback together with the database and both lambdas, the same arguments
            // loadCategoriesOffline takes.
            CoroutineScope(IO).apply {
                val fnName = "getCategoryList"
                api.getCategory(token, language)
                        .enqueue(GetCategoriesCallback(
                                dbHelper, this, fnName, onFailureListener, onSuccess, token, language
                        ))
            }
        }

        /**
         * A non-null stored category list goes to onSuccess. A null database, a null helper or a
         * null stored list each end in onFailureListener, so callers get a failure rather than
         * silence whenever nothing is stored.
         */
        internal fun loadCategoriesOffline(dbHelper: TopTrendOfflineDatabase?, scope: CoroutineScope, fnName: String, onFailureListener: () -> Unit, onSuccess: (ArrayList<CategoryForum>) -> Unit) {
            if (dbHelper?.getTopTrendHelper != null) {
                dbHelper.getTopTrendHelper.getCategoryListOffline(scope, fnName) {
                    if (it != null) {
                        onSuccess(it)
                    } else {
                        onFailureListener()
                    }
                }
            } else {
                onFailureListener()
            }
        }

        fun followCategories(token: String, ca: ArrayList<Int>, onSuccess: () -> Unit, onFailure: () -> Unit) {
            // The ids travel as one JSON array string, e.g. [3, 7] becomes "[3,7]", not as
            // repeated form fields.
            val data = Gson().toJson(ca)
            api.followCategories(token, data)
                    .enqueue(FollowCategoriesCallback(
                            onFailure, onSuccess
                    ))
        }

        fun postArticle(context: Context?, token: String, category: String, title: String, content: String, language: String, onSuccess: (PostData.Post) -> Unit, onFailure: () -> Unit) {
            // The form keys are category, title, body and language, and the content argument is
            // sent under "body". editArticle uses the same four keys.
            val map = HashMap<String, String>()
            map["category"] = category
            map["title"] = title
            map["body"] = content
            map["language"] = language
            api.postArticle(token, map)
                    .enqueue(PostArticleCallback(
                            onFailure, onSuccess as (PostData.Post?) -> Unit, context
                    ))
        }

        /**
         * page also reaches the callback; the matching offline loader serves only page 1.
         */
        fun getNewestArticle(token: String, lang: String, page: Int, historyDatabase: HistorySQLiteDatabase?, dbHelper: TopTrendOfflineDatabase?, onSuccess: (PostData, query: String) -> Unit, onFailure: () -> Unit) {
            CoroutineScope(IO).apply {
                val fnName = "getNewestArticle"
                api.getNewestArticle(token, lang, page)
                        .enqueue(NewestArticleCallback(
                                dbHelper, page, this, fnName, onFailure, historyDatabase, onSuccess
                        ))
            }
        }

        /**
         * Only page 1 can come from storage. For page 2 or later this goes straight to
         * onFailureListener, so a failed request for a later page never hands back the stored
         * first page again. Stored posts pass through handleData with an empty query, because they
         * are not search results.
         */
        internal fun loadNewestArticleOffline(dbHelper: TopTrendOfflineDatabase?, page: Int, scope: CoroutineScope, fnName: String, onFailureListener: () -> Unit, historyDatabase: HistorySQLiteDatabase?, onSuccess: (PostData, String) -> Unit) {
            if (dbHelper?.getTopTrendHelper != null && page == 1) {
                dbHelper.getTopTrendHelper.getPostOffline(scope, fnName) {
                    if (it != null) {
                        it.handleData(historyDatabase, "", onSuccess)
                    } else {
                        onFailureListener()
                    }
                }
            } else {
                onFailureListener()
            }
        }

        fun deleteArticle(token: String, slug: String, onSuccess: () -> Unit, onFailure: () -> Unit) {
            api.deleteArticle(token, slug)
                    .enqueue(DeleteArticleCallback(
                            onFailure, onSuccess
                    ))
        }

        fun voteArticle(token: String, slug: String, onSuccess: () -> Unit, onFailure: () -> Unit) {
            api.voteArticle(token, slug)
                    .enqueue(VoteArticleCallback(
                            onFailure, onSuccess
                    ))
        }

        /** The post screen's vote and follow, by the post's id; the answer goes to success as it came. */
        fun votePost(token: String, id: Int, success: (JsonElement) -> Unit, failure: () -> Unit = {}) {
            // failure defaults to an empty lambda, so a caller that omits it gets no signal when
            // the vote fails. The answer reaches success as a raw JsonElement for the caller to
            // read.
            api.votePost(token, id).enqueue(JsonAnswerCallback(success, failure))
        }

        fun followPost(token: String, id: Int, success: (JsonElement) -> Unit, failure: () -> Unit = {}) {
            api.followPost(token, id).enqueue(JsonAnswerCallback(success, failure))
        }

        fun followArticle(token: String, slug: String, onSuccess: () -> Unit, onFailure: () -> Unit) {
            api.followArticle(token, slug)
                    .enqueue(FollowArticleCallback(
                            onFailure, onSuccess
                    ))
        }

        fun reportArticle(token: String, slug: String, lang: String, reason: String, onSuccess: () -> Unit, onFailure: () -> Unit) {
            // Reports without a logged-in user are sent with a fixed fallback token
            val key = if (token.isEmpty()) "YOUR_ANONYMOUS_REPORT_TOKEN" else token
            // Only lang and reason are sent in the body; the slug identifies the article in the
            // request itself.
            val map = HashMap<String, String>()
            map["lang"] = lang
            map["reason"] = reason
            api.reportArticle(key, slug, map)
                    .enqueue(ReportArticleCallback(
                            onFailure, onSuccess
                    ))
        }

        fun editArticle(token: String, slug: String, category: String, title: String, body: String, lang: String, onSuccess: () -> Unit, onFailure: () -> Unit) {
            // Same form keys as postArticle, with the article chosen by slug.
            val map = HashMap<String, String>()
            map["category"] = category
            map["title"] = title
            map["body"] = body
            map["language"] = lang
            api.editTheArticle(token, slug, map)
                    .enqueue(EditArticleCallback(
                            onFailure, onSuccess
                    ))
        }

        fun getArticlesOfUser(token: String, userId: Int, lang: String, page: Int, historyDatabase: HistorySQLiteDatabase?, dbHelper: TopTrendOfflineDatabase?, onSuccess: (PostData, String) -> Unit, onFailure: () -> Unit) {
            CoroutineScope(IO).apply {
                val fnName = "getArticlesOfUser"
                api.getArticlesOfUser(token, lang, userId, page)
                        .enqueue(GetArticlesOfUserCallback(
                                dbHelper, page, this, fnName, onFailure, historyDatabase, onSuccess
                        ))
            }
        }

        /**
         * Same rule as the other paged loaders: storage answers only page 1, and every other page
         * fails at once.
         */
        internal fun loadArticlesOfUserOffline(dbHelper: TopTrendOfflineDatabase?, page: Int, scope: CoroutineScope, fnName: String, onFailureListener: () -> Unit, historyDatabase: HistorySQLiteDatabase?, onSuccess: (PostData, String) -> Unit) {
            if (dbHelper?.getTopTrendHelper != null && page == 1) {
                dbHelper.getTopTrendHelper.getPostOffline(scope, fnName) {
                    if (it != null) {
                        it.handleData(historyDatabase, "", onSuccess)
                    } else {
                        onFailureListener()
                    }
                }
            } else {
                onFailureListener()
            }
        }

        fun getTopFavoriteArticle(token: String, lang: String, page: Int, historyDatabase: HistorySQLiteDatabase?, dbHelper: TopTrendOfflineDatabase?, onSuccess: (PostData, String) -> Unit, onFailure: () -> Unit) {
            CoroutineScope(IO).apply {
                val fnName = "getTopFavoriteArticle"
                api.getFavoriteMostArticles(token, lang, page)
                        .enqueue(TopFavoriteArticleCallback(
                                dbHelper, page, this, fnName, onFailure, historyDatabase, onSuccess
                        ))
            }
        }

        /**
         * Falls back on the same helper call, getPostOffline with this call's fnName. A null
         * stored value or a page past 1 reports failure.
         */
        internal fun loadTopFavoriteArticleOffline(dbHelper: TopTrendOfflineDatabase?, page: Int, scope: CoroutineScope, fnName: String, onFailureListener: () -> Unit, historyDatabase: HistorySQLiteDatabase?, onSuccess: (PostData, String) -> Unit) {
            if (dbHelper?.getTopTrendHelper != null && page == 1) {
                dbHelper.getTopTrendHelper.getPostOffline(scope, fnName) {
                    if (it != null) {
                        it.handleData(historyDatabase, "", onSuccess)
                    } else {
                        onFailureListener()
                    }
                }
            } else {
                onFailureListener()
            }
        }

        fun getNoAnswerArticle(token: String, lang: String, historyDatabase: HistorySQLiteDatabase?, dbHelper: TopTrendOfflineDatabase?, onSuccess: (PostData, String) -> Unit, onFailure: () -> Unit) {
            CoroutineScope(IO).apply {
                val fnName = "getNoAnswerArticle"
                api.getNoAnswerArticles(token, lang)
                        .enqueue(NoAnswerArticleCallback(
                                dbHelper, this, fnName, onFailure, historyDatabase, onSuccess
                        ))
            }
        }

        /**
         * There is no page check here, because getNoAnswerArticle sends no page. Whenever the
         * helper exists, the stored posts are tried.
         */
        internal fun loadNoAnswerArticleOffline(dbHelper: TopTrendOfflineDatabase?, scope: CoroutineScope, fnName: String, onFailureListener: () -> Unit, historyDatabase: HistorySQLiteDatabase?, onSuccess: (PostData, String) -> Unit) {
            if (dbHelper?.getTopTrendHelper != null) {
                dbHelper.getTopTrendHelper.getPostOffline(scope, fnName) {
                    if (it != null) {
                        it.handleData(historyDatabase, "", onSuccess)
                    } else {
                        onFailureListener()
                    }
                }
            } else {
                onFailureListener()
            }
        }

        fun getArticlesChosenByAdmin(token: String, lang: String, page: Int, historyDatabase: HistorySQLiteDatabase?, dbHelper: TopTrendOfflineDatabase?, onSuccess: (PostData, String) -> Unit, onFailure: () -> Unit) {
            CoroutineScope(IO).apply {
                val fnName = "getArticlesChosenByAdmin"
                api.getArticleChosenByAdmin(token, lang, page)
                        .enqueue(GetArticlesChosenByAdminCallback(
                                dbHelper, page, this, fnName, onFailure, historyDatabase, onSuccess
                        ))
            }
        }

        /**
         * Stored posts pass through handleData with an empty query, like every other offline list,
         * so the caller can't tell them from a non-search online result by the query.
         */
        internal fun loadArticlesChosenByAdminOffline(dbHelper: TopTrendOfflineDatabase?, page: Int, scope: CoroutineScope, fnName: String, onFailureListener: () -> Unit, historyDatabase: HistorySQLiteDatabase?, onSuccess: (PostData, String) -> Unit) {
            if (dbHelper?.getTopTrendHelper != null && page == 1) {
                dbHelper.getTopTrendHelper.getPostOffline(scope, fnName) {
                    if (it != null) {
                        it.handleData(historyDatabase, "", onSuccess)
                    } else {
                        onFailureListener()
                    }
                }
            } else {
                onFailureListener()
            }
        }

        fun getTopTrendArticle(token: String, userId: Int, lang: String, page: Int, historyDatabase: HistorySQLiteDatabase?, dbHelper: TopTrendOfflineDatabase?, onSuccess: (PostData, String) -> Unit, onFailure: () -> Unit) {
            CoroutineScope(IO).apply {
                val fnName = "getTopTrendArticle"
                // The request is built from token, lang and page only; userId does not reach the
                // service call.
                api.getTopTrendArticle(token, lang, page)
                        .enqueue(TopTrendArticleCallback(
                                dbHelper, page, this, fnName, onFailure, historyDatabase, onSuccess
                        ))
            }
        }

        /**
         * A missing helper, a null stored value or any page other than 1 all end in
         * onFailureListener.
         */
        internal fun loadTopTrendArticleOffline(dbHelper: TopTrendOfflineDatabase?, page: Int, scope: CoroutineScope, fnName: String, onFailureListener: () -> Unit, historyDatabase: HistorySQLiteDatabase?, onSuccess: (PostData, String) -> Unit) {
            if (dbHelper?.getTopTrendHelper != null && page == 1) {
                dbHelper.getTopTrendHelper.getPostOffline(scope, fnName) {
                    if (it != null) {
                        it.handleData(historyDatabase, "", onSuccess)
                    } else {
                        onFailureListener()
                    }
                }
            } else {
                onFailureListener()
            }
        }

        /**
         * There is no IO scope, offline database or fnName here, so a failed search has no stored
         * fallback. The search text goes to the callback, which can pass it on as the query string
         * that onSuccess receives.
         */
        fun searchArticle(token: String, lang: String, search: String, historyDatabase: HistorySQLiteDatabase?, onSuccess: (PostData, String) -> Unit, onFailure: () -> Unit) {
            api.searchArticle(token, lang, search)
                    .enqueue(SearchArticleCallback(
                            onFailure, historyDatabase, search, onSuccess
                    ))
        }

        fun getInteractedArticle(token: String, lang: String, page: Int, historyDatabase: HistorySQLiteDatabase?, dbHelper: TopTrendOfflineDatabase?, onSuccess: (PostData, String) -> Unit, onFailure: () -> Unit) {
            CoroutineScope(IO).apply {
                val fnName = "getInteractedArticle"
                api.getInteractedArticle(token, lang, page)
                        .enqueue(InteractedArticleCallback(
                                dbHelper, page, this, fnName, onFailure, historyDatabase, onSuccess
                        ))
            }
        }

        /** The forum profile's comments and likes tabs: the posts of one kind of interaction. */
        fun getInteractedArticleOfKind(token: String, lang: String, kind: String, page: Int, historyDatabase: HistorySQLiteDatabase?, dbHelper: TopTrendOfflineDatabase?, onSuccess: (PostData, String) -> Unit, onFailure: () -> Unit) {
            // Each kind gets its own fnName, e.g. kind "likes" gives "getInteractedArticle_likes",
            // so the tabs never share the name used by plain getInteractedArticle. Both go through
            // InteractedArticleCallback.
            CoroutineScope(IO).apply {
                api.getInteractedArticleOfKind(token, lang, kind, page)
                        .enqueue(InteractedArticleCallback(
                                dbHelper, page, this, "getInteractedArticle_$kind", onFailure, historyDatabase, onSuccess
                        ))
            }
        }

        /**
         * Shared by getInteractedArticle and getInteractedArticleOfKind. Which stored list comes
         * back follows the fnName they pass in.
         */
        internal fun loadInteractedArticleOffline(dbHelper: TopTrendOfflineDatabase?, page: Int, scope: CoroutineScope, fnName: String, onFailureListener: () -> Unit, historyDatabase: HistorySQLiteDatabase?, onSuccess: (PostData, String) -> Unit) {
            if (dbHelper?.getTopTrendHelper != null && page == 1) {
                dbHelper.getTopTrendHelper.getPostOffline(scope, fnName) {
                    if (it != null) {
                        it.handleData(historyDatabase, "", onSuccess)
                    } else {
                        onFailureListener()
                    }
                }
            } else {
                onFailureListener()
            }
        }

        fun getArticleByCategories(token: String, lang: String, page: Int, ca: ArrayList<Int>, historyDatabase: HistorySQLiteDatabase?, dbHelper: TopTrendOfflineDatabase?, onSuccess: (PostData, String) -> Unit, onFailure: () -> Unit) {
            CoroutineScope(IO).apply {
                val fnName = "getArticleByCategories"
                // The category ids go as a JSON array string, as in followCategories, e.g. [1, 4,
                // 9] becomes "[1,4,9]".
                val data = Gson().toJson(ca)
                api.getArticleByCategories(token, page, lang, data)
                        .enqueue(GetArticleByCategoriesCallback(
                                dbHelper, page, this, fnName, onFailure, historyDatabase, onSuccess
                        ))
            }
        }

        internal fun loadArticleByCategoriesOffline(dbHelper: TopTrendOfflineDatabase?, page: Int, scope: CoroutineScope, fnName: String, onFailureListener: () -> Unit, historyDatabase: HistorySQLiteDatabase?, onSuccess: (PostData, String) -> Unit) {
            // Only the first page of a category feed can come from storage. Later pages fail at
            // once.
            if (dbHelper?.getTopTrendHelper != null && page == 1) {
                dbHelper.getTopTrendHelper.getPostOffline(scope, fnName) {
                    if (it != null) {
                        it.handleData(historyDatabase, "", onSuccess)
                    } else {
                        onFailureListener()
                    }
                }
            } else {
                onFailureListener()
            }
        }

        /**
         * There is no offline fallback for comments. The history database goes to the callback,
         * matching handleComment, which needs it to run.
         */
        fun getCommentOfArticle(token: String, slug: String, page: Int, historyDatabase: HistorySQLiteDatabase?, onSuccess: (CommentData) -> Unit, onFailure: () -> Unit) {
            api.getCommentOfArticle(token, slug, page)
                    .enqueue(CommentOfArticleCallback(
                            onFailure, historyDatabase, onSuccess
                    ))
        }

        fun addComment(context: Context?, token: String, slug: String, body: String, comment: Int?, onSuccess: (CommentData.ParentComment) -> Unit, onFailure: () -> Unit) {
            // The map allows null values so it fits the service's parameter type, but "comment" is
            // only added when an id is given. For example, comment = 42 adds "comment" = "42",
            // which makes a reply; null leaves the key out entirely.
            val map = HashMap<String, String?>()
            map["post"] = slug
            map["body"] = body
            comment?.let { map["comment"] = comment.toString() }
            api.addComment(token, map)
                    .enqueue(AddCommentCallback(
                            onFailure, onSuccess as (CommentData.ParentComment?) -> Unit, context
                    ))
        }

        fun voteComment(token: String, id: String, onSuccess: () -> Unit, onFailure: () -> Unit) {
            api.voteComment(token, id)
                    .enqueue(VoteCommentCallback(
                            onFailure, onSuccess
                    ))
        }

        fun reportComment(token: String, id: String, lang: String, reason: String, onSuccess: () -> Unit, onFailure: () -> Unit) {
            // Reports without a logged-in user are sent with a fixed fallback token
            val key = if (token.isEmpty()) "YOUR_ANONYMOUS_REPORT_TOKEN" else token
            // The comment's id goes in the request path, and only lang and reason go in the body,
            // as in reportArticle.
            val map = HashMap<String, String>()
            map["lang"] = lang
            map["reason"] = reason
            api.reportComment(key, id, map)
                    .enqueue(ReportCommentCallback(
                            onFailure, onSuccess
                    ))
        }

        fun deleteComment(token: String, id: String, onSuccess: () -> Unit, onFailure: () -> Unit) {
            api.deleteComment(token, id)
                    .enqueue(DeleteCommentCallback(
                            onFailure, onSuccess
                    ))
        }

        fun editComment(token: String, id: String, body: String, onSuccess: () -> Unit, onFailure: () -> Unit) {
            val map = HashMap<String, String>()
            // Only the new body is sent; the comment is picked by id.
            map["body"] = body
            api.editComment(token, id, map)
                    .enqueue(EditCommentCallback(
                            onFailure, onSuccess
                    ))
        }

        /**
         * No token is sent, so the ranking request is the same for every user with the same
         * language.
         */
        fun getRankingUsers(lang: String, dbHelper: TopTrendOfflineDatabase?, onSuccess: (TopUserData) -> Unit, onFailure: () -> Unit) {
            CoroutineScope(IO).apply {
                val fnName = "getRankingUsers"
                api.getUserRanking(lang)
                        .enqueue(RankingUsersCallback(
                                dbHelper, this, fnName, onFailure, onSuccess
                        ))
            }
        }

        /**
         * Uses getTopUserOffline rather than getPostOffline, and has no page check. A non-null
         * TopUserData goes straight to onSuccess without any filtering step.
         */
        internal fun loadRankingUsersOffline(dbHelper: TopTrendOfflineDatabase?, scope: CoroutineScope, fnName: String, onFailureListener: () -> Unit, onSuccess: (TopUserData) -> Unit) {
            if (dbHelper?.getTopTrendHelper != null) {
                dbHelper.getTopTrendHelper.getTopUserOffline(scope, fnName) {
                    if (it != null) {
                        onSuccess(it)
                    } else {
                        onFailureListener()
                    }
                }
            } else {
                onFailureListener()
            }
        }

        /**
         * Notification streams keyed by token, language and page joined with no separator, e.g.
         * token "t1", lang "en", page 2 gives "t1en2". Entries are never removed, so the map grows
         * with each new combination.
         */
        private var mapNotification: HashMap<String, Observable<UserNotification>> = hashMapOf()

        fun getAllNotification(token: String, lang: String, page: Int = 1): Observable<UserNotification> {
            val key = "$token$lang$page"
            // A repeated key returns the same Observable object. Retrofit's RxJava2 Observables
            // are cold, so each subscription still sends its own request: the cache shares the
            // stream object, not a stored response.
            return if (mapNotification.contains(key)) {
                mapNotification[key]!!
            } else {
                api.getAllNotification(token, lang, page).apply {
                    mapNotification[key] = this
                }
            }
        }

        /**
         * Unlike getAllNotification, neither this nor readNotification caches the Observable, so
         * each call builds a new one.
         */
        fun getDetailPost(token: String, slug: String, lang: String): Observable<PostData.Post> {
            return api.getDetailArticle(token, slug, lang)
        }

        fun readNotification(token: String, idNotification: Int): Observable<JsonElement> {
            return api.readNotification(token, idNotification)
        }

        /**
         * Runs only when historyDatabase and its scope are non-null. It then launches a coroutine
         * there and passes this PostData, the query and onSuccess to filterBlockedPosts, so that
         * work is off the caller's thread. The offline loaders call this with query "".
         */
        internal fun PostData.handleData(historyDatabase: HistorySQLiteDatabase?, query: String, onSuccess: (PostData, String) -> Unit) {
            historyDatabase?.scope?.launch {
                filterBlockedPosts(
                        historyDatabase,
                        this@handleData,
                        onSuccess,
                        query
                )
            }
        }

        /**
         * Same pattern as handleData for comments. The launch happens only when historyDatabase
         * and its scope are non-null, and filterBlockedComments gets the data and onSuccess,
         * without a query.
         */
        internal fun CommentData.handleComment(historyDatabase: HistorySQLiteDatabase?, onSuccess: (CommentData) -> Unit) {
            historyDatabase?.scope?.launch {
                filterBlockedComments(historyDatabase, this@handleComment, onSuccess)
            }
        }
    }
}

/*
 * Declares the forum service's HTTP endpoints for Retrofit, which turns each annotated method into
 * a request. The methods cover post feeds, search, post and comment create, edit, delete, vote and
 * report, notifications, user ranking and category follows. Every method except the ranking call
 * takes the Authorization header value from the caller on each call. Most methods return a
 * Retrofit Call that the caller executes or enqueues. The notification and post-detail methods
 * return RxJava Observables, which issue the request when subscribed.
 */
package com.belmevex.zendevo.api.forum.api

import com.belmevex.zendevo.api.forum.model.CategoryForum
import com.belmevex.zendevo.api.forum.model.CommentData
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.api.forum.model.TopUserData
import com.belmevex.zendevo.api.forum.model.UserNotification
import com.google.gson.JsonElement

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ForumAPI {
    /**
     * The page query picks which slice of the newest-posts feed comes back, and the lang query
     * goes out with it.
     */
    @GET("/api/socials/posts")
    fun getNewestArticle(
        @Header("Authorization") Authorization: String,
        @Query("lang") lang: String,
        @Query("page") page: Int
    ): Call<PostData>

    /**
     * There is no page parameter, so callers can only request what the server returns for this
     * single query.
     */
    @GET("/api/socials/posts/no-answers")
    fun getNoAnswerArticles(
        @Header("Authorization") Authorization: String,
        @Query("lang") lang: String
    ): Call<PostData>


    @GET("/api/socials/posts/favorites")
    fun getFavoriteMostArticles(
        @Header("Authorization") Authorization: String,
        @Query("lang") lang: String,
        @Query("page") page: Int
    ): Call<PostData>

    @GET("/api/socials/posts/most-follows")
    fun getTopTrendArticle(
        @Header("Authorization") Authorization: String,
        @Query("lang") lang: String,
        @Query("page") page: Int
    ): Call<PostData>

    /**
     * The limit=20 written into the path stays in the URL, and Retrofit appends lang and page
     * after it, so the request carries all three.
     */
    @GET("/api/socials/posts/choice?limit=20")
    fun getArticleChosenByAdmin(
        @Header("Authorization") Authorization: String,
        @Query("lang") lang: String,
        @Query("page") page: Int
    ): Call<PostData>


    /**
     * This path, with its fixed limit, is shared with getInteractedArticleOfKind, which differs
     * only by adding the kind query.
     */
    @GET("/api/socials/posts/interact?limit=20")
    fun getInteractedArticle(
        @Header("Authorization") Authorization: String,
        @Query("lang") lang: String,
        @Query("page") page: Int
    ): Call<PostData>

    /** The posts the user only commented on ("comment") or only liked ("vote"). */
    @GET("/api/socials/posts/interact?limit=20")
    fun getInteractedArticleOfKind(
        @Header("Authorization") Authorization: String,
        @Query("lang") lang: String,
        @Query("kind") kind: String,
        @Query("page") page: Int
    ): Call<PostData>

    /**
     * The user query takes the numeric id of the author whose posts are listed.
     */
    @GET("/api/socials/posts/by-user")
    fun getArticlesOfUser(
        @Header("Authorization") Authorization: String,
        @Query("lang") lang: String,
        @Query("user") user: Int,
        @Query("page") page: Int
    ): Call<PostData>

    /**
     * There is no page parameter, so search results cannot be paged through this method.
     */
    @GET("/api/socials/posts/search")
    fun searchArticle(
        @Header("Authorization") Authorization: String,
        @Query("lang") lang: String,
        @Query("search") search: String
    ): Call<PostData>

    /**
     * The ca value is passed through unchanged, the same as in followCategories.
     */
    @GET("/api/socials/posts/multi-cate?limit=20")
    fun getArticleByCategories(
        @Header("Authorization") Authorization: String,
        @Query("page") page: Int,
        @Query("lang") lang: String,
        @Query("ca") ca: String
    ): Call<PostData>

    /**
     * The slug goes into the path, and the converter serializes the map as the request body.
     */
    @POST("/api/socials/posts/{slug}/report")
    fun reportArticle(
        @Header("Authorization") Authorization: String,
        @Path("slug") slug: String,
        @Body map: HashMap<String, String>
    ): Call<JsonElement>

    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path,
     * while the "/api/..." paths resolve from the host root. Callers may omit lang, which then
     * sends "en".
     */
    @GET("api/socials/notifies")
    fun getAllNotification(
        @Header("Authorization") Authorization: String,
        @Query("lang") lang: String = "en",
        @Query("page") page: Int,
    ): Observable<UserNotification>

    /**
     * The notification to mark as read is named by its id in the query of a GET request.
     */
    @GET("api/socials/notifies/read")
    fun readNotification(
        @Header("Authorization") Authorization: String,
        @Query("id") idNotification: Int
    ): Observable<JsonElement>

    /**
     * The response is parsed as a single post, not as a PostData page.
     */
    @GET("api/socials/posts/{slug}/detail")
    fun getDetailArticle(
        @Header("Authorization") Authorization: String,
        @Path("slug") slug: String,
        @Query("lang") lang: String
    ): Observable<PostData.Post>

    /**
     * This follows a post by its slug, and followPost does the same by numeric id on a path of the
     * same shape.
     */
    @GET("/api/socials/posts/{slug}/follow")
    fun followArticle(
        @Header("Authorization") Authorization: String,
        @Path("slug") slug: String
    ): Call<JsonElement>

    /**
     * The vote is sent as a GET with the post's numeric id in the path. voteArticle does the same
     * by slug.
     */
    @GET("/api/socials/posts/{id}/vote")
    fun votePost(
        @Header("Authorization") Authorization: String,
        @Path("id") id: Int
    ): Call<JsonElement>

    @GET("/api/socials/posts/{id}/follow")
    fun followPost(
        @Header("Authorization") Authorization: String,
        @Path("id") id: Int
    ): Call<JsonElement>

    @GET("/api/socials/posts/{slug}/vote")
    fun voteArticle(
        @Header("Authorization") Authorization: String,
        @Path("slug") slug: String
    ): Call<JsonElement>

    /**
     * This is the only method without an Authorization header.
     */
    @GET("/api/socials/ranks")
    fun getUserRanking(
        @Query("lang") lang: String
    ): Call<TopUserData>

    /**
     * The created post is parsed from the response as a single Post.
     */
    @POST("/api/socials/posts")
    fun postArticle(
        @Header("Authorization") Authorization: String,
        @Body map: HashMap<String, String>
    ): Call<PostData.Post>

    @PUT("/api/socials/posts/{slug}")
    fun editTheArticle(
        @Header("Authorization") Authorization: String,
        @Path("slug") slug: String,
        @Body map: HashMap<String, String>
    ): Call<JsonElement>

    @DELETE("/api/socials/posts/{slug}")
    fun deleteArticle(
        @Header("Authorization") Authorization: String,
        @Path("slug") slug: String
    ): Call<JsonElement>

    @GET("/api/socials/posts/{slug}/comments")
    fun getCommentOfArticle(
        @Header("Authorization") Authorization: String,
        @Path("slug") slug: String,
        @Query("page") page: Int
    ): Call<CommentData>


    /**
     * Unlike the other body maps, this one allows null values.
     */
    @POST("/api/socials/comments")
    fun addComment(
        @Header("Authorization") Authorization: String,
        @Body map: HashMap<String, String?>
    ): Call<CommentData.ParentComment>


    /**
     * Comment ids are passed as strings, while the post vote and follow calls take Int ids.
     */
    @PUT("/api/socials/comments/{id}")
    fun editComment(
        @Header("Authorization") Authorization: String,
        @Path("id") id: String,
        @Body map: HashMap<String, String>
    ): Call<JsonElement>

    @GET("/api/socials/comments/{id}/vote")
    fun voteComment(
        @Header("Authorization") Authorization: String,
        @Path("id") id: String
    ): Call<JsonElement>

    @DELETE("/api/socials/comments/{id}")
    fun deleteComment(
        @Header("Authorization") Authorization: String,
        @Path("id") id: String
    ): Call<JsonElement>

    @POST("/api/socials/comments/{id}/report")
    fun reportComment(
        @Header("Authorization") Authorization: String,
        @Path("id") id: String,
        @Body map: HashMap<String, String>
    ): Call<JsonElement>

    @GET("/api/socials/categories/follow/multi")
    fun followCategories(
        @Header("Authorization") Authorization: String,
        @Query("ca") ca: String
    ): Call<JsonElement>

    /**
     * The response body is parsed directly as a list of categories.
     */
    @GET("/api/socials/categories")
    fun getCategory(
        @Header("Authorization") Authorization: String,
        @Query("lang") language: String
    ): Call<ArrayList<CategoryForum>>

}

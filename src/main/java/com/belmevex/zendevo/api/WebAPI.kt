/*
 * Declares the backend's endpoints for Retrofit: account, reports, trends, feedback, premium, word
 * data and news. Answers come back in three shapes. Call can be enqueued or executed, an RxJava
 * Observable is one more shape, and suspend functions must be called from a coroutine, so the
 * caller's threading depends on the method. Paths are relative and are joined to the base URL that
 * the Retrofit instance was built with. Many requests post a string map as the JSON body, and a
 * few also pass the token in the Authorization header.
 */
package com.belmevex.zendevo.api

import com.belmevex.zendevo.api.model.AvatarUpLoadModel
import com.belmevex.zendevo.api.model.ErrorWordReport
import com.belmevex.zendevo.api.model.FeedbackReport
import com.belmevex.zendevo.api.model.PremiumVerify
import com.belmevex.zendevo.api.model.ResponseMessage
import com.belmevex.zendevo.api.model.UserPremiumData
import com.belmevex.zendevo.fragment.dialog.ResponseReportMessage
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The dictionary backend (ClientAPI.WEB_API) and the news service (ClientAPI.NEWS_API). Replies of
 * the form {"status": 200, "result": ...} carry their outcome in "status".
 */
interface WebAPI {
    @POST("api/grammar/feedback")
    fun sendReportGrammarError(@Body params: HashMap<String, String>): Call<ResponseReportMessage>

    @POST("api/report/error")
    fun sendError(@Body report: ErrorWordReport): Call<ResponseMessage>

    @POST("api/account/avatar")
    fun upLoadAvatar(@Body avatar: AvatarUpLoadModel): Call<ResponseMessage>

    @POST("api/account/change-info")
    fun changeUserName(@Body params: HashMap<String, String>): Call<JsonElement>

    /**
     * The token goes into the Authorization header exactly as passed, and the body map carries the
     * rest.
     */
    @POST("api/account/change-password")
    fun changePassword(@Header("Authorization") token: String, @Body params: HashMap<String, String>): Call<JsonElement>

    @POST("api/account/delete")
    fun deleteAccount(@Body params: HashMap<String, String>): Call<JsonElement>

    @POST("api/account/logout")
    fun signOut(@Body params: HashMap<String, String>): Call<JsonElement>

    /**
     * QueryMap turns each map entry into a query parameter, which Retrofit URL-encodes.
     */
    @GET("api/reports")
    fun getListReports(@QueryMap params: HashMap<String, String>): Call<JsonElement>

    @POST("api/reports")
    fun addReport(@Body params: HashMap<String, String>): Call<JsonElement>

    @POST("api/reports/update")
    fun updateOrDeteleReport(@Body params: HashMap<String, String>): Call<JsonElement>

    @POST("api/reports/like")
    fun likeOrDislikeReport(@Body params: HashMap<String, String>): Call<JsonElement>

    @POST("api/trends")
    fun postTopTrends(@Body params: HashMap<String, String>): Call<JsonElement>

    @GET("api/trends")
    fun getTopTrends(@QueryMap params: HashMap<String, String>): Call<JsonElement>

    @GET("api/top-comments")
    fun getTopComments(@Query("language") language: String): Call<JsonElement>

    @GET("api/feedback/report")
    fun getFeedbackReport(@Query("language") language: String): Call<FeedbackReport>

    @GET("api/feedback")
    fun getUserFeedback(@QueryMap params: HashMap<String, String>): Call<JsonElement>

    /**
     * With HashMap<String, Any>, numbers and other non-string values keep their own JSON types in
     * the body.
     */
    @POST("api/premium/verify")
    fun verifyPremium(@Header("Authorization") token: String, @Body params: HashMap<String, Any>): Call<PremiumVerify>

    /**
     * As a suspend function it returns the body directly, and a non-2xx answer is thrown as an
     * exception rather than passed to a callback.
     */
    @GET("api/premium/plans")
    suspend fun getPremiumPlans(): JsonElement

    @POST("api/premium/order")
    suspend fun createOrder(@Header("Authorization") token: String, @Body params: HashMap<String, Any>): JsonElement

    @POST("api/premium/active-code")
    fun activeCode(@Body params: HashMap<String, String>): Call<JsonElement>

    /**
     * The Observable sends nothing until it is subscribed, and each subscription sends the request
     * again.
     */
    @GET("api/account/profile")
    fun initLogin(
        @Header("Authorization") token: String,
        @Query("device_id") idDevice: String,
        @Query("fcm_token") fcmToken: String
    ): Observable<JsonElement>

    /**
     * The return type is nullable, so Retrofit returns null for an empty body instead of throwing.
     */
    @GET("api/premium/random-users")
    suspend fun getRandomUserPremium(): UserPremiumData?

    @POST("api/translations")
    fun contributeTranslation(@Body params: HashMap<String, String?>): Observable<JsonElement>

    @POST("api/account/forgot-password")
    fun forgotPassword(@Body params: HashMap<String, String>): Observable<JsonElement>

    /**
     * Retrofit URL-encodes the word in the path, so Chinese characters and spaces are sent
     * escaped.
     */
    @GET("api/collocations/{word}")
    fun getCollocations(@Path("word") word: String): Call<JsonElement>

    @GET("api/popularity/{word}")
    fun getPopularity(@Path("word") word: String): Call<JsonElement>

    @POST("api/account/register")
    fun signUp(@Body data: HashMap<String, String>): Call<JsonObject>

    @POST("api/account/login")
    fun signIn(@Body data: HashMap<String, String>): Call<JsonObject>

    @POST("api/account/login-google")
    fun signInGoogle(@Body data: HashMap<String, String>): Call<JsonObject>

    @POST("api/account/login-apple")
    fun signInApple(@Body data: HashMap<String, String>): Call<JsonObject>

    @POST("api/account/login-facebook")
    fun signInFacebook(@Body data: HashMap<String, String>): Call<JsonObject>

    /**
     * When this is built on Constants.APIs.NEWS, which already ends in api/, the request resolves
     * under that api/ path.
     */
    @GET("news/filter")
    fun filterNews(@QueryMap params: HashMap<String, String>): Call<JsonElement>
}

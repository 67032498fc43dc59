/*
 * Declares Retrofit GET calls, each sending the token as the Authorization header and emitting one
 * parsed result through an RxJava Single.
 */
package com.belmevex.zendevo.api.user

import com.belmevex.zendevo.api.model.UserActivity

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface UserService {

    @GET("logout-all")
    fun logoutAllDevice(@Header("Authorization") token: String, @Query("device") id: String? = null): Single<String>

    /**
     * The language argument fills the path segment, so "en" requests history/en.
     */
    @GET("history/{language}")
    fun fetchAllActivity(@Header("Authorization") token: String, @Path("language") language: String): Single<UserActivity>
}

/*
 * Builds one Retrofit client for the backend's HSK endpoints and forwards each call to it
 * unchanged. The client is built on first use over Backend.client, whose interceptor sends the
 * .example host to the configured backend. Gson converts the bodies, and every method returns an
 * RxJava Observable that sends its request only when subscribed.
 */
package com.belmevex.zendevo.api.hsk.util

import com.belmevex.zendevo.api.Backend
import com.belmevex.zendevo.api.hsk.model.HSKAnswer
import com.belmevex.zendevo.api.hsk.model.HSKExam
import com.belmevex.zendevo.api.hsk.model.HSKPackage
import com.belmevex.zendevo.api.hsk.model.HSKRanking
import com.belmevex.zendevo.api.model.HSKUserAnswer
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * HSK/TOCFL mock exams: packages by exam type, exams with their questions, other users' answers,
 * rankings and the user's own results.
 */
object HSKClient {

    interface HSKAPI {
        /**
         * The answer maps each level number to that level's packages; Gson reads the JSON object's
         * keys as Int.
         */
        @GET("api/hsk/packages")
        fun getAllHskPackage(@Query("type") type: String): Observable<HashMap<Int, ArrayList<HSKPackage>>>

        @GET("api/hsk/exams/{id}")
        fun getHSKExam(@Path("id") id: Int, @Query("lang") lang: String, @Header("Authorization") auth: String): Observable<HSKExam>

        @GET("api/hsk/exams/{examId}/questions/{questionId}/answers")
        fun getHSKUserAnswer(@Path("examId") examId: Int, @Path("questionId") questionId: Int): Observable<List<HSKUserAnswer>>

        @GET("api/hsk/ranking")
        fun getHSKRanking(@Query("type") type: String, @Query("level") level: Int): Observable<HSKRanking>

        @POST("api/hsk/history")
        fun sendHistory(@Header("Authorization") token: String, @Body answer: HSKAnswer): Observable<HSKAnswer>

        /**
         * Both history calls need the user's token in the Authorization header.
         */
        @GET("api/hsk/history/{examId}")
        fun getHSKHistory(@Header("Authorization") token: String, @Path("examId") examId: Int): Observable<MutableList<HSKAnswer>>
    }

    /**
     * by lazy builds the client once on first access, and its default mode is synchronized, so
     * concurrent first calls share one instance.
     */
    private val api: HSKAPI by lazy {
        Retrofit.Builder()
            .baseUrl("https://api.dictionary.example/")
            .client(Backend.client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(HSKAPI::class.java)
    }

    /**
     * RxJava2CallAdapterFactory.create() runs each request on the thread that subscribes, so
     * callers must subscribe off the main thread.
     */
    fun getAllHskPackage(type: String) = api.getAllHskPackage(type)

    fun getHSKExam(id: Int, lang: String, auth: String) = api.getHSKExam(id, lang, auth)

    fun getHSKUserAnswer(examId: Int, questionId: Int) = api.getHSKUserAnswer(examId, questionId)

    fun getHSKRanking(type: String, level: Int) = api.getHSKRanking(type, level)

    fun sendHistory(token: String, answer: HSKAnswer) = api.sendHistory(token, answer)

    fun getHSKHistory(token: String, examId: Int) = api.getHSKHistory(token, examId)
}

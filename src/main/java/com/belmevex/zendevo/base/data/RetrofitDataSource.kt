/*
 * Builds a Retrofit service from the base URL a subclass supplies and the interface type passed to
 * the constructor, and turns suspend calls into ApiResult values. The service property creates the
 * service once, through buildRetrofitService, on first access. Callers route their service calls
 * through safeCall, so a failure comes back as an ApiResult.Error holding a string resource and an
 * error type instead of an exception.
 */
package com.belmevex.zendevo.base.data

import com.belmevex.zendevo.api.Backend
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import com.belmevex.zendevo.R.string as StringRes
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import retrofit2.HttpException

abstract class RetrofitDataSource(private val serviceType: Class<out Any?>) {

    /**
     * This is built on first read, so getBaseUrl must already return a non-null URL by then, or
     * the !! throws. Retrofit also rejects a base URL that lacks a trailing slash.
     */
    val service: Any by lazy { buildRetrofitService() }

    abstract fun getBaseUrl(): String?

    fun buildRetrofitService(): Any {
        // Scalars is added before Gson because Retrofit tries converters in the order they are
        // added. String and primitive bodies are then read as plain values instead of being parsed
        // as JSON.
        return Retrofit.Builder()
            .baseUrl(this.getBaseUrl()!!)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(Backend.client.newBuilder().apply {
                readTimeout(4, TimeUnit.MINUTES)
                connectTimeout(4, TimeUnit.MINUTES)
                writeTimeout(4, TimeUnit.MINUTES)
            }.build())
            .build()
            .create(this.serviceType)
    }

    /**
     * Only cancellation thrown by block escapes: every other Throwable becomes an ApiResult.Error.
     */
    open suspend fun safeCall(block: suspend () -> Any?): Any {
        try {
            // Whatever block returns, even null, is wrapped in Success.
            val result = block()
            return ApiResult.Success(result)
        } catch (throwable: Throwable) {
            // Rethrowing cancellation lets coroutine cancellation propagate. An HttpException
            // keeps its status code, so a 500 response gives ErrorType.SERVER with responseCode
            // 500. Connection, DNS and timeout failures all map to ERROR_NET_WORK.
            return when (throwable) {
                is CancellationException -> throw throwable
                is HttpException -> {
                    ApiResult.Error(message = StringRes.serverError, errorType = ApiResult.ErrorType.SERVER, responseCode = throwable.code())
                }
                is ConnectException, is UnknownHostException, is SocketTimeoutException -> {
                    ApiResult.Error(message = StringRes.networkError, errorType = ApiResult.ErrorType.ERROR_NET_WORK)
                }
                else -> {
                    ApiResult.Error(message = StringRes.unknownError, errorType = ApiResult.ErrorType.OTHER)
                }
            }
        }
    }

    private val remoteException by lazy { DataRemoteException() }

    class DataRemoteException : Exception("Error when handling data")
}

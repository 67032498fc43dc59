/*
 * Gives subclasses a Retrofit implementation of serviceClass, built lazily on the first read of
 * service against baseUrl with the shared Backend client. Scalars is registered before Gson, so it
 * is tried first for plain strings and primitives. The RxJava2 adapter lets service methods return
 * Rx types.
 */
package com.belmevex.zendevo.base

import com.belmevex.zendevo.api.Backend
import com.belmevex.zendevo.utils.app.GlobalHelper
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

open class BaseRepository<T>(
    private var serviceClass: Class<T>,
    private val baseUrl: String = GlobalHelper.ZENDEVO_API_BASE_URL_OLD
) : BaseReactiveFunction {

    val service: T by lazy {
        Retrofit.Builder().baseUrl(baseUrl).client(Backend.client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
            .create(serviceClass)
    }
}

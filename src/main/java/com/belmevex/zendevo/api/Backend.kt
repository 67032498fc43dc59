package com.belmevex.zendevo.api

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient

/**
 * The one setting that says where the app's own backend is. Every host of that backend in the code
 * is a placeholder under the reserved ".example" domain; requests to such a host go to [baseUrl]
 * with their path and query kept. Other hosts (third-party services) are left alone.
 * The value comes from the system property "zendevo.server", else the ZENDEVO_SERVER environment
 * variable, else the replacement server of stubs/server on this machine; tests may set it.
 */
object Backend {
    const val PROPERTY = "zendevo.server"

    @JvmStatic
    var baseUrl: String = System.getProperty(PROPERTY) ?: System.getenv("ZENDEVO_SERVER") ?: "http://127.0.0.1:8765/"

    /**
     * Where Google's image search page is asked for: the system property "zendevo.images", else the
     * ZENDEVO_IMAGES environment variable (build/test points it at the stand-in server, which
     * answers the same page); unset, Google itself.
     */
    @JvmStatic
    var imageSearchUrl: String? = System.getProperty("zendevo.images") ?: System.getenv("ZENDEVO_IMAGES")

    fun isBackend(url: HttpUrl) = url.host.endsWith(".example")

    fun map(url: HttpUrl): HttpUrl {
        val setting = if (isBackend(url)) baseUrl else imageSearchUrl?.takeIf { url.host == "www.google.com" }
        val base = setting?.toHttpUrl() ?: return url
        return url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
    }

    /** For URLs that do not go through [client] (media players, image loaders, downloads). */
    @JvmStatic
    fun url(url: String): String = try {
        map(url.toHttpUrl()).toString()
    } catch (e: IllegalArgumentException) {
        url
    }

    /**
     * Where the backend clients' enqueued calls report back: the main thread, as Retrofit does on
     * a device (named here so that it holds on any JVM too).
     */
    @JvmStatic
    val callbackExecutor: Executor by lazy {
        val main = Handler(Looper.getMainLooper())
        Executor { main.post(it) }
    }

    /** Shared by every client of the backend. */
    @JvmStatic
    val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request()
                chain.proceed(request.newBuilder().url(map(request.url)).build())
            }
            // the third-party hosts that the backend clients call too (the online encyclopedia)
            .addInterceptor(thirdparty.ThirdPartyServices)
            .build()
    }
}

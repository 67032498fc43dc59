package com.belmevex.zendevo.data.download_db

import com.belmevex.zendevo.api.Backend
import okhttp3.OkHttpClient

/** OkHttp clients on the backend client (its host setting), with the caller's own settings. */
object HttpClients {
    fun create(configure: OkHttpClient.Builder.() -> Unit): OkHttpClient =
        Backend.client.newBuilder().apply(configure).build()
}

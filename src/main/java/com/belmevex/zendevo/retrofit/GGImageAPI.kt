package com.belmevex.zendevo.retrofit

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/** Google image search; the page's HTML is scraped with the remote image pattern. */
interface GGImageAPI {
    @GET("search?tbm=isch")
    fun getHTMLImageString(@Query("q") query: String): Call<String>
}

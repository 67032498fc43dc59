/*
 * Declares the Retrofit endpoints used by DictionaryRepository. The word searches and searchCnCn
 * return RxJava Singles. The grammar check is a suspend call.
 */
package com.belmevex.zendevo.api.dictionary

import com.belmevex.zendevo.api.dictionary.model.GrammarChecker
import com.belmevex.zendevo.model.WordOnlineData
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface DictionaryService {
    @GET("search/{language}/{key}?type=word")
    fun searchWord(@Path("key") keyword: String, @Path("language") language: String,
                   @Query("page") page: Int, @Query("limit") limit: Int = 20,
                   @Query("op") op: String? = null): Single<WordOnlineData>

    @GET("search/vi/{word}?absolute=true")
    fun searchWordVi(@Path("word") keyword: String): Single<WordOnlineData>

    /**
     * This absolute URL overrides the base URL. The map body carries the split sentences under
     * "sentences".
     */
    @POST("https://grammar.dict-service.example/gec_chinese")
    suspend fun checkGrammarCoroutines(@Body sentences: HashMap<String, Array<String>>):
            List<GrammarChecker>

    /**
     * With no path, the caller supplies the complete URL.
     */
    @GET
    fun searchCnCn(@Url url: String): Single<String>
}

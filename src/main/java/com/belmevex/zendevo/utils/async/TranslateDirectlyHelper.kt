/*
 * Translates text between two language codes by trying up to three Google web endpoints in turn,
 * returning the source text, its translation and a romanization, or null when every attempt fails.
 * translate hands off to translateTryAgain, which scrapes HTML spans; a missing body, failed
 * status or any exception moves on to translateNewVer2, which decodes nested batchexecute JSON,
 * and its failures move on to manualTranslate, which reads a Gson-parsed response and returns null
 * as the last resort. Each request uses execute(), so the calling thread blocks for every request
 * in the chain. The Retrofit services are built lazily in the companion and shared by all
 * instances.
 */
package com.belmevex.zendevo.utils.async

import thirdparty.ThirdPartyServices
import com.belmevex.zendevo.model.GoogleTranslateJSONObject
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import java.net.URLEncoder
import java.util.Locale
import java.util.regex.Pattern

class TranslateDirectlyHelper {

    /**
     * Spelling suggestion from the latest call: translateTryAgain clears it and sets it to a
     * corrected text it retranslates, translateNewVer2 clears it, and manualTranslate sets it when
     * the service's spelling differs from the trimmed query; it stays empty when no suggestion was
     * found.
     */
    var didYouMean: String = ""

    /**
     * For any source code containing "zh" the query is lowercased with the device locale before
     * the chain starts, so that lowercased text is also what comes back as the result's word.
     */
    fun translate(sl: String, tl: String, query: String): TranslationResult? {
        var param = query
        if (sl.contains("zh")) {
            param = param.lowercase(Locale.getDefault())
        }
        return translateTryAgain(sl, tl, param)
    }

    /**
     * Last fallback: one GET whose reply Gson parses into GoogleTranslateJSONObject. A result is
     * built only for a successful status with at least one sentence; otherwise, or on any thrown
     * error, it returns null, which ends the chain.
     */
    private fun manualTranslate(
        transFrom: String,
        transTo: String,
        query: String
    ): TranslationResult? {
        try {
            val response =
                getTranslateApi().request(
                    transFrom,
                    transTo,
                    if (transFrom.contains("zh")) query.lowercase(Locale.getDefault()) else query
                ).execute()
            if (response.isSuccessful) {
                val responseBody = response.body()
                if (responseBody != null && responseBody.sentences != null && responseBody.sentences!!.size > 0) {
                    var spellText = ""
                    // Takes spell.spell_res when present, else the first sentence's orig;
                    // didYouMean is written only when this differs after trimming both, so " helo"
                    // against "helo" counts as equal.
                    if (responseBody.spell != null && responseBody.spell!!.spell_res != null) {
                        spellText = responseBody.spell!!.spell_res!!
                    } else {
                        spellText = responseBody.sentences!![0].orig ?: ""
                    }
                    if (spellText.trim() != query.trim()) {
                        didYouMean = spellText
                    }
                    var word = ""
                    var pinyin = ""
                    // A null from getAllMeaning becomes the literal "error" instead of failing the
                    // call.
                    word = responseBody.getAllMeaning(false) ?: "error"
                    val sentences = responseBody.sentences!!
                    // Romanization is read only from the last sentence and only when there are at
                    // least two sentences; with one sentence pinyin stays empty, and srcTranslit
                    // is the starting value.
                    if (responseBody.sentences!!.size >= 2 && sentences.last().srcTranslit != null) {
                        pinyin = sentences.last().srcTranslit ?: ""
                        if (pinyin.length <= 0) {
                            pinyin = ""
                        }
                    }
                    if (responseBody.sentences!!.size >= 2 && sentences.last().translit != null) {
                        // Transliteration of the target replaces the source one only when present
                        val translit = sentences.last().translit ?: ""
                        if (translit.isNotEmpty()) {
                            pinyin = translit
                        }
                    }
                    // word is the query argument as received; the lowercasing above applies only
                    // to the request.
                    return TranslationResult(query, word, pinyin)
                }
            }
        } catch (ex: Throwable) {
        }
        return null
    }

    /**
     * Built by every path: word is the query text, mean the translation and pinyin a romanization,
     * empty when none was found.
     */
    class TranslationResult(
        val word: String,
        val mean: String,
        val pinyin: String
    )

    interface GoogleApi {
        @Headers(
            "Cookie: NID=YOUR_NID_COOKIE; " +
                    "1P_JAR=2018-11-12-04; " +
                    "OGP=-5061451:; " +
                    "DV=YOUR_DV_COOKIE",
            "content-type: application/x-www-form-urlencoded;charset=utf-8",
            "user-agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:56.0; Waterfox) Gecko/20100101 Firefox/56.2.5"
        )
        @POST("async/translate?vet=12ahUKEwiAhIWthc7eAhVNat4KHegJCiwQqDgwAHoECAIQFQ..i&ei=zwTpW8DgBs3U-Qbok6jgAg&yv=3")
        fun translate(@Body body: String): Call<String>
    }

    /**
     * First attempt. Only the query is URL-encoded in the body, e.g. "hello world" becomes
     * st:hello+world, while the language codes are inserted raw. A spelling span differing from
     * the query triggers a second request for the corrected text; a null body, failed status or
     * exception falls through to translateNewVer2.
     */
    private fun translateTryAgain(
        transFrom: String,
        transTo: String,
        query: String
    ): TranslationResult? {
        try {
            val url = "async=translate,sl:$transFrom,tl:$transTo" +
                    ",st:${URLEncoder.encode(query)},id:1541997843172" +
                    ",qc:true,ac:true,_id:tw-async-translate,_pms:s,_fmt:pc"
            val response = getGoogleApi().translate(url).execute()
            if (response.isSuccessful) {
                val responseBody = response.body() ?: return translateNewVer2(
                    transFrom,
                    transTo,
                    query
                )
                // Cleared only once a body has arrived, so an earlier call's suggestion is dropped
                // before parsing.
                didYouMean = ""
                // Each pattern lazily takes everything after the opening span with the given id up
                // to the first </span>, across line breaks. It has two groups, the whole content
                // and the single repeated character, so groupCount() is always 2 and group(1) is
                // the full inner text.
                val pattern =
                    Pattern.compile("<span id=\"tw-answ-spelling\">((.|\\r|\\n)*?)</span>")
                val matcher = pattern.matcher(responseBody)
                var spellRes = ""
                if (matcher.find() && matcher.groupCount() == 2) {
                    spellRes = matcher.group(1)
                }
                // The emptiness test trims but the comparison with the query does not, so a
                // suggestion differing only by surrounding spaces still leads to the second
                // request.
                if (spellRes.trim().isNotEmpty() && spellRes != query) {
                    val url2 = "async=translate,sl:$transFrom,tl:$transTo" +
                            ",st:${URLEncoder.encode(spellRes)},id:1541997843172" +
                            ",qc:true,ac:true,_id:tw-async-translate,_pms:s,_fmt:pc"

                    // Set before the second request; if that request fails the chain moves on to
                    // translateNewVer2, which clears it again.
                    didYouMean = spellRes
                    val response2 = getGoogleApi().translate(url2).execute()
                    if (response2.isSuccessful) {
                        val responseBody2 = response2.body() ?: return translateNewVer2(
                            transFrom,
                            transTo,
                            query
                        )
                        val pattern2 =
                            Pattern.compile("<span id=\"tw-answ-target-text\">((.|\\r|\\n)*?)</span>")
                        val matcher2 = pattern2.matcher(responseBody2)
                        var mean = ""
                        if (matcher2.find() && matcher2.groupCount() == 2) {
                            mean = matcher2.group(1)
                        }
                        // Source romanization first; the romanization span read next replaces it
                        // only when its text is non-empty.
                        var pinyin = ""
                        val pattern3 =
                            Pattern.compile("<span id=\"tw-answ-source-romanization\">((.|\\r|\\n)*?)</span>")
                        val matcher3 = pattern3.matcher(responseBody2)
                        if (matcher3.find() && matcher3.groupCount() == 2) {
                            pinyin = matcher3.group(1)
                        }
                        if (pinyin.isEmpty()) {
                            pinyin = ""
                        }
                        val pattern4 =
                            Pattern.compile("<span id=\"tw-answ-romanization\">((.|\\r|\\n)*?)</span>")
                        val matcher4 = pattern4.matcher(responseBody2)
                        if (matcher4.find() && matcher4.groupCount() == 2 && matcher4.group(1).isNotEmpty()) {
                            pinyin = matcher4.group(1)
                        }

                        // mean translates the corrected spelling while word keeps the original
                        // query; didYouMean holds the corrected text.
                        return TranslationResult(query, mean, pinyin)
                    }
                } else {
                    // No usable suggestion: the first response already holds the translation, so
                    // the same spans are read from it without another request.
                    val pattern2 =
                        Pattern.compile("<span id=\"tw-answ-target-text\">((.|\\r|\\n)*?)</span>")
                    val matcher2 = pattern2.matcher(responseBody)
                    var mean = ""
                    if (matcher2.find() && matcher2.groupCount() == 2) {
                        mean = matcher2.group(1)
                    }
                    var pinyin = ""
                    val pattern3 =
                        Pattern.compile("<span id=\"tw-answ-source-romanization\">((.|\\r|\\n)*?)</span>")
                    val matcher3 = pattern3.matcher(responseBody)
                    if (matcher3.find() && matcher3.groupCount() == 2) {
                        pinyin = matcher3.group(1)
                    }
                    if (pinyin.isEmpty()) {
                        pinyin = ""
                    }
                    val pattern4 =
                        Pattern.compile("<span id=\"tw-answ-romanization\">((.|\\r|\\n)*?)</span>")
                    val matcher4 = pattern4.matcher(responseBody)
                    if (matcher4.find() && matcher4.groupCount() == 2 && matcher4.group(1).isNotEmpty()) {
                        pinyin = matcher4.group(1)
                    }
                    return TranslationResult(query, mean, pinyin)
                }
            }
        } catch (ex: Throwable) {
        }
        return translateNewVer2(transFrom, transTo, query)
    }

    /**
     * Second attempt through the batchexecute RPC; a failed status, missing envelope, unexpected
     * shape or any exception hands over to manualTranslate.
     */
    private fun translateNewVer2(
        transFrom: String,
        transTo: String,
        query: String
    ): TranslationResult? {
        didYouMean = ""
        // The query sits inside a JSON string that is itself inside a JSON string, so it is
        // escaped twice: a"b is written as a\\\"b, which decodes once to a\"b and again to a"b.
        // trim() runs after the escaping.
        val url =
            "[[[\"MkEWBc\",\"[[\\\"${query.replace("\n", "\\\\n")
                .replace("\"", "\\\\\\\"").trim()}\\\",\\\"$transFrom\\\",\\\"$transTo\\\",true],[null]]\",null,\"generic\"]]]"

        try {
            val responseBody = getNewTranslateAPI().translate(url).execute()
            if (!responseBody.isSuccessful) {
                return manualTranslate(transFrom, transTo, query)
            }
            // The lazy regex keeps the first ["wrb.fr","MkEWBc", … "generic"] array of the reply.
            // A null body or no match yields "[]", whose index 2 throws and is caught, so both end
            // in manualTranslate.
            val matcher = responseBody.body()?.let {
                Pattern.compile("\\[\"wrb.fr\",\"MkEWBc\".*?\"generic\"\\]").matcher(it)
            }
            val body: String? = if (matcher?.find() == true) {
                matcher.group()
            } else {
                "[]"
            }
            // Element 2 of the envelope is itself a JSON-encoded string, so it is parsed again;
            // Gson turns nested arrays inside Array<Any> into ArrayList, which the casts below
            // rely on.
            val json = Gson().fromJson(body, Array<Any>::class.java)[2]
            if (json !is String) return manualTranslate(transFrom, transTo, query)
            val body2 = Gson().fromJson(json, Array<Any>::class.java)
            // body2[0][0] is taken as the source romanization and body2[1][0][0] as the sentence
            // block, whose [1] is the target romanization and [5] the translated pieces; any wrong
            // index or cast throws into the catch.
            val sourcePinyin = (body2[0] as ArrayList<*>)[0]?.toString()
            val sentence = ((body2[1] as ArrayList<*>)[0] as ArrayList<*>)[0] as ArrayList<*>
            val targetPinyin = sentence[1]?.toString()
            val translation = sentence[5] as ArrayList<*>
            var mean = ""
            // Joins the first element of each non-null piece without a separator, so pieces
            // starting "Hello." and " World" give "Hello. World".
            translation.forEach {
                if (it != null) {
                    mean += (it as ArrayList<*>)[0]
                }
            }
            // Prefer the target romanization, fall back to the source one
            val pinyin = if (targetPinyin.isNullOrEmpty()) {
                if (sourcePinyin.isNullOrEmpty()) "" else sourcePinyin
            } else {
                targetPinyin
            }
            return TranslationResult(
                query, mean,
                pinyin
            )
        } catch (ex: Throwable) {
            return manualTranslate(transFrom, transTo, query)
        }
    }

    /**
     * Form-encoded POST in which Retrofit encodes both fields; calls here pass only f.req, so at
     * takes its default value.
     */
    interface TranslateVer2 {
        @FormUrlEncoded
        @Headers(
            "user-agent:Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.90 Safari/537.36",
            "x-goog-batchexecute-bgr:[\"YOUR_BGR_TOKEN\",null,null,358,9,null,null,0]",
            "content-type:application/x-www-form-urlencoded;charset=UTF-8"
        )
        @POST("_/TranslateWebserverUi/data/batchexecute?rpcids=MkEWBc&f.sid=4956791077102126126&bl=boq_translate-webserver_20210317.10_p0&hl=vi&soc-app=1&soc-platform=1&soc-device=1&_reqid=279051&rt=c")
        fun translate(
            @Field("f.req") query: String,
            @Field("at") at: String = "YOUR_AT_TOKEN"
        ): Call<String>
    }

    interface TranslateApi {
        @Headers(
            "User-Agent: Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/42.0.2311.135 Safari/537.36",
            "charset: UTF-8",
            "Content-Type:application/x-www-form-urlencoded"
        )
        /**
         * The path is a full URL, so Retrofit sends the request there instead of resolving it
         * against the base URL; sl, tl and q are appended as encoded query parameters.
         */
        @GET("https://translate.google.com/translate_a/single?client=gtx&dt=at&dt=bd&dt=ex&dt=ld&dt=md&dt=qca&dt=rw&dt=rm&dt=sos&dt=ss&dt=t&otf=1&ssel=3&tsel=0&dj=1")
        fun request(
            @Query("sl") transFrom: String, //source
            @Query("tl") transTo: String, //translated
            @Query("q") query: String
        ): Call<GoogleTranslateJSONObject>
    }

    /**
     * Services are created on first use and then reused by every instance.
     */
    companion object {
        private var googleApiInstance: GoogleApi? = null
        private var newTranslateVer2Instance: TranslateVer2? = null

        private var BASE_URL_GG_API = "https://www.google.com/"
        private var BASE_URL_TRANSLATE_VER_2 = "https://translate.google.com/"

        fun getGoogleApi(): GoogleApi {
            if (googleApiInstance == null) {
                // Scalars comes before Gson because Retrofit uses the first converter that accepts
                // a type and the Gson converter accepts any type; in this order String bodies and
                // replies go through scalars.
                googleApiInstance = Retrofit.Builder()
                    .baseUrl(BASE_URL_GG_API)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(GoogleApi::class.java)
            }
            return googleApiInstance!!
        }

        fun getNewTranslateAPI(): TranslateVer2 {
            if (newTranslateVer2Instance == null) {
                // Same converter order as getGoogleApi, so the String reply is read by scalars
                // rather than Gson.
                newTranslateVer2Instance = Retrofit.Builder()
                    .baseUrl(BASE_URL_TRANSLATE_VER_2)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(TranslateVer2::class.java)
            }
            return newTranslateVer2Instance!!
        }

        private var translateApiInstance: TranslateApi? = null

        private var BASE_UR_TRANSLATE_API = "https://translate.googleapis.com/"

        /**
         * The only getter that gives Retrofit the OkHttp client from ThirdPartyServices instead of
         * the default one.
         */
        fun getTranslateApi(): TranslateApi {
            if (translateApiInstance == null) {
                // No scalars converter is added, because this service only returns
                // GoogleTranslateJSONObject, which Gson parses.
                translateApiInstance = Retrofit.Builder()
                .baseUrl(BASE_UR_TRANSLATE_API).client(ThirdPartyServices.client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(TranslateApi::class.java)
            }
            return translateApiInstance!!
        }
    }

}

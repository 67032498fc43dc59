/*
 * Fetches a translation for a query over three HTTP endpoints and reports the query, romanization
 * and meaning to a GoogleCallback. The lambda form of translate scrapes HTML spans from the async
 * endpoint and hands the result to the caller's lambdas. The callback form does the same, but on
 * failure it walks a chain: translateTryAgain repeats the async request with wider patterns,
 * translateNewVer2 posts a batchexecute payload and parses nested JSON, and manualTranslate
 * queries the JSON endpoint as the last step. The callback steps share one CompositeDisposable,
 * and translate, translateTryAgain and manualTranslate overwrite didYouMean. Retrofit services are
 * built on first use and cached in the companion object for every instance.
 */
package com.belmevex.zendevo.utils.async

import com.belmevex.zendevo.listener.GoogleCallback
import com.belmevex.zendevo.model.GoogleTranslateJSONObject
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.MalformedJsonException
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import retrofit2.Retrofit
import thirdparty.ThirdPartyServices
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
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * complte receives every result of the callback chain and is nulled by clear; translateTab is only
 * read by manualTranslate, which passes it to getAllMeaning.
 */
class GetTranslateHelper constructor(private var complte: GoogleCallback?, private var translateTab: Boolean) {
    private val compositeDisposable = CompositeDisposable()
    /**
     * Spelling suggestion from the last parsed response, set before complte is called so the
     * callback can read it; empty when the response has none.
     */
    var didYouMean = ""


    /**
     * The returned Disposable is not added to compositeDisposable, so clear and clearDisposable do
     * not cancel it and the caller must dispose it. Because the Retrofit call emits one body and
     * then completes, debounce releases that body on completion instead of holding it.
     */
    fun translate(sl: String, tl: String, query: String, onSuccess: ((String, String, String) -> Unit), onError: ((String?) -> Unit)): Disposable {
        // The query is lowercased before URL encoding, e.g. sl "en", tl "vi", query "Hello World"
        // gives "...,sl:en,tl:vi,st:hello+world,...".
        val content = "async=translate,sl:" + sl + ",tl:" + tl + ",st:" + URLEncoder.encode(query.lowercase(), "utf-8") +
                ",id:1541997843172,qc:true,ac:true,_id:tw-async-translate,_pms:s,_fmt:pc"
        return getGoogleApi().translate(content).debounce(300, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ggapis ->
                var meaning: String
                // The dot does not match line breaks by default, so (.|\n) lets the reluctant
                // group span them; only the first match is used and HTML entities stay undecoded.
                val trans = java.util.regex.Pattern.compile("<span id=\"tw-answ-target-text\">((.|\n)*?)</span>")
                val matcherTRANS = trans.matcher(ggapis)
                meaning = if (matcherTRANS.find()) {
                    matcherTRANS.group(1)
                } else {
                    ""
                }
                var romanization: String
                val trans2 = java.util.regex.Pattern.compile("<span id=\"tw-answ-source-romanization\">(.*?)</span>")
                val matcherTRANS2 = trans2.matcher(ggapis)
                romanization = if (matcherTRANS2.find()) {
                    matcherTRANS2.group(1)
                } else {
                    ""
                }
                // The second romanization span is tried only when the source romanization span is
                // absent or empty.
                if (romanization == "") {
                    val pinyin = java.util.regex.Pattern.compile("<span id=\"tw-answ-romanization\">(.*?)</span>")
                    val matcherPinyin = pinyin.matcher(ggapis)
                    if (matcherPinyin.find()) {
                        romanization = matcherPinyin.group(1)
                    }
                }
                // The lambda receives (query, meaning, romanization), while the callback steps
                // call execute with romanization before meaning.
                onSuccess.invoke(query, meaning, romanization)
            }, { error ->
                onError.invoke(error.message)
            });
    }

    fun translate(sl: String, tl: String, query: String) {
        // Reset first so a suggestion from an earlier query is not left behind when this request
        // fails.
        didYouMean = ""

        val content = "async=translate,sl:" + sl + ",tl:" + tl + ",st:" + URLEncoder.encode(query.lowercase(), "utf-8") +
                ",id:1541997843172,qc:true,ac:true,_id:tw-async-translate,_pms:s,_fmt:pc"

        compositeDisposable.add(getGoogleApi().translate(content).debounce(300, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ggapis ->
                var meaning: String
                val p = java.util.regex.Pattern.compile("<span id=\"tw-answ-target-text\">((.|\n)*?)</span>")
                val m = p.matcher(ggapis)
                meaning = if (m.find()) {
                    m.group(1)
                } else {
                    ""
                }
                var romanization: String
                val p3 = java.util.regex.Pattern.compile("<span id=\"tw-answ-source-romanization\">(.*?)</span>")
                val m3 = p3.matcher(ggapis)
                romanization = if (m3.find()) {
                    m3.group(1)
                } else {
                    ""
                }
                if (romanization == "") {
                    val p2 = java.util.regex.Pattern.compile("<span id=\"tw-answ-romanization\">(.*?)</span>")
                    val m2 = p2.matcher(ggapis)
                    if (m2.find()) {
                        romanization = m2.group(1)
                    }
                }
                var spelling = ""
                val p4 = java.util.regex.Pattern.compile("<span id=\"tw-answ-spelling\">((.|\n)*?)</span>")
                val m4 = p4.matcher(ggapis)
                if (m4.find()) {
                    spelling = m4.group(1)
                }
                didYouMean = spelling

                complte?.execute(query, romanization, meaning)
            }, {
                // Fallback chain: translateTryAgain -> translateNewVer2 -> manualTranslate
                val q = if (sl.contains("zh")) query.lowercase(Locale.getDefault()) else query
                // Any error starts the fallback chain; for a source language containing "zh" the
                // query is lowercased with the default locale, so the callback later receives the
                // lowercased form.
                translateTryAgain(sl, tl, q)
            }))
    }


    private fun manualTranslate(sl: String, tl: String, query: String) {
        // Same lowercasing as in translate; here it also changes the q parameter, because
        // TranslateApi sends it unencoded by this code.
        val q = if (sl.contains("zh")) query.lowercase(Locale.getDefault()) else query
        // The subscription is registered in onSubscribe so clear and translateNewVer2's clear can
        // cancel it.
        getTranslateApi().request(sl, tl, q).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<GoogleTranslateJSONObject> {
            override fun onSubscribe(d: Disposable) {
                compositeDisposable.add(d)
            }

            override fun onNext(googleTransJsonObject: GoogleTranslateJSONObject) {
                var meaning = ""
                var romanization = ""
                didYouMean = ""

                if (googleTransJsonObject.sentences != null) {
                    val sentences = googleTransJsonObject.sentences!!

                    if (sentences.size > 0) {
                        // Suggestion priority: spell.spell_res, else the first sentence's orig,
                        // else empty.
                        val spell = googleTransJsonObject.spell?.spell_res ?: sentences[0].orig ?: ""

                        // Compared after trimming: query "helo" with spell "hello" sets didYouMean
                        // to "hello"; equal text leaves it empty.
                        if (spell.trim() != query.trim())
                            didYouMean = spell

                        // Falls back to "error" when getAllMeaning yields null.
                        meaning = googleTransJsonObject.getAllMeaning(translateTab) ?: "error"

                        // Romanization is read only from the last sentence and only when there are
                        // at least two; when both fields are set, translit below overrides
                        // srcTranslit.
                        if (sentences.size >= 2 && sentences[sentences.size - 1].srcTranslit != null)
                            romanization = sentences[sentences.size - 1].srcTranslit!!

                        if (sentences.size >= 2 && sentences[sentences.size - 1].translit != null)
                            romanization = sentences[sentences.size - 1].translit!!
                    }
                }

                complte?.execute(query, romanization, meaning)
            }

            override fun onError(e: Throwable) {
                // Last step of the chain, so a failure here reports an empty romanization and the
                // meaning "error".
                complte?.execute(query, "", "error")
            }

            override fun onComplete() {

            }
        })
    }

    private fun translateTryAgain(sl: String, tl: String, query: String) {
        val content = "async=translate,sl:" + sl + ",tl:" + tl + ",st:" + URLEncoder.encode(query.lowercase(), "utf-8") +
                ",id:1541997843172,qc:true,ac:true,_id:tw-async-translate,_pms:s,_fmt:pc"
        getGoogleApi().translate(content).debounce(300, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(it: String) {
                    var romanization = ""
                    var mean = ""
                    // Kotlin Regex patterns that also accept \r inside the captured text.
                    var spelling = Regex("<span id=\"tw-answ-spelling\">((.|\\r|\\n)*?)</span>")
                        .find(it)
                        ?.groupValues?.get(1) ?: ""
                    didYouMean = spelling

                    val trans = Regex("<span id=\"tw-answ-target-text\">((.|\\r|\\n)*?)</span>").find(it)
                    if (trans == null) {
                        // Used when the plain target-text span is absent, matching the
                        // right-to-left variant of the same span.
                        val transC = Regex("<span dir=\"rtl\" id=\"tw-answ-target-text\">((.|\\r|\\n)*?)</span>")
                        mean = transC.find(it)?.groupValues?.get(1) ?: ""

                    } else {
                        mean = trans.groupValues[1]
                    }
                    romanization = Regex("<span id=\"tw-answ-source-romanization\">((.|\\r|\\n)*?)</span>").find(it)?.groupValues?.get(1) ?: ""

                    if (romanization.isEmpty()) {
                        romanization = Regex("<span id=\"tw-answ-romanization\">((.|\\r|\\n)*?)</span>").find(it)?.groupValues?.get(1) ?: ""
                    }

                    complte?.execute(query, romanization, mean)
                }

                override fun onError(e: Throwable) {
                    // Any network or parse error moves to the batchexecute request.
                    translateNewVer2(sl, tl, query)
                }

                override fun onComplete() {

                }
            });
    }

    private fun translateNewVer2(sl: String, tl: String, query: String) {
        // Cancels every tracked subscription of this helper, including other pending requests;
        // clear keeps the container usable for the add below.
        compositeDisposable.clear()
        // The text ends up inside a JSON string nested in another JSON string, so each newline
        // becomes \\n and each quote becomes \\\".
        val text = query.replace("\n", "\\\\n").replace("\"", "\\\\\\\"").trim()
        // f.req payload for the MkEWBc batchexecute rpc
        val sb = StringBuilder()
        sb.append("[")
        sb.append("[")
        sb.append("[")
        sb.append("\"")
        sb.append("MkEWBc")
        sb.append("\",")
        sb.append("\"[[\\\"")
        sb.append(text)
        sb.append("\\\",\\\"")
        sb.append(sl)
        sb.append("\\\",\\\"")
        sb.append(tl)
        sb.append("\\\",")
        sb.append("true")
        sb.append("],[null]]\",")
        sb.append("null,")
        sb.append("\"generic\"")
        sb.append("]")
        sb.append("]")
        sb.append("]");
        // With text "hi", sl "en", tl "vi" the result is
        // [[["MkEWBc","[[\"hi\",\"en\",\"vi\",true],[null]]",null,"generic"]]].
        val content = sb.toString()

        // The payload is sent as form field f.req, with at taking its default value.
        compositeDisposable.add(getNewTranslateAPI().translate(content).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            if (it == null) return@subscribe
            try {
                // Finds the first response envelope reluctantly up to "generic"]; with no match gg
                // stays "[]" and data[2] throws IndexOutOfBoundsException, which sends the query
                // to manualTranslate.
                val trans = Pattern.compile("\\[\"wrb.fr\",\"MkEWBc\".*?\"generic\"\\]")
                val matcherTRANS = trans.matcher(it)
                var gg = "[]"
                if (matcherTRANS.find()) {
                    gg = matcherTRANS.group()
                }
                val data = Gson().fromJson(gg, Array<Any>::class.java)
                val json = data[2]
                // The third element holds the result as a nested JSON string
                if (json is String) {
                    val jsonData = Gson().fromJson(json, Array<Any>::class.java)
                    // Meaning comes from jsonData[0][0], else from jsonData[1][0][0][1]; a failed
                    // cast throws ClassCastException, which the subscriber routes to the error
                    // lambda and so to manualTranslate.
                    var mean: String? = (jsonData[0] as (ArrayList<Any?>))[0]?.toString()
                    var dataMean: ArrayList<Any?> = (jsonData[1] as (ArrayList<Any?>))[0] as (ArrayList<Any?>)
                    val dataMeanList: ArrayList<Any?> = dataMean[0] as (ArrayList<Any?>)
                    if (mean.isNullOrEmpty())
                        mean = dataMeanList[1]?.toString()
                    // Concatenates the first element of each non-null entry in
                    // jsonData[1][0][0][5].
                    val dataSino = dataMeanList[5] as (ArrayList<Any?>)
                    var sino = ""
                    dataSino.forEach { value ->
                        if (value != null) {
                            val a = value as (ArrayList<Any?>)
                            sino += a[0]
                        }
                    }

                    complte?.execute(query, mean, sino)
                }

            } catch (e: JSONException) {
                manualTranslate(sl, tl, query)
            } catch (e: JsonSyntaxException) {
                manualTranslate(sl, tl, query)
            } catch (e: java.lang.NullPointerException) {
                manualTranslate(sl, tl, query)
            } catch (e: MalformedJsonException) {
                manualTranslate(sl, tl, query)
            } catch (e: IndexOutOfBoundsException) {
                manualTranslate(sl, tl, query)
            }
        }, {
            manualTranslate(sl, tl, query)
        }))
    }

    /**
     * Cancels pending requests but keeps the callback, so the helper can be reused.
     */
    fun clearDisposable() {
        compositeDisposable.clear()
    }

    /**
     * Drops the callback and then cancels pending work; later translate calls still run but report
     * to nobody.
     */
    fun clear() {
        complte = null
        clearDisposable()
    }

    /**
     * Posts a raw String body with fixed headers and query values; ScalarsConverterFactory turns
     * both the body and the HTML response into plain strings.
     */
    interface GoogleApi {
        @Headers(
            "Cookie: NID=<NID_COOKIE>; 1P_JAR=2018-11-12-04; OGP=-5061451:; DV=<DV_COOKIE>",
            "content-type: application/x-www-form-urlencoded;charset=utf-8",
            "user-agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:56.0; Waterfox) Gecko/20100101 Firefox/56.2.5"
        )
        @POST("async/translate?vet=12ahUKEwiAhIWthc7eAhVNat4KHegJCiwQqDgwAHoECAIQFQ..i&ei=zwTpW8DgBs3U-Qbok6jgAg&yv=3")
        fun translate(@Body body: String): Observable<String>
    }

    interface TranslateApi {
        @Headers(
            "User-Agent: Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/42.0.2311.135 Safari/537.36",
            "charset: UTF-8",
            "Content-Type:application/x-www-form-urlencoded"
        )
        @GET("https://translate.google.com/translate_a/single?client=gtx&dt=at&dt=bd&dt=ex&dt=ld&dt=md&dt=qca&dt=rw&dt=rm&dt=sos&dt=ss&dt=t&otf=1&ssel=3&tsel=0&dj=1")
        fun request(@Query("sl") transFrom: String, @Query("tl") transTo: String, @Query("q") query: String): Observable<GoogleTranslateJSONObject>
    }

    /**
     * Sends f.req and at as form-encoded fields; callers here pass only f.req.
     */
    interface TranslateVer2 {
        @FormUrlEncoded
        @Headers(
            "user-agent:Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.90 Safari/537.36",
            "x-goog-batchexecute-bgr:[\"<BGR_TOKEN>\",null,null,358,9,null,null,0]",
            "content-type:application/x-www-form-urlencoded;charset=UTF-8"
        )
        @POST("_/TranslateWebserverUi/data/batchexecute?rpcids=MkEWBc&f.sid=4956791077102126126&bl=boq_translate-webserver_20210317.10_p0&hl=vi&soc-app=1&soc-platform=1&soc-device=1&_reqid=279051&rt=c")
        fun translate(@Field("f.req") query: String, @Field("at") at: String = "<AT_TOKEN>"): Observable<String>
    }

    companion object {
        private var BASE_URL_GG_API = "https://www.google.com/"
        private var BASE_URL_TRANSLATE_VER_2 = "https://translate.google.com/"
        private var BASE_UR_TRANSLATE_API = "https://translate.googleapis.com/"
        /**
         * Each service is built on first request and then shared by all instances.
         */
        private var googleApi: GoogleApi? = null
        private var newTranslateVer2: TranslateVer2? = null
        private var translateApi: TranslateApi? = null

        fun getTranslateApi(): TranslateApi {
            if (translateApi == null)
                translateApi = Retrofit.Builder()
                    .baseUrl(BASE_UR_TRANSLATE_API).client(ThirdPartyServices.client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(TranslateApi::class.java)

            return translateApi!!
        }

        fun getGoogleApi(): GoogleApi {
            if (googleApi == null) {
                // ScalarsConverterFactory comes before Gson, so Retrofit, which uses the first
                // converter that accepts a type, handles String bodies and responses as plain
                // text.
                googleApi = Retrofit.Builder().baseUrl(BASE_URL_GG_API).client(ThirdPartyServices.client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(GoogleApi::class.java)
            }

            return googleApi!!
        }

        fun getNewTranslateAPI(): TranslateVer2 {
            if (newTranslateVer2 == null) {
                newTranslateVer2 = Retrofit.Builder().baseUrl(BASE_URL_TRANSLATE_VER_2).client(ThirdPartyServices.client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(TranslateVer2::class.java)
            }

            return newTranslateVer2!!
        }
    }
}

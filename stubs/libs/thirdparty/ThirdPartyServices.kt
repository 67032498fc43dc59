package thirdparty

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer

/**
 * The third-party web services the app calls (online translation, handwriting and text
 * recognition, the online encyclopedia) cannot
 * be reached from here: this interceptor answers their requests on this machine, through the
 * stand-ins beside it, and answers 404 for any other request to those hosts, so none leaves.
 * Requests to other hosts go on unchanged.
 */
object ThirdPartyServices : Interceptor {
    private val hosts = setOf("www.google.com", "translate.google.com", "translate.googleapis.com", "inputtools.google.com",
        "vision.googleapis.com", "baike.baidu.com")

    /** An OkHttp client for the clients of these services. */
    @JvmStatic
    val client: OkHttpClient by lazy { OkHttpClient.Builder().addInterceptor(this).build() }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url
        if (url.host !in hosts) return chain.proceed(request)
        val body = Buffer().also { request.body?.writeTo(it) }.readUtf8()
        val answer = when {
            url.host == "inputtools.google.com" && url.encodedPath == "/request" -> HandwritingService.answer(body)
            url.host == "www.google.com" && url.encodedPath == "/async/translate" -> TranslateService.answer(body)
            url.host == "vision.googleapis.com" && url.encodedPath == "/v1/images:annotate" -> VisionService.answer(body)
            url.host == "baike.baidu.com" && url.encodedPath.startsWith("/item/") -> EncyclopediaService.answer(url.encodedPath)
            else -> null
        }
        return Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
            .code(if (answer != null) 200 else 404).message(if (answer != null) "OK" else "Not Found")
            .body((answer ?: "").toResponseBody("text/html; charset=utf-8".toMediaType()))
            .build()
    }
}

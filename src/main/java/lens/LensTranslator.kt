/*
 * Translates images through a remote service in two HTTP steps: an upload that returns parsed
 * entries plus a Session, and a follow-up request that uses that Session to fetch a translated
 * image. PngEncoder shrinks and encodes the bitmap, RequestEncoder builds the request bodies and
 * headers, and ProtoParser reads the upload response. Header names, parameters and default
 * settings come from ConfigKeys, whose values are decrypted on first access with a key loaded
 * through the app context. Cookies set by either response are kept in one map and sent back on
 * later requests. translateSession needs a Session from an earlier upload, while translateBitmap
 * performs both steps itself.
 */
package lens

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.zendevo.feature.ocr_lens.domain.model.LensException
import core.AppCore
import crypto.CipherUtils
import java.net.URLEncoder
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import model.Entry
import model.Session
import model.TranslationResult
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import request.ProtoParser
import request.RequestEncoder

/**
 * Lens image translation client.
 *
 * Uploads an image to obtain a session, then requests the translated image
 * for that session.
 */
class LensTranslator(private val config: Config) {

    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Built on the first request, so creating a LensTranslator does no network setup.
     */
    private val httpClient: OkHttpClient by lazy { createHttpClient() }

    /**
     * Cookie name to value, filled by storeCookies from every response and read by
     * buildExtraHeaders for each request; a later cookie with the same name replaces the earlier
     * value.
     */
    private val cookies = HashMap<String, String>()

    /**
     * Holds the Session from the most recent successful upload; volatile so a thread reading it
     * sees the latest assignment.
     */
    @Volatile
    var session: Session? = null
        private set

    data class Config(
        /** Default target language for translation. */
        val targetLanguage: String = "en",
        /** Location region. */
        val region: String = "US",
        /** Location time zone. */
        val timeZone: String = "America/New_York",
        /** User agent string. */
        val userAgent: String = ConfigKeys.defaultUserAgent,
        /** Max image dimension in pixels. */
        val maxDimension: Int = 1200,
        /** Optional translate-to language sent with the upload request. */
        val translateTo: String? = null,
        /** Optional translate-from language sent with the upload request. */
        val translateFrom: String? = null,
        /** API key. */
        var apiKey: String = ConfigKeys.defaultApiKey,
        /** Full translate endpoint URL. */
        var endpoint: String = ConfigKeys.defaultEndpoint,
        /** Optional extra HTTP headers. */
        val extraHeaders: Map<String, String> = emptyMap(),
        /** Full translated-image endpoint URL. */
        var translatedImageEndpoint: String = ConfigKeys.defaultTranslatedImageEndpoint,
        /** Origin header value for the translated-image request. */
        val translatedImageOrigin: String = ConfigKeys.defaultTranslatedImageOrigin,
        /** Referer header value for the translated-image request. */
        val translatedImageReferer: String = ConfigKeys.defaultTranslatedImageReferer,
    )

    /** Encrypted request constants, decrypted lazily with a key obtained through the app context. */
    companion object ConfigKeys {

        /**
         * The key name is assembled at runtime and passed to CipherUtils.loadKey.
         */
        private val keyName by lazy { "atad".reversed() + "/X0" + 45.toString(16) }

        /** Decryption key; empty when no context is available or the key cannot be loaded. */
        val cipherKey by lazy {
            // Falls back to an empty key when there is no app context, loadKey throws, or the
            // loaded key is blank, and every lookupKey call then returns an empty string.
            AppCore.appContext()
                ?.let { context -> runCatching { CipherUtils.loadKey(context, keyName) }.getOrNull() }
                ?.takeIf { it.isNotBlank() }
                .orEmpty()
        }

        /**
         * Each constant is decrypted once, on first access, and stays empty for the process
         * lifetime if cipherKey was empty at that time.
         */
        val defaultApiKey by lazy { lookupKey("") }
        val defaultEndpoint by lazy { lookupKey("") }
        val defaultTranslatedImageEndpoint by lazy { lookupKey("") }
        val defaultUserAgent by lazy { lookupKey("") }
        val defaultTranslatedImageOrigin by lazy { lookupKey("") }
        val defaultTranslatedImageReferer by lazy { lookupKey("") }
        val apiKeyHeader by lazy { lookupKey("") }
        val contentType by lazy { lookupKey("") }
        val translatedImageKey by lazy { lookupKey("") }
        val languageKey by lazy { lookupKey("") }
        val dirKey by lazy { lookupKey("") }
        val srcKey by lazy { lookupKey("") }
        val imageMarker by lazy { lookupKey("") }
        val setCookieHeader by lazy { lookupKey("") }
        val requestParam by lazy { lookupKey("") }
        val sessionParam by lazy { lookupKey("") }
        val urlSuffix by lazy { lookupKey("") }
        val userAgentHeader by lazy { lookupKey("") }
        val clientHeader by lazy { lookupKey("") }
        val languageHeader by lazy { lookupKey("") }
        val cookieHeader by lazy { lookupKey("") }
        val originHeader by lazy { lookupKey("") }
        val refererHeader by lazy { lookupKey("") }
        val clientHeaderValue by lazy { lookupKey("") }
        val languageHeaderSuffix by lazy { lookupKey("") }
        val sourceLanguageParam by lazy { lookupKey("") }
        val targetLanguageParam by lazy { lookupKey("") }
        val restSizeParam by lazy { lookupKey("") }

        /**
         * Returns an empty string instead of null both when no key is loaded and when
         * CipherUtils.decrypt yields null.
         */
        private fun lookupKey(value: String): String {
            if (cipherKey.isEmpty()) {
                return ""
            }
            return CipherUtils.decrypt(value, cipherKey) ?: ""
        }

        /**
         * Null or blank input gives null without decrypting, and a blank decryption result also
         * gives null; with no cipher key every input therefore returns null.
         */
        fun lookupKeyOrNull(value: String?): String? {
            val candidate = value?.takeIf { it.isNotBlank() } ?: return null
            return lookupKey(candidate).takeIf { it.isNotBlank() }
        }
    }

    /**
     * Returns only the parsed entries, but the upload still replaces the session property, so
     * translateSession can be called with it afterwards.
     */
    fun processImage(bitmap: Bitmap): Entry {
        val encoded = PngEncoder.encode(bitmap, config.maxDimension)
        return uploadImage(
            encoded.pngData,
            encoded.width,
            encoded.height,
            encoded.bitmapWidth,
            encoded.bitmapHeight,
        ).first
    }

    /**
     * Reuses an uploaded session, so the same image can be translated into another language
     * without a second upload.
     */
    fun translateSession(
        session: Session,
        targetLanguage: String,
        sourceLanguage: String = "auto",
        restSize: Double = 1.0,
    ): TranslationResult = requestTranslation(session, targetLanguage, sourceLanguage, restSize)

    fun translateBitmap(
        bitmap: Bitmap,
        targetLanguage: String,
        sourceLanguage: String = "auto",
        restSize: Double = 1.0,
    ): TranslationResult {
        val encoded = PngEncoder.encode(bitmap, config.maxDimension)
        // Only the Session is used here; the parsed entries are discarded.
        val newSession = uploadImage(
            encoded.pngData,
            encoded.width,
            encoded.height,
            encoded.bitmapWidth,
            encoded.bitmapHeight,
        ).second
        return requestTranslation(newSession, targetLanguage, sourceLanguage, restSize)
    }

    /**
     * The width and height describe the encoded PNG sent in the body, while bitmapWidth and
     * bitmapHeight are passed to ProtoParser for the parsed entries.
     */
    private fun uploadImage(
        pngData: ByteArray,
        width: Int,
        height: Int,
        bitmapWidth: Int,
        bitmapHeight: Int,
    ): Pair<Entry, Session> {
        val requestId = RequestEncoder.generateRequestId()
        // A random UUID as its 36 lowercase UTF-8 bytes; it is stored in the Session so the
        // translation request can send the same value.
        val ekMessageId = UUID.randomUUID().toString().lowercase().toByteArray(Charsets.UTF_8)

        val body = RequestEncoder.buildRequest(
            imageData = pngData,
            width = width,
            height = height,
            locale = RequestEncoder.LocaleInfo(
                language = config.targetLanguage,
                region = config.region,
                timeZone = config.timeZone,
            ),
            translateFrom = config.translateFrom,
            translateTo = config.translateTo,
            ekMessageId = ekMessageId,
            requestId = requestId,
        )

        val requestBuilder = Request.Builder()
            .url(config.endpoint)
            .header(ConfigKeys.apiKeyHeader, config.apiKey)
            .header(ConfigKeys.userAgentHeader, config.userAgent)
            .header(ConfigKeys.clientHeader, ConfigKeys.clientHeaderValue)
            .header(ConfigKeys.languageHeader, config.targetLanguage + ConfigKeys.languageHeaderSuffix)

        // The cookie header is added only once an earlier response has stored cookies.
        buildExtraHeaders()?.let { requestBuilder.header(ConfigKeys.cookieHeader, it) }
        // Applied after the fixed headers, and header() replaces existing values, so an extra
        // header with the same name overrides a fixed one, including the cookie header.
        config.extraHeaders.forEach { (k, v) -> requestBuilder.header(k, v) }

        val request = requestBuilder
            .post(body.toRequestBody(ConfigKeys.contentType.toMediaType()))
            .build()
        // use closes the response on every path, including the thrown exceptions.
        FirebasePerfOkHttpClient.execute(httpClient.newCall(request)).use { response ->
            storeCookies(response)
            if (!response.isSuccessful) {
                // Reading the error body is wrapped so a failure while reading still throws
                // RequestFailed, with an empty body.
                throw LensException.RequestFailed(
                    statusCode = response.code,
                    responseBody = runCatching { response.body.string() }.getOrDefault(""),
                )
            }

            val bytes = response.body.bytes()
            val entry = ProtoParser.parseEntry(bytes, bitmapWidth, bitmapHeight)
            // When no metadata is parsed the Session gets an empty headerJson and null imageData.
            val metadata = ProtoParser.parseMetadata(bytes)
            val headerJson = metadata?.headerJson.orEmpty()
            val imageData = metadata?.imageData
            val newSession = Session(requestId, ekMessageId, headerJson, imageData)
            return entry to newSession.also { session = it }
        }
    }

    private fun requestTranslation(
        session: Session,
        targetLanguage: String,
        sourceLanguage: String,
        restSize: Double,
    ): TranslationResult {
        // Rebuilds the request header from the upload's imageData, requestId and ekMessageId,
        // tying this request to that upload.
        val header = RequestEncoder.buildHeader(
            session.imageData,
            session.requestId,
            ekMessageId = session.ekMessageId,
        )
        val headerBase64 = encodeBase64(header)
        val requestBuilder = Request.Builder()
            .url(
                buildString {
                    append(config.translatedImageEndpoint)
                    append("?")
                    append(ConfigKeys.requestParam)
                    // The URL-safe, unpadded Base64 has no characters URLEncoder changes, so this
                    // encoding leaves it as it is.
                    append(urlEncode(headerBase64))
                    append(ConfigKeys.sessionParam)
                    append(urlEncode(session.headerJson))
                    append(ConfigKeys.sourceLanguageParam)
                    append(urlEncode(sourceLanguage))
                    append(ConfigKeys.targetLanguageParam)
                    append(urlEncode(targetLanguage))
                    append(ConfigKeys.restSizeParam)
                    // Not URL-encoded; the default 1.0 appears as "1.0".
                    append(restSize.toString())
                    append(ConfigKeys.urlSuffix)
                },
            )
            .header(ConfigKeys.originHeader, config.translatedImageOrigin)
            .header(ConfigKeys.refererHeader, config.translatedImageReferer)
            .header(ConfigKeys.userAgentHeader, config.userAgent)
        buildExtraHeaders()?.let { requestBuilder.header(ConfigKeys.cookieHeader, it) }
        val request = requestBuilder.get().build()
        FirebasePerfOkHttpClient.execute(httpClient.newCall(request)).use { response ->
            storeCookies(response)
            if (!response.isSuccessful) {
                throw LensException.RequestFailed(
                    statusCode = response.code,
                    responseBody = runCatching { response.body.string() }.getOrDefault(""),
                )
            }

            // A body with no '{' or invalid JSON becomes MalformedResponse, while a missing, empty
            // or undecodable image field becomes TranslatedImageUnavailable.
            val json = parseJsonBody(response.body.string())
                ?: throw LensException.MalformedResponse()
            val translatedImageBytes = json.optString(ConfigKeys.translatedImageKey)
                .takeIf { it.isNotEmpty() }
                ?.let(::decodeTranslatedImage)
                ?: throw LensException.TranslatedImageUnavailable()

            return TranslationResult(
                translatedImage = BitmapFactory.decodeByteArray(
                    translatedImageBytes,
                    0,
                    translatedImageBytes.size,
                ),
                translatedImageBase64 = translatedImageBytes,
                language = json.optString(ConfigKeys.languageKey),
                dir = json.optString(ConfigKeys.dirKey),
                src = json.optString(ConfigKeys.srcKey).ifEmpty { sourceLanguage },
                targetLanguage = targetLanguage,
                session = session,
            )
        }
    }

    /**
     * URL-safe alphabet with no padding or line breaks, so the result can go straight into a query
     * parameter.
     */
    private fun encodeBase64(bytes: ByteArray): String =
        Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)

    private fun urlEncode(value: String): String = URLEncoder.encode(value, "UTF-8")

    private fun parseJsonBody(text: String): JSONObject? {
        // Any text before the first '{' is skipped, so "abc{\"k\":1}" parses as {"k":1}.
        val jsonStart = text.indexOf('{')
        if (jsonStart < 0) {
            return null
        }
        return runCatching { JSONObject(text.substring(jsonStart)) }.getOrNull()
    }

    /**
     * The field is itself Base64; its decoded bytes contain a marked text section that holds a
     * second Base64 payload after a comma.
     */
    private fun decodeTranslatedImage(base64Payload: String): ByteArray? {
        val decoded = runCatching { Base64.decode(base64Payload, Base64.DEFAULT) }.getOrNull() ?: return null
        // Returns null when the decoded bytes do not contain the ASCII marker.
        val marker = indexOfSequence(decoded, ConfigKeys.imageMarker.toByteArray(Charsets.US_ASCII)) ?: return null
        val base64Chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789+/=:;,.-"
        var end = marker
        // Scans forward from the marker while bytes are Base64 or header characters (':', ';',
        // ',', '.', '-'), stopping at the first other byte or the end of the data.
        while (end < decoded.size && base64Chars.contains(decoded[end].toInt().toChar())) {
            end++
        }
        val marked = String(decoded, marker, end - marker, Charsets.US_ASCII)
        val comma = marked.indexOf(',')
        // With no comma, or a comma as the last character, there is no payload; for marked text
        // "X,QUJD" the payload "QUJD" decodes to the bytes of "ABC".
        if (comma < 0 || comma == marked.length - 1) {
            return null
        }
        val payload = marked.substring(comma + 1)
        return runCatching { Base64.decode(payload, Base64.DEFAULT) }.getOrNull()
    }

    /**
     * Naive byte search returning the first match; for haystack [1,2,3,4] and needle [3,4], max is
     * 2 and the match is at index 2.
     */
    private fun indexOfSequence(haystack: ByteArray, needle: ByteArray): Int? {
        // An empty needle or a needle longer than the haystack gives null instead of an index.
        if (needle.isEmpty() || haystack.size < needle.size) {
            return null
        }
        val max = haystack.size - needle.size
        for (i in 0..max) {
            var matched = true
            for (j in needle.indices) {
                if (haystack[i + j] != needle[j]) {
                    matched = false
                    break
                }
            }
            if (matched) {
                return i
            }
        }
        return null
    }

    private fun buildExtraHeaders(): String? {
        if (cookies.isEmpty()) {
            return null
        }
        // Joins stored cookies as "name=value" pairs with "; ", for example "A=1; B=2", in the
        // map's iteration order.
        return cookies.entries.joinToString("; ") { "${it.key}=${it.value}" }
    }

    private fun storeCookies(response: Response) {
        // Only the part before the first ';' is kept, so "SID=abc; Path=/" stores SID as "abc".
        response.headers(ConfigKeys.setCookieHeader).forEach { value ->
            val first = value.substringBefore(";")
            // limit = 2 splits on the first '=' only, so "a=b=c" stores a as "b=c"; a piece with
            // no '=' or a blank name is ignored.
            val parts = first.split("=", limit = 2)
            if (parts.size == 2 && parts[0].isNotBlank()) {
                cookies[parts[0].trim()] = parts[1]
            }
        }
    }

    /**
     * Sets 30-second connect, read and write timeouts, and callTimeout caps the whole call at 30
     * seconds as well.
     */
    private fun createHttpClient(): OkHttpClient = AppCore.Client {
        connectTimeout(30, TimeUnit.SECONDS)
        readTimeout(30, TimeUnit.SECONDS)
        writeTimeout(30, TimeUnit.SECONDS)
        callTimeout(30, TimeUnit.SECONDS)
    }
}

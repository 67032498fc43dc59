package request

import kotlin.math.max

/**
 * Builds protobuf wire bytes for Lens requests.
 */
object RequestEncoder {

    /**
     * Build a complete request.
     *
     * Structure:
     * - Field 1 (Message) = payload
     *   - Field 1 (Message) = requestBits
     *     - Field 3 (Message) = clientInfo (request id, platform, version, analytics id)
     *     - Field 4 (Message) = requestCtx
     *       - Field 4 (Message) = languageCtx (language, region, time zone)
     *       - Field 17 (Message) = translateCtx
     *         - Field 1 (Message) = translateRequest
     *           - Field 1 (Varint) = mode (2 with manual text, otherwise 7)
     *           - Field 3 (Message) = manualReq
     *             - Field 1 (String) = manual text
     *             - Field 2 (String) = language hint
     *   - Field 3 (Message) = imageData
     *     - Field 1 (Message) = imagePayload
     *       - Field 1 (Bytes) = image bytes
     *     - Field 3 (Message) = imageMetadata (width, height)
     */
    fun buildRequest(
        imageBytes: ByteArray,
        width: Int,
        height: Int,
        locale: LocaleInfo,
        manualText: String?,
        languageHint: String?,
        analyticsId: ByteArray,
        requestId: Long
    ): ByteArray {
        // 1. ClientInfo (field 3 of request bits)
        val clientInfo = WireWriter()
        // Fields 2 and 3 are platform and version, fixed at 1 here; buildHeader lets callers
        // choose them.
        clientInfo.writeVarintField(1, requestId)
        clientInfo.writeVarintField(2, 1)
        clientInfo.writeVarintField(3, 1)
        // An empty analytics id leaves field 4 out entirely.
        if (analyticsId.isNotEmpty()) {
            clientInfo.writeBytesField(4, analyticsId)
        }

        // 2. LanguageContext (field 4 of request context)
        val languageCtx = WireWriter()
        languageCtx.writeStringField(1, locale.language)
        languageCtx.writeStringField(2, locale.region)
        languageCtx.writeStringField(3, locale.timeZone)

        // 3. TranslateImageRequest (field 1 of translate context)
        val translateRequest = WireWriter()
        // Mode 2 only when there is manual text. Null or empty text gives mode 7, and then the
        // language hint is dropped as well.
        if (!manualText.isNullOrEmpty()) {
            translateRequest.writeVarintField(1, 2L)
            val manualReq = WireWriter()
            manualReq.writeStringField(1, manualText)
            if (!languageHint.isNullOrEmpty()) {
                manualReq.writeStringField(2, languageHint)
            }
            // Messages are built from the innermost outward, because each length prefix needs the
            // child's finished bytes.
            translateRequest.writeLengthDelimited(3, manualReq.toByteArray())
        } else {
            translateRequest.writeVarintField(1, 7L)
        }

        // 4. TranslateImageRequestContext (field 17 of request context)
        val translateCtx = WireWriter()
        translateCtx.writeLengthDelimited(1, translateRequest.toByteArray())

        // 5. Request context (field 4 of request bits)
        val requestCtx = WireWriter()
        requestCtx.writeLengthDelimited(4, languageCtx.toByteArray())
        requestCtx.writeLengthDelimited(17, translateCtx.toByteArray())

        // 6. Request bits (field 1 of payload)
        val requestBits = WireWriter()
        requestBits.writeLengthDelimited(3, clientInfo.toByteArray())
        requestBits.writeLengthDelimited(4, requestCtx.toByteArray())

        // 7. ImageData (field 3 of payload)
        val imagePayload = WireWriter()
        imagePayload.writeBytesField(1, imageBytes)
        val imageMetadata = WireWriter()
        // Negative sizes are clamped to 0, so no negative value reaches the varint writer.
        imageMetadata.writeVarintField(1, max(0, width).toLong())
        imageMetadata.writeVarintField(2, max(0, height).toLong())
        val imageData = WireWriter()
        imageData.writeLengthDelimited(1, imagePayload.toByteArray())
        imageData.writeLengthDelimited(3, imageMetadata.toByteArray())

        // 8. Root payload (field 1 of the top level)
        val payload = WireWriter()
        payload.writeLengthDelimited(1, requestBits.toByteArray())
        payload.writeLengthDelimited(3, imageData.toByteArray())

        // 9. Wrap in top-level (field 1 = payload bytes)
        val topLevel = WireWriter()
        // The payload is wrapped once more, so the result is a message whose field 1 holds the
        // whole payload.
        topLevel.writeLengthDelimited(1, payload.toByteArray())

        return topLevel.toByteArray()
    }

    /**
     * Builds only the client info header.
     */
    fun buildHeader(
        requestId: Long,
        analyticsId: ByteArray,
        platform: Long = 2,
        version: Long = 1,
        analyticsZita: ByteArray? = null
    ): ByteArray {
        val clientInfo = WireWriter()
        clientInfo.writeVarintField(1, requestId)
        clientInfo.writeVarintField(2, platform)
        clientInfo.writeVarintField(3, version)
        if (analyticsId.isNotEmpty()) {
            clientInfo.writeBytesField(4, analyticsId)
        }
        // Null and empty values are both skipped. The bytes are written as given into field 6.
        if (analyticsZita != null && analyticsZita.isNotEmpty()) {
            clientInfo.writeLengthDelimited(6, analyticsZita)
        }

        return clientInfo.toByteArray()
    }

    data class LocaleInfo(
        val language: String,
        val region: String,
        val timeZone: String
    ) {
        override fun toString(): String =
            "Locale(language=$language, region=$region, timeZone=$timeZone)"
    }

    fun generateRequestId(): Long {
        // The random part is below 1,000,000 and fills the low six digits. For example, 1,000 ms
        // plus 42 gives 1,000,000,042. Two calls in the same millisecond clash only if their
        // random parts match.
        return System.currentTimeMillis() * 1_000_000L + (Math.random() * 1_000_000).toLong()
    }
}

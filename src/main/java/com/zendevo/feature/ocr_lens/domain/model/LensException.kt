package com.zendevo.feature.ocr_lens.domain.model

/**
 * Sealed, so a `when` over a LensException can cover every subtype without an else branch. Each
 * subtype passes its fixed or given text to Exception as the message.
 */
sealed class LensException(message: String) : Exception(message) {
    /** The Lens API request failed with the given HTTP status and response body. */
    class RequestFailed(val statusCode: Int, val responseBody: String) :
        LensException("Lens API request failed (HTTP $statusCode): $responseBody")

    /** The response payload was not in the expected shape. */
    class MalformedResponse : LensException("The Lens API response could not be parsed.")

    /** The source image could not be read. */
    class InvalidImage(message: String = "The provided image could not be read.") :
        LensException(message)

    /** Google did not return a rendered translated image. */
    class TranslatedImageUnavailable : LensException("Google returned no rendered translated image.")

    /** No Lens session exists yet; an image has to be scanned first. */
    class NoSession : LensException("No Lens session — scan an image first.")
}

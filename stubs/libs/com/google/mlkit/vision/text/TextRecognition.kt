package com.google.mlkit.vision.text

/** Stand-in for ML Kit's text recognition entry point (see TextRecognizer). */
object TextRecognition {
    @JvmStatic
    fun getClient(options: Any): TextRecognizer = TextRecognizer()
}

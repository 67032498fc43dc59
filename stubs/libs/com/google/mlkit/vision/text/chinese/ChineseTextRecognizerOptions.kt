package com.google.mlkit.vision.text.chinese

/** Stand-in for ML Kit's Chinese recogniser options (see TextRecognizer); there is nothing to set. */
class ChineseTextRecognizerOptions private constructor() {
    class Builder {
        fun build() = ChineseTextRecognizerOptions()
    }
}

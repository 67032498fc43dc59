package model

// Results of request.ProtoParser: recognised text blocks of an image and their translations.

/** Text direction of a translated run, by its wire value. */
enum class TextDirection(val value: Int) {
    LEFT_TO_RIGHT(0),
    RIGHT_TO_LEFT(1);

    companion object {
        fun fromValue(value: Int): TextDirection = entries.firstOrNull { it.value == value } ?: LEFT_TO_RIGHT
    }
}

/** A rotated box in image pixels, around its centre. */
data class Rect2(val centerX: Double, val centerY: Double, val width: Double, val height: Double, val angle: Double) {
    companion object {
        /** Builds the box from coordinates normalised to 0..1 of an image of the given size. */
        fun create(cx: Double, cy: Double, w: Double, h: Double, angle: Double, imageWidth: Double, imageHeight: Double) =
            Rect2(cx * imageWidth, cy * imageHeight, w * imageWidth, h * imageHeight, angle)
    }
}

data class Span(val text: String, val box: Rect2?)

data class Paragraph(val text: String, val box: Rect2, val words: List<Span>) {
    /** Index of the sentence the paragraph belongs to. */
    var index: Int = 0
}

data class Run(val text: String, val x: Int, val baselineY: Int, val direction: TextDirection)

data class Document(val text: String, val sourceLanguage: String, val targetLanguage: String, val runs: List<Run>)

data class Entry(val text: String, val paragraphs: List<Paragraph>, val document: Document?)

data class Header(val sourceLanguage: String, val targetLanguage: String, val box: ByteArray?)

package com.google.mlkit.vision.text

import android.graphics.Point
import android.graphics.Rect

/** Stand-in for ML Kit's recognised text (see TextRecognizer): blocks of lines of elements, each with its box. */
class Text(val textBlocks: List<TextBlock>) {
    val text: String get() = textBlocks.joinToString("\n") { it.text }

    open class Piece(val text: String, val boundingBox: Rect?, val recognizedLanguage: String) {
        val cornerPoints: Array<Point>?
            get() = boundingBox?.let {
                // Corner points here are always the four corners of the bounding box, so they
                // never describe a rotated shape, unlike ML Kit, which reports the detected
                // quadrilateral.
                arrayOf(Point(it.left, it.top), Point(it.right, it.top), Point(it.right, it.bottom), Point(it.left, it.bottom))
            }
    }

    class Element(text: String, boundingBox: Rect?, recognizedLanguage: String) : Piece(text, boundingBox, recognizedLanguage)

    class Line(text: String, boundingBox: Rect?, recognizedLanguage: String, val elements: List<Element>) :
        Piece(text, boundingBox, recognizedLanguage)

    class TextBlock(text: String, boundingBox: Rect?, recognizedLanguage: String, val lines: List<Line>) :
        Piece(text, boundingBox, recognizedLanguage)
}

package com.belmevex.zendevo.camera.model

/** One piece of recognised text (a word or a character) and the polygon around it in the image. */
class TextAnnotations {
    var locale: String? = null
    var description: String? = null
    var boundingPoly: BoundingPoly? = null
}

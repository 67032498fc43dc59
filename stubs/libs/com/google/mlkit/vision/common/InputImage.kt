package com.google.mlkit.vision.common

import android.graphics.Bitmap

/** Stand-in for ML Kit's input image (ML Kit is not served here; see TextRecognizer): a bitmap and its rotation. */
class InputImage private constructor(val bitmapInternal: Bitmap, val rotationDegrees: Int) {
    companion object {
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int) = InputImage(bitmap, rotationDegrees)
    }
}

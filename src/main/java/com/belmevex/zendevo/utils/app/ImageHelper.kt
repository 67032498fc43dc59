/*
 * Rotates a bitmap by the given degrees through a matrix, returning a filtered bitmap that covers
 * the whole source.
 */
package com.belmevex.zendevo.utils.app

import android.graphics.Bitmap
import android.graphics.Matrix

class ImageHelper {
    companion object {

        fun Bitmap.rotate(degrees: Float): Bitmap {
            val w = width
            val h = height
            val mtx = Matrix()
            mtx.postRotate(degrees)
            return Bitmap.createBitmap(this, 0, 0, w, h, mtx, true)
        }
    }
}

/*
 * Checks that a bitmap has a positive size, scales it down so its longer side fits maxSize, and
 * compresses it to PNG bytes. The result keeps both the source and scaled dimensions.
 */
package lens

import android.graphics.Bitmap
import com.zendevo.feature.ocr_lens.domain.model.LensException
import java.io.ByteArrayOutputStream
import kotlin.math.floor
import kotlin.math.max

/**
 * Encodes a [Bitmap] as PNG for LENS upload.
 */
object PngEncoder {

    class EncodedImage(
        val pngData: ByteArray,
        val width: Int,
        val height: Int,
        val scaledWidth: Int,
        val scaledHeight: Int
    )

    fun encode(bitmap: Bitmap, maxSize: Int): EncodedImage {
        val width = bitmap.width
        val height = bitmap.height
        if (width <= 0 || height <= 0) throw LensException.InvalidImage()

        val (finalBitmap, scaledWidth, scaledHeight) = if (max(width, height) > maxSize) {
            // Scale comes from the longer side, and each side is floored with a minimum of 1; e.g.
            // 4000x1000 with maxSize 1000 gives scale 0.25 and 1000x250.
            val scale = maxSize.toDouble() / max(width, height)
            val sw = max(1, floor(width * scale).toInt())
            val sh = max(1, floor(height * scale).toInt())
            Triple(
                Bitmap.createScaledBitmap(bitmap, sw, sh, true),
                sw, sh
            )
        } else {
            Triple(bitmap, width, height)
        }

        val baos = ByteArrayOutputStream()
        if (!finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)) {
            throw LensException.InvalidImage("Failed to encode the image as PNG.")
        }

        /**
         * width and height stay the source size; only the scaled fields match the encoded image.
         */
        return EncodedImage(
            pngData = baos.toByteArray(),
            width = width,
            height = height,
            scaledWidth = scaledWidth,
            scaledHeight = scaledHeight
        )
    }
}

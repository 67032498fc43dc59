package widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.widget.ImageView

/** Shows the word's first character, white on a colour chosen from the word, in place of a picture. */
fun ImageView.setTextImage(word: String) {
    val size = 192
    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val hue = ((word.hashCode() and 0x7fffffff) % 360).toFloat()
    canvas.drawColor(Color.HSVToColor(floatArrayOf(hue, 0.55f, 0.75f)))
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = size * 0.5f
        textAlign = Paint.Align.CENTER
    }
    val text = word.take(1)
    canvas.drawText(text, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint)
    setImageBitmap(bitmap)
}

package com.belmevex.zendevo.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.MediaStore
import android.view.View

/** Screen helpers of the newer screens: orientation, and sharing a view as a picture. */
object ScreenUtils {
    fun isLandscape(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** Draws [view] into a picture of the gallery and offers it to the share sheet under [title]. */
    fun shareView(context: Context, view: View, title: String, withText: Boolean) {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "share_${System.currentTimeMillis()}.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        }
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return
        context.contentResolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val send = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
        if (withText) send.putExtra(Intent.EXTRA_TEXT, title)
        context.startActivity(Intent.createChooser(send, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

/** The screen is wider than high. */
fun Context.isLandscape(): Boolean = ScreenUtils.isLandscape(this)

/** A tablet-sized screen (UtilsHelper.isTablet). */
fun android.app.Activity.isTablet(): Boolean = com.belmevex.zendevo.utils.app.UtilsHelper.isTablet(this)

/**
 * Whether the speech engine reports the end of a text before its sound has finished, so that the
 * next text must wait: the system engine used here reports it when the sound ends.
 */
fun needsSpeakDelay(): Boolean = false

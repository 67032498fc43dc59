package com.belmevex.zendevo

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** Lays [root] out at phone size (1080x2160 px) and tells whether [view] is shown there with a size that can be seen and tapped. */
fun drawnAtPhoneSize(root: View, view: View): Boolean {
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 1080, 2160)
    return view.isShown && view.width > 0 && view.height > 0
}

fun drawnAtPhoneSize(root: View, id: Int): Boolean = drawnAtPhoneSize(root, root.findViewById<View>(id))

/** [view] seen at phone size in [root] (its window's, unless given) and tapped. */
fun tapAtPhoneSize(view: View, root: View = view.rootView) {
    assertTrue(drawnAtPhoneSize(root, view))
    view.performClick()
}

/** [view] seen at phone size in [root] and touched by a finger at its middle, for [holdMs] (a tap unless long). */
fun touchAtPhoneSize(view: View, root: View = view.rootView, holdMs: Long = 0) {
    assertTrue(drawnAtPhoneSize(root, view))
    // Drawn first, as a screen is before a finger meets it: a scroll under way (a pager's turn) ends.
    root.draw(Canvas(Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888)))
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    val x = at[0] + view.width / 2f
    val y = at[1] + view.height / 2f
    val t = SystemClock.uptimeMillis()
    root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
    ShadowLooper.idleMainLooper(holdMs, java.util.concurrent.TimeUnit.MILLISECONDS)
    root.dispatchTouchEvent(MotionEvent.obtain(t, t + holdMs, MotionEvent.ACTION_UP, x, y, 0))
    ShadowLooper.idleMainLooper()
}

/** [root] laid out and drawn at phone size into target/[name].png, for a person to look at. */
fun pngAtPhoneSize(root: View, name: String) {
    drawnAtPhoneSize(root, root)
    val shot = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
    File("target/$name.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
}

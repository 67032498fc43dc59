package com.belmevex.zendevo

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.junit.Assert.assertTrue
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

/** [root] laid out and drawn at phone size into target/[name].png, for a person to look at. */
fun pngAtPhoneSize(root: View, name: String) {
    drawnAtPhoneSize(root, root)
    val shot = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
    File("target/$name.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
}

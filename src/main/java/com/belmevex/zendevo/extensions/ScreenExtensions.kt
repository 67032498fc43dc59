package com.belmevex.zendevo.extensions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.provider.MediaStore
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.belmevex.zendevo.R
import com.google.android.material.bottomnavigation.BottomNavigationView

/** Adds the fragment on top of the container, with a back stack entry. */
fun FragmentManager.addFragment(containerViewId: Int, fragment: Fragment) {
    beginTransaction()
        .add(containerViewId, fragment, fragment.javaClass.name)
        .addToBackStack(fragment.javaClass.name)
        .commitAllowingStateLoss()
}

/** Opens the store page of the package, in the store app, else in the browser. */
fun openPlayStore(context: Context, packageName: String) {
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    } catch (e: ActivityNotFoundException) {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
        )
    }
}

/** Marks the tab at the index as selected without calling the selection listener. */
fun BottomNavigationView.selectItem(index: Int, selected: Boolean) {
    if (index in 0 until menu.size()) menu.getItem(index).isChecked = selected
}

/** Shares a picture of the view (as laid out now) through the system's share sheet. */
fun Activity.shareView(view: View, title: String) {
    if (view.width == 0 || view.height == 0) return
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    val path = MediaStore.Images.Media.insertImage(contentResolver, bitmap, title, null) ?: return
    val intent = Intent(Intent.ACTION_SEND)
        .setType("image/png")
        .putExtra(Intent.EXTRA_STREAM, Uri.parse(path))
    startActivity(Intent.createChooser(intent, title))
}

/** Shows the fragment in the screen's fragment container in place of the one there. */
fun FragmentManager.replaceFragment(fragment: Fragment, keepStack: Boolean, tag: String? = null) {
    val transaction = beginTransaction().replace(R.id.fragment_container, fragment, tag)
    if (keepStack) transaction.addToBackStack(tag)
    transaction.commitAllowingStateLoss()
}

/** replaceFragment with the new fragment sliding in from the right. */
fun FragmentManager.replaceFragmentWithAnim(fragment: Fragment, keepStack: Boolean, tag: String? = null) {
    val transaction = beginTransaction()
        .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
        .replace(R.id.fragment_container, fragment, tag)
    if (keepStack) transaction.addToBackStack(tag)
    transaction.commitAllowingStateLoss()
}

/** Lets the text shrink from maxSp down to minSp to fit its view. */
fun TextView.applyTextSize(minSp: Float, maxSp: Float) {
    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, minSp.toInt(), maxSp.toInt(), 1, TypedValue.COMPLEX_UNIT_SP)
}

/** The activity in front (resumed last and not yet destroyed), or null when none is. */
fun Context.getCurrentActivity(): Activity? = com.belmevex.zendevo.utils_helper.app.ActivityTracker.topActivity

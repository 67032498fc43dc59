/*
 * Gives views, contexts, fragments and activities short helpers for visibility, click handling,
 * snackbars, inflaters, colours and finding the hosting activity. Most members forward to a few
 * bases (show, hide, setOnClick, setSafeClick, showSnackbar and ContextCompat.getColor), so a
 * change to a base reaches every name that calls it. The only state is the last-click time that
 * each setSafeClick call keeps inside the listener it installs.
 */
package com.belmevex.zendevo.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

/*
 * The app's extension functions. Screens import them under several names (show/visible,
 * setOnClick/onClick/click, ...); each name is kept and does the one thing.
 */

fun View.show() {
    visibility = View.VISIBLE
}

fun View.visible() = show()

fun View.showView() = show()

/**
 * GONE frees the view's space in the layout, while invisible keeps the space and only stops
 * drawing the view.
 */
fun View.hide() {
    visibility = View.GONE
}

fun View.gone() = hide()

fun View.hideView() = hide()

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.setOnClick(listener: View.OnClickListener?) = setOnClickListener(listener)

fun View.setOnClick(action: (View) -> Unit) = setOnClickListener { action(it) }

fun View.onClick(action: (View) -> Unit) = setOnClick(action)

fun View.click(listener: View.OnClickListener?) = setOnClickListener(listener)

fun View.click(action: (View) -> Unit) = setOnClick(action)

fun View.clicks(action: (View) -> Unit) = setOnClick(action)

fun View.setClick(listener: View.OnClickListener?) = setOnClickListener(listener)

fun View.setClick(action: (View) -> Unit) = setOnClick(action)

fun View.setClickListener(listener: View.OnClickListener?) = setOnClickListener(listener)

fun View.setClickListener(action: (View) -> Unit) = setOnClick(action)

fun View.onClickView(action: (View) -> Unit) = setOnClick(action)

fun View.setOnViewClick(action: (View) -> Unit) = setOnClick(action)

/** Time that must pass between two clicks that count ("safe" clicks ignore double taps). */
const val SAFE_CLICK_INTERVAL = 600L

/**
 * Each call keeps its own last time in the listener's closure, so two views never share a timer.
 * Only an accepted click moves last, so the wait counts from the last click that ran. For example,
 * clicks at 1,000, 1,400 and 1,700 ms run the action at 1,000 and 1,700, because 400 is under 600
 * and 700 is not.
 */
fun View.setSafeClick(action: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= SAFE_CLICK_INTERVAL) {
            last = now
            action(it)
        }
    }
}

/**
 * A null listener clears the click listener instead of being wrapped, so no safe-click timer is
 * installed.
 */
fun View.setSafeClick(listener: View.OnClickListener?) =
    if (listener == null) setOnClickListener(null) else setSafeClick { listener.onClick(it) }

fun View.setSafeClickListener(action: (View) -> Unit) = setSafeClick(action)

fun View.setSafeClickListener(listener: View.OnClickListener?) = setSafeClick(listener)

fun View.setOnSafeClickListener(action: (View) -> Unit) = setSafeClick(action)

fun View.setOnSafeClickListener(listener: View.OnClickListener?) = setSafeClick(listener)

fun View.setSafeOnClickListener(action: (View) -> Unit) = setSafeClick(action)

fun View.setSafeOnClickListener(listener: View.OnClickListener?) = setSafeClick(listener)

fun View.showSnackbar(message: String) = Snackbar.make(this, message, Snackbar.LENGTH_SHORT).show()

fun View.showMessage(message: String) = showSnackbar(message)

fun View.showSuccess(message: String) = showSnackbar(message)

fun View.showError(message: String) = showSnackbar(message)

val Context.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(this)

fun layoutInflater(context: Context): LayoutInflater = LayoutInflater.from(context)

/** The activity this context belongs to, through any wrappers; null for a service or the app. */
fun Context.findActivity(): Activity? {
    var ctx: Context? = this
    // Each step unwraps one ContextWrapper. The first Activity met wins, and reaching a context
    // that wraps nothing ends the loop.
    while (ctx is ContextWrapper) {
        if (ctx is Activity) return ctx
        ctx = ctx.baseContext
    }
    return null
}

fun Context.getColorCompat(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

/**
 * requireContext throws while the fragment is not attached to a context.
 */
fun Fragment.getColorCompat(colorRes: Int): Int = ContextCompat.getColor(requireContext(), colorRes)

fun View.getColorCompat(colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

/**
 * The JVM name keeps this function from clashing with Context.getColorCompat, which compiles to
 * the same static getColorCompat(Context, int) signature.
 */
@JvmName("colorCompatOf")
fun getColorCompat(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

fun Activity.isFinishingOrDestroyed(): Boolean = isFinishing || isDestroyed

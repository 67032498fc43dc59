package com.belmevex.zendevo.extensions

/* Helpers of the notebook charts' views (view/notebook). */

import android.content.Context
import android.text.Html
import android.text.Spanned
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belmevex.zendevo.animation.Animations
import androidx.fragment.app.FragmentActivity
import com.belmevex.zendevo.listener.DialogCallback

/** Sets the text size in pixels. */
fun TextView.setTextSizePx(px: Float) = setTextSize(TypedValue.COMPLEX_UNIT_PX, px)

/** Sets the start margin in pixels (a view without margins is left as it is). */
fun View.setMarginStart(px: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.marginStart = px
    layoutParams = params
}

/** Runs [action]'s execute once the press animation (to [scale]) ends. */
fun View?.handleClick(action: DialogCallback, scale: Float) = Animations.animateClick(this, action, scale)

/** The activity this context belongs to, when it is one that holds fragments. */
val Context.activity: FragmentActivity? get() = findActivity() as? FragmentActivity

/** Each word begun with a capital: "spaced repetition" gives "Spaced Repetition". */
fun String.formatTitle(): String = split(" ").joinToString(" ") { word -> word.replaceFirstChar { it.uppercaseChar() } }

fun String.fromHtml(): Spanned = Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)

/** The colour as #RRGGBB. */
fun toHex(color: Int): String = String.format("#%06X", 0xFFFFFF and color)

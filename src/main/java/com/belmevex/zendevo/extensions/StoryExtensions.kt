package com.belmevex.zendevo.extensions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import java.io.Serializable

/** Helpers of the story, tiny lesson and year review screens. */
object BundleHelper {
    fun of(vararg pairs: Pair<String, Any?>): Bundle = bundleOf(*pairs)
}

fun Intent.putArgs(args: Map<String, Any?>): Intent = putExtras(bundleOf(*args.toList().toTypedArray()))

fun Intent.putExtras(args: Map<String, Any?>): Intent = putArgs(args)

@Suppress("UNCHECKED_CAST", "DEPRECATION")
fun <T : Serializable> Intent.getArg(key: String): T? = getSerializableExtra(key) as? T

/** Collects [flow] while the screen lives. */
fun <T> LifecycleOwner.collectFlow(flow: Flow<T>, block: (T) -> Unit): Job =
    lifecycleScope.launch { flow.collect { block(it) } }

fun launchBackground(scope: LifecycleCoroutineScope, block: suspend CoroutineScope.() -> Unit): Job =
    scope.launchBackground(block)

/** A lesson's name as a title: its first letter upper case. */
fun String.formatText(): String = replaceFirstChar { it.uppercase() }

/** The text colour; with [withIcons], the compound drawables take it too. */
fun TextView.setTextColor(color: Int, withIcons: Boolean) {
    setTextColor(color)
    if (withIcons) compoundDrawablesRelative.forEach { it?.setTint(color) }
}

fun TextView.applyTextColor(color: Int, withIcons: Boolean) = setTextColor(color, withIcons)

fun View.showWarning(message: String) = Snackbar.make(this, message, Snackbar.LENGTH_SHORT).show()

fun View.clickWithView(action: (View) -> Unit) = setOnClickListener { action(it) }

fun View.shw() = show()

fun Activity.getAttrColor(attr: Int): Int =
    TypedValue().also { theme.resolveAttribute(attr, it, true) }.data

/** The picture at [url]; the placeholder while there is none. */
fun ImageView.loadImage(url: String?) {
    if (url.isNullOrEmpty()) setImageResource(R.drawable.a_img_placeholder_1)
    else Glide.with(this).load(url).placeholder(R.drawable.a_img_placeholder_1).into(this)
}

/** Opens [destination] from [view]'s page (nothing for no destination). */
fun navigate(activity: Activity, view: View, destination: Class<out Activity>?) {
    destination?.let { activity.startActivity(Intent(activity, it)) }
}

fun ImageView.setTint(colorRes: Int) = setColorFilter(context.getColor(colorRes))

fun View.setSize(px: Int) {
    layoutParams = layoutParams.apply {
        width = px
        height = px
    }
}

package com.belmevex.zendevo.extensions

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.belmevex.zendevo.R
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Runs a block off the main thread in the screen's scope. */
fun LifecycleCoroutineScope.launchTask(block: suspend () -> Unit): Job = launch(Dispatchers.IO) { block() }

/** Runs a block on the main thread once the screen is started. */
fun LifecycleOwner.withUiPostLaunched(block: () -> Unit) {
    lifecycleScope.launchWhenStarted { block() }
}

/** The app's page in the store. */
fun Activity.openStore(packageName: String) = openPlayStore(this, packageName)

/** The privacy policy and terms page. */
fun Activity.openPolicy() {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(POLICY_URL)))
    } catch (_: Exception) {
    }
}

private const val POLICY_URL = "http://www.dictionary.example/policy"

/** A title and message with Cancel and OK; OK runs the action. */
fun Activity.showConfirmAlert(title: String, message: String, action: () -> Unit) {
    AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setNegativeButton(R.string.cancel, null)
        .setPositiveButton(R.string.ok) { _, _ -> action() }
        .show()
}

fun View.setMarginTop(margin: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.topMargin = margin
    layoutParams = params
}

fun ImageView.loadImage(uri: Uri) {
    Glide.with(this).load(uri).placeholder(R.drawable.a_img_placeholder_1).into(this)
}

/** An achievement's badge: its picture (drawable arc_<id>, null when there is none) and its id. */
fun android.content.Context.resolveBadge(id: Int): Pair<android.graphics.drawable.Drawable?, Int> {
    val res = resources.getIdentifier("arc_$id", "drawable", packageName)
    return Pair(if (res == 0) null else androidx.core.content.ContextCompat.getDrawable(this, res), id)
}

/** Fades the text from its colour to the given one, and back again when repeated. */
fun android.widget.TextView.setTextColorAnimated(color: Int, repeat: Boolean) {
    android.animation.ValueAnimator.ofArgb(currentTextColor, color).apply {
        duration = 1000
        if (repeat) {
            repeatCount = android.animation.ValueAnimator.INFINITE
            repeatMode = android.animation.ValueAnimator.REVERSE
        }
        addUpdateListener { setTextColor(it.animatedValue as Int) }
        if (repeat) {
            val animator = this
            this@setTextColorAnimated.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    if (!animator.isStarted) animator.start()
                }

                override fun onViewDetachedFromWindow(v: View) {
                    animator.cancel()
                }
            })
        }
        start()
    }
}

fun android.widget.EditText.textOf(): String = text?.toString().orEmpty()

fun android.widget.EditText.getInputText(): String = text?.toString().orEmpty()

fun View.onViewClick(action: (View) -> Unit) = setOnClick(action)

fun View.setOnClickView(action: (View) -> Unit) = setOnClick(action)

/** A field's frame: plain while its content is valid, red otherwise. */
fun View.setContainerActive(active: Boolean) =
    setBackgroundResource(if (active) R.drawable.bg_profile_field else R.drawable.bg_profile_field_error)

fun View.setLayoutErrorState(valid: Boolean) = setContainerActive(valid)

fun ImageView.tintIcon(colorRes: Int) = setColorFilter(androidx.core.content.ContextCompat.getColor(context, colorRes))

fun ImageView.setLockColor(colorRes: Int) = tintIcon(colorRes)

/** The drop-down arrow points up while its list is open. */
fun ImageView.rotateDropDown(expanded: Boolean) {
    animate().rotation(if (expanded) 180f else 0f).setDuration(200).start()
}

/** The eye of a password field: open while the password shows, red while it is not valid. */
fun ImageView.setEyeState(visible: Boolean, valid: Boolean) {
    setImageResource(if (visible) R.drawable.ic_profile_eye_open else R.drawable.ic_profile_eye_closed)
    tintIcon(if (valid) R.color.colorTextGray else R.color.red)
}

/** Shows the message under a field while its content is not valid. */
fun android.widget.TextView.setErrorMessage(valid: Boolean, message: String) {
    text = message
    visibility = if (valid) View.GONE else View.VISIBLE
}

fun android.widget.TextView.setErrorVisible(valid: Boolean) {
    visibility = if (valid) View.GONE else View.VISIBLE
}

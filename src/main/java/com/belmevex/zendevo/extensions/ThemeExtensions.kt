package com.belmevex.zendevo.extensions

import android.content.Context
import android.content.res.Configuration
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun Context.colorOf(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

/** The colour the current theme gives attribute [attrRes]. */
fun Context.themeColor(attrRes: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attrRes, value, true)
    return if (value.resourceId != 0) ContextCompat.getColor(this, value.resourceId) else value.data
}

/** [context] as it is, or, when [flipped], with the other of light and dark mode (a preview of the other mode). */
fun themedContext(context: Context, flipped: Boolean): Context {
    if (!flipped) return context
    val configuration = Configuration(context.resources.configuration)
    val night = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    configuration.uiMode = (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or
        (if (night) Configuration.UI_MODE_NIGHT_NO else Configuration.UI_MODE_NIGHT_YES)
    return context.createConfigurationContext(configuration)
}

/** Runs work on the main thread for as long as its owner lives. */
object MainThreadRunner {
    fun runOnMain(owner: LifecycleOwner, block: () -> Unit) {
        owner.lifecycleScope.launch(Dispatchers.Main) { block() }
    }
}

package com.belmevex.zendevo.overlay

import android.view.View

/** Shows a help overlay over the screen; a tap on it hides it again. */
object OverlayHelper {
    fun show(container: View) {
        container.visibility = View.VISIBLE
        container.setOnClickListener { it.visibility = View.GONE }
    }
}

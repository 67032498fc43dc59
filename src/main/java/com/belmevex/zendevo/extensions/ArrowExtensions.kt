package com.belmevex.zendevo.extensions

/** Turns a drop-down arrow to point up while its list is open, down when it is closed. */
fun android.view.View.rotateArrow(expanded: Boolean) {
    animate().rotation(if (expanded) 180f else 0f).setDuration(200).start()
}

package com.belmevex.zendevo.listener

/** Told how far (a fraction of the travel) the side menu's list has scrolled, to move its cursor. */
interface LeftMenuOffsetListener {
    fun moveCursor(offset: Float)
}

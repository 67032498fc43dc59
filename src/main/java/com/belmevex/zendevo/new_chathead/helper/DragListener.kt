/*
 * Callbacks for each stage of a touch: press, drag start, drag, release, tap.
 */
package com.belmevex.zendevo.new_chathead.helper

interface DragListener {
    fun onPress(x: Float, y: Float)

    fun onDragStart(x: Float, y: Float)

    fun onDragTo(x: Float, y: Float)

    fun onReleasedAt(x: Float, y: Float)

    fun onTap()
}

package com.belmevex.zendevo.handwrite

/**
 * One handwritten stroke: its points in view pixels and, for each, the time in ms since the first
 * touch of the drawing.
 */
class Ink {
    val points: MutableList<PointXY> = ArrayList()
    val times: MutableList<Float> = ArrayList()

    fun addPoint(x: Float, y: Float) {
        points.add(PointXY(x, y))
    }

    fun addTimestamp(time: Float) {
        times.add(time)
    }

    fun clear() {
        points.clear()
        times.clear()
    }
}

package com.belmevex.zendevo.handwrite

/** A point of a handwritten stroke, in view pixels. */
class PointXY(val x: Float, val y: Float)

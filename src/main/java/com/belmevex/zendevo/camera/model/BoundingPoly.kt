package com.belmevex.zendevo.camera.model

/** Corners of a recognised text box, in image pixels. */
class BoundingPoly(var vertices: List<Vertex> = arrayListOf()) {
    class Vertex {
        var x = 0
        var y = 0
    }
}

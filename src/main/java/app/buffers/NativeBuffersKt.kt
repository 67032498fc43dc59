/*
 * Allocates direct buffers in the platform's native byte order; float buffers get four bytes per
 * requested float.
 */
package app.buffers

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

fun allocateByteBuffer(capacity: Int): ByteBuffer {
    return ByteBuffer.allocateDirect(capacity).order(ByteOrder.nativeOrder()).also { it.limit(it.capacity()) }
}

fun allocateFloatBuffer(floatCount: Int): FloatBuffer {
    return allocateByteBuffer(floatCount * Float.SIZE_BYTES).asFloatBuffer()
}

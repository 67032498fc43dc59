package app.buffers

import java.nio.Buffer

// Intentionally does nothing.
fun Buffer.checkBuffer() {

}

/*
 * Reads protobuf fields forward from a byte array. Callers alternate readTag with one value read
 * or a skipField call, and pos is the only state, advanced by each read.
 */
package request

// Strict protobuf wire-format reader: every read validates available input and returns null on truncation,
// unknown wire type, or oversized field.
class WireReader(val data: ByteArray) {
    var pos = 0

    fun readVarint(): Long? {
        var value = 0L
        var shift = 0
        do {
            if (pos >= data.size) return null
            // Seven-bit groups are combined low group first: bytes 0x96 0x01 give 0x16 or (1 shl
            // 7), which is 150. Ten bytes that all have the continuation bit set return null.
            val b = data[pos++].toLong() and 0xff
            value = value or ((b and 0x7f) shl shift)
            if (b and 0x80L == 0L) return value
            shift += 7
        } while (shift <= 63)
        return null
    }

    fun readBytes(): ByteArray? {
        val length = readVarint() ?: return null
        val len = length.toInt()
        if (len < 0) return null
        if (len > data.size - pos) return null
        val slice = data.copyOfRange(pos, pos + len)
        pos += len
        return slice
    }

    fun readFixed32(): Int? {
        if (pos + 4 > data.size) return null
        var value = 0
        // Bytes are combined least significant first, so 01 00 00 00 reads as 1.
        repeat(4) { i -> value = value or ((data[pos + i].toInt() and 0xff) shl (8 * i)) }
        pos += 4
        return value
    }

    fun readFloat(): Float? = readFixed32()?.let { Float.fromBits(it) }

    // Returns (fieldNumber, wireType), or null if the wire type is unknown/malformed.
    fun readTag(): Pair<Int, WireType>? {
        val tag = readVarint() ?: return null
        val wireType = WireType.fromTag((tag and 0x07).toInt()) ?: return null
        // The low three bits select the wire type and the rest is the field number: tag 0x12 gives
        // field 2 with wire code 2.
        return (tag ushr 3).toInt() to wireType
    }

    /**
     * Returns false when the value can't be fully skipped, which every parser loop treats as the
     * end of input.
     */
    fun skipField(wire: WireType): Boolean = when (wire) {
        WireType.VARINT -> readVarint() != null
        WireType.FIXED32 -> {
            if (pos + 4 > data.size) false else {
                pos += 4; true
            }
        }
        WireType.FIXED64 -> {
            if (pos + 8 > data.size) false else {
                pos += 8; true
            }
        }
        WireType.LENGTH_DELIMITED -> readBytes() != null
    }
}

/*
 * Builds protobuf wire-format bytes in an in-memory buffer. Each call appends to the buffer, and
 * toByteArray returns everything written so far.
 */
package request

import java.io.ByteArrayOutputStream

// Protobuf wire-format writer for varint and length-delimited fields.
class WireWriter {
    private val buffer = ByteArrayOutputStream()

    /**
     * Writes seven bits per byte, low bits first, with the high bit set on every byte but the
     * last: 300 becomes 0xAC 0x02. Because of ushr, a negative value ends after ten bytes.
     */
    fun writeVarint(value: Long) {
        var remaining = value
        do {
            var b = (remaining and 0x7f).toInt()
            remaining = remaining ushr 7
            if (remaining != 0L) b = b or 0x80
            buffer.write(b)
        } while (remaining != 0L)
    }

    fun writeTag(fieldNumber: Int, wireType: WireType) {
        writeVarint((fieldNumber.toLong() shl 3) or wireType.tag.toLong())
    }

    fun writeVarintField(fieldNumber: Int, value: Long) {
        writeTag(fieldNumber, WireType.VARINT)
        writeVarint(value)
    }

    fun writeStringField(fieldNumber: Int, value: String) {
        writeLengthDelimited(fieldNumber, value.toByteArray(Charsets.UTF_8))
    }

    fun writeBytesField(fieldNumber: Int, value: ByteArray) {
        writeLengthDelimited(fieldNumber, value)
    }

    /**
     * Writes the tag, then the body length in bytes, then the body. Strings reach this method as
     * their UTF-8 bytes.
     */
    fun writeLengthDelimited(fieldNumber: Int, body: ByteArray) {
        writeTag(fieldNumber, WireType.LENGTH_DELIMITED)
        writeVarint(body.size.toLong())
        buffer.write(body)
    }

    fun toByteArray(): ByteArray = buffer.toByteArray()
}

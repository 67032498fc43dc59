/*
 * Tests of the protobuf wire helpers. WireWriter output is decoded field by field with WireReader,
 * and WireReader gives null or false on truncated or unsupported input.
 * RequestEncoder.buildRequest is checked for nesting the image and a translate mode several
 * messages deep, and ProtoParser.parseEntry for building words and paragraphs from nested
 * messages. readTag gives a field number to wire type pair, and null once no bytes remain.
 */
package request

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class WireRoundTripTest {

    @Test
    fun writerOutputReadsBack() {
        val w = WireWriter()
        w.writeVarintField(1, 300)
        w.writeVarintField(2, -1)
        w.writeStringField(3, "é学")
        w.writeBytesField(4, byteArrayOf(1, 2, 3))
        // A tag byte is the field number shifted left by 3 plus the wire type: field 1 as a varint
        // gives 0x08. 300 is 0b100101100; its low seven bits 0x2C with the continue bit set give
        // 0xAC, and the rest gives 0x02. -1 is sign-extended to 64 bits.
        val bytes = w.toByteArray()
        // 300 is two varint bytes, -1 ten.
        assertArrayEquals(byteArrayOf(0x08, 0xAC.toByte(), 0x02), bytes.copyOfRange(0, 3))

        val r = WireReader(bytes)
        assertEquals(1 to WireType.VARINT, r.readTag())
        assertEquals(300L, r.readVarint())
        assertEquals(2 to WireType.VARINT, r.readTag())
        assertEquals(-1L, r.readVarint())
        assertEquals(3 to WireType.LENGTH_DELIMITED, r.readTag())
        // Strings are written as UTF-8: é takes 2 bytes and 学 3, so the length prefix is 5.
        assertEquals("é学", r.readBytes()!!.toString(Charsets.UTF_8))
        assertEquals(4 to WireType.LENGTH_DELIMITED, r.readTag())
        assertArrayEquals(byteArrayOf(1, 2, 3), r.readBytes())
        // Nothing left to read: readTag gives null rather than throwing.
        assertNull(r.readTag())
    }

    @Test
    fun readerRejectsTruncatedAndUnknownInput() {
        // 0x80 has its continue bit set but no byte follows.
        assertNull(WireReader(byteArrayOf(0x80.toByte())).readVarint())
        // Length 5 with only two bytes behind it.
        assertNull(WireReader(byteArrayOf(0x05, 1, 2)).readBytes())
        // A fixed32 needs four bytes and only three are given.
        assertNull(WireReader(byteArrayOf(1, 2, 3)).readFixed32())
        // Wire type 3 (group start) is not supported.
        assertNull(WireReader(byteArrayOf(0x0B)).readTag())
        // Skipping a FIXED64 needs eight bytes; only two remain, so skipField gives false.
        assertFalse(WireReader(byteArrayOf(1, 2)).skipField(WireType.FIXED64))
        // Fixed32 is little-endian: 00 00 C0 3F form 0x3FC00000, the IEEE-754 float 1.5.
        val f = WireReader(byteArrayOf(0, 0, 0xC0.toByte(), 0x3F))
        assertEquals(1.5f, f.readFloat())
    }

    @Test
    fun requestNestsImageAndTranslateMode() {
        val locale = RequestEncoder.LocaleInfo("zh", "CN", "Asia/Shanghai")
        val png = byteArrayOf(9, 8, 7)
        // Scans top-level fields, skipping the others, and returns the payload of the first
        // length-delimited field with this number; if none is found, readTag gives null and !!
        // throws.
        fun field(data: ByteArray, number: Int): ByteArray {
            val r = WireReader(data)
            while (true) {
                val (f, wire) = r.readTag()!!
                if (f == number && wire == WireType.LENGTH_DELIMITED) return r.readBytes()!!
                r.skipField(wire)
            }
        }
        fun mode(manual: String?): Long {
            val body = RequestEncoder.buildRequest(png, 640, -5, locale, manual, "en", ByteArray(0), 42)
            // The path of field numbers 1, 1, 4, 17, 1 reaches the translate request, whose first
            // varint field is the mode.
            val translateRequest = field(field(field(field(field(body, 1), 1), 4), 17), 1)
            return WireReader(translateRequest).run { readTag(); readVarint()!! }
        }
        assertEquals(7L, mode(null))
        assertEquals(2L, mode("你好"))

        val body = RequestEncoder.buildRequest(png, 640, -5, locale, null, null, ByteArray(0), 42)
        val imageData = field(field(field(body, 1), 3), 1)
        assertArrayEquals(png, field(imageData, 1))
        // Field 3 of the image message holds metadata: 640 first, then 0 in place of the -5 passed
        // in.
        val meta = WireReader(field(field(field(body, 1), 3), 3))
        meta.readTag(); assertEquals(640L, meta.readVarint())
        meta.readTag(); assertEquals(0L, meta.readVarint())
    }

    @Test
    fun entryParagraphJoinsTokens() {
        // Builds one message through a WireWriter receiver lambda and returns its bytes.
        fun msg(build: WireWriter.() -> Unit) = WireWriter().apply(build).toByteArray()
        val hi = msg { writeStringField(2, "Hi") }
        val there = msg { writeStringField(2, "there"); writeStringField(3, "!") }
        val paragraph = msg { writeBytesField(1, hi); writeBytesField(1, there) }
        val sentence = msg { writeBytesField(2, paragraph); writeStringField(5, "Hi there!") }
        val grouped = msg { writeBytesField(1, sentence) }
        val sentences = msg { writeBytesField(1, grouped) }
        // Messages are nested from the inside out: tokens, a paragraph of them, a sentence with
        // its text in field 5, a group, then the entry.
        val entry = ProtoParser.parseEntry(msg { writeBytesField(2, msg { writeBytesField(3, sentences) }) }, 100.0, 50.0)
        assertEquals("Hi there!", entry.text)
        assertEquals(listOf("Hi there!"), entry.paragraphs.map { it.text })
        // Words take field 2 of each token, so the "!" in field 3 of the second token is in no
        // word's text.
        assertEquals(listOf("Hi", "there"), entry.paragraphs[0].words.map { it.text })
        assertEquals(50.0, entry.paragraphs[0].box.centerX, 1e-9)
        // No document message was encoded, so document stays null.
        assertNull(entry.document)
    }
}

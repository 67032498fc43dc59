/*
 * Decodes protobuf-encoded responses by walking raw wire fields with WireReader instead of
 * generated classes. parseMetadata pulls language codes and raw box bytes out of field 2, then its
 * field 7, into a Header. parseEntry first checks a segmentation block, then reads one sentence
 * block twice: parseSentences builds paragraphs with word spans, and parseDocument builds a
 * Document of translated runs. Every loop stops at the first tag it can't read or field it can't
 * skip, and keeps what it has parsed so far. A field whose wire type doesn't match is skipped as
 * unknown, and the object keeps no state between calls.
 */
package request

import model.Document
import model.Entry
import model.Header
import model.Paragraph
import model.Rect2
import model.Run
import model.Span
import model.TextDirection
import kotlin.math.max
import kotlin.math.min

object ProtoParser {

    /**
     * Mutable holder filled by parseToken with the token's text, its optional separator and the
     * raw box payload of field 4. hasSeparator tells an empty separator apart from an absent one.
     */
    private class Segment(
        var plainText: String = "",
        var separator: String = "",
        var hasSeparator: Boolean = false,
        var extra: ByteArray? = null,
    )

    /**
     * Collects one translation's fields as parseTranslation reads them. runs is filled only once
     * the text is known, because span offsets index into that text.
     */
    private class Translation(
        var text: String = "",
        var sourceLanguage: String = "",
        var targetLanguage: String = "",
        val runs: MutableList<Run> = mutableListOf(),
    )

    // Parses the box in field 1: fixed32 fields 1-5 are center x, center y, width, height and angle.
    // Returns null unless varint field 6 is 1.
    private fun parseBox(data: ByteArray, width: Double, height: Double): Rect2? {
        /**
         * Fields absent from the payload keep these zero defaults, and a float that can't be read
         * also becomes 0.
         */
        var intervals = 0L
        var cx = 0f
        var cy = 0f
        var w = 0f
        var h = 0f
        var angle = 0f
        /**
         * Only the first length-delimited field 1 is read, and if it is missing the whole box is
         * null.
         */
        WireReader(findField(data, 1) ?: return null).run {
            while (true) {
                val tag = readTag() ?: break
                val (field, wire) = tag
                if (wire == WireType.FIXED32) {
                    when (field) {
                        1 -> cx = readFloat() ?: 0f
                        2 -> cy = readFloat() ?: 0f
                        3 -> w = readFloat() ?: 0f
                        4 -> h = readFloat() ?: 0f
                        5 -> angle = readFloat() ?: 0f
                        else -> skipField(wire)
                    }
                } else if (field == 6 && wire == WireType.VARINT) {
                    intervals = readVarint() ?: 0L
                } else if (!skipField(wire)) break
            }
        }
        /**
         * A missing or unreadable field 6 leaves 0 here, so such boxes are dropped too. The floats
         * are widened to Double and passed on together with the frame width and height.
         */
        if (intervals != 1L) return null
        return Rect2.create(cx.toDouble(), cy.toDouble(), w.toDouble(), h.toDouble(), angle.toDouble(), width, height)
    }

    /**
     * Returns null if field 2 or its field 7 is missing. Inside field 7, field 1 is the source
     * language, field 2 the target language and field 6 the raw box bytes. A repeated field keeps
     * its last value, and an empty box payload is stored as null.
     */
    fun parseMetadata(data: ByteArray): Header? {
        val block2 = findField(data, 2) ?: return null
        val block7 = findField(block2, 7) ?: return null
        var sourceLanguage = ""
        var targetLanguage = ""
        var box: ByteArray? = null
        WireReader(block7).run {
            while (true) {
                val tag = readTag() ?: break
                val (field, wire) = tag
                if (field == 1 && wire == WireType.LENGTH_DELIMITED) sourceLanguage = decodeUtf8(readBytes())
                else if (field == 2 && wire == WireType.LENGTH_DELIMITED) targetLanguage = decodeUtf8(readBytes())
                else if (field == 6 && wire == WireType.LENGTH_DELIMITED) box = readBytes().takeUnless { it == null || it.isEmpty() }
                else if (!skipField(wire)) break
            }
        }
        return Header(sourceLanguage, targetLanguage, box)
    }

    /**
     * Field 1 counts as present only when its payload can be read, and its varint field 1 is taken
     * as a frame count. Field 2 holds the sentence block.
     */
    fun parseEntry(data: ByteArray, width: Double, height: Double): Entry {
        var segmentationPresent = false
        var frameCount = 0L
        var sentence: ByteArray? = null
        WireReader(data).run {
            while (true) {
                val tag = readTag() ?: break
                val (field, wire) = tag
                if (field == 1 && wire == WireType.LENGTH_DELIMITED) {
                    readBytes()?.let { segmentationPresent = true; frameCount = findVarint(it, 1) ?: 0L }
                } else if (field == 2 && wire == WireType.LENGTH_DELIMITED) {
                    sentence = readBytes()
                } else if (!skipField(wire)) break
            }
        }
        // A segmentation block with a non-zero count, or a missing sentence block, gives an empty
        // Entry with no paragraphs and no document. A block whose count is 0 or missing is
        // ignored.
        if (segmentationPresent && frameCount != 0L) return Entry("", emptyList(), null)
        val sentenceData = sentence ?: return Entry("", emptyList(), null)
        val (text, paragraphs) = parseSentences(sentenceData, width, height)
        // The same sentence bytes are read twice: parseSentences looks inside field 3, and
        // parseDocument reads the top-level field 4 entries.
        return Entry(text, paragraphs, parseDocument(sentenceData))
    }

    // ---- Sentence -> paragraphs ----

    private fun parseSentences(data: ByteArray, width: Double, height: Double): Pair<String, List<Paragraph>> {
        // Field 3 holds the grouped sentences in its field 1 and a combined text in its field 2;
        // for each, the last occurrence wins.
        val sentences = findField(data, 3) ?: return "" to emptyList()
        var groupedData: ByteArray? = null
        var combined = ""
        WireReader(sentences).run {
            while (true) {
                val tag = readTag() ?: break
                val (field, wire) = tag
                if (field == 1 && wire == WireType.LENGTH_DELIMITED) groupedData = readBytes()
                else if (field == 2 && wire == WireType.LENGTH_DELIMITED) combined = decodeUtf8(readBytes())
                else if (!skipField(wire)) break
            }
        }
        // Without grouped sentences, only the combined text is returned, which may be empty.
        val grouped = groupedData ?: return combined to emptyList()

        val paragraphs = mutableListOf<Paragraph>()
        var prev: String? = null
        // idx counts the sentence entries whose bytes could be read and becomes the index of every
        // paragraph taken from that sentence. For example, both paragraphs of the third readable
        // sentence get index 2.
        var idx = 0
        WireReader(grouped).run {
            while (true) {
                val tag = readTag() ?: break
                val (field, wire) = tag
                if (field == 1 && wire == WireType.LENGTH_DELIMITED) {
                    readBytes()?.let {
                        // prev is passed along so that the first non-empty sentence text sticks,
                        // because once it is set, later sentences return it unchanged.
                        prev = parseSentence(it, width, height, paragraphs, prev, idx)
                        idx++
                    }
                } else if (!skipField(wire)) break
            }
        }

        // Prefer the combined text; fall back to the sentence text.
        val text = combined.ifEmpty { prev.orEmpty() }
        return text to paragraphs
    }

    // Paragraphs without a box of their own fall back to the sentence's box. Returns the first non-empty
    // sentence text seen so far.
    private fun parseSentence(data: ByteArray, width: Double, height: Double, paragraphs: MutableList<Paragraph>, prev: String?, idx: Int): String? {
        var paraData: MutableList<ByteArray> = mutableListOf()
        var sentenceBoxData: ByteArray? = null
        var text: String? = null
        // Each field 2 entry is one paragraph, kept in order. Field 3 is the sentence box and
        // field 5 its text.
        WireReader(data).run {
            while (true) {
                val tag = readTag() ?: break
                val (field, wire) = tag
                if (field == 2 && wire == WireType.LENGTH_DELIMITED) readBytes()?.let { paraData.add(it) }
                else if (field == 3 && wire == WireType.LENGTH_DELIMITED) sentenceBoxData = readBytes()
                else if (field == 5 && wire == WireType.LENGTH_DELIMITED) text = decodeUtf8(readBytes())
                else if (!skipField(wire)) break
            }
        }
        // Example: with prev null and text "Hi" this yields "Hi"; with prev "Hi" any later text is
        // ignored; with prev null and an empty text it stays null.
        var sentenceText = if (prev != null || text.isNullOrEmpty()) prev else text
        // A sentence box that fails parseBox's checks is null and so gives its paragraphs no
        // fallback.
        val sentenceBox = sentenceBoxData?.let { parseBox(it, width, height) }
        // Paragraphs that normalize to empty text are dropped, so a sentence that yields none
        // leaves its idx missing from the list.
        for (p in paraData) parseParagraph(p, width, height, sentenceBox)?.let { it.index = idx; paragraphs.add(it) }
        return sentenceText
    }

    // Rebuilds the paragraph text from its tokens: each token is followed by its separator if it has one,
    // else by a space unless it is the last token.
    private fun parseParagraph(data: ByteArray, width: Double, height: Double, defaultBox: Rect2?): Paragraph? {
        val tokens = mutableListOf<ByteArray>()
        var paraBox: ByteArray? = null
        // Field 1 entries are the tokens in order, and field 2 is the paragraph's own box.
        WireReader(data).run {
            while (true) {
                val tag = readTag() ?: break
                val (field, wire) = tag
                if (field == 1 && wire == WireType.LENGTH_DELIMITED) readBytes()?.let { tokens.add(it) }
                else if (field == 2 && wire == WireType.LENGTH_DELIMITED) paraBox = readBytes()
                else if (!skipField(wire)) break
            }
        }

        val cleanText = StringBuilder()
        val words = mutableListOf<Span>()
        for ((index, token) in tokens.withIndex()) {
            val seg = parseToken(token)
            val text = seg.plainText
            cleanText.append(text)
            // Example: tokens "Hello" (no separator) and "world" (separator "!") give "Hello
            // world!". A separator that is present but empty appends nothing, so the two tokens
            // are joined with no space.
            if (seg.hasSeparator) cleanText.append(seg.separator)
            else if (index < tokens.size - 1) cleanText.append(' ')

            // Each word span is cut from the token text alone, without its separator. A
            // whitespace-only token adds no span but still adds to cleanText.
            val word = normalizeWhitespace(text)
            if (word.isNotEmpty()) {
                val extra = seg.extra
                // A token box that fails parseBox's checks leaves the span with a null rect.
                val rect = if (extra != null) parseBox(extra, width, height) else null
                words.add(Span(word, rect))
            }
        }
        val pieces = normalizeWhitespace(cleanText.toString())
        // A paragraph whose text is only whitespace is dropped, even if it had boxes.
        if (pieces.isEmpty()) return null

        // Box priority is the paragraph's own valid box, then the sentence box, then a fixed box
        // centred at (0.5, 0.5) with width and height 1.0 and angle 0.
        val box = paraBox?.let { parseBox(it, width, height) } ?: defaultBox
            ?: Rect2.create(0.5, 0.5, 1.0, 1.0, 0.0, width, height)
        return Paragraph(pieces, box, words)
    }

    // Collapses whitespace runs to single spaces and drops leading and trailing whitespace.
    private fun normalizeWhitespace(text: String): String =
        text.split(Regex("\\s+"))
            .filter(String::isNotEmpty)
            .joinToString(" ")

    /**
     * Field 2 is the token text, field 3 its separator and field 4 its box payload; a repeated
     * field overwrites the earlier value.
     */
    private fun parseToken(data: ByteArray): Segment {
        val seg = Segment()
        WireReader(data).run {
            while (true) {
                val tag = readTag() ?: break
                val (field, wire) = tag
                if (field == 2 && wire == WireType.LENGTH_DELIMITED) seg.plainText = decodeUtf8(readBytes())
                else if (field == 3 && wire == WireType.LENGTH_DELIMITED) {
                    seg.separator = decodeUtf8(readBytes())
                    seg.hasSeparator = true
                } else if (field == 4 && wire == WireType.LENGTH_DELIMITED) seg.extra = readBytes()
                else if (!skipField(wire)) break
            }
        }
        return seg
    }

    // ---- Translations -> runs ----

    private fun parseDocument(data: ByteArray): Document? {
        // Each top-level field 4 is one translation, and translations without styled text or with
        // empty text are skipped.
        val lines = mutableListOf<String>()
        val runs = mutableListOf<Run>()
        var sourceLanguage = ""
        var targetLanguage = ""
        WireReader(data).run {
            while (true) {
                val tag = readTag() ?: break
                val (field, wire) = tag
                if (field == 4 && wire == WireType.LENGTH_DELIMITED) {
                    readBytes()?.let { translationData ->
                        parseTranslation(translationData)?.let { t ->
                            lines.add(t.text)
                            runs.addAll(t.runs)
                            // Languages come from the first translation that has a non-empty
                            // value, so later translations can't override them.
                            if (sourceLanguage.isEmpty()) sourceLanguage = t.sourceLanguage
                            if (targetLanguage.isEmpty()) targetLanguage = t.targetLanguage
                        }
                    }
                } else if (!skipField(wire)) break
            }
        }
        // Texts are joined one per line in field order, and the runs of all translations are
        // concatenated in that same order. With no texts the result is null.
        return if (lines.isEmpty()) null else Document(lines.joinToString("\n"), sourceLanguage, targetLanguage, runs)
    }

    private fun parseTranslation(data: ByteArray): Translation? {
        // A translation's content sits in its field 10, and a translation without it is dropped.
        val styledData = findField(data, 10) ?: return null
        val t = Translation()
        val rawSpans = mutableListOf<ByteArray>()
        var direction = 0L
        WireReader(styledData).run {
            while (true) {
                val tag = readTag() ?: break
                val (field, wire) = tag
                if (field == 4 && wire == WireType.LENGTH_DELIMITED) t.text = decodeUtf8(readBytes())
                else if (field == 2 && wire == WireType.LENGTH_DELIMITED) t.targetLanguage = decodeUtf8(readBytes())
                else if (field == 3 && wire == WireType.LENGTH_DELIMITED) t.sourceLanguage = decodeUtf8(readBytes())
                else if (field == 7 && wire == WireType.VARINT) direction = readVarint() ?: 0L
                else if (field == 5 && wire == WireType.LENGTH_DELIMITED) readBytes()?.let { rawSpans.add(it) }
                else if (!skipField(wire)) break
            }
        }
        // Spans are kept as raw bytes until here because they may come before field 4 in the
        // payload, and their offsets need the text.
        if (t.text.isEmpty()) return null
        val codePoints = toCodePoints(t.text)
        // Field 7's varint, which is 0 when absent, goes to TextDirection.fromValue and is shared
        // by every run of this translation.
        val textDirection = TextDirection.fromValue(direction.toInt())
        for (raw in rawSpans) parseSpan(raw, codePoints, textDirection)?.let { t.runs.add(it) }
        return t
    }

    // Run offsets count code points, but Kotlin string indices count UTF-16 units; convert first.
    private fun toCodePoints(text: String): IntArray {
        // Example: a text made of a letter, a supplementary-plane character and another letter has
        // length 4 but yields 3 code points, so offset 2 points at the last letter.
        val codePoints = ArrayList<Int>(text.length)
        var index = 0
        while (index < text.length) {
            val cp = text.codePointAt(index)
            codePoints += cp
            index += Character.charCount(cp)
        }
        return codePoints.toIntArray()
    }

    private fun parseSpan(data: ByteArray, codePoints: IntArray, direction: TextDirection): Run? {
        // Offsets and coordinates default to 0 when their fields are missing, and varints are
        // truncated to Int.
        var startChar = 0
        var endChar = 0
        var baselineY = 0
        var startX = 0
        WireReader(data).run {
            while (true) {
                val tag = readTag() ?: break
                val (field, wire) = tag
                if (field == 1 && wire == WireType.VARINT) startChar = (readVarint() ?: 0L).toInt()
                else if (field == 2 && wire == WireType.VARINT) endChar = (readVarint() ?: 0L).toInt()
                else if (field == 3 && wire == WireType.LENGTH_DELIMITED) {
                    // A geometry payload that can't be read leaves startX and baselineY at 0.
                    val geometry = readBytes()?.let { parseGeometry(it) }
                    if (geometry != null) {
                        startX = geometry.first
                        baselineY = geometry.second
                    }
                } else if (!skipField(wire)) break
            }
        }
        // Clamp the code point offsets to the text before slicing.
        val start = max(0, min(startChar, codePoints.size))
        // Example: with 4 code points, startChar 1 and endChar 9 clamp to 1 and 4, giving three
        // code points. startChar 5 and endChar 3 clamp to 4 and 4, so the run is dropped.
        val end = max(start, min(endChar, codePoints.size))
        if (end <= start) return null
        // endChar is exclusive, so the slice holds end - start code points, rebuilt into a String.
        val line = String(codePoints, start, end - start)
        if (line.isEmpty()) return null
        return Run(line, startX, baselineY, direction)
    }

    /**
     * Field 1 is x and field 2 is y; a missing field gives 0, so this never returns null.
     */
    private fun parseGeometry(data: ByteArray): Pair<Int, Int> {
        var x = 0
        var y = 0
        WireReader(data).run {
            while (true) {
                val tag = readTag() ?: break
                val (field, wire) = tag
                if (field == 1 && wire == WireType.VARINT) x = (readVarint() ?: 0L).toInt()
                else if (field == 2 && wire == WireType.VARINT) y = (readVarint() ?: 0L).toInt()
                else if (!skipField(wire)) break
            }
        }
        return x to y
    }

    // ---- Primitive lookups ----

    // Returns the (length-delimited) payload of the first occurrence of `field`.
    private fun findField(data: ByteArray, field: Int): ByteArray? {
        // A matching field number with another wire type is skipped rather than returned. A
        // matching payload that can't be read returns null.
        WireReader(data).run {
            while (true) {
                val tag = readTag() ?: break
                val (f, w) = tag
                if (f == field && w == WireType.LENGTH_DELIMITED) return readBytes()
                if (!skipField(w)) break
            }
        }
        return null
    }

    /**
     * Returns the first varint with this field number, or null if it is absent, malformed or comes
     * after a field that can't be skipped.
     */
    private fun findVarint(data: ByteArray, field: Int): Long? {
        WireReader(data).run {
            while (true) {
                val tag = readTag() ?: break
                val (f, w) = tag
                if (f == field && w == WireType.VARINT) return readVarint()
                if (!skipField(w)) break
            }
        }
        return null
    }

    /**
     * A null payload from a failed read becomes the empty string, so callers can't tell it apart
     * from an empty field.
     */
    private fun decodeUtf8(data: ByteArray?): String = data?.toString(Charsets.UTF_8) ?: ""
}

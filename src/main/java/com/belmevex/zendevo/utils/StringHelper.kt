/*
 * Text helpers grouped in one companion object: they turn plain or HTML strings into
 * SpannableStrings with colour, size, underline, image and click spans, normalize and compare
 * search text, convert between simplified and traditional Chinese through OpenCC, reshape HTML
 * with ruby markup for question lists, and format durations, dates and clipboard text. isMatch and
 * prettyStr pass both sides of a comparison through the same steps: a string with no Chinese goes
 * through convertPinyin, then toNormalLowerText strips diacritics and lowercases. The private
 * ClickableSpan classes at the end are created only by these helpers; most hand the clicked text
 * to a StringCallback, while ShowMoreSpan and ShowLessSpan call setShowMoreSpannable again with
 * the flag flipped, toggling the view. The only mutable shared state is lastCopied, written by
 * setClipboard. Clickable spans react only in a TextView whose movement method dispatches clicks,
 * and none of these methods sets one.
 */
package com.belmevex.zendevo.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import com.belmevex.zendevo.R
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils.unidecode.Unidecode
import com.belmevex.zendevo.viewmodel.HSKViewModel
import com.zqc.opencc.android.lib.ChineseConverter
import com.zqc.opencc.android.lib.ConversionType
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.math.BigInteger
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.text.Normalizer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

class StringHelper {
    /**
     * Everything sits in the companion object, so members are called as StringHelper.name(...)
     * with no instance.
     */
    companion object {

        /**
         * Character count past which setShowMoreSpannable trims text; the cut keeps exactly this
         * many characters before "… " and the see-more label, and the click span starts at this
         * value plus 2.
         */
        val LENGTH_LIMIT = 120
        /**
         * Lowercase Vietnamese accented letters plus đ, scanned one Char at a time by
         * containVietnamese; uppercase forms are not listed, so "Đà" counts through "à" but "ĐÀ"
         * has no listed letter and yields false.
         */
        val VIETNAMESE_CHARACTERS = "àáảãạăắằẳẵặâầấẩẫậđèéẻẽẹêềếểễệìíỉĩịòóỏõọôồốổỗộơờớởỡợùúủũụưừứửữựỳýỷỹỵ"
        /**
         * Last text written by setClipboard, kept in the companion for the whole process; it
         * starts empty and getClipboard neither reads nor updates it.
         */
        var lastCopied = ""

        /**
         * Lowercases first, then NFD splits each accented letter into a base letter plus combining
         * marks, which the regex deletes: "Hảo" becomes "hao". Letters with no decomposition, such
         * as đ, stay as they are. Null yields an empty string.
         */
        fun toNormalLowerText(string: String?): String {
            string?.let {
                return Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
                    .matcher(Normalizer.normalize(it.lowercase(), Normalizer.Form.NFD)).replaceAll("")
            }
            return ""
        }

        /**
         * Formats epoch milliseconds as day/month/year with the default locale and time zone; a
         * new SimpleDateFormat is built per call, and any exception while formatting yields an
         * empty string. Example: 0 gives "01/01/1970" in a UTC zone.
         */
        fun timeToDate(time: Long): String {
            val sdf = SimpleDateFormat("dd/MM/yyyy")
            return try {
                sdf.format(time)
            } catch (e: Exception) {
                ""
            }
        }

        /**
         * Same as above with a caller-given SimpleDateFormat pattern, such as "HH:mm"; a
         * formatting exception yields an empty string.
         */
        fun timeToDate(time: Long, pattern: String): String {
            val sdf = SimpleDateFormat(pattern)
            return try {
                sdf.format(time)
            } catch (e: Exception) {
                ""
            }
        }

        /**
         * Colours only the first occurrence of highlightText in fullText, found by a
         * case-insensitive plain substring search, not a regex. A query without Chinese is first
         * rewritten by convertPinyin so numbered syllables can meet tone-marked text. Example:
         * fullText "我爱你" and highlightText "爱" give start 1 and end 2. When the query is not
         * found, or the range would pass the end, the text comes back with no spans.
         */
        fun highlight(
            context: Context?,
            fullText: String?,
            highlightText: String,
            color: Int = Color.RED,
            stringCallback: StringCallback? = null
        ): SpannableString {
            if (fullText == null) return SpannableString("")
            var highlightText = highlightText
            if (!containChinese(highlightText)) {
                highlightText = convertPinyin(context, highlightText)
            }

            val safeString = fullText.lowercase()
            val sequence = SpannableString(fullText)
            val safeText = highlightText.lowercase()
            val start = safeString.indexOf(safeText)
            // The span length is taken from the converted query, so it follows the tone-marked
            // form that was searched for; the check below drops ranges that run past the text.
            val end = start + highlightText.length
            if (start < 0 || end > sequence.length) return sequence
            // With a callback, the same range also gets a HighlightSpan that reports the clicked
            // text and a theme colour; the span in `color` below is added after them over the same
            // range.
            if (stringCallback != null) {
                val highlightSpan = HighlightSpan(stringCallback)
                sequence.setSpan(
                    highlightSpan,
                    start,
                    end,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Night mode, read from the PREF_ZENDEVO preferences on each call, picks the first
                // colour; a null context always takes the second.
                val highlightedColor = if (context != null && PrefHelper(
                        context,
                        "PREF_ZENDEVO"
                    ).isNightMode()
                ) "#F39C12" else "#2835C4"
                sequence.setSpan(
                    ForegroundColorSpan(Color.parseColor(highlightedColor)),
                    start,
                    end,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            sequence.setSpan(
                ForegroundColorSpan(color),
                start,
                end,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return sequence
        }

        /**
         * Like highlight, but for HTML input: indices are found in the plain string that
         * formatSpanned renders, then applied to a second rendering so its bold and other styles
         * stay. Both renderings come from the same htmlText, so their characters line up.
         */
        fun highlightHtml(
            context: Context?,
            htmlText: String?,
            highlightText: String,
            color: Int = Color.RED,
            stringCallback: StringCallback? = null
        ): SpannableString {
            if (htmlText == null) return SpannableString("")
            val fullText = formatSpanned(htmlText).toString()
            var highlightText = highlightText
            if (!containChinese(highlightText)) {
                highlightText = convertPinyin(context, highlightText)
            }

            val safeString = fullText.lowercase()
            val safeText = highlightText.lowercase()
            val start = safeString.indexOf(safeText)
            val end = start + highlightText.length
            // A SpannableString built from the Spanned result copies its spans, unlike the
            // toString() used for searching.
            val sequence = SpannableString(formatSpanned(htmlText))
            if (start < 0 || end > sequence.length) return sequence
            if (stringCallback != null) {
                val highlightSpan = HighlightHtmlSpan(stringCallback)
                sequence.setSpan(
                    highlightSpan,
                    start,
                    end,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                val highlightedColor = if (context != null && PrefHelper(
                        context,
                        "PREF_ZENDEVO"
                    ).isNightMode()
                ) "#F39C12" else "#2835C4"
                sequence.setSpan(
                    ForegroundColorSpan(Color.parseColor(highlightedColor)),
                    start,
                    end,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            sequence.setSpan(
                ForegroundColorSpan(color),
                start,
                end,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return sequence
        }

        /**
         * Underlines [startIndex, end), where end defaults to the text length, with optional bold
         * and 0.8 size. Example: "Hello" with startIndex 1 and endIndex 3 underlines "el". A
         * negative start or an end past the text returns the text without spans.
         */
        fun underline(
            fullText: String?,
            startIndex: Int = 0,
            endIndex: Int? = null,
            isSmall: Boolean = false,
            isBold: Boolean = false
        ): SpannableString {
            if (fullText == null) return SpannableString("")
            val sequence = SpannableString(fullText)
            val end = endIndex ?: sequence.length
            if (startIndex < 0 || end > sequence.length) return sequence
            sequence.setSpan(
                UnderlineSpan(),
                startIndex,
                end,
                0
            )
            if (isBold) sequence.setSpan(StyleSpan(Typeface.BOLD), startIndex, end, 0)
            if (isSmall) {
                sequence.setSpan(
                    RelativeSizeSpan(0.8f),
                    startIndex,
                    end,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return sequence
        }

        /**
         * Shrinks [startIndex, end) to 0.8 of the text size; end defaults to the text length and
         * the same bounds check as underline applies.
         */
        fun small(
            fullText: String?,
            startIndex: Int = 0,
            endIndex: Int? = null
        ): SpannableString {
            if (fullText == null) return SpannableString("")
            val sequence = SpannableString(fullText)
            val end = endIndex ?: sequence.length
            if (startIndex < 0 || end > sequence.length) return sequence
            sequence.setSpan(
                RelativeSizeSpan(0.8f),
                startIndex,
                end,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return sequence
        }

        /**
         * Makes every run of consecutive Chinese characters clickable and coloured, each run
         * reporting its own text to stringCallback, then paints in red every match of
         * highlightText read as a lowercase regex. Example: "ab你好c我" has runs [2,4) "你好" and [5,6)
         * "我".
         */
        fun highlightChinese(
            context: Context?,
            input: String,
            stringCallback: StringCallback?,
            highlightText: String = "",
            colorNormal: String? = null
        ): SpannableString {
            // Step 1: Convert the input string to a SpannableString for styling
            var input = input
            // Input with & or < is treated as HTML: newlines become <br>, the markup is rendered
            // and then flattened by toString(), so tags and entities disappear and their styles
            // are not kept.
            if (input.contains("&") || input.contains("<")) {
                input = formatSpanned(input.replace("\n", "<br>")).toString()
            }
            val spannableString = SpannableString(input)

            // Step 2: Identify groups of Chinese characters
            var i = 0
            // i skips to the first Chinese character, j runs to the end of that group, and i then
            // jumps to j, so each character is visited once and groups never overlap.
            while (i < spannableString.length) {
                // Find the start of a Chinese character group
                while (i < spannableString.length && !isChinese(spannableString[i])) {
                    i++
                }
                if (i >= spannableString.length) break

                // Find the end of the Chinese character group
                var j = i
                while (j < spannableString.length && isChinese(spannableString[j])) {
                    j++
                }

                // Step 3: Apply styles to the group
                if (i in 0..j && j in i..spannableString.length) {

                    // custom click
                    spannableString.setSpan(
                        HighlightChineseSpan(
                            stringCallback,
                            spannableString.subSequence(i, j).toString()
                        ),
                        i,
                        j,
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // colorNormal, when given, wins over the theme colour and must be a string
                    // Color.parseColor accepts, otherwise it throws IllegalArgumentException.
                    val setColorFor = if (context != null && PrefHelper(
                            context,
                            "PREF_ZENDEVO"
                        ).isNightMode()
                    ) "#F39C12" else "#2835C4"
                    spannableString.setSpan(
                        ForegroundColorSpan(
                            Color.parseColor(
                                colorNormal ?: setColorFor
                            )
                        ),
                        i,
                        j,
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                // Move to the next group
                i = j
            }
            // A PatternSyntaxException from an invalid highlightText is swallowed, leaving the run
            // styles from above in place. Matching runs on lowercased copies, and the match
            // positions are used directly on the original text.
            try {
                val pattern: Pattern =
                    Pattern.compile(highlightText.lowercase())
                val matcher: Matcher = pattern.matcher(spannableString.toString().lowercase())

                // Check all occurrences
                while (matcher.find()) {
                    val startIndex: Int = matcher.start()
                    val endIndex: Int = matcher.end()
                    if (startIndex < 0 || endIndex > spannableString.length) continue
                    spannableString.setSpan(
                        ForegroundColorSpan(
                            Color.RED
                        ),
                        startIndex,
                        endIndex,
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            } catch (_: PatternSyntaxException) {
            }
            return spannableString
        }

        /**
         * Styles every "digits)" marker found in content, such as "12)", at 0.75 size in gray on
         * span. Indices come from content, so content must hold the same text as span; matches
         * past span's end are skipped.
         */
        fun addSpanPosition(content: String, span: SpannableString) {
            val pattern = Pattern.compile("\\d+\\)")
            val matcher = pattern.matcher(content)

            while (matcher.find()) {
                val startIndex = matcher.start()
                val endIndex = matcher.end()
                if (startIndex < 0 || endIndex > span.length) continue

                // Giảm kích thước chữ trong phạm vi này
                span.setSpan(
                    RelativeSizeSpan(0.75f),
                    startIndex,
                    endIndex,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // Thay đổi màu chữ trong phạm vi này
                span.setSpan(
                    ForegroundColorSpan(Color.GRAY),
                    startIndex,
                    endIndex,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        /**
         * HTML version of highlightChinese: the rendered Spanned keeps its own styles, runs take
         * R.color.color_10 instead of a night-mode colour, and a null or empty query returns
         * before the red regex pass.
         */
        fun highlightChineseHtml(
            context: Context,
            htmlString: String,
            query: String?,
            stringCallback: StringCallback?
        ): SpannableString {
            // Step 1: Convert the input string to a SpannableString for styling
            val input = formatSpanned(htmlString)
            val spannableString = SpannableString(input)

            // Step 2: Identify groups of Chinese characters
            var i = 0
            while (i < spannableString.length) {
                // Find the start of a Chinese character group
                while (i < spannableString.length && !isChinese(spannableString[i])) {
                    i++
                }
                if (i >= spannableString.length) break

                // Find the end of the Chinese character group
                var j = i
                while (j < spannableString.length && isChinese(spannableString[j])) {
                    j++
                }

                // Step 3: Apply styles to the group
                if (i in 0..j && j in i..spannableString.length) {

                    // custom click
                    spannableString.setSpan(
                        HighlightChineseHtmlSpan(
                            stringCallback,
                            spannableString.subSequence(i, j).toString()
                        ),
                        i,
                        j,
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableString.setSpan(
                        ForegroundColorSpan(context.resources.getColor(R.color.color_10)),
                        i,
                        j,
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                // Move to the next group
                i = j
            }
            // An empty pattern would match at every position, so an empty query stops here.
            if (query.isNullOrEmpty()) return spannableString
            try {
                val pattern: Pattern =
                    Pattern.compile(query.lowercase())
                val matcher: Matcher = pattern.matcher(spannableString.toString().lowercase())

                // Check all occurrences
                while (matcher.find()) {
                    val startIndex: Int = matcher.start()
                    val endIndex: Int = matcher.end()
                    if (startIndex < 0 || endIndex > spannableString.length) continue
                    spannableString.setSpan(
                        ForegroundColorSpan(
                            Color.RED
                        ),
                        startIndex,
                        endIndex,
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            } catch (_: PatternSyntaxException) {
            }
            return spannableString
        }

        /**
         * True only for a non-empty string made entirely of ASCII digits; signs, spaces, decimal
         * points and non-ASCII digits fail. No length limit applies, so "99999999999" passes even
         * though it does not fit in an Int.
         */
        fun isNumber(str: String?): Boolean {
            if (str == null || str.isEmpty()) return false
            for (i in str.indices) {
                if (str[i] !in '0'..'9') {
                    return false
                }
            }
            return true
        }

        /**
         * Compares two strings after the same steps on each: trim, convertPinyin when no Chinese
         * is present, then diacritics stripped and lowercase. When the normalized lengths are
         * equal, a "%" in one side acts as a one-character wildcard, with string1 checked first.
         * Example: "n%" against "ni" gives the regex "n." matching "ni", so true. Null on either
         * side is false.
         */
        fun isMatch(context: Context?, string1: String?, string2: String?): Boolean {
            if (string1 == null || string2 == null) return false
            var string1 = string1.trim()
            if (!containChinese(string1)) string1 = convertPinyin(context, string1)
            var string2 = string2.trim()
            if (!containChinese(string2)) string2 = convertPinyin(context, string2)
            var string1Normal = toNormalLowerText(string1)
            var string2Normal = toNormalLowerText(string2)
            if (string1Normal.length == string2Normal.length) {
                // Only the side holding "%" becomes a regex, so its other regex characters also
                // take effect; a PatternSyntaxException falls through to the plain equality at the
                // end.
                if (string1Normal.contains("%")) {
                    try {
                        val str = string1Normal.replace("%", ".")
                        if (Regex(str).matches(string2Normal)) {
                            return true
                        }
                    } catch (_: PatternSyntaxException) {

                    }
                } else if (string2Normal.contains("%")) {
                    try {
                        val str = string2Normal.replace("%", ".")
                        if (Regex(str).matches(string1Normal)) {
                            return true
                        }
                    } catch (_: PatternSyntaxException) {
                    }
                }
            }
            return string1Normal == string2Normal
        }

        /**
         * True as soon as one Char is in a block isChinese accepts; an empty string is false.
         */
        fun containChinese(str: String): Boolean {
            for (i in str.indices) {
                if (isChinese(str[i])) {
                    return true
                }
            }
            return false
        }

        /**
         * Converts with OpenCC's TW2S table; without a context, or when no Chinese character is
         * present, the text is returned untouched and no conversion runs.
         */
        fun convertChineseSimple(context: Context?, text: String): String {
            return if (context == null || !containChinese(text)) text else {
                ChineseConverter.convert(
                    text,
                    ConversionType.TW2S, context
                )
            }
        }

        /**
         * Reverse direction with S2TW, under the same skip rules as convertChineseSimple.
         */
        fun convertChineseTraditional(context: Context?, text: String): String {
            return if (context == null || !containChinese(text)) text else {
                ChineseConverter.convert(
                    text,
                    ConversionType.S2TW, context
                )
            }
        }

        /**
         * True when any Char is in VIETNAMESE_CHARACTERS; uppercase accented letters are not
         * listed.
         */
        fun containVietnamese(str: String): Boolean {
            for (i in str.indices) {
                if (VIETNAMESE_CHARACTERS.contains(str[i])) {
                    return true
                }
            }
            return false
        }

        /**
         * Each Chinese character becomes its own one-character string, in order and with repeats
         * kept; everything else is dropped. Example: "我a我" gives ["我", "我"].
         */
        fun toChineseCharacters(str: String): List<String> {
            val result = mutableListOf<String>()
            for (i in str.indices) {
                if (isChinese(str[i])) {
                    result.add(str[i].toString())
                }
            }
            return result
        }

        /**
         * Joins the last two path segments of linkFile with "_" under filesDir and
         * HSKViewModel.DATA_DIR, so "x/y/z.json" maps to <filesDir>/<DATA_DIR>/y_z.json. linkFile
         * must contain at least one "/", else split[size - 2] is out of range.
         */
        fun getPathHSKTest(context: Context, linkFile: String): String {
            val split = linkFile.split("/")
            return context.filesDir.absolutePath + "/" + HSKViewModel.DATA_DIR + "/" + split[split.size - 2] + "_" + split.last()
        }

        /**
         * Accepts three blocks only: CJK Unified Ideographs, CJK Compatibility Ideographs and
         * Extension A. CJK punctuation is not counted, and a character outside the BMP arrives as
         * two surrogate Chars, which fall in surrogate blocks and count as non-Chinese.
         */
        fun isChinese(c: Char): Boolean {
            val ub = Character.UnicodeBlock.of(c)
            return ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub === Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
        }

        /**
         * Deletes the listed symbol characters and trims. Double quotes are deleted only when
         * their count is odd, so paired quotes survive: `say "hi"` keeps both, while `say "hi`
         * becomes `say hi`. Null or empty yields an empty string.
         */
        fun replaceEscapeCharacter(str: String?): String {
            if (str == null || str.isEmpty()) return ""
            val pattern = Pattern.compile("\"")
            var countDoubleQuotes = 0
            val m = pattern.matcher(str)
            while (m.find()) countDoubleQuotes++
            val regexPattern =
                if (countDoubleQuotes % 2 == 0) "[\\[\\]{}/*#$&'^|_]" else "[\\[\\]\"{}/*#$&'^|_]"
            return str.replace(regexPattern.toRegex(), "").trim()
        }

        fun replaceLtGt(str: String): String {
            // "&amp;" is decoded last, so "&amp;lt;" becomes the literal "&lt;" rather than "<".
            return str.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&amp;", "&")
        }

        /**
         * Builds a legend from four counts, each part in its own resource colour; zero counts
         * leave their part empty. Example: w = 3, e = 0, k = 1, g = 0 gives "3w  1k  ".
         */
        fun countItemEntry(context: Context, w: Int, e: Int, k: Int, g: Int): CharSequence {
            val wResult = if (w == 0) {
                SpannableString("")
            } else {
                SpannableString(w.toString() + "w  ")
            }
            val eResult = if (e == 0) {
                SpannableString("")
            } else {
                SpannableString(e.toString() + "e  ")
            }
            val kResult = if (k == 0) {
                SpannableString("")
            } else {
                SpannableString(k.toString() + "k  ")
            }
            val gResult = if (g == 0) {
                SpannableString("")
            } else {
                SpannableString(g.toString() + "g  ")
            }

            val typeWordColor = ContextCompat.getColor(context, R.color.colorTypeWord)
            val typeExampleColor = ContextCompat.getColor(context, R.color.colorTypeExample)
            val typeHanTuColor = ContextCompat.getColor(context, R.color.colorTypeHanTu)
            val typeGrammarColor = ContextCompat.getColor(context, R.color.colorTypeGrammar)
            wResult.setSpan(
                ForegroundColorSpan(typeWordColor),
                0,
                wResult.toString().length,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            eResult.setSpan(
                ForegroundColorSpan(
                    typeExampleColor
                ), 0, eResult.toString().length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            kResult.setSpan(
                ForegroundColorSpan(typeHanTuColor),
                0,
                kResult.toString().length,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            gResult.setSpan(
                ForegroundColorSpan(typeGrammarColor),
                0,
                gResult.toString().length,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return TextUtils.concat(wResult, eResult, kResult, gResult)
        }

        /**
         * Formats R.string.did_you_mean with iMean and makes the part from the %s position up to,
         * but not including, the last character clickable; DidYouMeanSpan reports that same part.
         * This fits a template where exactly one character follows %s. The first "_" in the
         * formatted text is then drawn as the sparkles drawable.
         */
        fun didYouMean(
            context: Context,
            iMean: String,
            stringCallback: StringCallback
        ): SpannableString {
            val text = String.format(context.getString(R.string.did_you_mean), iMean)
            // Text before %s is copied unchanged by String.format when no other format specifier
            // precedes it, so its index in the template is also where iMean starts in text.
            val indexS =
                context.getString(R.string.did_you_mean).indexOf("%s")
            val indexE = text.length - 1
            val spannableString = SpannableString(text)
            if (indexS >= 0 && indexE <= spannableString.length) {
                val span = DidYouMeanSpan(stringCallback, text, indexS, indexE)
                spannableString.setSpan(
                    span, indexS, indexE,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            val myDrawable = ContextCompat.getDrawable(context, R.drawable.sparkles)!!
            // The bounds put the drawable's vertical centre at y = 0 of its own box, half its
            // height above and half below.
            myDrawable.setBounds(
                0,
                -myDrawable.intrinsicHeight / 2,
                myDrawable.intrinsicWidth,
                myDrawable.intrinsicHeight / 2
            )
            // Replace the first underscore with the sparkles icon
            val solid = ImageSpan(
                myDrawable, ImageSpan.ALIGN_BASELINE
            )
            // Only the first underscore is replaced; without one, the text is returned with only
            // the click span.
            val underscoreFirst = text.indexOf('_')
            val underscoreLast = underscoreFirst + 1
            if (underscoreFirst < 0 || underscoreLast > spannableString.length) return spannableString
            spannableString.setSpan(
                solid,
                underscoreFirst,
                underscoreLast,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            return spannableString
        }

        /**
         * Builds " [pinyin]", then "[zhuYin]" and "[hanViet]" each after the separator, skipping
         * empty parts, and shrinks and greys everything from the first "[" to the last "]".
         * Example: pinyin "nǐ hǎo", empty zhuYin and hanViet "nhĩ  hảo" give " [nǐ hǎo] [nhĩ
         * hảo]". With neither pinyin nor zhuYin, hanViet alone still starts with the separator.
         */
        fun pinYin(
            pinyin: String,
            zhuYin: String = "",
            hanViet: String
        ): SpannableString {
            var sepa = " "
            var result = ""
            val newHanViet = hanViet.replace("\\s{2,}".toRegex(), " ").trim()
            // A zhuYin of 10 or more characters moves each following part to its own line.
            if ((zhuYin).length >= 10) sepa = "\n"
            if ((pinyin + zhuYin).isEmpty()) {
                if (newHanViet.isNotEmpty()) {
                    result = "${sepa}[${newHanViet}]"
                }
            } else {
                val pinyinStr = if (pinyin.isNotEmpty()) " [${pinyin}]" else ""
                val zhuYinStr = if (zhuYin.isNotEmpty()) "${sepa}[${zhuYin}]" else ""
                result = pinyinStr + zhuYinStr
                result += if (newHanViet.isNotEmpty()) "$sepa[${newHanViet}]" else ""
            }
            val sequence = SpannableString(result)
            // No "[" means every part was empty, so result is empty and returned without spans.
            if (!result.contains('[')) return sequence
            val start = result.indexOf("[")
            val end = result.lastIndexOf("]") + 1
            if (start < 0 || start >= end || end > sequence.length) return sequence
            sequence.setSpan(
                RelativeSizeSpan(0.75f),
                start,
                end,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            sequence.setSpan(
                ForegroundColorSpan(Color.GRAY),
                start,
                end,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return sequence
        }

        /**
         * Same layout as pinYin but after word, so the word keeps full size while the bracketed
         * readings shrink and grey. Then highlightText, converted by convertPinyin when it has no
         * Chinese, is applied as a lowercase regex and every match across word and readings turns
         * red. Example: word "你好", pinyin "nǐ hǎo" and other parts empty give "你好 [nǐ hǎo]", with
         * the grey span from index 3 to 11.
         */
        fun addPinyin(
            context: Context,
            word: String,
            pinyin: String,
            zhuYin: String = "",
            hanViet: String,
            highlightText: String
        ): SpannableString {
            var sepa = " "
            var result = word
            val newHanViet = hanViet.replace("\\s{2,}".toRegex(), " ").trim()
            if ((zhuYin).length >= 10) sepa = "\n"
            if ((pinyin + zhuYin).isEmpty()) {
                if (newHanViet.isNotEmpty()) {
                    result += "$sepa[${newHanViet}]"
                }
            } else {
                val pinyinStr = if (pinyin.isNotEmpty()) " [${pinyin}]" else ""
                val zhuYinStr = if (zhuYin.isNotEmpty()) "${sepa}[${zhuYin}]" else ""
                result += (pinyinStr + zhuYinStr)
                result += if (newHanViet.isNotEmpty()) "$sepa[${newHanViet}]" else ""
            }

            var text = highlightText
            if (!containChinese(text)) text = convertPinyin(context, text)

            val safeString = result
            val sequence = SpannableString(result)
            if (result.contains('[')) {
                val start = result.indexOf("[")
                val end = result.lastIndexOf("]") + 1
                if (start >= 0 && start < end && end <= sequence.length) {
                    sequence.setSpan(
                        RelativeSizeSpan(0.75f),
                        start,
                        end,
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    sequence.setSpan(
                        ForegroundColorSpan(Color.GRAY),
                        start,
                        end,
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            // An invalid regex is ignored, leaving the reading styles in place; the red spans are
            // added after the grey ones over any overlap.
            try {
                val p: Pattern = Pattern.compile(text.lowercase())
                val m: Matcher =
                    p.matcher(safeString.lowercase())

                // Check all occurrences
                while (m.find()) {
                    val highlightStart: Int = m.start()
                    val highlightEnd: Int = m.end()
                    if (highlightStart < 0 || highlightEnd > sequence.length) continue
                    sequence.setSpan(
                        ForegroundColorSpan(
                            Color.RED
                        ),
                        highlightStart,
                        highlightEnd,
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            } catch (_: PatternSyntaxException) {
            }
            return sequence
        }

        /**
         * Makes the first case-sensitive occurrence of spanText call voidCallback; when spanText
         * is absent the plain text is returned.
         */
        fun setClickableSpan(
            text: String,
            spanText: String,
            voidCallback: VoidCallback
        ): SpannableString {
            val spannableString = SpannableString(text)
            // set click for other
            val start = text.indexOf(spanText)
            val end = start + spanText.length
            if (start < 0 || end > spannableString.length) return spannableString
            spannableString.setSpan(
                VoidClickSpan(voidCallback),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return spannableString
        }

        fun isValidEmail(email: String?): Boolean {
            if (email == null) return false
            val pattern: Pattern = Pattern.compile(
                "(@gmail.con)|(@gmai.con)|(@gmai.com)"
            )
            val matcher: Matcher = pattern.matcher(email)
            if (matcher.find()) return false
            val EMAIL_PATTERN = (
                    "^[a-zA-Z0-9_+&*-]+(?:\\." +
                            "[a-zA-Z0-9_+&*-]+)*@" +
                            "(?:[a-zA-Z0-9-]+\\.)+[a-z" +
                            "A-Z]{2,7}$")
            val pat = Pattern.compile(EMAIL_PATTERN)
            return pat.matcher(email).matches()
        }

        /**
         * A comment's text for formatSpanned, with each run of Chinese characters that the user has
         * saved in a notebook shown in bold. The look-up of a selected word goes through
         * stringCallback, which the text's selection menu already holds.
         */
        fun checkMarkVocab(
            content: String,
            historyDatabase: com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase,
            stringCallback: StringCallback
        ): String = Regex("[\\u4e00-\\u9fff]+").replace(content) { run ->
            if (historyDatabase.handleEntry.getEntryByWord(run.value).isEmpty()) run.value else "<b>${run.value}</b>"
        }

        /**
         * Renders HTML to a styled Spanned. Newlines become <br> unless needNewLine is false,
         * since HTML parsing would otherwise fold them into spaces, and "<div><br></div>" is
         * shortened to one <br> so an empty block gives a single break. API 24 and above use
         * HtmlCompat in compact mode; older devices use the deprecated Html.fromHtml.
         */
        fun formatSpanned(text: String, needNewLine: Boolean = true): CharSequence {
            var textFormat = if (needNewLine) {
                text.replace("\n", "<br>")
            } else {
                text
            }
            textFormat = textFormat.replace("<div><br></div>", "<br>")
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                HtmlCompat.fromHtml(
                    textFormat,
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(textFormat)
            }
        }

        /**
         * Keeps Chinese characters, turns each ";" into "; " and drops everything else. Example:
         * "你(nǐ);好" gives "你; 好".
         */
        fun removeNotChineseChars(text: String): String {
            var str = ""
            for (char in text) {
                if (isChinese(char)) {
                    str += char
                } else if (char == ';') str += "; "
            }
            return str
        }

        /**
         * Two modes. With a context and any of the listed characters present, tone signs are
         * removed and Unidecode transliterates the whole input, which is returned lowercased at
         * once. Otherwise each numbered syllable, a vowel group plus optional n, g, r and a digit
         * 0 to 5, is rewritten with a tone-marked vowel from GlobalHelper.pinyinToneMarks and the
         * digit dropped. The result is lowercased in both modes.
         */
        fun convertPinyin(context: Context?, input: String): String {
            var input = input
            if (context != null) {
                val pinyinPattern = Pattern.compile("[\u3127\u3128\u3129\u311A\u311B\u311C\u311D\u311E\u311F\u3120\u3121\u3122\u3123\u3124\u3125\u3126\u3105\u3106\u3107\u3108\u3109\u310A\u310B\u310C\u310D\u310E\u310F\u3110\u3111\u3112\u3113\u3114\u3115\u3116\u3117\u3118\u3119]")
                val pinyinMatch = pinyinPattern.matcher(input)
                if (pinyinMatch.find()) {
                    val str = Regex("[ˊˇˋ˙]").replace(input, "")
                    return Unidecode.decode(context, str).lowercase()
                }
            }
            // Example matches: "hao3" gives vowels "ao", tail "" and tone 3; "xiong2" gives "io",
            // tail "ng" and tone 2; "er2" gives "e", tail "r". Consonants before the vowels are
            // outside the match and stay.
            val pattern = Pattern.compile("([aeiouüvÜ]{1,3})(n?g?r?)([012345])")
            val matcher = pattern.matcher(input)

            // The matcher scans the original input captured above, so rewriting input inside the
            // loop does not shift later matches.
            while (matcher.find()) {
                val toReplace = matcher.group()
                val pinyinWithoutToneMark = matcher.group(1)!!
                val ng = matcher.group(2)
                // Taking % 5 maps 5 to 0, so tones 0 and 5 both leave the syllable unmarked, and a
                // tone n uses entry n - 1 of the mark list.
                val toneMarkNumber = (matcher.group(3) ?: "0").toInt() % 5

                val pinyinWithToneMark = pinyinWithoutToneMark
                    .replace("v", "ü")
                    .replace("V", "Ü")
                    .let {
                        // the tone mark goes on the second vowel unless the first one is a, e or o
                        val driftPosition = if (it.length > 1 && !"aeoAEO".contains(it.first())) 1 else 0
                        // Tone 0 keeps the vowels as typed, after v becomes ü. Mark position
                        // examples: "ao" marks index 0, "ui" and "io" mark index 1, and a single
                        // vowel marks itself.
                        if (toneMarkNumber == 0) return@let it
                        return@let it
                            .replaceRange(
                                driftPosition,
                                driftPosition + 1,
                                GlobalHelper.pinyinToneMarks[it[driftPosition].toString()]!![toneMarkNumber - 1].toString()
                            )

                    }

                // replace rewrites every copy of this syllable at once; a later match of the same
                // text then finds nothing left to replace.
                input = input.replace(toReplace, "$pinyinWithToneMark$ng")
            }

            return input.lowercase()
        }

        /**
         * Encodes the bitmap as JPEG at quality 60, then as Base64 with the DEFAULT flag, which
         * inserts line breaks in the output.
         */
        fun imageToBase64(bitmap: Bitmap): String {
            val baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos)
            val imageBytes = baos.toByteArray()
            return Base64.encodeToString(imageBytes, Base64.DEFAULT)
        }

        /**
         * Splits milliseconds into days, hours, minutes and seconds and shows two adjacent units:
         * days and hours when there is at least a day, hours and minutes when there is at least an
         * hour, else minutes and seconds. Zero units are left out. Example: 90,061,000 ms is 1 d 1
         * h 1 m 1 s and gives "1d 1h "; 65,000 gives "1m 5s"; under one second gives an empty
         * string.
         */
        fun milliesToPecificTime(time: Long, hasTimeLabel: Boolean = true): String {
            val dayNum: Long = time / (24 * 60 * 60 * 1000)
            val hourNum: Long =
                (time - 24 * 60 * 60 * 1000 * dayNum) / (60 * 60 * 1000)
            val minuteNum: Long =
                (time - 24 * 60 * 60 * 1000 * dayNum - 60 * 60 * 1000 * hourNum) / (60 * 1000)
            val secondNum: Long =
                (time - 24 * 60 * 60 * 1000 * dayNum - 60 * 60 * 1000 * hourNum - 60 * 1000 * minuteNum) / 1000
            // Without labels each unit is followed by ":" and seconds by nothing, so 90,061,000
            // gives "1:1:".
            val dLabel: String = if (hasTimeLabel) "d " else ":"
            val hLabel: String = if (hasTimeLabel) "h " else ":"
            val mLabel: String = if (hasTimeLabel) "m " else ":"
            val sLabel: String = if (hasTimeLabel) "s" else ""


            val dStr = if (dayNum >= 1) "$dayNum$dLabel" else ""
            val hStr = if (hourNum >= 1) "$hourNum$hLabel" else ""
            val mStr = if (minuteNum >= 1) "$minuteNum$mLabel" else ""
            val sStr = if (secondNum >= 1) "$secondNum$sLabel" else ""
            val ms = if (dayNum == 0L) {
                if (hourNum == 0L) {
                    "$mStr$sStr"
                } else "$hStr$mStr"
            } else "$dStr$hStr"

            return ms
        }

        /**
         * Matches label against localized role strings and styles the view with that role's text
         * colour and background; collaborator and admin share one style, and any other label, null
         * included, gets bronze.
         */
        fun setUserLabelRank(context: Context, label: String?, textView: CustomTextView) {
            if (label == context.getString(R.string.active_member)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.silver_color))
                textView.background =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.bg_silver, null)
            } else if (label == context.getString(R.string.expert)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.gold_color))
                textView.background =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.bg_gold, null)
            } else if (label == context.getString(R.string.professor)) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.diamond_color))
                textView.background =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.bg_diamond, null)
            } else if (label == context.getString(R.string.collaborator) || label == context.getString(
                    R.string.admin
                )
            ) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.admin_color))
                textView.background =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.bg_admin, null)
            } else {
                textView.setTextColor(ContextCompat.getColor(context, R.color.bronze_color))
                textView.background =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.bg_bronze, null)
            }
        }

        /**
         * Formats as "mm : ss" with both parts padded to two digits. Minutes are not capped at 60:
         * 125,000 ms gives "02 : 05" and 3,600,000 gives "60 : 00".
         */
        fun milliesToMinuteAndSeconds(time: Long): String {
            val minuteNum: Long = time / (60 * 1000)
            val secondNum: Long = (time - (60 * 1000 * minuteNum)) / 1000
            val res: String =
                if (minuteNum < 10) "0$minuteNum" else if (minuteNum == 0L) "" else minuteNum.toString()
            return "$res : ${if (secondNum in 0..9) "0$secondNum" else secondNum.toString()}"
        }

        /**
         * Measures remain as Converter.timesSecond minus second and picks a phrase: under 30 just
         * now, under 60 seconds, under 3,600 minutes, under 86,400 hours, under 2,592,000 days,
         * each count rounded down. Example: remain 7,500 gives "2 " plus the hours string. Past
         * that, second is shown as an absolute date, read as seconds since the epoch. A negative
         * remain also gives just now.
         */
        fun secondToTimeAgo(context: Context, second: Long): String {
            val remain: Long = Converter.timesSecond - second
            if (remain < 30) {
                return context.getString(R.string.just_now)
            } else if (remain < 60) {
                return remain.toString() + " " + context.getString(R.string.second_ago)
            } else if (remain < 3600) {
                return (remain / 60).toString() + " " + context.getString(R.string.minute_ago)
            } else if (remain < 60 * 60 * 24) {
                return (remain / (60 * 60)).toString() + " " + context.getString(R.string.hour_ago)
            } else if (remain < 60 * 60 * 24 * 30) {
                return (remain / (60 * 60 * 24)).toString() + " " + context.getString(R.string.day_ago)
            }
            return SimpleDateFormat("dd/MM/yyyy - HH:mm").format(Date(second * 1000))
        }

        /**
         * Returns the trimmed text of the first item of the primary clip, or an empty string when
         * there is no clip, it has no items, or reading throws.
         */
        fun getClipboard(context: Context): String {
            val clipboard =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            try {
                val data = clipboard.primaryClip
                if (clipboard.hasPrimaryClip() && data != null) {
                    if (data.itemCount > 0) {
                        return data.getItemAt(0).text.toString().trim()
                    }
                }
            } catch (_: Exception) {
            }
            return ""
        }

        /**
         * Puts clipText on the clipboard labelled with the app name and records it in lastCopied.
         */
        fun setClipboard(context: Context, clipText: String) {
            val clipboard =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val data = ClipData.newPlainText(context.getString(R.string.app_name), clipText)
            clipboard.setPrimaryClip(data)
            lastCopied = clipText
        }

        /**
         * Cleans editor HTML: each "<div><br></div>" becomes "<br>", runs of "<br>" collapse to
         * one, one trailing and one leading "<br>" are removed, and color attributes whose hex
         * digits are only 0 and F are deleted. Example: "<br><br>a<br><br><br>" collapses to
         * "<br>a<br>" and then becomes "a".
         */
        fun formatTextHtml(text: String): String {
            var str = text
            while (str.contains("<div><br></div>")) {
                str = str.replace("<div><br></div>", "<br>")
            }
            // Loops because one pass can leave a new pair: "<br><br><br>" becomes "<br><br>" and
            // needs another pass.
            while (str.contains("<br><br>")) {
                str = str.replace("<br><br>", "<br>")
            }
            try {
                // The length > 4 check keeps a lone "<br>" from being cut here; the leading check
                // below then removes it, leaving an empty string.
                if (str.length > 4) {
                    val subBr = str.substring(str.length - 4, str.length)
                    if (subBr == "<br>") {
                        str = str.substring(0, str.length - 4)
                    }
                }
                if (str.indexOf("<br>") == 0) str = str.substring(4, str.length)
            } catch (oobe: IndexOutOfBoundsException) {
                oobe.printStackTrace()
            }
            // Matches values such as color="#000000", color="#fff" or color = "#F0F", three to six
            // characters of 0 or F, and deletes the whole attribute.
            str = str.replace(Regex("color\\s*=\\s*\"#(0|F|f){3,6}\""), "")
            return str
        }

        /**
         * Returns "" for null or empty text or a null pref. Text holding a bracketed group of
         * word-and-digit items such as "[ni3 hao3]" is returned unchanged. Otherwise the display
         * mode decides: traditional converts, both appends the traditional characters in 【】 when
         * conversion changed anything, and any other mode simplifies only when needSimple is true.
         * A FileNotFoundException leaves the text as converted so far.
         */
        fun convertTraditionalAndSimplified(
            text: String?,
            pref: PrefHelper?,
            isBreakLine: Boolean = false,
            needSimple: Boolean = false
        ): String {
            if (text == null || text.isEmpty() || pref == null) return ""

            var tmpInput = text

            val count =
                Regex("\\[(\\w+\\d\\s*)+\\]").findAll(tmpInput).count()
            if (count > 0) return tmpInput
            try {
                when (pref.getWordDisplayMode()) {
                    GlobalHelper.TRADITIONAL_MODE -> {
                        // convert to traditional chinese
                        tmpInput = convertChineseTraditional(pref.context, tmpInput)
                    }
                    GlobalHelper.BOTH_MODE -> {
                        // keep the text and append its traditional chinese characters in the end
                        val traditional = convertChineseTraditional(pref.context, tmpInput)
                        if (traditional != tmpInput) {
                            val sChinese = convertChineseOnly(traditional)
                            if (sChinese != "") {
                                // Example: "学习" in both mode becomes "学习【學習】", or with isBreakLine
                                // "学习\n【學習】".
                                tmpInput += (if (isBreakLine) "\n" else "") + "【$sChinese】"
                            }
                        }
                    }
                    else -> {
                        // convert to simplified chinese
                        if (needSimple) tmpInput = convertChineseSimple(pref.context, tmpInput)
                    }
                }
            } catch (_: FileNotFoundException) {
            }
            return tmpInput
        }

        /**
         * Keeps runs of the characters in the class and joins them with single spaces; anything
         * outside the class splits runs and is dropped.
         */
        private fun convertChineseOnly(traditional: String): String {
            var s = ""
            Regex("[\\u3400-\\u4dbf\\u4e00-\\u9fff\\uf900-\\ufaff\\uff0c\\u3002\\u00b7\\ufe52\\u300a\\u300b\\u3008\\u3009\\u3001\\uff1b\\uff1a'\\uff1f\\uff01\\u201c\\u201d\\u2018\\u2019\\uff08\\uff09\\u2026\\u2014]+").findAll(traditional).forEach { matchResult ->
                s = if (s.isEmpty()) matchResult.value else s + " " + matchResult.value
            }
            return s
        }

        /**
         * Trims, collapses each run of two or more whitespace characters to one space, then
         * deletes \r and \t. A single tab between words is deleted rather than spaced, so "a\tb"
         * becomes "ab".
         */
        private fun prettyString(str: String): String {
            return str.trim()
                .replace("\\s{2,}".toRegex(), " ").replace("[\r\t]".toRegex(), "").trim()
        }

        /**
         * Splits a question's HTML into answer strings, one per label of GlobalHelper.answersName.
         * First each <li> item becomes its label, a space and its content, in label order, which
         * needs no more items than labels; without <li> items the whole content goes through
         * getFuriganaTextFromHtml. Then rt contents are lowercased, the text is rendered once more
         * with newlines removed, and each label's piece is cut out up to the next label.
         */
        fun textContentToArrQuestion(str: String): ArrayList<String> {
            var content = str
            var matcher =
                Pattern.compile("(<li)(.*?)(>)(.*?)(</li>)").matcher(content)
            var strTemp = ""
            var i = 0
            while (matcher.find()) {
                val finder = matcher.group()
                strTemp += finder.replace(
                    "(<li)(.*?)(>)".toRegex(),
                    GlobalHelper.answersName[i].toString() + " "
                ).replace("</li>", "")
                i++
            }
            if (strTemp.isEmpty()) strTemp = getFuriganaTextFromHtml(content)
            // lowercase the content of rt tags
            matcher = Pattern.compile("<rt(.*?)>(.*?)<\\/rt>").matcher(strTemp)
            // Each <rt> element is rewritten with its attributes kept and its reading lowercased;
            // replace changes every identical copy at once.
            while (matcher.find()) {
                val finder = matcher.group()
                val attrRt = matcher.group(1)
                val contentRt = matcher.group(2).lowercase(Locale.getDefault())
                strTemp = strTemp.replace(finder, "<rt$attrRt>$contentRt</rt>")
            }
            content = strTemp
            val arrQuestResult = ArrayList<String>()
            content = getFuriganaTextFromHtml(content)
            content = content.replace("\n", "")
            val labels = GlobalHelper.answersName
            var labelIndex = 0
            val length = labels.size
            while (labelIndex < length) {
                val s1 = labels[labelIndex]
                // s and s2 are the next two labels, or "" past the end of the list; an empty s2
                // lets the first pattern end anywhere.
                val s = if (labelIndex + 1 in 0 until GlobalHelper.answersName.size) GlobalHelper.answersName[labelIndex + 1] else ""
                val s2 = if (labelIndex + 2 in 0 until GlobalHelper.answersName.size) GlobalHelper.answersName[labelIndex + 2] else ""
                // Labels go into the pattern as regex text. Group 1 runs from s1 to the occurrence
                // of s that the greedy match picks, so with labels A, B, C and content "A x B y C
                // z" the piece is "A x ". That piece is removed from content so later labels
                // search the rest.
                var matcher2 =
                    Pattern.compile("$s1(.*)$s(.*)$s2").matcher(content)
                if (matcher2.find()) {
                    val strGetQuest =
                        s1 + matcher2.group(1)
                    content = content.replace(strGetQuest, "")
                    arrQuestResult.add(strGetQuest)
                } else {
                    // Fallback: take s1 through the last s, then delete s from that text and trim;
                    // content is left as it is.
                    matcher2 =
                        Pattern.compile("$s1.*$s").matcher(content)
                    if (matcher2.find()) {
                        arrQuestResult.add(
                            matcher2.group().replace(
                                s, ""
                            ).trim()
                        )
                    } else {
                        // When neither pattern matched, take s1 to the end of the text if present,
                        // and stop the loop either way.
                        matcher2 =
                            Pattern.compile("$s1.*").matcher(content)
                        if (matcher2.find()) {
                            arrQuestResult.add(
                                matcher2.group().replace(
                                    s, ""
                                ).trim()
                            )
                        }
                        break
                    }
                }
                labelIndex++
            }
            return arrQuestResult
        }

        /**
         * Flattens question HTML to text while keeping <ruby>, <rt> and <b>: those tags are
         * swapped for bracket tokens, formatSpanned renders the rest, dropping other tags and
         * decoding entities, and the tokens are then turned back into tags. <rp> elements are
         * removed, runs of braces shrink to one, "|" becomes ";", and <br> tags vanish.
         * Whitespace-only input returns an empty string.
         */
        fun getFuriganaTextFromHtml(text: String, startIndexQuest: Int = 1): String {
            if (text.trim().length == 0) return ""
            //rp
            var text = text
            text = text.replace("<rp(.*?)>(.*?)</rp>".toRegex(), "")
            text = text.replace("\\{{2,}".toRegex(), "{")
            text = text.replace("\\}{2,}".toRegex(), "}")
            text = text.replace("|", ";")
            var startIndex = startIndexQuest
            while (text.contains("{CAU_HOI}")) {
                text = text.replace("&nbsp;", " ")
                // Each {CAU_HOI} placeholder becomes a numbered blank, counting up from
                // startIndexQuest. With the default of 1, the first becomes "<b>[1] _______</b>"
                // once the tokens are restored. &nbsp; is only replaced while placeholders remain.
                text = text.replaceFirst(
                    "\\{CAU_HOI\\}(\\s{2,}?)?".toRegex(),
                    "[__b][" + startIndex + "] _______[/__b]"
                )
                startIndex++
            }
            // The tokens must replace the tags before rendering, since the HTML parser does not
            // keep ruby or rt elements and would drop them.
            text = text.replace("(<ruby.*?>)".toRegex(), "[__ruby]")
            text = text.replace("</ruby>", "[/__ruby]")
            text = text.replace("(<rt.*?>)".toRegex(), "[__rt]")
            text = text.replace("</rt>", "[/__rt]")
            text = text.replace("(<br.*?>)".toRegex(), "[__br]")
            text = text.replace("<b>", "[__b]")
            text = text.replace("</b>", "[/__b]")
            text = formatSpanned(text).toString()
            // Empty rt and ruby pairs left by blank readings are dropped before the tokens are
            // restored.
            text = text.replace("[__rt][/__rt]", "")
            text = text.replace("[__ruby][/__ruby]", "")
            text = text.replace("[__ruby]", "<ruby>")
            text = text.replace("[/__ruby]", "</ruby>")
            text = text.replace("[__rt]", "<rt>")
            text = text.replace("[/__rt]", "</rt>")
            text = text.replace("[__br]", "")
            text = text.replace("[__b]", "<b>")
            text = text.replace("[/__b]", "</b>")
            text = prettyString(text)
            return text
        }

        /**
         * Renders the HTML, removes \n and \r, trims, collapses space runs and splits on single
         * spaces. Example: "我  爱 你" gives ["我", "爱", "你"]; an empty or blank input gives a
         * one-element list holding "".
         */
        fun convertToOrderHSKList(str: String): ArrayList<String> {
            var s = formatSpanned(str).toString()
                .replace("\n", "")
                .replace("\r", "")
                .trim()
            s = s.replace("\\s{2,}".toRegex(), " ")
            return ArrayList(s.split(" "))
        }

        /**
         * Query normalization used by matchListWord: text without Chinese goes through
         * convertPinyin, then diacritics are stripped, space runs collapse and the result is
         * lowercased.
         */
        fun prettyStr(context: Context, str: String): String {
            return toNormalLowerText(
                if (!containChinese(str.trim())) convertPinyin(
                    context,
                    str
                ) else str
            ).trim().replace("\\s{2,}".toRegex(), " ").lowercase()
        }

        /**
         * True when the query matches any word, tested in order: query with "%" as a one-character
         * wildcard against the word, exact word, its pinyin, its phonetic against the query with
         * spaces removed, the whole short meaning, or one ";"-separated item of the short meaning.
         * Both sides pass through prettyStr. An empty normalized query is false.
         */
        fun matchListWord(context: Context, query: String, words: List<Word>): Boolean {
            val prettyQuery = prettyStr(context, query)
            if (prettyQuery.isEmpty()) return false
            for (word in words) {
                val resultCheck = prettyStr(context, word.word)

                //check strict
                //contain %
                if (prettyQuery.contains("%") && runCatching { Regex(prettyQuery.replace("%", ".")).matches(resultCheck) }.getOrDefault(false))
                    return true
                //equal
                if (resultCheck == prettyQuery) return true

                //pinyin
                if (prettyStr(context, word.pinyin ?: "") == prettyQuery)
                    return true

                // toneless pinyin, with or without spaces between the syllables
                if (prettyStr(context, word.phonetic ?: "") == prettyQuery.replace(" ", ""))
                    return true

                // shortmean limit
                if (prettyStr(context, word.getShortMeanLimit()) == prettyQuery)
                    return true

                // for mean basic
                try {
                    // The query is used raw as regex text between the item borders. Example: a
                    // short meaning normalized to "hello; hi" and query "hi" match through "; hi".
                    // An invalid regex query skips this test for the word.
                    val p =
                        Pattern.compile("(^|;) *$prettyQuery(;|$)")
                    val m = p.matcher(prettyStr(context, word.getShortMeanLimit()))
                    if (m.find()) {
                        return true
                    }
                } catch (_: PatternSyntaxException) {
                }
            }
            return false
        }

        /**
         * True only for a non-empty string that contains Chinese and, after lowercasing, none of
         * the letters in the literal below; letters absent from that literal do not disqualify the
         * string.
         */
        fun containAllChineseOfHSK(str: String): Boolean {
            if (str.isEmpty()) return false
            val resultSearchCheck = str.lowercase(Locale.getDefault())
            if (!containChinese(str)) return false
            "qwrtyuiopsghjklzxvvnm".forEach {
                if (resultSearchCheck.contains(it)) return false
            }
            return true
        }

        /**
         * Wraps every occurrence of highLightText in <highlight> tags, then picks the form by
         * pref.displayPinyinPracticeMode: 1 shows content only, 2 shows pinyin only, anything
         * else, or a null pref, shows content with pinyin as ruby. Empty pinyin falls back to
         * trimmed content, empty content to trimmed pinyin. Example: "你好" with "nǐ hǎo" gives
         * "<ruby>你好<rt>nǐ hǎo</rt></ruby>".
         */
        fun createFuriganaTextNormal(
            pref: PrefHelper?,
            contentOrg: String?,
            pinyin: String?,
            highLightText: String? = null
        ): String {
            var content: String? = contentOrg
            if (!highLightText.isNullOrEmpty() && content != null) {
                content =
                    contentOrg?.replace(highLightText, "<highlight>$highLightText</highlight>")
            }
            return if (!pinyin.isNullOrEmpty() && (pref == null || pref.displayPinyinPracticeMode != 1)) {
                if (!content.isNullOrEmpty() && (pref == null || pref.displayPinyinPracticeMode != 2)) "<ruby>$content<rt>$pinyin</rt></ruby>" else pinyin.trim()
            } else if (content != null) content.trim() else ""
        }

        /**
         * Like createFuriganaTextNormal without highlighting, but spreads the syllables over the
         * characters: pinyin is split on spaces, content is cut into chunks of content.length /
         * syllable count characters, at least 1, and chunk i gets syllable i as its own ruby.
         * Example: "你好吗" with "nǐ hǎo ma" gives one ruby per character. Mode 1 returns content,
         * mode 2 returns pinyin untrimmed.
         */
        fun createFuriganaText(pref: PrefHelper?, content: String?, pinyin: String?): String {
            //hide
            return if (!pinyin.isNullOrEmpty() && (pref == null || pref.displayPinyinPracticeMode != 1)) {
                // only pinyin
                if (!content.isNullOrEmpty() && (pref == null || pref.displayPinyinPracticeMode != 2)) {
                    val p = pinyin.split(" ")
                        .filter { s -> s.isNotEmpty() }
                    val pChar = ArrayList<String>()
                    // Example: four characters and two syllables give chunks of 2; one syllable
                    // makes the whole content a single chunk.
                    val sepaLen = if (p.isEmpty()) content.length else maxOf(1, content.length / p.size)
                    var i = 0
                    var j: Int
                    while (i < content.length) {
                        j = i + sepaLen

                        //if endIndex > length string -> push endIndex = length
                        if (i + 1 <= content.length && content.length < j) j = content.length
                        if (i in 0 until content.length)
                            pChar.add(content.substring(i, j))
                        i = j
                    }
                    var result = ""
                    pChar.forEachIndexed { index, s ->
                        var py =
                            if (index >= 0 && index < p.size) p[index] else if (index == pChar.lastIndex) {
                                var t = ""
                                for (indexP in index..p.lastIndex) {
                                    t += if (t.isEmpty()) "" else " "
                                    t += p[indexP]
                                }
                                t
                            } else ""
                        // A chunk with no syllable of its own, such as "吗" in "你好吗" under "nǐ
                        // hǎo", is added as plain text.
                        if (py.isNotEmpty()) {
                            py = "<ruby>$s<rt>$py</rt></ruby>"
                        } else py = s
                        result += py
                    }
                    result
                } else pinyin
                //show
            } else content ?: ""
        }

        /**
         * Resolves a colour resource, drops the alpha byte and formats six lowercase hex digits:
         * 0xFF2835C4 gives "#2835c4".
         */
        fun getColorHexa(context: Context, color: Int): String {
            return String.format("#%06x", (0xFFFFFF and ContextCompat.getColor(context, color)))
        }

        /**
         * &lt;, &gt; and &amp; are decoded first. Text under LENGTH_LIMIT characters is shown as
         * it is. Collapsed, it shows the first 120 characters, "… " and the see-more label, with a
         * ShowMoreSpan from index 122 to the end, that is 120 plus the ellipsis and the space.
         * Expanded, it shows the whole text, a newline and the see-less label, which carries a
         * ShowLessSpan.
         */
        fun setShowMoreSpannable(
            mTextView: TextView,
            mText: String,
            isExpand: Boolean,
            context: Context
        ) {
            val text = replaceLtGt(mText)
            //TODO: limit is number char
            if (text.length < LENGTH_LIMIT) {
                mTextView.text = text
            } else if (!isExpand) {
                val showTrimmedString = text.take(LENGTH_LIMIT) + "… " + context.getString(R.string.see_more)
                val sequence = SpannableString(showTrimmedString)
                val position = LENGTH_LIMIT + 2
                if (position in 0 until showTrimmedString.length)
                    sequence.setSpan(
                        ShowMoreSpan(mTextView, text, isExpand, context),
                        position,
                        showTrimmedString.length,
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                mTextView.text = sequence
            } else {
                val showLessMsg = context.getString(R.string.see_less)
                val showMoreString = text + "\n" + showLessMsg
                val sequence = SpannableString(showMoreString)
                val position = showMoreString.length - showLessMsg.length
                if (position in 0 until showMoreString.length)
                    sequence.setSpan(
                        ShowLessSpan(mTextView, text, isExpand, context),
                        position,
                        showMoreString.length,
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                mTextView.text = sequence
            }
        }

        /**
         * Counts pieces between whitespace runs. Empty pieces count too: "" gives 1 and " a b"
         * gives 3 because of the leading empty piece.
         */
        fun countWordInSentence(sentence: String): Int {
            return sentence.split("\\s+".toRegex()).size
        }

        /**
         * Looks a string resource up by name; an unknown name yields id 0, getString then throws
         * Resources.NotFoundException, and the name itself is returned.
         */
        fun getStringResourceByName(context: Context, name: String): String {
            return try {
                val aString = context.getString(
                    context.resources.getIdentifier(
                        name,
                        "string", context.packageName
                    )
                )
                aString
            } catch (nfe: Resources.NotFoundException) {
                name
            }
        }

        /**
         * Removes rt elements with their readings, then every remaining tag:
         * "<ruby>你<rt>nǐ</rt></ruby>" gives "你".
         */
        fun ruby2Text(title: String): String {
            return title.replace("<rt.*?>.*?</rt.*?>".toRegex(), "").replace("<.+?>".toRegex(), "")
        }

        /**
         * Reads a UTF-8 asset line by line and joins the lines with no separator, since readLine
         * drops line endings: a file "a\nb" gives "ab". An OutOfMemoryError yields "", an
         * IOException propagates to the caller, and path must not be null.
         */
        @Throws(IOException::class)
        fun getStringFromAsset(context: Context, path: String?): String {
            val builder = StringBuilder()
            val streamIsData =
                context.assets.open(path!!)
            val `in` = BufferedReader(
                InputStreamReader(streamIsData, StandardCharsets.UTF_8)
            )
            var line: String?
            try {
                while (`in`.readLine().also { line = it } != null) {
                    builder.append(line)
                }
            } catch (error: OutOfMemoryError) {
                error.printStackTrace()
                return ""
            }
            `in`.close()
            return builder.toString()
        }

        /**
         * Replaces three exact queries, compared after lowercasing, with fixed text from the map;
         * any other query is returned unchanged in its original case.
         */
        fun changeQueryGoogleImageVietnam(text: String): String {
            val map = mutableMapOf<String, String>()
            map["地图"] = "bản đồ"
            map["south china sea"] = "biển Việt Nam"
            map["西沙"] = "Trường Sa"
            var result = text
            if (map.containsKey(text.lowercase()))
                result = map[text.lowercase()].toString()
            return result
        }

        // Receiver forms of the helpers of this object, as the files that import them call them.
        @JvmName("highlightOn")
        fun Context?.highlight(fullText: String?, highlightText: String, color: Int = Color.RED, stringCallback: StringCallback? = null) =
            highlight(this, fullText, highlightText, color, stringCallback)

        @JvmName("isMatchOn")
        fun Context?.isMatch(string1: String?, string2: String?) = isMatch(this, string1, string2)

        @JvmName("containChineseOn")
        fun String.containChinese() = containChinese(this)

        @JvmName("md5On")
        fun String.md5() = md5(this)

        /**
         * Hashes the UTF-8 bytes with MD5 and prints 32 lowercase hex digits. BigInteger with sign
         * 1 reads the digest as positive, and padStart restores leading zeros that toString(16)
         * drops: a digest starting with byte 0x0a would otherwise print 31 digits.
         */
        fun md5(input: String): String {
            val md = MessageDigest.getInstance("MD5")
            return BigInteger(1, md.digest(input.toByteArray())).toString(16).padStart(32, '0')
        }
    }
}

// Sends the clicked highlighted text to the callback
private class HighlightSpan(private val stringCallback: StringCallback) : ClickableSpan() {
    /**
     * Reads this span's current range from the clicked TextView and passes that text, so it
     * reports what is shown. It does nothing when the widget is not a TextView with Spanned text
     * or the span is no longer attached, where getSpanStart returns -1.
     */
    override fun onClick(widget: View) {
        val text = (widget as? TextView)?.text as? Spanned ?: return
        val start = text.getSpanStart(this)
        val end = text.getSpanEnd(this)
        if (start < 0 || end < start) return
        stringCallback.execute(text.subSequence(start, end).toString())
    }
}

/**
 * Same click handling as HighlightSpan, used by highlightHtml.
 */
private class HighlightHtmlSpan(private val stringCallback: StringCallback) : ClickableSpan() {
    override fun onClick(widget: View) {
        val text = (widget as? TextView)?.text as? Spanned ?: return
        val start = text.getSpanStart(this)
        val end = text.getSpanEnd(this)
        if (start < 0 || end < start) return
        stringCallback.execute(text.subSequence(start, end).toString())
    }
}

/**
 * Reports the run text captured when highlightChinese created the span; a null callback makes
 * clicks do nothing.
 */
private class HighlightChineseSpan(
    private val stringCallback: StringCallback?,
    private val text: String
) : ClickableSpan() {
    override fun onClick(widget: View) {
        stringCallback?.execute(text)
    }
}

/**
 * Same as HighlightChineseSpan, created by highlightChineseHtml.
 */
private class HighlightChineseHtmlSpan(
    private val stringCallback: StringCallback?,
    private val text: String
) : ClickableSpan() {
    override fun onClick(widget: View) {
        stringCallback?.execute(text)
    }
}

/**
 * Reports text.substring(start, end) of the formatted message, the same range didYouMean covers
 * with this span.
 */
private class DidYouMeanSpan(
    private val stringCallback: StringCallback,
    private val text: String,
    private val start: Int,
    private val end: Int
) : ClickableSpan() {
    override fun onClick(widget: View) {
        stringCallback.execute(text.substring(start, end))
    }
}

/**
 * Runs voidCallback with no argument; setClickableSpan attaches it.
 */
private class VoidClickSpan(private val voidCallback: VoidCallback) : ClickableSpan() {
    override fun onClick(widget: View) {
        voidCallback.execute()
    }
}

// Expands the trimmed text
private class ShowMoreSpan(
    private val textView: TextView,
    private val text: String,
    private val isExpand: Boolean,
    private val context: Context
) : ClickableSpan() {
    /**
     * isExpand is false for spans made by the collapsed view, so this redraws the text expanded
     * with a ShowLessSpan.
     */
    override fun onClick(widget: View) {
        StringHelper.setShowMoreSpannable(textView, text, !isExpand, context)
    }
}

// Collapses the expanded text
private class ShowLessSpan(
    private val textView: TextView,
    private val text: String,
    private val isExpand: Boolean,
    private val context: Context
) : ClickableSpan() {
    /**
     * isExpand is true here, so the text is redrawn collapsed with a new ShowMoreSpan.
     */
    override fun onClick(widget: View) {
        StringHelper.setShowMoreSpannable(textView, text, !isExpand, context)
    }
}

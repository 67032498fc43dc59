package com.belmevex.zendevo.utils_helper.app

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.Html
import android.text.Spanned
import androidx.core.content.ContextCompat
import com.belmevex.zendevo.utils.StringHelper

object StringUtils {
    fun copyToClipboard(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
    }

    /** The http(s) links in a text (a question's audio or picture links). */
    fun extractLinks(text: String): List<String> = Regex("https?://\\S+").findAll(text).map { it.value }.toList()

    fun fromHtml(html: String): Spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)

    /** A colour resource as "#rrggbb", for HTML text. */
    fun getColorHex(context: Context, colorRes: Int): String =
        String.format("#%06X", 0xFFFFFF and ContextCompat.getColor(context, colorRes))

    fun getHexColor(context: Context, colorRes: Int): String = getColorHex(context, colorRes)

    /** Milliseconds as "mm : ss". */
    fun formatTime(millis: Long): String {
        val seconds = (millis.coerceAtLeast(0L) + 999) / 1000
        return String.format("%02d : %02d", seconds / 60, seconds % 60)
    }

    /** Milliseconds as "h:mm:ss", or "mm:ss" under an hour. */
    fun formatDuration(millis: Long): String {
        val seconds = millis.coerceAtLeast(0L) / 1000
        return if (seconds >= 3600) String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
        else String.format("%02d:%02d", seconds / 60, seconds % 60)
    }

    /** The words of a question's text that are split by "/" (word-ordering questions). */
    fun splitWords(text: String): List<String> =
        if (text.contains("/")) text.split("/").map { it.trim() }.filter { it.isNotEmpty() } else emptyList()

    /** A practice text with its pinyin above it, or the pinyin alone in pinyin mode 2. */
    fun formatWithPinyin(pref: AppPreferences, content: String?, pinyin: String?): String =
        if (pref.getPinyinPracticeMode() == 2) pinyin.orEmpty() else "${pinyin.orEmpty()}\n${content.orEmpty()}"

    fun containsChinese(text: String): Boolean = text.any { StringHelper.isChinese(it) }

    /** The text as the form shows it (a null text as empty). */
    fun formatText(text: String?, pref: AppPreferences?): String = text.orEmpty()

    /** True when the text is Chinese characters only. */
    fun isHanzi(text: String): Boolean = text.isNotEmpty() && text.all { StringHelper.isChinese(it) }

    fun urlEncode(text: String): String = java.net.URLEncoder.encode(text, "UTF-8")

    /** The text in lower case without tone marks ("Chá" gives "cha"), for matching. */
    fun normalize(text: String): String = StringHelper.toNormalLowerText(text)

    fun containsText(text: String, part: String): Boolean = text.contains(part)

    fun isChinese(text: String): Boolean = containsChinese(text)

    /** Pinyin as it sorts: lower case without tone marks. */
    fun toSortKey(pinyin: String): String = normalize(pinyin)
}

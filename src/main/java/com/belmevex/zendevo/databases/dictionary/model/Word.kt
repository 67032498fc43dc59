/*
 * Word is one dictionary entry that carries each complex field twice: as a raw JSON string
 * (contentStr, snymStr, measureStr, compareStr, popularityStr) and as a Gson-mapped object. The
 * getters for these fields prefer the object and fall back to parsing the string. The short
 * meaning is built from contents and cached in shortMeanMap; tts, entryConverted and sortIndexMean
 * all read it through getShortMeanLimit. getCompounds renders the compound list as numbered
 * spannable text, showing five entries until toggleShowMoreCompounds flips isShowMoreCompounds.
 * createContent writes a single meaning in the same JSON shape that contents parses.
 */
package com.belmevex.zendevo.databases.dictionary.model

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan

import com.belmevex.zendevo.api.dictionary.model.GrammarChecker
import com.belmevex.zendevo.api.model.Popularity
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.model.CompareWord
import com.belmevex.zendevo.model.MeasureWord
import com.belmevex.zendevo.model.SnymWord
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.MalformedJsonException

import org.json.JSONException

import com.belmevex.zendevo.databases.dictionary.utils.MiniKanjiHelper

import java.util.Locale
import java.util.regex.Pattern

/**
 * The annotated fields take their names from JSON keys. The plain string fields receive raw column
 * text.
 */
class Word(var id: Int,
           var word: String,
           var pinyin: String?,
           var phonetic: String?,
           var compound: String?,
           var kindStr: String?,
           var measureStr: String?,
           var snymStr: String?,
           var contentStr: String?,
           @field:SerializedName("cn_vi") var hanViet: String? = null,
           var isChinese: Boolean? = null,
           var topic: String? = null,
           var compareStr: String? = null,
           var rank: Int? = 0,
           var popularityStr: String? = null,
           @field:SerializedName("measure") val measureObj: MeasureWord? = null,
           @field:SerializedName("snym") val snymObj: SnymWord? = null,
           @field:SerializedName("compare") val compareObj: MutableList<CompareWord>? = null,
           @field:SerializedName("content") var contentObj: MutableList<Content>? = null,
           @field:SerializedName("kind") var kind: List<String>? = null,
           @field:SerializedName("type") val type: String? = null,
           @field:SerializedName("popularity") val popularityObj: Popularity? = null
) {
    init {
        // isChinese is always recomputed from word, so any value passed for it is overwritten.
        isChinese = StringHelper.containChinese(word)
        if (!kind.isNullOrEmpty()) {
            // A non-empty kind list replaces any kindStr passed in with its JSON form.
            kindStr = Gson().toJson(kind)
        }
    }

    /**
     * This passes "" for phonetic, compound, contentStr and hanViet and null for the other
     * strings. kind stays null, so kindStr stays null.
     */
    constructor(id: Int, word: String, pinyin: String?) : this(id, word, pinyin, "", "", null, null, null, "", "") {
        isChinese = StringHelper.containChinese(word)
        if (!kind.isNullOrEmpty()) {
            kindStr = Gson().toJson(kind)
        }
    }

    var note: String? = null

    var wordTags: List<WordTags>? = null

    var grammarChecker: List<GrammarChecker>? = null

    var zhuyin: String? = null

    /**
     * toggleShowMoreCompounds flips this flag, and getCompounds reads it to decide between five
     * entries and all of them.
     */
    var isShowMoreCompounds: Boolean = false

    /**
     * getCompounds sets this when there are more than five compounds. Nothing here sets it back to
     * false.
     */
    var canShowMoreCompounds: Boolean = false
    /**
     * sortIndexMean writes this sort key.
     */
    var indexMean: Int = 0

    var levelWords: ArrayList<String> = arrayListOf()

    var isLoadedFeedback: Boolean = false

    /**
     * Caches getShortMeanLimit results under keys of the form "limit-googleTrans", for example
     * "0-false".
     */
    var shortMeanMap: HashMap<String, String> = HashMap()

    /**
     * Builds a history Entry with id -1, the current time, the full short meaning and the type
     * "w".
     */
    val entryConverted: Entry
        get() = Entry(-1, System.currentTimeMillis(), getShortMeanLimit(), "", pinyin ?: "", 0, 0, "w", word,
                hanViet = hanViet ?: "")

    val contents: List<Content>
        get() {
            // A parsed list is reused, whether Gson filled it or an earlier call here parsed it.
            if (contentObj != null) {
                return contentObj ?: arrayListOf()
            }
            val listType = object : TypeToken<List<Content>>() {}.type
            try {
                if (!contentStr.isNullOrEmpty()) {
                    // The parsed list is stored, so contentStr is parsed at most once while
                    // parsing succeeds.
                    contentObj = Gson().fromJson(contentStr, listType)
                }
            } catch (ignored: JsonSyntaxException) {
            } catch (ignored: JSONException) {
            } catch (ignored: MalformedJsonException) {
            }

            // If contentStr is empty or fails to parse, contentObj stays null. Each call then
            // returns a new empty list and retries the parse.
            return contentObj ?: arrayListOf()
        }

    val tts: String?
        get() = when {
            // For id 0 or below, a Chinese word is spoken as is; otherwise the raw contentStr is
            // spoken.
            id <= 0 -> if (StringHelper.containChinese(word)) word else contentStr
            isChinese == true -> word
            else -> getShortMeanLimit()
        }

    fun tableName(): String {
        // A null isChinese counts as false and gives "vicn".
        return if (isChinese == true) "cnvi" else "vicn"
    }

    val isGGTrans: Boolean
        get() = id <= 0 && id != -10

    // Gson may leave the map unset when it skips the constructor.
    @Suppress("SENSELESS_COMPARISON")
    fun getShortMeanLimit(limit: Int = 0, googleTrans: Boolean = false): String {
        // The result is fixed per key once stored; nothing here clears the map when contents
        // change.
        val mapKey = "$limit-$googleTrans"
        if (shortMeanMap == null) {
            shortMeanMap = HashMap()
        }
        if (shortMeanMap.containsKey(mapKey)) {
            return shortMeanMap[mapKey].orEmpty()
        }
        var shortMean = ""
        var idx = 0
        outer@ for (content in contents) {
            val means = content.means ?: continue
            for (mean in means) {
                var m = mean.mean?.trim() ?: ""
                if (m.isNotEmpty()) {
                    // Whitespace before a semicolon is removed, so "an ;toàn" becomes "an;toàn".
                    m = m.replace("\\s+;".toRegex(), ";")
                    // With googleTrans, meanings become numbered blocks such as "1) a\n\n2) b".
                    // Otherwise they form "a; b".
                    if (googleTrans) {
                        val prefix = if (shortMean.isNotEmpty()) "\n\n" else ""
                        shortMean += "${prefix}${++idx}) $m"
                    } else {
                        val prefix = if (shortMean.isNotEmpty()) "; " else ""
                        shortMean += "$prefix$m"
                        // idx counts kept meanings in both formats. Blank meanings are skipped
                        // without counting.
                        ++idx
                    }
                    // A limit of 0 or less never stops the loop. The break leaves both loops.
                    if (limit in 1..idx) {
                        // Example: limit 2 with meanings a, b, c stops after b and returns "a; b".
                        break@outer
                    }
                }
            }
        }
        // Empty results are cached as well.
        shortMeanMap[mapKey] = shortMean
        return shortMean
    }

    fun getAudioPath(pref: PrefHelper, talkID: Int? = null): String? {
        return if (pref.dbLanguage == "vi") {
            if (id > 0) {
                // An explicit talkID overrides pref.talkId. A value of 205 selects gender 1, and
                // every other value selects 0.
                val gender = if ((talkID ?: pref.talkId) == 205) 1 else 0
                // The URL template is filled with the table name, the gender flag and the id. It
                // is built only for the "vi" database and positive ids.
                String.format(GlobalHelper.AUDIO_URL, tableName(), gender, id)
            } else
                null
        } else
            null
    }

    val countMoreCompund: Int
        get() = compound!!.trim().split(";").map { it.trim() }.size - 5

    fun getCompounds(context: Context, pref: PrefHelper, clickable: StringCallback?, colorLink: String?): CharSequence {
        val trimCompound = compound?.trim()
        if (trimCompound.isNullOrEmpty()) {
            return ""
        }
        // Empty pieces are kept, so "a;b;" yields three entries, the last one blank.
        val compounds = trimCompound.split(";").map { it.trim() }

        var di: CharSequence = ""
        val list: List<String>
        if (compounds.size > 5) {
            canShowMoreCompounds = true
            // More than five entries shows only the first five unless isShowMoreCompounds is set.
            list = if (!isShowMoreCompounds) {
                compounds.subList(0, 5)
            } else compounds
        } else {
            list = compounds
        }
        var idx = 0
        for (com in list) {
            idx++
            val miniKanji = if (pref.dbLanguage == "vi") {
                // Mini kanji text is looked up only for the "vi" database language and is
                // lowercased.
                MiniKanjiHelper.initDB(context).getMiniKanji(com).lowercase()
            } else {
                ""
            }
            // In traditional mode the compound is converted before display.
            val word = if (pref.wordDisplayMode == GlobalHelper.TRADITIONAL_MODE) StringHelper.convertChineseTraditional(
                context,
                com.trim()
            )
            else
                com.trim()
            // Each entry is added as a newline, a small "n)" label, then the highlighted word and
            // mini kanji text. Example: "\n1) 你好 …".
            di = TextUtils.concat(di, "\n", StringHelper.small("$idx)"), " ", StringHelper.highlightChinese(
                    context, "$word $miniKanji", clickable, colorNormal = colorLink
                )
            )
        }

        val string = SpannableString(di)
        // The headword is matched literally, so characters such as '.' or '(' in it are marked in
        // red as plain text.
        val pattern = Pattern.compile(Pattern.quote(word))
        val matcher = pattern.matcher(string)

        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()

            // Every match of the headword in the rendered text gets a red span.
            if (start >= 0 && end <= string.length) {
                string.setSpan(
                    ForegroundColorSpan(Color.RED),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        // Trimming drops the newline in front of the first entry.
        return string.trim()
    }

    /**
     * snymStr is parsed on every call and not cached. Any exception, including malformed JSON,
     * gives null.
     */
    val snymWord: SnymWord?
        get() {
            if (snymObj != null) {
                return snymObj
            } else {
                if (snymStr.isNullOrEmpty()) {
                    return null
                } else {
                    var parsed: SnymWord? = null
                    try {
                        parsed = Gson().fromJson(snymStr, SnymWord::class.java)
                    } catch (ignored: Exception) {
                    }
                    return parsed
                }
            }
        }

    /**
     * This falls back to measureStr the same way: no caching, and null on failure.
     */
    val measureWord: MeasureWord? get() {
        if (measureObj != null) {
            return measureObj
        } else {
            if (measureStr.isNullOrEmpty()) {
                return null
            } else {
                var parsed: MeasureWord? = null
                try {
                    parsed = Gson().fromJson(measureStr, MeasureWord::class.java)
                } catch (ignored: Exception) {
                }
                return parsed
            }
        }
    }

    /**
     * compareStr is read as a JSON array and copied into a mutable list. A failure gives null.
     */
    val compareWord: MutableList<CompareWord>?
        get() {
            if (compareObj != null) {
                return compareObj
            } else {
                if (compareStr.isNullOrEmpty()) {
                    return null
                } else {
                    var parsed: MutableList<CompareWord>? = null
                    try {
                        parsed = Gson().fromJson(compareStr, Array<CompareWord>::class.java).toMutableList()
                    } catch (ignored: Exception) {
                    }
                    return parsed
                }
            }
        }

    /**
     * This falls back to popularityStr the same way: parsed on each call and null on failure.
     */
    fun getPopularityWord(): Popularity? {
        if (popularityObj != null) {
            return popularityObj
        } else {
            if (popularityStr.isNullOrEmpty()) {
                return null
            } else {
                var parsed: Popularity? = null
                try {
                    parsed = Gson().fromJson(popularityStr, Popularity::class.java)
                } catch (ignored: Exception) {
                }
                return parsed
            }
        }
    }

    fun toggleShowMoreCompounds() {
        isShowMoreCompounds = !isShowMoreCompounds
    }

    fun sortIndexMean(query: String) {
        // The sort key compares the query with the full short meaning, ignoring case under
        // Locale.ROOT.
        val meanValue = getShortMeanLimit()
        val idx =
                meanValue.lowercase(Locale.ROOT).indexOf(query.lowercase(Locale.ROOT))
        // A meaning that starts with the query scores 0. Otherwise the score is the match
        // position, or the length if there is no match, plus 1000000. Example: "xin chào" with the
        // query "chào" gives 1000004.
        indexMean = if (idx == 0) idx else (if (idx > 0) idx else meanValue.length) + 1000000
        // rank is added last, so it breaks ties within each band.
        indexMean += rank ?: 0
    }

    fun toJson(): String {
        // Gson writes every non-transient field, including shortMeanMap and the display flags.
        return Gson().toJson(this)
    }

    /**
     * Content is one block of contents, with means and structs both held as Mean lists.
     */
    class Content {
        @Expose
        @SerializedName("kind")
        var kind: String? = null
        @Expose
        @SerializedName("means")
        var means: MutableList<Mean>? = null
        @Expose
        @SerializedName("structs")
        var structs: MutableList<Mean>? = null
    }

    class Mean {
        @Expose
        @SerializedName("examples")
        var examples: List<Any>? = null
        /**
         * examples is untyped, so Gson maps each element to generic maps, lists or primitives.
         */
        @Expose
        @SerializedName("explain")
        var explain: String? = null
        @Expose
        @SerializedName("explain_mean")
        var explain_mean: String? = null
        @Expose
        @SerializedName("explain_pinyin")
        var explain_pinyin: String? = null
        @Expose
        @SerializedName("mean")
        var mean: String? = null
        @Expose
        @SerializedName("mean_pinyin")
        var mean_pinyin: String? = null
        @Expose
        @SerializedName("struct")
        var struct: String? = null
    }

    /**
     * WordTags holds tag data, and only total can change after creation.
     */
    class WordTags(
            val id: Int? = null,
            val type: String? = null,
            val text: String? = null,
            val path: String? = null,
            var total: Int? = null
    )


    companion object {

        /**
         * A translated meaning is wrapped in one Content with an empty kind. For example, "hello"
         * gives [{"kind":"","means":[{"mean":"hello"}]}], which contents can parse back.
         */
        fun createContent(ggTranslateMean: String): String {
            val m = Mean()
            m.mean = ggTranslateMean
            val meanList = arrayListOf<Mean>()
            meanList.add(m)
            val id = Content()
            id.kind = ""
            id.means = meanList
            val cList = arrayListOf<Content>()
            cList.add(id)
            return Gson().toJson(cList)
        }
    }
}

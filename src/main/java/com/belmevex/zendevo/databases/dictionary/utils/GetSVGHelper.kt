/*
 * Looks up Svg rows in the svg table of the dictionary database by Vietnamese reading, English
 * meaning, stroke count, radical, character, id list or at random. Every query method builds SQL
 * and, except getSvgByWordStringArr and searchHanVietSVG, hands it to getListSvgByQuery, which
 * maps each row through createSvgByCursor. The Observable variants use fromCallable, so the query
 * runs only on subscription and on the subscriber's thread. idQuery is shared state:
 * getSVGByIdArrayObservable stores it, and getSVGIdArrayByPage pages through it until a page comes
 * back empty. SQLite errors are printed and give an empty or partial list rather than an
 * exception.
 */
package com.belmevex.zendevo.databases.dictionary.utils

import android.database.Cursor
import android.database.sqlite.SQLiteException

import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.databases.dictionary.model.Svg
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.viewmodel.RadicalViewModel

import io.reactivex.Observable

class GetSVGHelper constructor(private val sqLiteOpenHelper: DictionaryDatabase) {

    var offset: Int = 0
    /**
     * Comma-separated id list set when getSVGByIdArrayObservable's Observable is subscribed;
     * getSVGIdArrayByPage reuses it and resets it to "" after an empty page.
     */
    var idQuery = ""
    var isNewQuery = true
    var isSearchEachChinese = true

    /**
     * Resets offset and both flags but leaves idQuery as it is; the query methods in this class
     * take their own offset argument rather than reading the field.
     */
    fun refresh() {
        offset = 0
        isNewQuery = true
        isSearchEachChinese = true
    }

    /**
     * The SQL runs only on subscription, and the Observable emits one list.
     */
    fun getSvgByLatinViObservable(searchText: String, offset: Int, limit: Int): Observable<List<Svg>> {
        return Observable.fromCallable { getSvgByLatinVi(searchText, offset, limit) }
    }

    fun getSvgByLatinEnObservable(searchText: String, offset: Int, limit: Int): Observable<List<Svg>> {
        return Observable.fromCallable { getSvgByLatinEn(searchText, offset, limit) }
    }

    fun getSvgByCountStrokeObservable(searchText: String, offset: Int, limit: Int): Observable<List<Svg>> {
        return Observable.fromCallable { getSvgByCountStroke(searchText, offset, limit) }
    }

    /**
     * Text with no Chinese characters gives an empty list without touching the database. The
     * script conversions run at call time on the caller's thread; only the lookup is deferred. If
     * searchText already equals its traditional form it is converted to simplified, otherwise
     * searchText itself counts as simplified, so both forms are searched.
     */
    fun getSvgEachChinesesObservable(searchText: String): Observable<List<Svg>> {

        if (StringHelper.toChineseCharacters(searchText).isEmpty()) {
            return Observable.fromCallable { ArrayList() }
        }
        val textTraditional = StringHelper.convertChineseTraditional(sqLiteOpenHelper.context, searchText)
        val textSimple = if (searchText == textTraditional) StringHelper.convertChineseSimple(sqLiteOpenHelper.context, searchText) else searchText

        // LinkedHashSet keeps first-seen order and drops repeats, so a character written the same
        // in both scripts is queried once, simplified characters first.
        val words = LinkedHashSet<String>()
        for (ch in textSimple) {
            words.add(ch.toString())
        }

        for (ch in textTraditional) {
            words.add(ch.toString())
        }
        return Observable.fromCallable {
            getListSvgByWords(words)
        }
    }

    fun getRandomChineseObservable(): Observable<List<Svg>> {
        return Observable.fromCallable { getRandom() }
    }

    /**
     * The id string is built at call time: [3, 7, 9] becomes "3,7,9," and then "3,7,9". idQuery is
     * assigned only on subscription, so paging sees the ids once this first page has been fetched.
     */
    fun getSVGByIdArrayObservable(idArray: List<Int>): Observable<List<Svg>> {
        if (idArray.isEmpty()) return Observable.fromCallable { ArrayList() }
        var ids = ""
        for (i in idArray) {
            ids += "$i,"
        }
        // Drops the trailing comma; idArray is known to be non-empty here, so the string has at
        // least two characters.
        ids = ids.removeRange(ids.length - 1, ids.length)
        return Observable.fromCallable {
            idQuery = ids
            val query = "select * from svg where id in ($ids) order by count asc limit ${RadicalViewModel.RADICAL_SVG_PER_PAGE}"
            getListSvgByQuery(query)
        }
    }

    /**
     * page is zero-based: with 20 per page, page 2 reads offset 40. Page 0 repeats the first page
     * of getSVGByIdArrayObservable. An empty result clears idQuery, so later calls return an empty
     * list without querying until new ids are stored.
     */
    fun getSVGIdArrayByPage(page: Int): Observable<List<Svg>> {
        return Observable.fromCallable {
            if(idQuery.isEmpty())
                return@fromCallable arrayListOf<Svg>()

            val query = "select * from svg where id in ($idQuery) order by count asc limit ${RadicalViewModel.RADICAL_SVG_PER_PAGE} offset ${RadicalViewModel.RADICAL_SVG_PER_PAGE * page}"
            return@fromCallable getListSvgByQuery(query).apply {
                if(this.isEmpty())
                    idQuery = ""
            }
        }
    }

    fun getSvgByStrokeNumber(strokes: Int): List<Svg> {
        // Lists characters with exactly that stroke count, shortest word text first.
        return getListSvgByQuery("SELECT * FROM svg WHERE count = $strokes ORDER BY LENGTH(word)")
    }

    /** The characters written with a radical (their sets column ends with it), fewest strokes first. */
    fun getByRadical(radical: String?): List<Svg> =
        if (radical == null) ArrayList() else getListSvgByQuery("SELECT * FROM svg WHERE sets LIKE ? ORDER BY count", arrayOf("% $radical"))

    /**
     * Rows are keyed by word, with a null word keyed as "", so a word with several rows keeps the
     * last one read. The result follows the order of wordStringList and skips words that have no
     * row.
     */
    fun getSvgByWordStringArr(wordStringList: ArrayList<String>): List<Svg> {
        val map = HashMap<String, Svg>()
        val listSVG = ArrayList<Svg>()

        val placeholders = wordStringList.joinToString(",") { "?" }
        try {
            val db = sqLiteOpenHelper.readableDatabase
            val cursor = db.rawQuery("SELECT * FROM svg WHERE word in ($placeholders)", wordStringList.toTypedArray())
            if (cursor.moveToFirst()) {
                do {
                    val svg = createSvgByCursor(cursor)
                    map[svg.word ?: ""] = svg
                } while (cursor.moveToNext())
            }
            cursor.close()
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

        // Keep the order of the requested words
        for (key in wordStringList) {
            val svg = map[key] ?: continue
            listSVG.add(svg)
        }
        return listSVG
    }

    private fun getListSvgByWords(words: Collection<String>): List<Svg> {
        // One "?" per word, bound to the words in the set's iteration order.
        val placeholders = words.joinToString(",") { "?" }
        return getListSvgByQuery("SELECT * FROM svg WHERE word IN ($placeholders)", words.toTypedArray())
    }

    private fun getListSvgByQuery(query: String, args: Array<String>? = null): List<Svg> {
        val listSVG = ArrayList<Svg>()
        try {
            val db = sqLiteOpenHelper.readableDatabase
            val cursor = db.rawQuery(query, args)
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // never runs and the list stays empty.
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                listSVG.add(createSvgByCursor(cursor))
                cursor.moveToNext()
            }
            cursor.close()
        } catch (e: SQLiteException) {
            e.printStackTrace()
        }
        return listSVG
    }

    private fun createSvgByCursor(cursor: Cursor): Svg {
        val idIndex = cursor.getColumnIndex("id")
        val wordIndex = cursor.getColumnIndex("word")
        val strokersIndex = cursor.getColumnIndex("strokes")
        val countIndex = cursor.getColumnIndex("count")
        val setsIndex = cursor.getColumnIndex("sets")
        val lucthuIndex = cursor.getColumnIndex("lucthu")
        val netbutIndex = cursor.getColumnIndex("netbut")
        val cnViIndex = cursor.getColumnIndex("cn_vi")
        val hinhthaiIndex = cursor.getColumnIndex("hinhthai")
        val contentIndex = cursor.getColumnIndex("content")
        val detailIndex = cursor.getColumnIndex("detail")
        val pinyomIndex = cursor.getColumnIndex("pinyin")
        val popularIndex = cursor.getColumnIndex("popular")
        // A NULL id becomes -1 and a NULL count becomes null; every other column is read as a
        // nullable String.
        return Svg(
            if (cursor.isNull(idIndex)) -1 else cursor.getInt(idIndex),
            if (cursor.isNull(wordIndex)) null else cursor.getString(wordIndex),
            if (cursor.isNull(strokersIndex)) null else cursor.getString(strokersIndex),
            if (cursor.isNull(countIndex)) null else cursor.getInt(countIndex),
            if (cursor.isNull(setsIndex)) null else cursor.getString(setsIndex),
            if (cursor.isNull(lucthuIndex)) null else cursor.getString(lucthuIndex),
            if (cursor.isNull(netbutIndex)) null else cursor.getString(netbutIndex),
            if (cursor.isNull(cnViIndex)) null else cursor.getString(cnViIndex),
            if (cursor.isNull(hinhthaiIndex)) null else cursor.getString(hinhthaiIndex),
            if (cursor.isNull(contentIndex)) null else cursor.getString(contentIndex),
            if (cursor.isNull(detailIndex)) null else cursor.getString(detailIndex),
            if (cursor.isNull(pinyomIndex)) null else cursor.getString(pinyomIndex),
            if (cursor.isNull(popularIndex)) null else cursor.getString(popularIndex)
        )
    }

    // Moves the tone mark to the other vowel of the pair (e.g. "òa" -> "oà")
    private fun convertedQueryVi(str: String): String {
        var strConverted = str
        val hashMap = hashMapOf(
            "òa" to "oà",
            "óa" to "oá",
            "ỏa" to "oả",
            "õa" to "oã",
            "ọa" to "oạ",
            "òe" to "oè",
            "óe" to "oé",
            "ỏe" to "oẻ",
            "õe" to "oẽ",
            "ọe" to "oẹ",
            "ùy" to "uỳ",
            "úy" to "uý",
            "ủy" to "uỷ",
            "ũy" to "uỹ",
            "ụy" to "uỵ"
        )

        // No replacement produces another key, so the order of the map does not matter: "hòa"
        // becomes "hoà".
        hashMap.entries.forEach {
            strConverted = strConverted.replace(it.key, it.value)
        }
        return strConverted
    }

    /**
     * Each whitespace-separated token adds two patterns: the reading starts with it, or it follows
     * a '.'. For example "hoa" gives "hoa%" and "%.hoa%". If the tone-mark conversion changes the
     * text, the converted tokens add their own pairs. The whole searchText must then match pinyin
     * exactly. Results are ordered by shortest word and then shortest cn_vi, and paged with LIMIT
     * offset, limit.
     */
    private fun getSvgByLatinVi(searchText: String, offset: Int, limit: Int): List<Svg> {
        var strSearch = ""
        val args = ArrayList<String>()
        val runQuery = StringBuilder()
        val textList = searchText.split("\\s".toRegex())
        for (text in textList) {
            if (text.isEmpty()) continue
            val whereStrStart = text.trim() + "%"
            val whereStrAll = "%." + text.trim() + "%"
            strSearch += (if (strSearch.isEmpty()) "" else " OR ") + "cn_vi LIKE ? OR cn_vi LIKE ?"
            args.add(whereStrStart)
            args.add(whereStrAll)
        }
        val convertedQueryVi = convertedQueryVi(searchText)
        val convertedTextList = convertedQueryVi.split("\\s".toRegex())
        if (searchText != convertedQueryVi) {
            for (text in convertedTextList) {
                if (text.isEmpty()) continue
                val whereStrStart = text.trim() + "%"
                val whereStrAll = "%." + text.trim() + "%"
                strSearch += (if (strSearch.isEmpty()) "" else " OR ") + "cn_vi LIKE ? OR cn_vi LIKE ?"
                args.add(whereStrStart)
                args.add(whereStrAll)
            }
        }
        // Arguments are bound in placeholder order: all LIKE pairs first, then the pinyin value
        // added next.
        runQuery.append("SELECT * FROM svg WHERE ${strSearch} or pinyin = ? ")
        args.add(searchText)
        runQuery.append("ORDER BY LENGTH(word), LENGTH(cn_vi) ")
        runQuery.append("LIMIT $offset, $limit")
        return getListSvgByQuery(runQuery.toString(), args.toTypedArray())
    }

    private fun getSvgByLatinEn(searchText: String, offset: Int, limit: Int): List<Svg> {
        // The three patterns match searchText at the start of a value after "key": ", at the start
        // of a ["-opened list, or after a comma and quote. For "water" they are %"key": "water%,
        // %["water%, and %, "water%.
        val strStart = "%\"key\": \"${searchText}%"
        val strAll = "%[\"${searchText}%"
        val strEnd = "%, \"${searchText}%"
        val queryStr = StringBuilder()
        queryStr.append("SELECT * FROM svg WHERE content LIKE ? OR content LIKE ? OR content LIKE ? or pinyin = ? ")
        queryStr.append("ORDER BY LENGTH(word) ")
        queryStr.append("LIMIT $offset, $limit")
        return getListSvgByQuery(queryStr.toString(), arrayOf(strStart, strAll, strEnd, searchText))
    }

    private fun getSvgByCountStroke(searchText: String, offset: Int, limit: Int): List<Svg> {
        // The trimmed text is cast by SQLite, so " 12 " matches count 12, and text with no leading
        // digits casts to 0.
        val queryStr = "SELECT * FROM svg WHERE count = CAST(? AS INTEGER) ORDER BY LENGTH(word) LIMIT $offset, $limit"
        return getListSvgByQuery(queryStr.toString(), arrayOf(searchText.trim()))
    }

    private fun getRandom(): List<Svg> {
        // Returns ten rows in a new random order on each call.
        val queryStr = "select * from svg order by random() limit 10"
        return getListSvgByQuery(queryStr.toString())
    }

    /**
     * Returns ch unchanged when there is no row, sets is empty, or an error occurs; otherwise it
     * returns markup with <small> tags. LIMIT 1 means the loop body runs at most once.
     */
    fun searchHanVietSVG(ch: String): String {
        var output = ch
        try {
            val db = sqLiteOpenHelper.readableDatabase
            val cursor = db.rawQuery("SELECT sets, cn_vi FROM svg WHERE word = ? LIMIT 1", arrayOf(ch))
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val setsIndex = cursor.getColumnIndex("sets")
                    val setsVal = (if (cursor.isNull(setsIndex)) null else cursor.getString(setsIndex)) ?: ""
                    val meaningIndex = cursor.getColumnIndex("cn_vi")
                    var meaningVal = (if (cursor.isNull(meaningIndex)) null else cursor.getString(meaningIndex)) ?: ""
                    // Keeps only the text before the first '.', so "a. b" becomes "a".
                    if (meaningVal.contains('.')) {
                        meaningVal = meaningVal.substring(0, meaningVal.indexOf('.'))
                    }
                    if (setsVal.isNotEmpty()) {
                        // Skip to the first Chinese character in "sets"
                        var spaceIndex = 0
                        // The last character is never tested, so if no earlier character is
                        // Chinese the scan stops on it: for sets "ab", hanViVal is "a" and
                        // pinyinVal is "b".
                        while (spaceIndex < setsVal.length - 1 && !StringHelper.isChinese(setsVal[spaceIndex])) {
                            spaceIndex++
                        }
                        val pinyinVal = if (spaceIndex in setsVal.indices) setsVal.substring(spaceIndex, setsVal.length).trim() else ""
                        val hanViVal = setsVal.substring(0, spaceIndex).trim()
                        // For sets "abc X" with X Chinese and different from ch, the output is
                        // "<small>meaning</small> ch (<small>abc</small> X)". The meaning part is
                        // dropped when it is empty, and the "abc" part is dropped when it equals
                        // the meaning.
                        if (pinyinVal.isNotEmpty() && pinyinVal != ch) {
                            output = "${if (meaningVal.isNotEmpty()) "<small>$meaningVal</small> " else ""}${ch} ${"(${if (meaningVal != hanViVal) "<small>$hanViVal</small> " else ""}$pinyinVal)"}"
                        } else {
                            // Used when the text from the first Chinese character on is empty or
                            // equals ch: that text is stripped from sets and the rest is shown in
                            // small type before ch.
                            output = "<small>${setsVal.replace(pinyinVal, "").trim()}</small> $ch"
                        }
                    }
                    cursor.moveToNext()
                }
            }
            cursor.close()
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
        return output
    }

    /**
     * Synchronous version of getSvgEachChinesesObservable: it applies the same empty check and
     * simplified-then-traditional character set, then runs the query on the calling thread.
     */
    fun getSVGByWord(word: String): List<Svg> {

        if (StringHelper.toChineseCharacters(word).isEmpty()) {
            return ArrayList()
        }
        val textTraditional = StringHelper.convertChineseTraditional(sqLiteOpenHelper.context, word)
        val textSimple = if (word == textTraditional) StringHelper.convertChineseSimple(sqLiteOpenHelper.context, word) else word

        val words = LinkedHashSet<String>()
        for (ch in textSimple) {
            words.add(ch.toString())
        }

        for (ch in textTraditional) {
            words.add(ch.toString())
        }

        return getListSvgByWords(words)
    }
}

/*
 * Reads words from the app's SQLite dictionary database and turns cursor rows into Word, Entry,
 * force-graph and practice-answer objects. Most lookups build a raw SQL string and run it through
 * getWordsByQuery, which maps each row with createNewWord and then calls updateOffset. Some
 * variants wrap the same work in coroutines, delivering results on the main thread, or in RxJava
 * Observables that run only when subscribed. The offset and isNewQuery fields are shared paging
 * state: refresh resets them, and any getWordsByQuery call that returns a full page moves offset
 * forward, not only content searches. Several methods pass text values through sqlEscape before
 * placing them in quoted SQL literals.
 */
package com.belmevex.zendevo.databases.dictionary.utils

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.databases.dictionary.model.ForceGraphData
import com.belmevex.zendevo.databases.dictionary.model.SvgDetail
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.model.practice.PracticeQuestion
import com.belmevex.zendevo.utils.Converter
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.async.HandlerThreadHSKLevel
import com.belmevex.zendevo.viewmodel.SearchViewModel
import com.google.gson.Gson
import io.reactivex.Observable
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.RejectedExecutionException
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.belmevex.zendevo.databases.dictionary.utils.MiniKanjiHelper

/**
 * Wraps one DictionaryDatabase. It takes pref and handleZhuYin from that database when
 * constructed, and gets the readable database again on each query.
 */
class GetWordHelper(
    internal val sqliteOpenHelper: DictionaryDatabase
) {
    /**
     * Name of the main dictionary table. searchWordTokenizer passes isChinese as true only when it
     * reads this table.
     */
    private val TABLE_CNVI = "cnvi"
    /**
     * Used only by setHanVietTask; getWordById and getWordByEntry launch in a scope passed in by
     * the caller.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private val pref = sqliteOpenHelper.pref
    private val handleZhuYin = sqliteOpenHelper.handleZhuYin

    /**
     * Row offset for the next page of content search. getWordContentObservable reads it when the
     * Observable runs, not when it is created.
     */
    var offset: Int = 0
    /**
     * Set back to true by refresh; nothing else in this class reads or writes it.
     */
    var isNewQuery = true

    fun refresh(){
        offset = 0
        isNewQuery = true
    }

    /**
     * Decides whether queryContent adds an ORDER BY clause. Each listed language code compares a
     * stored version field with a fixed bound, and ordering is allowed only below it; any other
     * code always allows ordering.
     */
    private fun canOrder(lang: String): Boolean {
        return when (lang) {
            "ko" -> pref.currentEnglishVer < 2
            "ja" -> pref.currentJapaneseVer < 2
            "en" -> pref.currentEnglishVer < 4
            "vi" -> pref.currentVietnameseVer < 19
            else -> true
        }
    }

    /**
     * Advances offset only after a full page. With limit L, a result of L rows adds L; a shorter
     * last page leaves offset unchanged, so asking again returns that same page.
     */
    private fun updateOffset(list: List<Word>) {
        if (list.size < SearchViewModel.DEFAULT_LIMIT) return
        offset += list.size
    }


    /**
     * Maps every row with isChinese set to true. A SQLiteException is logged and whatever rows
     * were read so far are returned, which is an empty list if rawQuery itself failed;
     * updateOffset runs in both cases.
     */
    fun getWordsByQuery(query: String): List<Word> {
        val list = arrayListOf<Word>()
        try {
            val db: SQLiteDatabase = sqliteOpenHelper.readableDatabase
            val c: Cursor = db.rawQuery(query, null)

            // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
            // body never runs.
            c.moveToFirst()
            while (!c.isAfterLast) {
                val isChinese = true
                val word = createNewWord(c, isChinese)
                list.add(word)
                c.moveToNext()
            }
            c.close()
        } catch (e: SQLiteException) {
            e.printStackTrace()
        }
        updateOffset(list)
        return list
    }

    /**
     * Reads columns by name. A null id becomes -1 and a null word becomes an empty string, while
     * the other text columns and rank stay null.
     */
    internal fun createNewWord(c: Cursor, isChinese: Boolean): Word {
        var index: Int = c.getColumnIndex("id")
        val _id: Int = if (c.isNull(index)) -1 else c.getInt(index)
        index = c.getColumnIndex("word")
        val word: String = if (c.isNull(index)) "" else c.getString(index)
        index = c.getColumnIndex("pinyin")
        val pinyin: String? = if (c.isNull(index)) null else c.getString(index)
        index = c.getColumnIndex("phonetic")
        val phonetic: String? = if (c.isNull(index)) null else c.getString(index)
        index = c.getColumnIndex("compound")
        val compound: String? = if (c.isNull(index)) null else c.getString(index)
        index = c.getColumnIndex("kind")
        val kind: String? = if (c.isNull(index)) null else c.getString(index)
        index = c.getColumnIndex("measure")
        val measure: String? = if (c.isNull(index)) null else c.getString(index)
        index = c.getColumnIndex("snym")
        val snym: String? = if (c.isNull(index)) null else c.getString(index)
        index = c.getColumnIndex("content")
        val content: String? = if (c.isNull(index)) null else c.getString(index)
        index = c.getColumnIndex("cn_vi")
        val cnVi: String? = if (c.isNull(index)) null else c.getString(index)
        index = c.getColumnIndex("topic")
        val topic: String? = if (c.isNull(index)) null else c.getString(index)
        index = c.getColumnIndex("compare")
        val compare: String? = if (c.isNull(index)) null else c.getString(index)
        index = c.getColumnIndex("rank")
        val rank: Int? = if (c.isNull(index)) null else c.getInt(index)
        index = c.getColumnIndex("popularity")
        val popularityStr : String? = if (c.isNull(index)) null else c.getString(index)

        val newWord = Word(_id, word, pinyin, phonetic, compound, kind, measure, snym,
            content, cnVi, isChinese, topic, compare, rank, popularityStr)
        // When Word supplies a hanViet value, dots turn into " | " separators and letters become
        // upper case, so "an.ninh" becomes "AN | NINH".
        if (newWord.hanViet != null){
            newWord.hanViet = newWord.hanViet?.replace(".", " | ")?.uppercase(Locale.ROOT)
        }
        // Once a Chinese row with both rank and popularity is seen, hasPopularity becomes true and
        // this check is skipped from then on. queryContent reads the flag to add rank to its ORDER
        // BY.
        if (isChinese && !pref.hasPopularity){
            pref.hasPopularity = newWord.rank != null && newWord.popularityStr != null
        }
        // Computed from the word text for every row, whichever query produced it.
        newWord.zhuyin = handleZhuYin.convertToZhuYin(newWord.word)
        return newWord
    }

    /**
     * Runs on the caller's scope and hands the result to onResult on the main dispatcher. The
     * result is null when no row has that id; type is used as the table name.
     */
    fun getWordById(
        id: Int,
        type: String,
        scope: CoroutineScope,
        onResult: (String?) -> Unit
    ) {
        scope.launch {
            val sql = "Select word from $type where id = $id limit 1"
            val result = getWordsByQuery(sql).firstOrNull()?.word
            withContext(Dispatchers.Main) {
                onResult(result)
            }
        }
    }

    /**
     * Returns the first cnvi row whose word equals the entry's word, or null, on the main
     * dispatcher.
     */
    fun getWordByEntry(entry: Entry, scope: CoroutineScope, onResult: (Word?) -> Unit) {
        scope.launch {
            val sql = "Select * from $TABLE_CNVI where word = '${entry.word?.sqlEscape()}' limit 1"
            val word = getWordsByQuery(sql).firstOrNull()
            withContext(Dispatchers.Main) {
                onResult(word)
            }
        }
    }

    /**
     * Blocks the calling thread while it reads the asset. The pattern keeps the text before each
     * colon-and-digits pair, so "爱:1" yields "爱". If nothing matches, it falls back to a random
     * cnvi word shorter than five characters.
     */
    fun getWordRandom(context: Context): Word? {
        val hsk1File = context.assets.open("free_notebook/new_hsk.txt")
        val content = hsk1File.bufferedReader().use { it.readText() }
        val pattern = Pattern.compile("([^:\\d]+?):([\\d]+)")
        val matcher = pattern.matcher(content)

        val wordsHsk1 = arrayListOf<String>()
        while (matcher.find())
            matcher.group(1)?.let { wordsHsk1.add(it) }

        val sql = if (wordsHsk1.isEmpty())
            "SELECT * FROM cnvi where LENGTH(word)<5 order by random() limit 1"
        else {
            // Shuffling the list and taking its head picks one word uniformly at random.
            val word = wordsHsk1.shuffled().first()
            "SELECT * FROM cnvi where word match '$word' and word = '$word'"
        }
        return getWordsByQuery(sql).firstOrNull()
    }

    /**
     * Full-text MATCH on the topic column, run on the IO dispatcher.
     */
    suspend fun getWordsByTopicId(topicId: String): List<Word> = withContext(Dispatchers.IO) {
        val query = "SELECT * FROM $TABLE_CNVI WHERE topic MATCH $topicId"
        getWordsByQuery(query)
    }

    /**
     * The words argument must already be a parenthesised SQL list, such as ('a','b'). Grouping by
     * word keeps one row per word, and results are ordered shortest first, then alphabetically.
     */
    suspend fun getWordsByWordsList(words: String): List<Word> = withContext(Dispatchers.IO) {
        val query = "SELECT * FROM $TABLE_CNVI WHERE word COLLATE NOCASE in $words group by word order by length(word), word"
        getWordsByQuery(query)
    }

    /**
     * Searches the JSON content column for a meaning. The strict query requires mean to be the
     * whole "mean" value, or one of its "; "-separated items: first, last or middle. For "love" it
     * matches "love", "love; x", "x; love" and "x; love; y". If nothing matches, it falls back to
     * a plain full-text match.
     */
    private fun queryContent(table: String, mean: String, offset: Int, limit: Int = SearchViewModel.DEFAULT_LIMIT): List<Word> {
        var sortBy = ""
        // With popularity data, rank sorts right after length. Without ordering, rows come back in
        // whatever order SQLite yields.
        if (canOrder(pref.dbLanguage)) sortBy = if (pref.hasPopularity) "ORDER BY LENGTH(word), rank, word, id" else "ORDER BY LENGTH(word), word, id"
        val safeMean = mean.sqlEscape()
        // The form LIMIT offset, limit skips offset rows and then returns at most limit rows.
        var list = getWordsByQuery("SELECT * FROM $table WHERE \"content\" match '$safeMean' and (\"content\" like '%\"mean\": \"$safeMean\"%' or \"content\" like '%\"mean\": \"$safeMean;%' or \"content\" like '%\"mean\": \"%; $safeMean\"%' or \"content\" like '%\"mean\": \"%; $safeMean;%') $sortBy LIMIT $offset, $limit")
        if (list.isEmpty())
            list = getWordsByQuery("SELECT * FROM $table WHERE \"content\" match '$safeMean' $sortBy LIMIT $offset, $limit")

        // Each word computes its indexMean for this meaning. sortedBy is stable, so words with
        // equal indexes keep their SQL order.
        list.forEach { it.sortIndexMean(mean) }
        if (list.size > 1) list = list.sortedBy { it.indexMean }

        return list
    }

    /**
     * fromCallable delays the query until subscription and runs it on the subscriber's scheduler.
     */
    fun getWordByQueryObservable(query: String): Observable<List<Word>> {
        return Observable.fromCallable {
            getWordsByQuery(query)
        }
    }

    fun getWordContentObservable(table: String, mean: String): Observable<List<Word>> {
        return Observable.fromCallable {
            queryContent(table, mean, offset)
        }
    }

    fun searchWordForTranslateTabObservable(table: String, query: String): Observable<List<Word>> {
        return Observable.fromCallable {
            searchWordTokenizer(table, query)
        }
    }

    /**
     * Returns dictionary rows for substrings of Chinese text. Text with no Chinese gives an empty
     * list. Substrings of length 1 up to one less than the full length are collected, so for "你好吗"
     * the list is 你, 好, 吗, 你好, 好吗, and the whole text is left out.
     */
    fun searchWordTokenizer(table: String, orgText: String): List<Word> {
        val list = arrayListOf<Word>()
        if (!StringHelper.containChinese(orgText)) return list

        // Adds the converted form of each character that differs, so both the traditional and
        // simplified forms are looked up.
        val originalQuery = mergeQueryTraditonalAndSimple(orgText)

        // Collects distinct substrings, shortest first, into a quoted SQL list
        val subWords = arrayListOf<String>()
        var inList = "("
        // Because the range stops before the full length, single-character input produces no
        // substrings at all.
        outer@ for (size in 1 until originalQuery.length) {
            val last = originalQuery.length - size
            if (last < 0) continue
            for (start in 0..last) {
                val sub = try {
                    originalQuery.substring(start, start + size)
                } catch (e: IndexOutOfBoundsException) {
                    ""
                }
                // Letters and digits of any script (the JVM's \w is ASCII only: no Chinese word matched)
                if (sub.isNotEmpty() && Regex("[\\p{L}\\p{N}_]{$size}").matches(sub) && !subWords.contains(sub)) {
                    subWords.add(sub)
                    inList += if (inList.length == 1) "\"$sub\"" else ",\"$sub\""
                    // Stops both loops once DEFAULT_LIMIT distinct substrings are collected,
                    // keeping the shortest ones.
                    if (subWords.size >= SearchViewModel.DEFAULT_LIMIT) break@outer
                }
            }
        }
        inList += ")"
        // "()" means no substring qualified, for example for single-character or all-punctuation
        // input.
        if (inList.length == 2) return list
        // Keyed by headword, since several rows can share one word.
        val groupWord = hashMapOf<String, ArrayList<Word>>()


        val query = "select * from $table where word in $inList"
        var check = 0
        try {
            val db: SQLiteDatabase = sqliteOpenHelper.readableDatabase
            val c: Cursor = db.rawQuery(query, null)
            if (c.moveToFirst()) {
                do {
                    val word = createNewWord(c, table == TABLE_CNVI)
                    if (groupWord[word.word] == null) groupWord[word.word] = arrayListOf(word)
                    else groupWord[word.word]?.add(word)
                    check++
                } while (c.moveToNext())
            }
            // Both exception types are swallowed; rows grouped before the failure are still
            // returned.
            c.close()
        } catch (e: SQLiteException) {
        } catch (e: IllegalStateException) {
        }

        // The output follows subWords order (shortest first, then left to right), and all rows of
        // each word are kept together.
        if (check > 0) for (e in subWords){
            groupWord[e]?.let { list.addAll(it) }
        }
        return list
    }

    /**
     * Returns the query unchanged when conversion alters nothing. When lengths match, each
     * differing converted character is inserted after its original, so "xy" with conversion "xz"
     * becomes "xyz". When lengths differ, converted characters not already present are appended.
     */
    private fun mergeQueryTraditonalAndSimple(query: String): String {
        var mQuery: String = query
        if (StringHelper.containChinese(query)) {
            val queryRevert: String =
                StringHelper.convertChineseSimple(pref.context, query)
            if (queryRevert == query) return query
            if (query.length != queryRevert.length) {
                // Splitting on "" yields single characters plus empty ends, which are skipped.
                queryRevert.split("").forEach { s ->
                    if (s.isNotEmpty() && !mQuery.contains(s)) {
                        mQuery += s
                    }
                }
            } else {
                var s = ""
                for (i in query.indices) {
                    s += query[i]
                    if (query[i] != queryRevert[i]) {
                        s += queryRevert[i]
                    }
                }
                mQuery = s
            }
        }
        return mQuery
    }

    /**
     * Builds an Entry from the first exact match, stamped with the current time. Any
     * RuntimeException, including SQLiteException, leaves the result null.
     */
    fun getWordEntry(word: String): Entry? {
        // MATCH narrows the rows through the full-text index, and the equality keeps only the
        // exact headword. COLLATE NOCASE binds to that last comparison.
        val query = "SELECT * FROM cnvi WHERE word match '${word.sqlEscape()}' and word = '${word.sqlEscape()}' COLLATE NOCASE LIMIT 1"
        var entry: Entry? = null
        try {
            val db: SQLiteDatabase = sqliteOpenHelper.readableDatabase
            val c: Cursor = db.rawQuery(query, null)
            if (c.moveToFirst()) {
                val isChinese = true
                val wd = createNewWord(c, isChinese)
                entry = Entry(wd.id,
                    Converter.date2Time(Calendar.getInstance().time),
                    wd.getShortMeanLimit(),
                    "",
                    wd.pinyin ?: "",
                    0,
                    0,
                    "w",
                    wd.word,
                    0)
            }
            c.close()
        } catch (ignored: RuntimeException) { }
        return entry
    }

    /** The pinyin of the dictionary's headword written so (null when the dictionary has none). */
    fun getPinyin(word: String): String? = getWordByWord(word)?.pinyin

    /**
     * COLLATE NOCASE binds to the nearest comparison: to pinyin when pinyin is given, otherwise to
     * word.
     */
    fun getWordByWord(word: String, pinyin: String? = null): Word? {
        val query = "SELECT * FROM $TABLE_CNVI WHERE word match '${word.sqlEscape()}' and word = '${word.sqlEscape()}' " +
                (if (pinyin != null) "and pinyin = '${pinyin.sqlEscape()}'" else "") + " COLLATE NOCASE LIMIT 1"
        return getWordsByQuery(query).firstOrNull()
    }

    /**
     * Fills the caller's sortMap by headword, leaving entries for other keys in place. It returns
     * the entries in reverse sortList order, so [a, b, c] gives [c, b, a]; keys with no entry are
     * skipped.
     */
    suspend fun getEntriesByWordList(words: String, sortMap: HashMap<String, Entry>,
                                     sortList: ArrayList<String>): ArrayList<Entry> = withContext(Dispatchers.IO) {
        val query = "SELECT * FROM cnvi WHERE word in $words group by word"
        val listSorted = arrayListOf<Entry>()
        try {
            val db: SQLiteDatabase = sqliteOpenHelper.readableDatabase
            val c: Cursor = db.rawQuery(query, null)
            c.moveToFirst()
            while (!c.isAfterLast) {
                val isChinese = true
                val wd = createNewWord(c, isChinese)
                val entry = Entry(wd.id,
                    Converter.date2Time(Calendar.getInstance().time),
                    wd.getShortMeanLimit(),
                    "",
                    wd.pinyin ?: "",
                    0,
                    0,
                    "w",
                    wd.word,
                    0)
                sortMap[entry.word] = entry
                c.moveToNext()
            }
            c.close()
        } catch (ignored: RuntimeException) { }

        for (i in sortList.size - 1 downTo 0) {
            sortMap[sortList[i]]?.let { listSorted.add(it) }
        }

        listSorted
    }

    /**
     * Returns words in wordList order; duplicates in wordList repeat and words not found are
     * skipped. An empty wordList turns the list into ")", and the resulting SQLiteException is
     * caught, giving an empty list.
     */
    fun getWordByWordList(wordList: ArrayList<String>): ArrayList<Word> {
        val listWord = arrayListOf<Word>()
        val sortMap = hashMapOf<String, Word>()
        var list = "("
        wordList.forEach {
            list += "'${it.sqlEscape()}',"
        }
        // Drops the trailing comma, so ('a','b', becomes ('a','b').
        list = "${list.removeRange(list.length - 1, list.length)})"
        val query = "select * from $TABLE_CNVI where word in $list"
        try {
            val db: SQLiteDatabase = sqliteOpenHelper.readableDatabase
            val c: Cursor = db.rawQuery(query, null)
            if (c.moveToFirst()) do {
                val isChinese = true
                val wd = createNewWord(c, isChinese)
                // When several rows share a headword, the last row read is kept.
                sortMap[wd.word] = wd
            } while (c.moveToNext())
            c.close()
        } catch (e: SQLiteException) {
        } catch (e: IllegalStateException) {
        }

        wordList.forEach {
            sortMap[it]?.let { word ->
                listWord.add(word)
            }
        }

        return listWord
    }

    fun getWordTopRanking(): ArrayList<Word> {
        // Ascending rank, so rows with a null rank come first in SQLite.
        val query = "select * from $TABLE_CNVI order by rank limit 5000"
        val listWord = arrayListOf<Word>()

        try {
            val db: SQLiteDatabase = sqliteOpenHelper.readableDatabase
            val c: Cursor = db.rawQuery(query, null)
            if (c.moveToFirst()) do {
                val isChinese = true
                val wd = createNewWord(c, isChinese)
                listWord.add(wd)
            } while (c.moveToNext())
            c.close()
        } catch (e: SQLiteException) { } catch (e: IllegalStateException) { }
        return listWord
    }

    /**
     * The query string is built right away, but it only runs when subscribed.
     */
    fun getWordOCR(searchText: String): Observable<List<Word>> {
        val query = "SELECT * FROM cnvi WHERE word match '${searchText.sqlEscape()}' and word = '${searchText.sqlEscape()}' COLLATE NOCASE LIMIT 1"
        return Observable.fromCallable {
            getWordsByQuery(query)
        }
    }

    /**
     * Builds a component graph from the detail JSON in the svg table, recursing into each
     * component. Node ids are paths: the root is ".", its component w becomes ".w" with a link
     * from "." to ".w", and w's component x becomes ".wx". Recursion ends at characters with no
     * components; a component equal to its own character is skipped.
     */
    fun analyzerHanViet(ch: String, id: String = ""): ForceGraphData {
        val nodes = arrayListOf<ForceGraphData.Node>()
        val links = arrayListOf<ForceGraphData.Link>()
        val data = ForceGraphData(nodes, links)
        val hanViet = id + if (id == "") "." else ch
        try {
            val db: SQLiteDatabase = sqliteOpenHelper.readableDatabase
            val query = "SELECT word, sets, cn_vi, detail FROM svg WHERE word = '${ch.sqlEscape()}' LIMIT 1"
            val c: Cursor = db.rawQuery(query, null)
            c.moveToFirst()
            while (!c.isAfterLast) {
                val index = c.getColumnIndex("word")
                val word = if (c.isNull(index)) "" else c.getString(index)
                val indexCnVi = c.getColumnIndex("cn_vi")
                var cnVi = if (c.isNull(indexCnVi)) "" else c.getString(indexCnVi)
                cnVi = cnVi.replace(".", ", ")
                val indexDetail = c.getColumnIndex("detail")
                val strJson = if (c.isNull(indexDetail)) "" else c.getString(indexDetail)
                // An empty detail string gives a null object, so the character contributes no
                // components.
                val detail = Gson().fromJson(strJson, SvgDetail::class.java)
                val listComp = detail?.comp
                if (!listComp.isNullOrEmpty()) {
                    listComp.forEach { w ->
                        if (word != w) {
                            val wordData = getWordByWord(w)
                            val hanVietWord = wordData?.hanViet ?: ""
                            var cnViWord = hanVietWord.lowercase().replace(".", ", ")
                            // A value of "_" is shown as an empty label.
                            if (cnViWord == "_") cnViWord = ""
                            val nodeLink = ForceGraphData.Node("$hanViet$w", w, cnViWord, wordData?.pinyin?:"", wordData?.getShortMeanLimit()?:"")
                            data.nodes.add(nodeLink)
                            data.links.add(ForceGraphData.Link(hanViet, nodeLink.id))

                            // The child call's hanViet equals this node's id, so the links it
                            // returns attach under this node.
                            val dataAnalyzer = analyzerHanViet(w, hanViet)
                            data.nodes.addAll(dataAnalyzer.nodes)
                            data.links.addAll(dataAnalyzer.links)
                        }
                    }
                }
                // Only the top-level call adds the root node, with id ".".
                if (id == "") {
                    val w = getWordByWord(word)
                    val mNode = ForceGraphData.Node(hanViet, word, cnVi.lowercase(Locale.ROOT), w?.pinyin?:"", w?.getShortMeanLimit()?:"")
                    data.nodes.add(mNode)
                }
                c.moveToNext()
            }
            c.close()
        } catch (e: SQLiteException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Sets kind from the first cnvi row through HandlerThreadHSKLevel.getKind for the current
     * language. With no row, kind is left unchanged; errors are logged or ignored.
     */
    fun setKindForEntry(entry: Entry) {
        try {
            val db = sqliteOpenHelper.readableDatabase
            val query = "SELECT kind FROM cnvi WHERE word = '${entry.word?.sqlEscape()}' LIMIT 1"
            val c = db.rawQuery(query, null)
            val lang = pref.dbLanguage
            if (c.moveToFirst()) {
                while (!c.isAfterLast) {
                    val index = c.getColumnIndex("kind")
                    val k = if (c.isNull(index)) "" else c.getString(index)
                    entry.kind = HandlerThreadHSKLevel.getKind(k ?: "", lang) ?: ""
                    c.moveToNext()
                }
            }
            c.close()
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (ignored: RuntimeException) {}
    }

    /**
     * Always overwrites, unlike setHanVietForWord, which keeps a value that is already set.
     */
    fun setHanVietForEntry(entry: Entry) {
        entry.hanViet = MiniKanjiHelper.initDB(sqliteOpenHelper.context).getMiniKanji(entry.word)
    }

    fun setHanVietForWord(word: Word) {
        // The return inside let leaves the whole function when hanViet is already non-null.
        word.hanViet?.let { return }
        word.hanViet = MiniKanjiHelper.initDB(sqliteOpenHelper.context).getMiniKanji(word.word)
    }

    /**
     * Runs the lookup on this class's IO scope, then calls the callback on the main dispatcher.
     */
    fun setHanVietTask(word: Word, getHanVietCallback: VoidCallback) {
        try {
            scope.launch {
                setHanVietForWord(word)
                withContext(Dispatchers.Main){
                    getHanVietCallback.execute()
                }
            }
        } catch (ignored: RejectedExecutionException) { }
    }

    // Select sets from SVG
    fun searchSets(ch: String): String? {
        // Null when no row exists or when the sets column is null.
        var result: String? = null
        try {
            val db: SQLiteDatabase = sqliteOpenHelper.readableDatabase
            val c: Cursor = db.rawQuery("SELECT sets FROM svg WHERE word = '${ch.sqlEscape()}' LIMIT 1", null)
            c.moveToFirst()
            while (!c.isAfterLast) {
                val index = c.getColumnIndex("sets")
                result = if (c.isNull(index)) null else c.getString(index)
                c.moveToNext()
            }
            c.close()
        } catch (e: SQLiteException) { e.printStackTrace() }
        return result
    }

    /**
     * Adds three random distractors and the correct word to the question, shuffled. It does
     * nothing when the entry or word is null, or when answers already exist. Distractors come
     * first from words of the same length, then from any length if fewer than three were found.
     */
    fun getWordAnswerForTypeImage(practiceQuestion: PracticeQuestion) {
        val entry = practiceQuestion.entry ?: return
        val word = entry.word ?: return
        if (practiceQuestion.answers.isNotEmpty()) return
        val queryResult = getWordsByQuery("select * from cnvi where word != '${word.sqlEscape()}' and length(word) = ${word.length} order by random() limit 3").toMutableList()
        if (queryResult.size < 3) {
            queryResult.addAll(getWordsByQuery("select * from cnvi where word != '${word.sqlEscape()}' order by random() limit ${3-queryResult.size}"))
        }
        val answers = arrayListOf<PracticeQuestion.Answer>()
        queryResult.forEach {
            var mean = it.getShortMeanLimit(1)
            // In swap mode the shown text is the first non-empty ";" piece of the meaning, so
            // "a;b" shows "a" and the mean field holds the word. Otherwise the shown text comes
            // from the word and carries pinyin.
            val meanSplit = (if (practiceQuestion.isSwap) mean else it.word).split(";")
            if (practiceQuestion.isSwap) mean = it.word
            val meanStr = meanSplit.find { it.isNotEmpty() } ?: ""
            val pinyin = if (!practiceQuestion.isSwap) it.pinyin else ""
            answers.add(PracticeQuestion.Answer(it.word, mean, meanStr, pinyin, false))
        }
        val meanSplit = (if (practiceQuestion.isSwap) entry.mean else entry.word).split(";")
        val mean = if (practiceQuestion.isSwap) entry.word else entry.mean
        val meanStr = meanSplit.find { it.isNotEmpty() } ?: ""
        val pinyin = if (!practiceQuestion.isSwap) entry.pinyin else ""
        answers.add(PracticeQuestion.Answer(word, mean, meanStr, pinyin, true))

        // The list is replaced in place, so anyone holding it sees the new answers.
        practiceQuestion.answers.let {
            it.clear()
            it.addAll(answers.shuffled())
        }
    }

    // Doubles single quotes so the value can sit inside a SQL string literal
    private fun String.sqlEscape(): String = replace("'", "''")

}

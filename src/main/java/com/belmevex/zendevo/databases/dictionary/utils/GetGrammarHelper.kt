/*
 * Loads grammar entries from the dictionary SQLite database by Latin text, Chinese text or level.
 * The three paged searches are wrapped in RxJava Observables built with fromCallable, so a query
 * runs only when subscribed. The unpaged level search returns its list directly. Every search ends
 * in getListGrammarByQuery, which turns cursor rows into Grammar objects: it joins the JSON
 * contents array and splits each JSON example into lines. The offset and isNewQuery fields are
 * only reset together by refresh; the query methods take their own offset parameter.
 */
package com.belmevex.zendevo.databases.dictionary.utils

import android.database.sqlite.SQLiteException
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.databases.dictionary.model.Example
import com.belmevex.zendevo.databases.dictionary.model.Grammar
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import io.reactivex.Observable
import org.json.JSONArray
import org.json.JSONException

class GetGrammarHelper(private val sqliteOpenHelper: DictionaryDatabase) {

    val pref: PrefHelper = sqliteOpenHelper.pref

    /**
     * Paging state kept for callers; refresh puts it back to the first page of a new query.
     */
    var offset = 0
    var isNewQuery: Boolean = true

    fun refresh(){
        this.offset = 0
        this.isNewQuery = true
    }

    /**
     * Binds args to the placeholders and maps each row to a Grammar. A row is added only if both
     * contents and examples parse as JSON arrays; an empty or null column becomes "", which does
     * not parse, so that row is dropped. An SQLiteException is printed, and whatever rows were
     * already collected are returned.
     */
    private fun getListGrammarByQuery(query: String, args: Array<String>? = null): MutableList<Grammar> {
        val result: MutableList<Grammar> = mutableListOf()
        try {
            val cursor = this.sqliteOpenHelper.readableDatabase.rawQuery(query, args)
            try {
            // On an empty cursor isAfterLast is already true, so the loop does not run and an
            // empty list is returned.
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                val id = cursor.getInt(cursor.getColumnIndex("id"))
                val title = cursor.getString(cursor.getColumnIndex("title")) ?: ""
                val level = cursor.getString(cursor.getColumnIndex("level")) ?: ""
                val useFor = cursor.getString(cursor.getColumnIndex("use_for")) ?: ""
                val item = Grammar(id, title, level, useFor)

                try {
                var contents = cursor.getString(cursor.getColumnIndex("contents")) ?: ""
                val arrayContent = JSONArray(contents)
                // Joins the array elements with a blank line between them, e.g. ["a","b"] becomes
                // "a\n\nb", with no trailing separator.
                contents = ""
                for (i in 0 until arrayContent.length()) {
                    contents += "${arrayContent[i]}${if (i == arrayContent.length()-1) "" else "\n\n"}"
                }
                item.contents = contents

                    var examples = cursor.getString(cursor.getColumnIndex("examples")) ?: ""
                    val arrayExample = JSONArray(examples)
                    val listExample = mutableListOf<Example>()
                    for (i in 0 until arrayExample.length()) {
                        val strExample = arrayExample[i].toString().split("\n")
                        if (strExample.isNotEmpty()){
                            var tmpChinese = ""
                            var tmpVietnamese = ""
                            var tmpPinYin = ""

                            // One line gives only Chinese, two give Chinese then Vietnamese, and
                            // three or more give Chinese, pinyin, Vietnamese with extra lines
                            // ignored; e.g. "A\nB\nC" sets Chinese A, pinyin B, Vietnamese C.
                            when(strExample.size){
                                1 -> {
                                    tmpChinese = strExample[0]
                                }
                                2 -> {
                                    tmpChinese = strExample[0]
                                    tmpVietnamese = strExample[1]
                                }
                                else -> {
                                    tmpChinese = strExample[0]
                                    tmpPinYin = strExample[1]
                                    tmpVietnamese = strExample[2]
                                }
                            }

                            // In the Vietnamese and pinyin text, each em pair is replaced by a
                            // highlighted span; the non-greedy match handles several pairs on one
                            // line separately, and the Chinese text is kept as is.
                            listExample.add(
                                Example(
                                    tmpChinese,
                                    tmpVietnamese.replace("<em>(.*?)</em>".toRegex(), "<span style=\"background-color: #ffedc2\">$1</span>"),
                                    tmpPinYin.replace("<em>(.*?)</em>".toRegex(), "<span style=\"background-color: #ffedc2\">$1</span>")
                                )
                            )
                        }

                    }
                    item.listExample = listExample
                    result.add(item)
                } catch (e: JSONException) {
                    // grammar with malformed examples is skipped
                }
                // The cursor advances outside the JSON try, so a skipped row does not stall the
                // loop.
                cursor.moveToNext()
            }
            } finally {
                // Closes the cursor even when reading a row throws.
                cursor.close()
            }

        } catch (se: SQLiteException) {
            se.printStackTrace()
        }
        return result
    }

    /**
     * Nothing is queried until subscription, and the query runs on whatever scheduler the
     * subscriber picks.
     */
    fun getGrammarByLatinObservable(searchText: String, offset: Int, limit: Int): Observable<List<Grammar>> {
        return Observable.fromCallable<List<Grammar>> {
            this.getGrammarByLatin(searchText, offset, limit)
        }
    }

    fun getGrammarByChineseObservable(searchText: String, offset: Int, limit: Int): Observable<List<Grammar>> {
        return Observable.fromCallable<List<Grammar>> {
            this.getGrammarByChinese(searchText, offset, limit)
        }
    }

    fun getGrammarByLevelObservable(searchText: String, offset: Int, limit: Int): Observable<List<Grammar>> {
        return Observable.fromCallable<List<Grammar>> {
            this.getGrammarByLevel(searchText, offset, limit)
        }
    }

    /**
     * No LIMIT, so every matching row is returned. The uppercased input is looked up in
     * mapLevelsGrammar, and the raw input is used when there is no entry.
     */
    fun getGrammarByLevelCoroutines(q: String): List<Grammar> {
        val maps = GlobalHelper.mapLevelsGrammar
        return this.getListGrammarByQuery(
            "SELECT * FROM grammar WHERE level = ? COLLATE NOCASE",
            arrayOf(maps[q.uppercase()] ?: q)
        )
    }

    /**
     * For "ba", title and use_for must contain "%ba%", while keywords must start with "ba%" or
     * match "%,  ba%" after a comma and two spaces. offset and limit are Ints placed directly into
     * the SQL.
     */
    private fun getGrammarByLatin(searchText: String, offset: Int, limit: Int): MutableList<Grammar> {
        val search = "%${searchText}%"
        val search1 = "${searchText}%"
        val search2 = "%,  ${searchText}%"
        return this.getListGrammarByQuery(
            "SELECT * FROM grammar WHERE title LIKE ? OR use_for LIKE ? OR keywords LIKE ? OR keywords LIKE ? LIMIT $offset, $limit",
            arrayOf(search, search, search1, search2)
        )
    }

    /**
     * The text goes through StringHelper.convertChineseSimple first. Unlike the Latin search,
     * use_for is not searched, and the argument order follows the placeholders: keyword prefix,
     * keyword after a comma, then title anywhere.
     */
    private fun getGrammarByChinese(searchText: String, offset: Int, limit: Int): MutableList<Grammar> {
        val textChinese = StringHelper.convertChineseSimple(this.sqliteOpenHelper.context, searchText)
        val search = "%${textChinese}%"
        val search1 = "${textChinese}%"
        val search2 = "%,  ${textChinese}%"
        return this.getListGrammarByQuery(
            "SELECT * FROM grammar WHERE keywords LIKE ? OR keywords LIKE ? OR title LIKE ? LIMIT $offset, $limit",
            arrayOf(search1, search2, search)
        )
    }

    /**
     * Same level lookup as getGrammarByLevelCoroutines, but paged with offset and limit.
     */
    private fun getGrammarByLevel(searchText: String, offset: Int, limit: Int): MutableList<Grammar> {
        val maps = GlobalHelper.mapLevelsGrammar
        return this.getListGrammarByQuery(
            "SELECT * FROM grammar WHERE level = ? COLLATE NOCASE LIMIT $offset, $limit",
            arrayOf(maps[searchText.uppercase()] ?: searchText)
        )
    }

}

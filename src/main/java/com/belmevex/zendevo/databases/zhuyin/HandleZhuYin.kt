/*
 * Turns Chinese text into its zhuyin reading by looking up each Chinese character in the zhuyin
 * table of the given database. convertToZhuYin sends all Chinese characters in one IN query,
 * builds a character-to-zhuyin map from the rows, then rebuilds the string. convertHtmlZhuyin
 * finds ruby elements in HTML and replaces each annotation text with the zhuyin of its base text.
 */
package com.belmevex.zendevo.databases.zhuyin

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException

import com.belmevex.zendevo.utils.StringHelper

import java.util.HashMap
import java.util.regex.Pattern

class HandleZhuYin(private val zhuYinDatabase: ZhuYinDatabase) {

    private val tableName by lazy {
        "zhuyin"
    }
    private val colWord by lazy {
        "word"
    }
    private val colZhuYin by lazy {
        "zhuyin"
    }

    fun convertToZhuYin(word: String): String {
        var rs = ""
        // Input with no Chinese character gives an empty string, not the input unchanged.
        if (!StringHelper.containChinese(word)) return rs

        // split("") yields an empty string at each end plus one entry per character; the empty
        // entries are skipped below.
        val list = word.split("")
        val arrParam = list.filter { str ->
            str.isNotEmpty() && StringHelper.containChinese(str)
        }
        // For "你a好" this gives ("你", "好"), with each character quoted inside the SQL text.
        val param =
            "(${arrParam.joinToString(transform = { t -> "\"${t}\"" })})"
        val hashZhuYin =
            getZhuYinByQuery("select * from $tableName where $colWord in $param")
        list.forEach { word ->
            if (word.isNotEmpty()) {
                // Characters with no row in the map, including non-Chinese ones, are appended
                // unchanged.
                rs += hashZhuYin[word] ?: word
            }
        }
        return rs
    }

    /**
     * Rows with a null word or null zhuyin are skipped, and a later row for the same word
     * overwrites an earlier one. On SQLiteException or IllegalStateException, the entries
     * collected so far are returned.
     */
    private fun getZhuYinByQuery(query: String): HashMap<String, String> {
        val result = hashMapOf<String, String>()
        try {
            val db: SQLiteDatabase = zhuYinDatabase.readableDatabase
            val cursor: Cursor = db.rawQuery(query, null)
            if (cursor.moveToFirst()) {
                do {
                    val wordIndex = cursor.getColumnIndex(colWord)
                    val word =
                        if (cursor.isNull(wordIndex)) null else cursor.getString(wordIndex)
                    word?.let {
                        val zhuyinIndex = cursor.getColumnIndex(colZhuYin)
                        val zhuyin =
                            if (cursor.isNull(zhuyinIndex)) null else cursor.getString(zhuyinIndex)
                        zhuyin?.let {
                            result[word] = zhuyin
                        }
                    }
                } while (cursor.moveToNext())
            }
            cursor.close()
        } catch (e: SQLiteException) {
        } catch (e: IllegalStateException) {
        }
        return result
    }

    fun convertHtmlZhuyin(html: String): String {
        var newHtml = html
        // Group 1 is the base text and group 2 the annotation; </rt> must be directly followed by
        // </ruby>.
        val rubyPattern = Pattern.compile("<ruby.*?>(.+?)<rt.*?>(.*?)</rt></ruby>")
        val rubyMatcher = rubyPattern.matcher(html)
        while (rubyMatcher.find()) {
            if (rubyMatcher.groupCount() >= 2) {
                val ruby = rubyMatcher.group()
                val word = rubyMatcher.group(1)
                val ht = rubyMatcher.group(2)
                if (word != null && ht != null) {
                    val zhuYin = convertToZhuYin(word)
                    val start = rubyMatcher.start()
                    // Group 2 offsets are absolute in html, so subtracting the match start makes
                    // them relative to the matched element.
                    val newRuby = StringBuilder(ruby).replace(
                        rubyMatcher.start(2) - start, rubyMatcher.end(2) - start, zhuYin
                    ).toString()
                    // Replaces every identical copy of the element in the result. Matching still
                    // runs over the original html, so the offsets above stay valid.
                    newHtml = newHtml.replace(ruby, newRuby)
                }
            }
        }
        return newHtml
    }
}

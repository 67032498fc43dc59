/*
 * Models a word entry with pinyin and a list of meanings, each carrying examples, persisted in the
 * open_word SQLite table. Gson turns the nested meanings into a JSON text column when writing
 * through contentValues and parses them back when reading through create(cursor). The json
 * properties and create(json) overloads round-trip single objects as JSON. getWordContent reshapes
 * the meanings into the dictionary Word model.
 */
package com.belmevex.zendevo.databases.history_database.model

import android.content.ContentValues
import android.database.Cursor
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.utils.StringHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

data class OpenWord(
    val word: String,
    val pinyin: String,
    val mean: List<Mean>,
    var query: String? = null
) {
    var zhuyin: String? = null

    val json: String
        get() = Gson().toJson(this)

    /**
     * Builds a row for the open_word table, storing mean as a JSON array; the query column is
     * derived from word (normalized by StringHelper.toNormalLowerText, then all spaces removed)
     * rather than taken from the query property.
     */
    val contentValues: ContentValues get() {
        val values = ContentValues()
        values.put(COL_WORD, word)
        values.put(COL_MEAN, Gson().toJson(mean))
        values.put(COL_PINYIN, pinyin)
        values.put(COL_QUERY, StringHelper.toNormalLowerText(word).replace(" ", ""))
        return values
    }

    /**
     * Maps each meaning to a Word.Mean, converting examples through exampleWord, and returns a
     * JSON array holding this single Content object.
     */
    fun getWordContent(): String = Word.Content().run {
        means = mean.mapTo(mutableListOf()) {
            Word.Mean().apply {
                mean = it.mean
                examples = it.examples.map { ex -> ex.exampleWord }
            }
        }
        Gson().toJson(mutableListOf(this))
    }

    data class Mean(
        val mean: String,
        val examples: List<Example>
    ) {
        val json: String
            get() = Gson().toJson(this)

        companion object {
            fun create(json: String): Mean = Gson().fromJson(json, Mean::class.java)

        }
    }

    data class Example(
        val example: String,
        val pinyin: String,
        val mean: String
    ) {
        val json: String
            get() = Gson().toJson(this)

        val exampleWord: com.belmevex.zendevo.databases.dictionary.model.Example
            get() {
                val ch: String
                val vn: String
                // The Chinese side is whichever field StringHelper.containChinese accepts for
                // example; when example has no Chinese, example and mean swap roles, so the result
                // is always built as (Chinese, other text, pinyin).
                if (StringHelper.containChinese(example)) {
                    ch = example
                    vn = mean
                } else {
                    vn = example
                    ch = mean
                }
                return com.belmevex.zendevo.databases.dictionary.model.Example(ch, vn, pinyin)
            }



        companion object {

            fun create(json: String): Example = Gson().fromJson(json, Example::class.java)

        }
    }

    companion object {
        val TABLE_NAME = "open_word"
        val COL_WORD = "word"
        val COL_PINYIN = "pinyin"
        val COL_MEAN = "mean"
        val COL_QUERY: String = "query_word"

        val json: String
            get() = Gson().toJson(this)

        fun create(json: String): OpenWord = Gson().fromJson(json, OpenWord::class.java)

        /**
         * Reads back a row written from contentValues, looking columns up by name; the TypeToken
         * lets Gson yield a typed List<Mean>, and a NULL query column becomes null.
         */
        fun create(cursor: Cursor): OpenWord {
            val colMean = cursor.getColumnIndex(COL_MEAN)
            val mean = cursor.getString(colMean)
            val colWord = cursor.getColumnIndex(COL_WORD)
            val word = cursor.getString(colWord)
            val colPinyin = cursor.getColumnIndex(COL_PINYIN)
            val pinyin = cursor.getString(colPinyin)
            val phraseType = object : TypeToken<List<Mean>>() {}.type
            val meanList: List<Mean> = Gson().fromJson(mean, phraseType)
            val index = cursor.getColumnIndex(COL_QUERY)
            val query = if (cursor.isNull(index)) null else cursor.getString(index)
            return OpenWord(word, pinyin, meanList, query)
        }
    }
}

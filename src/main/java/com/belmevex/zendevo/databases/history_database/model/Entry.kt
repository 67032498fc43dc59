/*
 * Entry holds one saved word's history row, with its sync fields and its practice counters.
 * toContentValue turns the row into ContentValues for the database. It writes either every column
 * or, chosen by a kind code, only dirty, update_timestamp and one group of columns. fromWord
 * builds a fresh entry from a dictionary Word, and toPracticeQuestions turns the entry into a
 * random set of practice questions based on the enabled settings. getWordState, getTypeDisplay and
 * utf8Format derive display and export values from the same fields.
 */
package com.belmevex.zendevo.databases.history_database.model

import android.content.ContentValues
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.dictionary.model.Example
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databases.history_database.util.HandleEntry.Companion.COL_COUNT
import com.belmevex.zendevo.databases.history_database.util.HandleEntry.Companion.COL_COUNT_CORRECT
import com.belmevex.zendevo.databases.history_database.util.HandleEntry.Companion.COL_COUNT_WRONG
import com.belmevex.zendevo.databases.history_database.util.HandleEntry.Companion.COL_DATE
import com.belmevex.zendevo.databases.history_database.util.HandleEntry.Companion.COL_DELETED
import com.belmevex.zendevo.databases.history_database.util.HandleEntry.Companion.COL_DIRTY
import com.belmevex.zendevo.databases.history_database.util.HandleEntry.Companion.COL_FAVORITE
import com.belmevex.zendevo.databases.history_database.util.HandleEntry.Companion.COL_ID
import com.belmevex.zendevo.databases.history_database.util.HandleEntry.Companion.COL_MEAN
import com.belmevex.zendevo.databases.history_database.util.HandleEntry.Companion.COL_NOTE
import com.belmevex.zendevo.databases.history_database.util.HandleEntry.Companion.COL_PINYIN
import com.belmevex.zendevo.databases.history_database.util.HandleEntry.Companion.COL_REMEMBER
import com.belmevex.zendevo.databases.history_database.util.HandleEntry.Companion.COL_SERVER_KEY
import com.belmevex.zendevo.databases.history_database.util.HandleEntry.Companion.COL_SERVER_KEY_CATEGORY
import com.belmevex.zendevo.databases.history_database.util.HandleEntry.Companion.COL_SYNC_TIMESTAMP
import com.belmevex.zendevo.databases.history_database.util.HandleEntry.Companion.COL_TYPE
import com.belmevex.zendevo.databases.history_database.util.HandleEntry.Companion.COL_UPDATE_TIMESTAMP
import com.belmevex.zendevo.databases.history_database.util.HandleEntry.Companion.COL_WORD
import com.belmevex.zendevo.model.practice.PracticeQuestion
import com.belmevex.zendevo.utils.Converter
import com.belmevex.zendevo.utils.app.PrefHelper
import java.util.Calendar
import kotlin.random.Random

data class Entry(
    var id: Int,
    var date: Long,
    var mean: String,
    var note: String,
    var pinyin: String,
    var remember: Int,
    var favorite: Int,
    var type: String,
    var word: String,
    var count: Int = 1,
    var hanViet: String = "",
    var dirty: Int = 1,
    var deleted: Int = 0,
    var sync_timestamp: Long = 0,
    var update_timestamp: Long = 0,
    var server_key: Int = -1,
    var server_key_category: Int = -1,
    var correct_count: Int = 0,
    var wrong_count: Int = 0
) {
    /**
     * examples and kind are declared in the body, so the data class equals, hashCode, copy and
     * toString ignore them.
     */
    var examples: List<Example>? = null
    var kind: String = ""

    // Timestamps stored in milliseconds are reported in seconds
    val updateTimestamp: Long
        get() = if (update_timestamp > 100_000_000_000) update_timestamp / 1000 else update_timestamp

    /**
     * dirty and update_timestamp go in for every kind. Kind 0 adds all other columns, 1 adds only
     * note, 2 remember, 3 favorite, 4 the correct and wrong counts, and 5 deleted. Any other kind
     * yields just the first two columns, and hanViet is never written.
     */
    fun toContentValue(kind: Int = 0): ContentValues {
        val contentValues = ContentValues()
        contentValues.put(COL_DIRTY, dirty)
        contentValues.put(COL_UPDATE_TIMESTAMP, update_timestamp)
        // Only the full write carries id, word data and server keys, so a partial update with kind
        // 1 to 5 leaves those columns as they are in the row.
        if (kind == 0) {
            contentValues.put(COL_ID, id)
            contentValues.put(COL_MEAN, mean)
            contentValues.put(COL_PINYIN, pinyin)
            contentValues.put(COL_TYPE, this.type)
            contentValues.put(COL_WORD, word)
            contentValues.put(COL_DATE, date)
            contentValues.put(COL_COUNT, count)
            contentValues.put(COL_SYNC_TIMESTAMP, sync_timestamp)
            contentValues.put(COL_SERVER_KEY, server_key)
            contentValues.put(COL_SERVER_KEY_CATEGORY, server_key_category)
        }
        if (kind == 0 || kind == 1) contentValues.put(COL_NOTE, note)
        if (kind == 0 || kind == 2) contentValues.put(COL_REMEMBER, remember)
        if (kind == 0 || kind == 3) contentValues.put(COL_FAVORITE, favorite)
        if (kind == 0 || kind == 5) contentValues.put(COL_DELETED, deleted)
        if (kind == 0 || kind == 4) {
            contentValues.put(COL_COUNT_CORRECT, correct_count)
            contentValues.put(COL_COUNT_WRONG, wrong_count)
        }
        return contentValues
    }

    /**
     * A null pref gives an empty list. Each enabled setting index from 0 to 3 adds its question
     * types, so the shuffled list holds between zero and six entries.
     */
    fun toPracticeQuestions(pref: PrefHelper?): List<PracticeQuestion> {
        pref?.let { prefHelper ->
            val listType = mutableListOf<PracticeQuestion.PracticeType>().apply {
                if (prefHelper.getPracticeSetting(0)) {
                    add(PracticeQuestion.PracticeType.TYPE_IMAGE_CHOOSING)
                    add(PracticeQuestion.PracticeType.TYPE_CHOSE_LISTEN)
                }
                if (prefHelper.getPracticeSetting(1)) {
                    add(PracticeQuestion.PracticeType.TYPE_SORT_LISTEN)
                    add(PracticeQuestion.PracticeType.TYPE_SORT_LISTEN)
                }
                if (prefHelper.getPracticeSetting(2)) {
                    add(PracticeQuestion.PracticeType.TYPE_RECORD_AUDIO)
                }
                if (prefHelper.getPracticeSetting(3)) {
                    add(PracticeQuestion.PracticeType.TYPE_WRITE_IMAGE)
                }
            }.shuffled()
            // nextInt excludes its upper bound, so more than two types always yield two or three
            // questions. For example, size 3 gives nextInt(2, 3), which is always 2, and size 6
            // gives nextInt(2, 4), which is 2 or 3. With zero, one or two types, all of them are
            // used.
            val maxLengthQuestion = if (listType.size > 2) Random.nextInt(2, minOf(listType.size, 4)) else listType.size
            return listType.subList(0, maxLengthQuestion).map {
                // Each question refers back to this entry, starting with no image and an empty
                // mutable answer list.
                PracticeQuestion(type = it, image = null, entry = this, answers = mutableListOf())
            }
        }

        return mutableListOf()
    }

    /**
     * Zero correct and zero wrong counts mean a new word. More than two wrong answers mean
     * difficult, and one or two mean wrong before. Only correct answers reach the else branch,
     * whose callback gets three nulls. The function returns whatever the callback returns.
     */
    fun getWordState(onResult: (type: Int?, icon: Int?, color: Int?) -> Unit) = when {
        (correct_count == 0 && wrong_count == 0) -> {
            onResult(R.string.new_word, R.drawable.ic_lotus, R.color.colorNewWord)
        }

        wrong_count > 0 -> {
            if (wrong_count > 2) {
                onResult(R.string.difficult_vocabulary, R.drawable.ic_fireworks, R.color.colorDifficultWord)
            } else {
                onResult(R.string.wrong_before, R.drawable.ic_moon, R.color.colorWrongBefore)
            }
        }

        else -> onResult(null, null, null)
    }

    /**
     * "w", which fromWord sets, and any unknown code fall to 0.
     */
    fun getTypeDisplay() = when (type) {
        "k" -> 1
        "e" -> 2
        "g" -> 3
        else -> 0
    }

    /**
     * One comma-separated line ending in a newline, where only mean is wrapped in double quotes.
     */
    val utf8Format get() = "$word,$pinyin,$hanViet,\"$mean\"\n"

    companion object {
        /**
         * count is set to 0 instead of the constructor default 1. dirty stays 1, the server keys
         * stay -1, and date is the current time passed through Converter.date2Time.
         */
        fun fromWord(word: Word) = word.run {
            Entry(
                id = word.id,
                date = Converter.date2Time(Calendar.getInstance().time),
                mean = getShortMeanLimit(),
                note = "",
                pinyin = pinyin ?: "",
                type = "w",
                word = this.word,
                favorite = 0,
                remember = 0,
                count = 0,
            )
        }
    }
}

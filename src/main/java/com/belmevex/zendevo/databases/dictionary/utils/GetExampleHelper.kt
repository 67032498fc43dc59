/*
 * Reads example sentences from two example tables of the dictionary SQLite database and builds
 * practice questions from them. Text search pages through rows using a shared offset that grows
 * only when a full page comes back, and refresh() sets it back to zero. Every query goes through
 * getListExampleByQuery, which turns cursor rows into Example objects and flags whether they came
 * from TABLE_EXAMPLE_CN. The three getAnswerType methods each take one random example that
 * contains the entry's word and fill the question's answers and textQuestion in place. The
 * sort-text method also builds shuffled pieces mixed with distractors from a second random
 * example, and the image method sets an image only when answers already exist.
 */
package com.belmevex.zendevo.databases.dictionary.utils

import android.database.sqlite.SQLiteException

import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.databases.dictionary.model.Example
import com.belmevex.zendevo.databases.top_trend.TopTrendOfflineDatabase
import com.belmevex.zendevo.model.practice.PracticeQuestion
import com.belmevex.zendevo.utils.StringHelper.Companion.containChinese
import com.belmevex.zendevo.utils.StringHelper.Companion.isMatch
import com.belmevex.zendevo.utils.StringHelper.Companion.md5
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.viewmodel.SearchViewModel

import io.reactivex.Observable

import kotlin.random.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class GetExampleHelper(private val sqliteOpenHelper: DictionaryDatabase) {

    val TABLE_EXAMPLE_CN = "e_cnvi"
    val TABLE_EXAMPLE_VI = "e_vicn"

    /**
     * Built from the dictionary database's context, and used here only to look up word image links
     * in getAnswerTypeWriteImage.
     */
    private var dbHelper: TopTrendOfflineDatabase =
        TopTrendOfflineDatabase(sqliteOpenHelper.context)

    /**
     * Start row of the next text-search page, kept between calls; updateOffset advances it and
     * refresh() resets it.
     */
    var offset = 0
    var scope = CoroutineScope(Dispatchers.IO)
    var isNewQuery = true
    fun refresh() {
        offset = 0
        isNewQuery = true
    }

    private fun updateOffset(list: List<Example>) {
        // A page shorter than DEFAULT_LIMIT is treated as the last one, so the offset stays put.
        // For example, with a limit of 20, a page of 20 rows moves the offset from 0 to 20, and a
        // later page of 7 rows leaves it at 20.
        if (list.size < SearchViewModel.DEFAULT_LIMIT) return
        offset += list.size
    }

    fun getExampleObservable(
        table: String,
        searchText: String,
    ): Observable<List<Example>> {
        // fromCallable runs the query only on subscription, so offset is read then and not when
        // the Observable is built.
        return Observable.fromCallable {
            getExamplesByText(table, searchText, offset, SearchViewModel.DEFAULT_LIMIT)
        }
    }

    /**
     * Every query path, including random and by-ID lookups, goes through here. Only the text search
     * advances the shared offset. On a SQLiteException or IllegalStateException, the rows read so far are
     * returned, which may be none.
     */
    private fun getListExampleByQuery(
        table: String,
        query: String,
        args: Array<String>? = null
    ): MutableList<Example> {
        val examples = mutableListOf<Example>()
        try {
            // The finally block closes the cursor even when mapping a row throws, and the
            // exception is then caught below.
            val cursor = sqliteOpenHelper.readableDatabase.rawQuery(query, args)
            try {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    // Every query selects id, e, m, p and p_cn, or all columns, so each column
                    // lookup finds its column. Null text becomes an empty string, and the last
                    // flag is true only for rows from TABLE_EXAMPLE_CN.
                    val example = Example(
                        cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("e")) ?: "",
                        cursor.getString(cursor.getColumnIndex("m")) ?: "",
                        cursor.getString(cursor.getColumnIndex("p_cn")) ?: "",
                        cursor.getString(cursor.getColumnIndex("p")) ?: "",
                        table == TABLE_EXAMPLE_CN
                    )
                    examples.add(example)
                    cursor.moveToNext()
                }
            }
            } finally {
                cursor.close()
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
        }
        return examples
    }

    private fun getExamplesByText(
        table: String,
        searchText: String,
        page: Int,
        limit: Int
    ): MutableList<Example> {
        var keyword = searchText
        // Chinese input is matched against column e and wrapped in asterisks, so "你好" becomes
        // "*你好*". Other input is matched as given against column e_cnvi.
        val column = if (containChinese(searchText)) {
            keyword = "*" + searchText + "*"
            "e"
        } else {
            "e_cnvi"
        }
        // SQLite reads "LIMIT a, b" as skip a rows and then take b, so page is a row offset, which
        // is why the shared offset is passed in.
        val queryString =
            "SELECT id, e, m, p, p_cn FROM $table WHERE $column MATCH ? LIMIT $page, $limit"

        return getListExampleByQuery(table, queryString, arrayOf(keyword)).also { updateOffset(it) }
    }

    fun getRandomExamples(
        searchText: String,
    ): List<Example> {
        // Chinese text is searched in e, anything else in m. The search is a LIKE substring match
        // on TABLE_EXAMPLE_CN only, returns up to three random rows and leaves offset unchanged.
        val column = if (containChinese(searchText)) {
            "e"
        } else {
            "m"
        }
        val keyword = "%" + searchText + "%"
        val queryString =
            "SELECT id, e, m, p, p_cn FROM $TABLE_EXAMPLE_CN WHERE $column LIKE ? ORDER BY random() LIMIT 3"

        return getListExampleByQuery(TABLE_EXAMPLE_CN, queryString, arrayOf(keyword))
    }

    fun getExampleByIDs(table: String, ids: List<Int>): List<Example> {
        // The list's toString form "[1, 2, 3]" becomes "(1, 2, 3)" for the IN clause.
        val queryString =
            "SELECT id, e, m, p, p_cn FROM $table WHERE id IN ${
                ids.toString().replace("[", "(").replace("]", ")")
            }"

        return getListExampleByQuery(table, queryString)
    }

    fun getExampleByID(
        table: String,
        id: Int,
    ): Example? {
        // The id is used both as a full-text MATCH term and in an equality test. firstOrNull gives
        // null when no row comes back or the query fails.
        val queryString =
            "SELECT id, e, m, p, p_cn FROM $table WHERE id match ${id} and id = $id"

        return getListExampleByQuery(table, queryString).firstOrNull()
    }

    /**
     * Acts only when the question has an entry word and has neither answers nor pieces yet. It
     * picks one random example whose e_cnvi matches "*word*", and isSwap decides which side is
     * asked and which is answered.
     */
    fun getAnswerTypeSortText(practiceQuestion: PracticeQuestion) {
        val word = practiceQuestion.entry?.word ?: return
        if (practiceQuestion.answers.isNotEmpty() || practiceQuestion.itemSorts.isNotEmpty()) return
        val listExample = getListExampleByQuery(
            TABLE_EXAMPLE_CN,
            "select * from $TABLE_EXAMPLE_CN where e_cnvi match ? order by random() limit 1",
            arrayOf("*$word*")
        )
        var answerText = ""
        val answers = mutableListOf<PracticeQuestion.Answer>()
        for (item in listExample) {
            // answerText lives outside the loop because the distractor query below needs the last
            // example's answer text.
            answerText =
                (if (practiceQuestion.isSwap) item.example else item.mean).orEmpty()
            val answerMean =
                (if (practiceQuestion.isSwap) item.mean else item.example).orEmpty()
            val textQuestion =
                (if (practiceQuestion.isSwap) item.example else item.mean).orEmpty()
            // item.p is attached only when the answer text contains Chinese.
            val p = if (containChinese(answerText)) {
                item.p
            } else {
                ""
            }
            val answer = PracticeQuestion.Answer(
                item.example,
                textQuestion,
                answerText,
                p,
                true
            )

            val pInputText =
                if (containChinese(answerMean)) {
                    item.p
                } else {
                    ""
                }
            // Only the part before the first ';' is shown, so "a;b" shows "a".
            val textQuestionItem =
                if (answerMean.contains(";")) {
                    answerMean.split(";")
                } else {
                    mutableListOf(answerMean)
                }
            practiceQuestion.textQuestion = PracticeQuestion.ItemSort(
                textQuestionItem.first(),
                pInputText
            )

            answers.add(answer)
        }
        if (answers.isEmpty()) {
            return
        }
        practiceQuestion.answers.clear()
        practiceQuestion.answers.addAll(answers.shuffled())

        // LIKE without % wildcards here excludes only examples whose e equals answerText, so the
        // distractor can still share words with it.
        val listExampleFalseAnswer = getListExampleByQuery(
            TABLE_EXAMPLE_CN,
            "select * from $TABLE_EXAMPLE_CN where e not like ? order by random() limit 1",
            arrayOf(answerText)
        )
        val itemSorts = mutableListOf<PracticeQuestion.ItemSort>()
        // Number of distractor pieces taken from the wrong example
        val position = Random.nextInt(0, 4)
        if (listExampleFalseAnswer.isNotEmpty()) {
            if (!practiceQuestion.isSwap) {
                val textLess =
                    listExampleFalseAnswer.first().mean?.split(";")?.firstOrNull { it.isNotEmpty() }
                        .orEmpty()
                val listTrue = mutableListOf<String>()
                // Chinese text split on "" gives single characters with empty strings at both
                // ends, so "我好" becomes ["", "我", "好", ""]. Other text is split on spaces into
                // words. Both cases first strip the listed punctuation.
                val listCharTrue = if (containChinese(answerText)) {
                    answerText.replace("[，?。!？,.;]".toRegex(), "").split("")
                } else {
                    val text = answerText.replace("[，?。!？,.;]".toRegex(), "").split(" ")
                    text
                }
                listTrue.addAll(listCharTrue)
                val listCharFalse = if (containChinese(textLess)) {
                    textLess.replace(" ", "").replace("[，?。!？,.;]".toRegex(), "").split("")
                } else {
                    textLess.replace("[，?。!？,.;]".toRegex(), "").split(" ")
                }
                // Each correct piece keeps its index in listTrue as its order, and blank pieces
                // are skipped. Because of the leading empty string, the first Chinese character
                // gets index 1.
                listTrue.forEachIndexed { i, s ->
                    if (s.trim().isNotEmpty()) {
                        itemSorts.add(PracticeQuestion.ItemSort(s, "", i))
                    }
                }
                val cloneListFalse = mutableListOf<String>()
                // The whole distractor list is used when position is at least its last index,
                // otherwise only its first position pieces. For "他们" split into ["", "他", "们",
                // ""], lastIndex is 3, and position 2 takes ["", "他"], whose blank is then
                // dropped.
                if (position >= listCharFalse.lastIndex) {
                    cloneListFalse.addAll(listCharFalse)
                } else {
                    cloneListFalse.addAll(listCharFalse.subList(0, position))
                }

                // A distractor is dropped when it is blank or when isMatch pairs it with any
                // correct piece, so no wrong piece stands in for a right one.
                cloneListFalse.forEach { falseText ->
                    val isMatch =
                        listTrue.any {
                            isMatch(sqliteOpenHelper.context,
                                it,
                                falseText
                            )
                        }
                    if (falseText.trim().isNotEmpty() && !isMatch) {
                        itemSorts.add(PracticeQuestion.ItemSort(falseText, ""))
                    }
                }
            } else {
                val textLess =
                    listExampleFalseAnswer.first().example.orEmpty()
                val listTrue = mutableListOf<String>()
                // In the swap branch answerText is the example's e text, split into characters
                // that getWordByWordList turns into word/pinyin pieces, with its own index as
                // their order.
                val listCharTrue = answerText.replace("", "").split("")
                listTrue.addAll(listCharTrue)

                sqliteOpenHelper.getWordHelper.getWordByWordList(listTrue.toCollection(ArrayList()))
                    .forEachIndexed { index, s ->
                        itemSorts.add(PracticeQuestion.ItemSort(s.word, s.pinyin, index))
                    }
                val listCharFalse = textLess.split("")
                val cloneListFalse = mutableListOf<String>()
                if (position >= listCharFalse.lastIndex) {
                    cloneListFalse.addAll(listCharFalse)
                } else {
                    cloneListFalse.addAll(listCharFalse.subList(0, position))
                }
                // The distractor characters from the wrong example's e text get the same position
                // cut, and any that match a correct character are left out.
                sqliteOpenHelper.getWordHelper
                    .getWordByWordList(cloneListFalse.toCollection(ArrayList()))
                    .forEach {
                        val isMatch =
                            listTrue.any { label: String ->
                                isMatch(sqliteOpenHelper.context,
                                    label,
                                    it.word
                                )
                            }
                        if (!isMatch) {
                            itemSorts.add(PracticeQuestion.ItemSort(it.word, it.pinyin))
                        }
                    }
            }
            // Shuffling hides the order, and the index on correct pieces still holds it. If no
            // distractor example was found, answers are set but itemSorts stay empty.
            itemSorts.shuffle()
            practiceQuestion.itemSorts.clear()
            practiceQuestion.itemSorts.addAll(itemSorts)
        }
    }

    /**
     * Acts only when there is an entry word and no answers yet. The example's e text is the
     * expected answer, the shown question is that text with ';' removed, and item.p is attached
     * whatever the language.
     */
    fun getAnswerTypeRecordAudio(
        practiceQuestion: PracticeQuestion,
    ) {
        val word = practiceQuestion.entry?.word ?: return
        if (practiceQuestion.answers.isNotEmpty()) return
        val listExample = getListExampleByQuery(
            TABLE_EXAMPLE_CN,
            "select * from $TABLE_EXAMPLE_CN where e_cnvi match ? order by random() limit 1",
            arrayOf("*$word*")
        )
        val answers = mutableListOf<PracticeQuestion.Answer>()
        for (item in listExample) {
            val answerText = item.example.orEmpty()
            val textQuestion =
                answerText.replace(";", "")
            val answer = PracticeQuestion.Answer(
                item.example,
                item.mean,
                answerText,
                item.p,
                true
            )

            practiceQuestion.textQuestion = PracticeQuestion.ItemSort(
                textQuestion,
                item.p
            )
            answers.add(answer)
        }
        if (answers.isEmpty()) {
            return
        }
        practiceQuestion.answers.clear()
        practiceQuestion.answers.addAll(answers.shuffled())
    }

    fun getAnswerTypeWriteImage(
        practiceQuestion: PracticeQuestion,
    ) {
        val word = practiceQuestion.entry?.word ?: return
        // When answers already exist, this path only fills a missing image. It uses the top-trend
        // image link if there is one, or else the thumb URL built from the word's md5, and returns
        // without rebuilding answers.
        if (practiceQuestion.answers.isNotEmpty()) {
            val image = practiceQuestion.image
            if (image.isNullOrEmpty()) {
                practiceQuestion.image = dbHelper.getTopTrendHelper.getWordImageLink(word)
                    ?: GlobalHelper.ZENDEVO_THUMB_URL.format(md5(word))
            }
            return
        }

        val listExample = getListExampleByQuery(
            TABLE_EXAMPLE_CN,
            "select * from $TABLE_EXAMPLE_CN where e_cnvi match ? order by random() limit 1",
            arrayOf("*$word*")
        )
        val answers = mutableListOf<PracticeQuestion.Answer>()
        for (item in listExample) {
            // The question is the first non-empty ';'-separated part of one side. The answer
            // stores the other side whole and has an empty p.
            val array = (if (practiceQuestion.isSwap) item.example else item.mean).orEmpty()
                .split(";")
            val answerText = (if (practiceQuestion.isSwap) item.mean else item.example).orEmpty()
            val textQuestion = array.firstOrNull {
                it.isNotEmpty()
            }.orEmpty()
            val textItem = if (practiceQuestion.isSwap) item.mean else item.example
            // The other side, with ';' removed, becomes textQuestion, and item.p is kept only when
            // that text contains Chinese.
            val textAnswer = textItem.orEmpty().replace(";", "")
            val pAnswer =
                if (containChinese(textAnswer)) {
                    item.p
                } else {
                    ""
                }
            val answer = PracticeQuestion.Answer(
                item.example,
                answerText,
                textQuestion,
                "",
                true
            )
            practiceQuestion.textQuestion = PracticeQuestion.ItemSort(
                textAnswer,
                pAnswer
            )

            answers.add(answer)
        }
        if (answers.isEmpty()) {
            return
        }
        practiceQuestion.answers.clear()
        practiceQuestion.answers.addAll(answers.shuffled())
    }
}

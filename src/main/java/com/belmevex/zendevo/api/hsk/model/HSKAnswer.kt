/*
 * Represents one saved HSK exam attempt: the exam id, the score, one JSON list per skill of
 * answered items, a creation date string and a timestamp. An attempt is built by create(exam,
 * isDoing) from a live HSKExam, by create(cursor) from a database row, or by create(json) through
 * Gson. contentValues writes it back using the same HandleHSKAnswer columns that create(cursor)
 * reads. The nullable resume fields are declared outside the constructor, so each factory sets
 * them after construction.
 */
package com.belmevex.zendevo.api.hsk.model

import android.content.ContentValues
import android.database.Cursor
import com.belmevex.zendevo.databases.history_database.util.HandleHSKAnswer
import com.belmevex.zendevo.utils.Converter
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

data class HSKAnswer(
    @SerializedName("id")
    var id: Int,
    @SerializedName("exam_id")
    val examId: Int,
    @SerializedName("score")
    val score: Float,
    @SerializedName("part_listen")
    val partListen: String,
    @SerializedName("part_read")
    val partRead: String,
    @SerializedName("part_write")
    val partWrite: String,
    @SerializedName("created_at")
    val createAt: String,
    @SerializedName("timestamp")
    val timeStamp: Long,
    @SerializedName("process")
    val process: Int = 0
) {

    /**
     * These resume fields sit in the class body, so the data class's equals, hashCode, toString
     * and copy ignore them, and a copy() starts with all of them null.
     */
    var isDoing: Boolean? = null
    var totalTime: Long? = null
    var indexQuestions: Int? = null
    var totalQuestions: Int? = null
    var progress: Int? = null
    var indexSkill: Int? = null

    /**
     * Builds a new ContentValues on every access. Null resume fields are stored as SQL nulls, and
     * isDoing is stored as a Boolean, which create(cursor) reads back as an integer.
     */
    val contentValues: ContentValues get() {
        val contentValues = ContentValues().apply {
            put(HandleHSKAnswer.COL_ID, id)
            put(HandleHSKAnswer.COL_EXAM_ID, examId)
            put(HandleHSKAnswer.COL_SCORE, score)
            put(HandleHSKAnswer.COL_PART_LISTEN, partListen)
            put(HandleHSKAnswer.COL_PART_READ, partRead)
            put(HandleHSKAnswer.COL_PART_WRITING, partWrite)
            put(HandleHSKAnswer.COL_DOING, isDoing)
            put(HandleHSKAnswer.COL_TOTAL_TIME, totalTime)
            put(HandleHSKAnswer.COL_INDEX_QUESTION, indexQuestions)
            put(HandleHSKAnswer.COL_TOTAL_QUESTION, totalQuestions)
            put(HandleHSKAnswer.COL_PROGRESS, progress)
            put(HandleHSKAnswer.COL_INDEX_SKILL, indexSkill)
            put(HandleHSKAnswer.COL_CREATE_AT, createAt)
            put(HandleHSKAnswer.COL_TIME_STAMP, timeStamp)
            put(HandleHSKAnswer.COL_PROCESS, process)
        }
        return contentValues
    }

    companion object {
        /**
         * Only the keys present in the JSON are filled, so resume fields missing from it stay
         * null.
         */
        fun create(json: String): HSKAnswer = GsonBuilder().create().fromJson(json, HSKAnswer::class.java)
        /**
         * Walks the skills by position: 0 goes to the listening list, 1 to reading and 2 to
         * writing. A correct item in a skill past index 2 still adds to score but is put in no
         * list.
         */
        fun create(exam: HSKExam, isDoing: Boolean): HSKAnswer {
            var score = 0f
            //Listen
            val listenSkill = arrayListOf<Part>()
            //Read
            val readSkill = arrayListOf<Part>()
            //Write
            val writingSkill = arrayListOf<Part>()
            exam.skills.forEachIndexed { index, skill ->
                skill.parts.forEach continuing@{ part ->
                    part.questions.forEach root@{ question ->
                        if (question.children.isNullOrEmpty().not()) {
                            // When a question has children, only its answered children are
                            // recorded, and the parent question's own answer is skipped.
                            question.children!!.forEach child@{ child ->
                                if (child.isAnswered.not()) return@child

                                // Type 1 marks a child with no answer options, and type 0 marks
                                // one that has options.
                                val type = if (child.answers.isNullOrEmpty()) 1 else 0

                                val answer = run {
                                    var txt = child.userAnswer ?: ""
                                    // In the first two skills, a two-option child stores 对 as "1"
                                    // and 错 as "0". Any other text is kept as it is.
                                    when (child.answers.size == 2 && index < 2) {
                                        true -> when (txt) {
                                            "对" -> "1"
                                            "错" -> "0"
                                            else -> txt
                                        }
                                        false -> {
                                            // A chosen position of 0 or more selects a label from
                                            // GlobalHelper.answersName. For example, position 2
                                            // stores answersName[2]. A null or negative position
                                            // keeps the typed text instead.
                                            if ((child.chosenPosition ?: -1) > -1 && child.answers.size > 0)
                                                GlobalHelper.answersName[child.chosenPosition ?: 0]
                                            else txt
                                        }
                                    }
                                }
                                // part.point must be non-null whenever the answer is correct, or
                                // the !! throws and the whole attempt is lost.
                                if (child.isAnswerCorrect()) score += part.point!!
                                val partHSK =
                                    Part(child.key, answer, child.isAnswerCorrect(), part.point, child.id, type)
                                when (index) {
                                    0 -> listenSkill.add(partHSK)
                                    1 -> readSkill.add(partHSK)
                                    2 -> writingSkill.add(partHSK)
                                }
                            }
                        } else if (question.isAnswered) {
                            val type = if (question.answers.isNullOrEmpty()) 1 else 0

                            val answer = run {
                                var txt = question.userAnswer ?: ""
                                when (question.answers.size == 2 && index < 2) {
                                    // For a standalone two-option question, 对 is stored as "0" and
                                    // 错 as "1".
                                    true -> when (txt) {
                                        "对" -> "0"
                                        "错" -> "1"
                                        else -> txt
                                    }
                                    false -> {
                                        // Here the options list must hold more than one entry
                                        // before the chosen position is mapped to a label.
                                        if ((question.chosenPosition ?: -1) > -1 && question.answers.size > 1)
                                            GlobalHelper.answersName[question.chosenPosition ?: 0]
                                        else txt
                                    }
                                }
                            }
                            // Score is the sum of the part's point over every correct item, so 3
                            // correct items in a part worth 2.5 add 7.5.
                            if (question.isAnswerCorrect()) score += part.point!!
                            val partHSK =
                                Part(
                                    question.key,
                                    answer,
                                    question.isAnswerCorrect(),
                                    part.point,
                                    question.id, type
                                )
                            when (index) {
                                0 -> listenSkill.add(partHSK)
                                1 -> readSkill.add(partHSK)
                                2 -> writingSkill.add(partHSK)
                            }
                        }
                    }
                }
            }
            // The id starts at -1. The date string and the seconds timestamp are both taken at
            // this moment, and process starts at 0.
            val answer = HSKAnswer(
                -1,
                exam.id,
                score,
                Gson().toJson(listenSkill),
                Gson().toJson(readSkill),
                Gson().toJson(writingSkill),
                StringHelper.timeToDate(System.currentTimeMillis(), "dd/MM/yyyy HH:mm:ss"),
                Converter.getTimesSecond(),
                0
            )
            // The resume state is copied from the exam object and not worked out from the answers.
            answer.totalTime = exam.totalTime
            answer.indexQuestions = exam.indexQuestions
            answer.indexSkill = exam.indexSkill
            answer.isDoing = isDoing
            answer.totalQuestions = exam.totalQuestions
            val parts = arrayListOf<Part>()
            parts.addAll(listenSkill)
            parts.addAll(readSkill)
            parts.addAll(writingSkill)
            // Progress is the number of recorded items with a question id, as a percentage of
            // totalQuestions, truncated. For example, 7 of 20 gives 35. A null total divides by 1.
            // A total of 0 gives Int.MAX_VALUE, or 0 when nothing is recorded.
            answer.progress =
                ((parts.count { it.questionId != null }.toFloat() / (answer.totalQuestions
                    ?: 1)) * 100f).toInt()
            return answer
        }

        /**
         * Every column named here must be in the cursor. getColumnIndex returns -1 for a missing
         * column, and the getter then throws.
         */
        fun create(cursor: Cursor) = HSKAnswer(
            id = cursor.getInt(cursor.getColumnIndex(HandleHSKAnswer.COL_ID)),
            examId = cursor.getInt(cursor.getColumnIndex(HandleHSKAnswer.COL_EXAM_ID)),
            score = cursor.getFloat(cursor.getColumnIndex(HandleHSKAnswer.COL_SCORE)),
            partListen = cursor.getString(cursor.getColumnIndex(HandleHSKAnswer.COL_PART_LISTEN)),
            partRead = cursor.getString(cursor.getColumnIndex(HandleHSKAnswer.COL_PART_READ)),
            partWrite = cursor.getString(cursor.getColumnIndex(HandleHSKAnswer.COL_PART_WRITING)),
            createAt = cursor.getString(cursor.getColumnIndex(HandleHSKAnswer.COL_CREATE_AT)),
            timeStamp = cursor.getLong(cursor.getColumnIndex(HandleHSKAnswer.COL_TIME_STAMP)),
            process = cursor.getInt(cursor.getColumnIndex(HandleHSKAnswer.COL_PROCESS))
        )
            .apply {
                // Any positive stored integer reads as true. The numeric reads that follow return
                // 0 for SQL nulls, so the resume fields are never null after loading.
                isDoing = cursor.getInt(cursor.getColumnIndex(HandleHSKAnswer.COL_DOING)) > 0
                totalTime = cursor.getLong(cursor.getColumnIndex(HandleHSKAnswer.COL_TOTAL_TIME))
                indexQuestions =
                    cursor.getInt(cursor.getColumnIndex(HandleHSKAnswer.COL_INDEX_QUESTION))
                totalQuestions =
                    cursor.getInt(cursor.getColumnIndex(HandleHSKAnswer.COL_TOTAL_QUESTION))
                progress = cursor.getInt(cursor.getColumnIndex(HandleHSKAnswer.COL_PROGRESS))
                indexSkill =
                    cursor.getInt(cursor.getColumnIndex(HandleHSKAnswer.COL_INDEX_SKILL))
            }
    }

    /**
     * Represents one recorded answer. A list of these is stored as JSON in partListen, partRead or
     * partWrite.
     */
    data class Part(
        @SerializedName("key")
        val key: Int?,
        @SerializedName("answer")
        val answer: String?,
        @SerializedName("result")
        val result: Boolean?,
        @SerializedName("point")
        val point: Float?,
        @SerializedName("question_id")
        val questionId: Int?,
        @SerializedName("type")
        val type: Int?
    ) {
        companion object {
            /**
             * Parses one Part object. A column holds a JSON array of these, so reading it needs a
             * list type.
             */
            fun create(json: String): Part = GsonBuilder().create().fromJson(json, Part::class.java)
        }

        fun toJson(): String = GsonBuilder().create().toJson(this)
    }

    /**
     * Gson also writes the body fields, such as progress, and leaves out any that are null.
     */
    fun toJson(): String = GsonBuilder().create().toJson(this)

}

package com.belmevex.zendevo.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A mock test as the server's HSK service sends it (`api/hsk/exams/{id}`): its skills are the
 * sections, a skill's parts the groups, each with its questions, their answer options and, for a
 * passage, the child questions. The user's answers, the clock and the result are kept on it while
 * it is taken, and it travels between the mock test screens as an intent extra.
 */
class HskExam : Serializable {
    @SerializedName("id")
    var examId: Int = 0

    @SerializedName("name")
    private var examName: String? = null

    @SerializedName("type_exam")
    private var examType: String? = null

    @SerializedName("level")
    private var examLevel: Int = 1

    /** Minutes of the whole test, as the server gives it. */
    @SerializedName("time")
    var time: Int = 0

    @SerializedName("skills")
    var sections: ArrayList<ExamSection> = arrayListOf()

    @SerializedName("config")
    var config: ExamConfig? = null

    private var totalQuestionCount: Int? = 0
    private var totalTime: Long? = 0L
    private var maxPoints: Float = 0f

    /** The user's score once the test is submitted. */
    private var userScore: Float? = null
    var totalScore: Int? = null
    var currentSection: Int = 0
    var currentQuestion: Int? = null
    var currentIndex: Int? = null

    /** Time left for the whole test, in milliseconds. */
    var remainingSeconds: Long? = null
    var startTime: Long? = null
    var endTime: Long? = null
    var isResultHidden: Boolean = false

    val id: Int get() = examId
    fun id(): Int = examId

    val name: String get() = examName ?: ""
    fun setName(name: String) { examName = name }

    /** The test kind ("hsk", "tocfl", "d4", "hskk"); the server's package type ("listhsk") names it too. */
    val type: String get() = examType?.removePrefix("list") ?: "hsk"
    fun type(): String = type.lowercase()
    fun setType(type: String) { examType = type }

    val level: Int get() = examLevel
    fun setLevel(level: Int) { examLevel = level }

    /** The kind as the lists title it: "HSK", "TOCFL", "D4" or "HSKK". */
    val title: String get() = type.uppercase()

    /** The kind and its level as the test list's tabs name it (TOCFL's levels 7 to 10, HSKK's 32 to 34). */
    val levelTitle: String get() = when (type()) {
        "d4" -> title
        "tocfl" -> "$title " + listOf("Novice", "Band A", "Band B", "Band C").getOrElse(level - 7) { "$level" }
        "hskk" -> "$title ${level - 31}"
        else -> "$title $level"
    }

    fun sections(): List<ExamSection> = sections

    fun totalQuestions(): Int? = totalQuestionCount
    fun setTotalQuestions(count: Int?) { totalQuestionCount = count }
    val questionsCount: Int get() = totalQuestionCount?.takeIf { it > 0 } ?: countQuestions()
    fun getTotalCount(): Int = questionsCount

    fun durationMinutes(): Long? = totalTime
    fun setDurationMinutes(value: Long?) { totalTime = value }
    fun setTotalTimeMillis(value: Long) { totalTime = value }

    fun score(): Float = maxPoints
    fun setScore(points: Float) { maxPoints = points }
    val score: Float? get() = userScore
    val maxScore: Float get() = maxPoints

    /** Passed with three fifths of the points, as HSK and TOCFL count a pass. */
    val passCondition: PassCondition get() = PassCondition(maxPoints * 3 / 5)

    val timeTaken: Long? get() = if (startTime != null && endTime != null) endTime!! - startTime!! else null

    fun getStartIndex(): Int = currentIndex ?: 0

    val currentSectionIndex: Int get() = currentSection

    private fun allQuestions() = sections.flatMap { s -> s.groups.flatMap { it.questions } }

    private fun countQuestions() = allQuestions().sumOf { q -> q.subQuestions.size.takeIf { it > 0 } ?: 1 }

    /** Every answerable item: a question, or each child of a passage. */
    fun answerItems(): List<ExamQuestion> = allQuestions().flatMap { q -> q.subQuestions.ifEmpty { listOf(q) } }

    /** Share of the items answered, 0 to 100. */
    fun progressPercent(): Int = answerItems().let { items ->
        if (items.isEmpty()) 0 else items.count { it.isAnswered } * 100 / items.size
    }

    /** Readies the test for a new attempt: no answers, first section, the whole time. */
    fun reset() {
        answerItems().forEach { it.chosen = -1; it.userText = null }
        currentSection = 0
        currentQuestion = null
        remainingSeconds = durationMinutes()?.takeIf { it > 0 } ?: (time * 60_000L)
        startTime = System.currentTimeMillis()
    }

    /** Takes the answers, section, page and clock of a saved attempt of this test. */
    fun applySettings(settings: ExamSettings) {
        val saved = settings.exam() ?: return
        val answers = saved.answerItems().associateBy { it.id }
        answerItems().forEach { q ->
            answers[q.id]?.let { q.chosen = it.chosen; q.userText = it.userText }
        }
        currentSection = saved.currentSection
        currentQuestion = saved.currentQuestion
        remainingSeconds = saved.remainingSeconds
        startTime = saved.startTime
    }

    /** Marks each answer and sums the points of the right ones (a group's points per item). */
    fun grade() {
        var points = 0f
        var max = 0f
        var number = 1
        sections.forEach { section ->
            section.firstNumber = number
            number += section.questionCount
            section.groups.forEach { group ->
                group.questions.forEach { q ->
                    q.subQuestions.ifEmpty { listOf(q) }.forEach { item ->
                        max += group.points()
                        if (item.isCorrect) points += group.points()
                    }
                }
            }
        }
        maxPoints = max
        userScore = points
        totalScore = max.toInt()
    }

    fun toJson(): String = Gson().toJson(this)

    companion object {
        fun fromJson(json: String): HskExam = Gson().fromJson(json, HskExam::class.java)
    }

    class PassCondition(val passScore: Float) : Serializable

    class ExamConfig : Serializable {
        @SerializedName("writing_locked")
        var isWritingLocked: Boolean = false
    }

    /** A skill of the test (listening, reading, writing, speaking). */
    class ExamSection : Serializable {
        @SerializedName("id")
        var id: Int? = null

        @SerializedName("name")
        var title: String? = null

        @SerializedName("time")
        var duration: Int = 0

        @SerializedName("part_number")
        var partNumber: Int? = null

        @SerializedName("parts")
        var groups: ArrayList<ExamGroup> = arrayListOf()

        fun title(): String? = title
        fun minutes(): Long = duration.toLong()
        fun partNumber(): Int? = partNumber
        fun groups(): List<ExamGroup> = groups
        val parts: List<ExamGroup> get() = groups

        val questionCount: Int get() = groups.sumOf { it.count() }
        private fun items() = groups.flatMap { g -> g.questions.flatMap { q -> q.subQuestions.ifEmpty { listOf(q) } } }
        val correctCount: Int get() = items().count { it.isCorrect }
        val wrongCount: Int get() = items().count { it.isAnswered && !it.isCorrect && it.answers.isNotEmpty() }

        /** The test-wide number of its first item (set by [HskExam.grade]), as the test and the answer sheet number them. */
        var firstNumber: Int = 1

        /** One row a numbered item for the results: its number in the test, the option chosen, right (1), wrong (0), unanswered (-1) or written with no key, being graded (2). */
        val questions: List<ResultItem>
            get() = items().mapIndexed { i, it -> ResultItem((firstNumber + i).toString(), it.chosen, if (!it.isAnswered) -1 else if (it.isCorrect) 1 else if (it.answers.isEmpty()) 2 else 0) }
    }

    class ResultItem(val questionId: String, val userAnswer: Int, val result: Int) : Serializable

    /** A part of a skill: its instructions, points per item and questions. */
    class ExamGroup : Serializable {
        @SerializedName("id")
        var id: Int = 0

        @SerializedName("name")
        var name: String = ""

        @SerializedName("description")
        var title: String? = null

        @SerializedName("content")
        var content: String? = null

        @SerializedName("point")
        var point: Float = 0f

        @SerializedName("questions")
        var questions: ArrayList<ExamQuestion> = arrayListOf()

        val subtitle: String get() = name
        fun title(): String = title ?: name
        fun count(): Int = questions.sumOf { q -> q.subQuestions.size.takeIf { it > 0 } ?: 1 }
        fun points(): Float = point
    }

    class ExamQuestion : Serializable {
        @SerializedName("id")
        var id: Int = 0

        @SerializedName("type")
        var type: Int = 0

        @SerializedName("title")
        var title: String? = null

        @SerializedName("content")
        var content: String? = null

        @SerializedName("explain")
        var explain: String? = null

        @SerializedName("attachment_image")
        var image: String? = null

        @SerializedName("attachment_audio")
        var audio: String? = null

        @SerializedName("answers")
        var answers: ArrayList<ExamAnswer> = arrayListOf()

        @SerializedName("children")
        var children: ArrayList<ExamQuestion>? = arrayListOf()

        /** The option chosen (-1: none). */
        var chosen: Int = -1

        /** A written answer, for questions without answer choices. */
        var userText: String? = null

        val text: String? get() = content
        val subQuestions: List<ExamQuestion> get() = children ?: emptyList()
        /** A grouped question's numbered items (its answer choices are [answers]). */
        val options: List<ExamQuestion> get() = subQuestions
        val subItems: List<ExamQuestion> get() = subQuestions

        val isAnswered: Boolean
            get() = if (subQuestions.isNotEmpty()) subQuestions.all { it.isAnswered }
            else chosen >= 0 || !userText.isNullOrBlank()

        val isCorrect: Boolean
            get() = if (subQuestions.isNotEmpty()) subQuestions.all { it.isCorrect }
            else answers.getOrNull(chosen)?.isAnswer == 1 ||
                (!userText.isNullOrBlank() && answers.any { it.isAnswer == 1 && it.content?.trim() == userText?.trim() })

        /** On the answer sheet of a result: answered and not wrong (right, or written with no key: being graded). */
        val isChosen: Boolean get() = isAnswered && (isCorrect || answers.isEmpty())

        fun correctIndex(): Int = answers.indexOfFirst { it.isAnswer == 1 }
    }

    class ExamAnswer : Serializable {
        @SerializedName("id")
        var id: Int = 0

        @SerializedName("content")
        var content: String? = null

        @SerializedName("attachment_image")
        var image: String? = null

        @SerializedName("is_answer")
        var isAnswer: Int = 0
    }
}

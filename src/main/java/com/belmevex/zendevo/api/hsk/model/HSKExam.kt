/*
 * Models an HSK exam that Gson reads from JSON. The exam is a tree of skills, parts, questions,
 * optional child questions and answer options, and it also carries client-side progress state.
 * initData clears that state, numbers every answerable item and rebuilds some child option lists.
 * applyHSKAnswer then restores a saved attempt by mapping per-skill answer JSON onto the tree,
 * setting userAnswer and chosenPosition. Scoring walks the same tree: a question with children is
 * scored only through its children, and a childless question through itself. initData must run
 * before applyHSKAnswer, because initData wipes any restored choices.
 */
package com.belmevex.zendevo.api.hsk.model

import android.content.Context
import android.view.View
import com.belmevex.zendevo.R
import com.belmevex.zendevo.listener.GoogleCallback
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.async.GetTranslateHelper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The constructor properties come straight from the server JSON; relates and questions are typed
 * Any, so Gson leaves them as generic parsed structures.
 */
data class HSKExam(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("rank_id") val rankId: Int,
    @SerializedName("user_id") val userId: Int,
    @SerializedName("status") val status: Int,
    @SerializedName("config_step") val configStep: String,
    @SerializedName("time") var time: Int,
    @SerializedName("type_exam") val typeExam: String,
    @SerializedName("purchase") val purchase: Int,
    @SerializedName("category_id") val categoryId: Int,
    @SerializedName("description") val description: String,
    @SerializedName("relates") val relates: Any,
    @SerializedName("content") val content: String,
    @SerializedName("questions") val questions: Any,
    @SerializedName("skills") val skills: ArrayList<Skills>,
    @SerializedName("rank") val rank: Rank
) {
    /**
     * Holds the saved attempt last passed to applyHSKAnswer; nothing else in this class assigns
     * it.
     */
    var hskAnswer: HSKAnswer? = null
    /**
     * Index into skills; applyHSKAnswer forces it back to 0 when the saved value falls outside
     * skills.indices.
     */
    var indexSkill = 0
    /**
     * Stays null until initData sets it to 0 or applyHSKAnswer copies the saved value, which may
     * itself be null.
     */
    var indexQuestions: Int? = null
    var totalPoint: Float = 0f

    /**
     * Resets every question and child to the unanswered state (empty userAnswer, chosenPosition
     * -1, no view) and hands out keys from one counter across all skills. Only childless questions
     * and children get keys. For example, question A without children gets 1, and question B with
     * two children gives them 2 and 3 while B's own key is left untouched.
     */
    fun initData() {
        indexSkill = 0
        indexQuestions = 0
        var questionKey = 1
        skills.forEach { skill: Skills ->
            skill.parts.forEach { part: Parts ->
                part.questions.forEach { question ->
                    question.apply {
                        userAnswer = ""
                        chosenPosition = -1
                        chosenView = null
                        val temporaryList = ArrayList<String>()
                        // A fresh empty list per call, so an ordering built during an earlier
                        // attempt is not carried into the new one.
                        orderAnswerList = temporaryList
                        if (children.isNullOrEmpty()) {
                            this.key = questionKey++
                        }
                        if (!children.isNullOrEmpty()) {
                            // Counts the pieces textContentToArrQuestion extracts from the parent
                            // content; a null content is treated as empty text.
                            val contentSize = StringHelper.textContentToArrQuestion(this.content ?: "").size
                            // Answers of types 104 and 110 are picked from the boxes in the content
                            val isContentChoices =
                                (this.type == 104 || this.type == 110) && contentSize > 0
                            children.forEach { child ->
                                child.apply {
                                    chosenPosition = -1
                                    chosenView = null
                                    userAnswer = ""
                                    this.key = questionKey++
                                    if (answers.size == 1 && isContentChoices) {
                                        var s = answers.first().content
                                        if (s.isNullOrEmpty()) s = answers.first().textAnswer
                                        val pos = GlobalHelper.answersName
                                            .indexOf(s?.uppercase(Locale.getDefault()))
                                        // Once the list grows above one entry, the answers.size ==
                                        // 1 test fails on a later initData, so the expansion
                                        // happens once. isAnswerCorrect then judges these children
                                        // by chosenPosition.
                                        answers = ArrayList(List(contentSize) { i ->
                                            if (i == pos)
                                                // Mutates and reuses the original answer object
                                                // instead of copying it, so any other reference to
                                                // it sees the new label and flag.
                                                answers.first().apply {
                                                    content = GlobalHelper.answersName[i]
                                                    isAnswer = 1
                                                }
                                            else
                                                Answers(
                                                    -1, id, GlobalHelper.answersName[i], "", "", 0,
                                                    null, null, null, 0, 0
                                                )
                                        })
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Restores a saved attempt onto the current tree. Saved skill data is matched by position
     * only: skill 0 takes partListen, 1 takes partRead and 2 takes partWrite, and any further
     * skills are left as they are.
     */
    fun applyHSKAnswer(hskAnswer: HSKAnswer) {
        // Init answered
        this.hskAnswer = hskAnswer
        // totalTime and score are copied as-is, so a null in the saved attempt overwrites any
        // existing value with null.
        totalTime = hskAnswer.totalTime
        indexQuestions = hskAnswer.indexQuestions
        // A missing saved skill index becomes 0 before the range check below.
        indexSkill = hskAnswer.indexSkill ?: 0
        score = hskAnswer.score

        // Validate indexSkill in case incorrect
        if (indexSkill !in skills.indices) {
            indexSkill = 0
        }

        submitTime = hskAnswer.timeStamp * 1000

        // Relies on the server returning skills in listening, reading, writing order; a different
        // order would put answers on the wrong skill.
        skills.forEachIndexed { index, skill ->
            when (index) {
                0 -> {
                    applyForSkill(hskAnswer.partListen, skill)
                }

                1 -> {
                    applyForSkill(hskAnswer.partRead, skill)
                }

                2 -> {
                    applyForSkill(hskAnswer.partWrite, skill)
                }
            }
        }
    }

    /**
     * Parses one skill's saved answers as a JSON array of parts and indexes them by questionId.
     * When two entries share an id, toMap keeps the last one. A null skillData makes Gson return
     * null, so nothing is applied; malformed JSON throws out of this method.
     */
    private fun applyForSkill(skillData: String?, skill: Skills) {
        val partList = ArrayList<HSKAnswer.Part>()
        Gson().fromJson(skillData, Array<HSKAnswer.Part>::class.java)?.let { partList.addAll(it) }
        val answerData = partList.map { it.questionId to it }.toMap()
        for (part in skill.parts) {
            for (question in part.questions) {
                if (question.children.isNullOrEmpty()) {
                    // Questions with no saved entry keep the blank state that initData gave them.
                    val answer = answerData[question.id] ?: continue
                    question.userAnswer = answer.answer
                    // First attempt at a position: the saved text taken as a label from
                    // GlobalHelper.answersName.
                    question.chosenPosition =
                        GlobalHelper.answersName.indexOf(question.userAnswer)
                    if (question.chosenPosition == -1) {
                        // Two-option questions whose first option label appears in the literal are
                        // treated as true/false. The position comes from the saved result rather
                        // than the text. Example: the first option has isAnswer 1 and result is
                        // false, so position 1 (the option not marked correct) is chosen.
                        if (question.answers.size == 2) {
                            //check for true false question
                            val firstAnswer = question.answers[0]
                            val text = firstAnswer.textAnswer.orEmpty()
                                .ifEmpty { firstAnswer.content.orEmpty() }
                            if (question.answers.size == 2 && "对错".contains(text)) {
                                if (!question.userAnswer.isNullOrEmpty()) {
                                    question.chosenPosition = if (answer.result == true) {
                                        if (firstAnswer.isAnswer == 1) 0 else 1
                                    } else {
                                        if (firstAnswer.isAnswer != 1) 0 else 1
                                    }
                                    continue
                                }
                            }
                        } else if (question.answers.size > 2) {
                            // With more than two options, the saved answer may be a numeric index
                            // such as "2". It is accepted only if it lies within the answersName
                            // indices. Non-numeric text raises NumberFormatException, which is
                            // swallowed so the text matching below still runs.
                            try {
                                val pos = answer.answer?.toInt()
                                if (pos != null && pos in GlobalHelper.answersName.indices) {
                                    question.chosenPosition = pos
                                    continue
                                }
                            } catch (e: NumberFormatException) {
                            }
                        }
                        // Fallback: compares the saved text with each option's textAnswer, else
                        // its content. If several options match, the last one wins.
                        question.answers.forEachIndexed { index, option ->
                            val text = option.textAnswer.orEmpty().ifEmpty { option.content.orEmpty() }
                            if (text == question.userAnswer)
                                question.chosenPosition = index
                        }
                    }
                    // Last fallback: matches the saved text against the pieces extracted from the
                    // question content, for questions whose choices are embedded there.
                    if (question.chosenPosition == -1) {
                        val arrChar =
                            question.content?.let { StringHelper.textContentToArrQuestion(it) }
                        arrChar?.forEachIndexed { index, s ->
                            if (s == question.userAnswer)
                                question.chosenPosition = index
                        }
                    }
                    // Option-less questions are marked as free-text answers (typeAnswer 1). When
                    // the server judged the answer right with a positive point (a null point
                    // counts as 0), one option is synthesized from userAnswer with isAnswer 1.
                    // isAnswerCorrect's text comparison then matches it and reports the question
                    // as correct.
                    if (question.answers.isEmpty()) {
                        question.typeAnswer = 1
                        if (answer.result == true && (answer.point ?: 0f) > 0f) {
                            question.answers = arrayListOf(
                                Answers(
                                    0,
                                    question.id,
                                    question.userAnswer,
                                    null,
                                    null,
                                    1,
                                    null,
                                    0,
                                    question.userAnswer,
                                    0,
                                    0
                                )
                            )
                        }
                    }
                } else {
                    // Children use the same label, option-text and content-piece matching, but
                    // without the true/false and numeric-index steps.
                    for (sub in question.children) {
                        val answer = answerData[sub.id] ?: continue
                        sub.userAnswer = answer.answer
                        sub.chosenPosition = GlobalHelper.answersName.indexOf(sub.userAnswer)
                        if (sub.chosenPosition == -1) {
                            sub.answers.forEachIndexed { index, option ->
                                val text = option.textAnswer.orEmpty().ifEmpty { option.content.orEmpty() }
                                if (text == sub.userAnswer)
                                    sub.chosenPosition = index
                            }
                        }
                        if (sub.chosenPosition == -1) {
                            val arrChar =
                                sub.content?.let { StringHelper.textContentToArrQuestion(it) }
                            arrChar?.forEachIndexed { index, s ->
                                if (s == sub.userAnswer)
                                    sub.chosenPosition = index
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Counts correct items across the whole exam with the same rule as
     * Parts.getAmountCorrectAnswer: children are counted individually and their parent is not.
     */
    fun getAmountCorrectAnswers(): Int {
        var num = 0
        skills.forEachIndexed { _, skill ->
            skill.parts.forEachIndexed { _, part ->
                part.questions.forEachIndexed { _, question ->
                    if (question.children.isNullOrEmpty() && question.isAnswerCorrect()) num++
                    else if (!question.children.isNullOrEmpty()) question.children.forEachIndexed { _, child ->
                        if (child.isAnswerCorrect()) num++
                    }
                }
            }
        }
        return num
    }

    fun toJson(): String {
        // Serializes the whole exam, including body fields such as key, userAnswer and
        // chosenPosition. chosenView is marked @Transient, which Gson skips.
        return Gson().toJson(this)
    }

    /**
     * Plain rank model. Unlike HSKExam.create, its create lets a JsonSyntaxException propagate.
     */
    data class Rank(
        @SerializedName("id") val id: Int,
        @SerializedName("name") val name: String,
        @SerializedName("point") val point: Float,
        @SerializedName("status") val status: Int,
        @SerializedName("created_at") val createdAt: String,
        @SerializedName("updated_at") val updatedAt: String,
        @SerializedName("level") val level: Int,
        @SerializedName("max_point") val maxPoint: Float
    ) {
        companion object {
            fun create(json: String): Rank {
                return GsonBuilder().create().fromJson(json, Rank::class.java)
            }
        }

        /**
         * Returns the JSON form rather than the data-class default text; the other nested models
         * do the same.
         */
        override fun toString(): String {
            return GsonBuilder().create().toJson(this)
        }
    }

    /**
     * These properties are declared in the class body, so the generated equals, hashCode, copy and
     * toString of the data class ignore them.
     */
    var hskName: String? = ""
    var examName: String? = null
    var submitTime: Long? = null
    var score: Float? = null
    var totalQuestions: Int? = null
    var totalTime: Long? = null
    var orgTotalTime: Long? = null
    var indexHSK: Int? = null

    data class Skills(
        @SerializedName("id") val id: Int,
        @SerializedName("rank_id") val rankId: Int,
        @SerializedName("name") val name: String,
        @SerializedName("time") val time: Int,
        @SerializedName("status") val status: Int,
        @SerializedName("created_at") val createdAt: String,
        @SerializedName("updated_at") val updatedAt: String,
        @SerializedName("is_listening") val isListening: Int,
        @SerializedName("parts") val parts: ArrayList<Parts>
    ) {
        companion object {
            fun create(json: String): Skills {
                return GsonBuilder().create().fromJson(json, Skills::class.java)
            }
        }

        override fun toString(): String {
            return GsonBuilder().create().toJson(this)
        }

        /**
         * Sums correct-item counts over all parts; see Parts.getAmountCorrectAnswer.
         */
        fun getAmountCorrectAnswer(): Int {
            var sum = 0
            parts.forEach { sum += it.getAmountCorrectAnswer() }
            return sum
        }

        /**
         * Adds up each part's declared amount from the server, not the number of questions
         * actually present in parts.
         */
        fun getAmount(): Int {
            var sum = 0
            parts.forEach { sum += it.amount }
            return sum
        }

        /**
         * Total of the part scores. Each part scores its correct count times its own point value,
         * so parts can carry different weights.
         */
        fun getScore(): Float {
            var sum = 0f
            parts.forEach {
                sum += it.getScore()
            }
            return sum
        }
    }

    data class Parts(
        @SerializedName("id") val id: Int,
        @SerializedName("rank_skill_id") val rankSkillId: Int,
        @SerializedName("name") val name: String,
        @SerializedName("description") val description: String?,
        @SerializedName("amount") val amount: Int,
        @SerializedName("point") val point: Float,
        @SerializedName("status") val status: Int,
        @SerializedName("created_at") val createdAt: String,
        @SerializedName("updated_at") val updatedAt: String,
        @SerializedName("parent_id") val parentId: Int,
        @SerializedName("bonus") val bonus: Any,
        @SerializedName("attachment_audio") val attachmentAudio: String?,
        @SerializedName("questions") val questions: ArrayList<Questions>
    ) {
        companion object {
            fun create(json: String): Parts {
                return GsonBuilder().create().fromJson(json, Parts::class.java)
            }
        }

        override fun toString(): String {
            return GsonBuilder().create().toJson(this)
        }

        /**
         * A question with children contributes one per correct child and nothing for itself; a
         * childless question contributes one when correct.
         */
        fun getAmountCorrectAnswer(): Int {
            var sum = 0
            questions.forEach {
                if (it.children.isNullOrEmpty()) {
                    if (it.isAnswerCorrect()) sum++
                } else {
                    it.children.forEach { child ->
                        if (child.isAnswerCorrect()) sum++
                    }
                }
            }
            return sum
        }

        /**
         * Example: 3 correct items in a part worth 2.5 points each give 7.5.
         */
        fun getScore(): Float {
            return getAmountCorrectAnswer() * point
        }
    }

    data class Questions(
        @SerializedName("id") val id: Int,
        @SerializedName("rank_id") val rankId: Int,
        @SerializedName("rank_skill_id") val rankSkillId: Int,
        @SerializedName("rank_skill_part_id") val rankSkillPartId: Int,
        @SerializedName("parent_id") val parentId: Int,
        @SerializedName("type") val type: Int,
        @SerializedName("title") val title: String,
        @SerializedName("content") val content: String?,
        @SerializedName("explain") val explain: String?,
        @SerializedName("attachment_image") val attachmentImage: String?,
        @SerializedName("attachment_audio") val attachmentAudio: String?,
        @SerializedName("status") val status: Int,
        @SerializedName("created_at") val createdAt: String,
        @SerializedName("updated_at") val updatedAt: String,
        @SerializedName("type_enum") val typeEnum: Int,
        @SerializedName("image_group") val imageGroup: String?,
        @SerializedName("ordering") val ordering: Int,
        @SerializedName("time_hidden") val timeHidden: Int,
        @SerializedName("user_id") val userId: Int,
        @SerializedName("answers") var answers: ArrayList<Answers>,
        @SerializedName("children") val children: ArrayList<Children>
    ) {
        companion object {
            fun create(json: String): Questions {
                return GsonBuilder().create().fromJson(json, Questions::class.java)
            }
        }

        override fun toString(): String {
            return GsonBuilder().create().toJson(this)
        }

        /**
         * Assigned by initData only for childless questions; stays null for parents.
         */
        var key: Int? = null
        /**
         * Set to 1 by applyForSkill for questions that have no options.
         */
        var typeAnswer: Int = 0
        /**
         * -1 means nothing chosen. A valid index selects from answers, or from the content pieces
         * for embedded choices.
         */
        var chosenPosition: Int? = -1
        var userAnswer: String? = ""

        /**
         * The UI view of the chosen option. It is excluded from JSON output and reset to null by
         * initData.
         */
        @Transient
        var chosenView: View? = null
        var orderAnswerList: ArrayList<String> = ArrayList()

        /**
         * Parses image_group as a JSON array of ImageGroup. A null or empty value gives an empty
         * list; malformed JSON throws.
         */
        fun getImageGroup(): ArrayList<ImageGroup> {
            val imageGroupList = ArrayList<ImageGroup>()
            if (imageGroup.isNullOrEmpty().not()) {
                val openImageList =
                    Gson().fromJson(imageGroup, Array<ImageGroup>::class.java).asList()
                imageGroupList.addAll(openImageList)
            }
            return imageGroupList
        }

        /**
         * Runs in the given scope and may return without calling onResult in several cases: the
         * formatted explanation is non-empty and fails containAllChineseOfHSK, the question has
         * children, or the query holds no Chinese. Otherwise it builds a query and starts
         * GetTranslateHelper from zh-CN to toLang, with onResult wrapped in TranslateCallback.
         */
        fun getTranslationExplain(scope: CoroutineScope, toLang: String, onResult: (String) -> Unit) {
            scope.launch {
                val explain = StringHelper.formatSpanned(explain.orEmpty()).toString()

                // Skip when the explain is not empty and is not all Chinese of HSK
                if (explain.isNotEmpty() && StringHelper.containAllChineseOfHSK(explain).not()) return@launch

                //ignore question has children
                if (!children.isNullOrEmpty()) return@launch

                var question = StringHelper.formatSpanned(content.orEmpty()).toString()
                // Only questions with more than two options append their options. Each option
                // whose content passes containAllChineseOfHSK is appended; for index 1 the added
                // line is "[{1}] " plus the content, because the braces are literal.
                if (answers.size > 2) {
                    answers.forEachIndexed { index, answer ->
                        val answerContent = answer.content
                        if (answerContent != null && StringHelper.containAllChineseOfHSK(answerContent)) {
                            question += "\n[{$index}] ${answer.content}"
                        }
                    }
                }

                // The question text with any appended options comes first, then the explanation,
                // on a new line.
                val queryStr = "$question\n$explain"
                // Check if query string contains Chinese
                if (StringHelper.containChinese(queryStr).not()) return@launch

                val translate = TranslateCallback(onResult)
                GetTranslateHelper(translate, false).translate(
                    "zh-CN", toLang, queryStr
                )
            }
        }

        /**
         * False until something is chosen or typed. It is always false for a question with
         * children, because those are tracked through each child's own isAnswered.
         */
        val isAnswered: Boolean get() {
            if (chosenPosition == -1 && userAnswer.isNullOrEmpty()) return false
            return children.isNullOrEmpty()
        }

        /**
         * With more than one option and a chosenPosition inside answers, correctness is that
         * option's isAnswer flag. An out-of-range position, or a single option, falls through to
         * text comparison. There, userAnswer and each option's textAnswer or content lose the
         * listed punctuation and all whitespace and are compared ignoring case, so "Yes!" matches
         * "yes".
         */
        fun isAnswerCorrect(): Boolean {
            if (answers.isNullOrEmpty()) return false
            if ((userAnswer.isNullOrEmpty() && (chosenPosition == null || chosenPosition == -1))) return false
            if (answers.size > 1) {
                chosenPosition?.let { pos ->
                    if (pos in answers.indices) {
                        return answers[pos].isAnswer == 1
                    }
                }
            }

            answers.forEach {
                val ans1 = userAnswer?.replace("[，?。\\s!？]".toRegex(), "")?.trim()
                val ans2 = it.textAnswer?.replace("[，?。\\s!？]".toRegex(), "")?.trim()
                if (ans1.equals(ans2, true) ||
                    userAnswer?.replace("[，?。\\s!？]".toRegex(), "")?.trim()
                        .equals(
                            it.content?.replace("[，?。\\s!？]".toRegex(), "")?.trim(),
                            true
                        )
                ) {
                    return true
                }
            }
            return false
        }

        /**
         * Builds the answer statistics text from the server counts. An option's count_correct is
         * used when non-zero; otherwise all of count_answer is counted for options with isAnswer
         * 1. Example: the correct option has count_answer 30 and count_correct 0, and another has
         * 10, so the total is 40 and correct is 30. The result shows 75.0 when the user was right
         * and 25.0 when wrong.
         */
        fun analysticAnswer(context: Context): String {
            var totalAnswered = 0
            var countCorrect = 0
            answers.forEach {
                totalAnswered += it.count_answer ?: 0
                countCorrect += if ((it.count_correct ?: 0) == 0) {
                    if (it.isAnswer == 1) it.count_answer ?: 0 else 0
                } else {
                    it.count_correct ?: 0
                }
            }
            // No recorded answers means no statistics text, which also keeps the division below
            // away from zero.
            if (totalAnswered == 0) return ""
            val pct = if (isAnswerCorrect()) {
                countCorrect.toFloat() * 100 / totalAnswered
            } else {
                (totalAnswered - countCorrect).toFloat() * 100 / totalAnswered
            }
            // Uses grouping separators for the default locale, such as 1,234; the percentage gets
            // one decimal place.
            val count = String.format("%,d", totalAnswered)
            val pctCorrect = String.format("%.1f", pct)
            val pctText = context.getString(R.string.answer_analystic_correct)
            val pctValExp = String.format(pctText, pctCorrect)
            val pctInCorText = context.getString(R.string.answer_analystic_incorrect)
            val pctInCor = String.format(pctInCorText, pctCorrect)
            val countStr = context.getString(R.string.answer_analystic_title)
            val countExp = String.format(countStr, count)
            // Starts with a newline, so the result can be appended directly after existing text:
            // the count line, then either the correct or the incorrect line.
            return "\n$countExp\n${if (!isAnswerCorrect()) pctInCor else pctValExp}"
        }
    }

    data class ImageGroup(
        val key: String,
        val image: String,
    )

    /**
     * content and isAnswer are var because initData relabels and flags options. count_answer and
     * count_correct feed analysticAnswer.
     */
    data class Answers(
        @SerializedName("id") val id: Int,
        @SerializedName("question_id") val questionId: Int,
        @SerializedName("content") var content: String?,
        @SerializedName("attachment_image") val attachmentImage: String?,
        @SerializedName("attachment_audio") val attachmentAudio: String?,
        @SerializedName("is_answer") var isAnswer: Int,
        @SerializedName("created_at") val createdAt: Any?,
        @SerializedName("updated_at") val updatedAt: Any?,
        @SerializedName("text_answer") val textAnswer: String?,
        @SerializedName("count_answer") var count_answer: Int?,
        @SerializedName("count_correct") var count_correct: Int?
    ) {
        companion object {
            fun create(json: String): Answers {
                return GsonBuilder().create().fromJson(json, Answers::class.java)
            }
        }

        override fun toString(): String {
            return GsonBuilder().create().toJson(this)
        }
    }

    /**
     * Child question under a parent question. Unlike Questions, it has a String typeEnum, no
     * children, no typeAnswer and no orderAnswerList; autoTranslateText is not assigned anywhere
     * in this class.
     */
    data class Children(
        @SerializedName("id") val id: Int,
        @SerializedName("rank_id") val rankId: Int,
        @SerializedName("rank_skill_id") val rankSkillId: Int,
        @SerializedName("rank_skill_part_id") val rankSkillPartId: Int,
        @SerializedName("parent_id") val parentId: Int,
        @SerializedName("type") val type: Int,
        @SerializedName("title") val title: String,
        @SerializedName("content") val content: String?,
        @SerializedName("explain") val explain: String?,
        @SerializedName("attachment_image") val attachmentImage: String?,
        @SerializedName("attachment_audio") val attachmentAudio: String?,
        @SerializedName("status") val status: Int,
        @SerializedName("created_at") val createdAt: String,
        @SerializedName("updated_at") val updatedAt: String,
        @SerializedName("type_enum") val typeEnum: String,
        @SerializedName("image_group") val imageGroup: String?,
        @SerializedName("ordering") val ordering: Int,
        @SerializedName("time_hidden") val timeHidden: Int,
        @SerializedName("user_id") val userId: Int,
        @SerializedName("answers") var answers: ArrayList<Answers>
    ) {
        companion object {
            fun create(json: String): Children {
                return GsonBuilder().create().fromJson(json, Children::class.java)
            }
        }

        override fun toString(): String {
            return GsonBuilder().create().toJson(this)
        }

        var key: Int? = null
        var chosenPosition: Int? = -1
        var userAnswer: String? = ""
        var autoTranslateText: CharSequence? = null

        @Transient
        var chosenView: View? = null

        /**
         * True as soon as a position is chosen or any text is entered.
         */
        val isAnswered: Boolean get() {
            if (chosenPosition == -1 && userAnswer.isNullOrEmpty()) return false
            return true
        }

        /**
         * Differs from Questions.isAnswerCorrect: with more than one option, a chosenPosition
         * outside answers returns false instead of falling back to text comparison. A single
         * option is still judged by the normalised text match.
         */
        fun isAnswerCorrect(): Boolean {
            if (answers.isNullOrEmpty()) return false
            if ((userAnswer.isNullOrEmpty() && (chosenPosition == null || chosenPosition == -1))) return false
            if (answers.size > 1) {
                return if (chosenPosition in answers.indices) {
                    answers[chosenPosition!!].isAnswer == 1
                } else false
            }
            answers.forEach {
                val ans1 = userAnswer?.replace("[，?。\\s!？]".toRegex(), "")?.trim()
                val ans2 = it.textAnswer?.replace("[，?。\\s!？]".toRegex(), "")?.trim()
                if (ans1.equals(ans2, true) ||
                    userAnswer?.replace("[，?。\\s!？]".toRegex(), "")?.trim()
                        .equals(
                            it.content?.replace("[，?。\\s!？]".toRegex(), "")?.trim(),
                            true
                        )
                ) {
                    return true
                }
            }
            return false
        }

        fun analysticAnswer(context: Context): String {
            var totalAnswered = 0
            var countCorrect = 0
            answers.forEach {
                totalAnswered += it.count_answer ?: 0
                countCorrect += if ((it.count_correct ?: 0) == 0) {
                    if (it.isAnswer == 1) it.count_answer ?: 0 else 0
                } else {
                    it.count_correct ?: 0
                }
            }
            if (totalAnswered == 0) return ""
            val pct = if (isAnswerCorrect()) {
                countCorrect.toFloat() * 100 / totalAnswered
            } else {
                (totalAnswered - countCorrect).toFloat() * 100 / totalAnswered
            }
            val count = String.format("%,d", totalAnswered)
            val pctCorrect = String.format("%.1f", pct)
            val pctText = context.getString(R.string.answer_analystic_correct)
            val pctValExp = String.format(pctText, pctCorrect)
            val pctInCorText = context.getString(R.string.answer_analystic_incorrect)
            val pctInCor = String.format(pctInCorText, pctCorrect)
            val countStr = context.getString(R.string.answer_analystic_title)
            val countExp = String.format(countStr, count)
            return "\n$countExp\n${if (!isAnswerCorrect()) pctInCor else pctValExp}"
        }
    }

    companion object {
        /**
         * Returns null instead of throwing when the JSON is malformed; other exceptions from Gson
         * still propagate.
         */
        fun create(json: String): HSKExam? {
            val gson = GsonBuilder().create()
            var exam: HSKExam? = null
            try {
                exam = gson.fromJson(json, HSKExam::class.java)
            } catch (e: JsonSyntaxException) {
            }
            return exam
        }
    }
}

/*
 * Holds one practice exercise, builds its answer data from a word entry, and judges the learner's
 * response. createAnswer picks one builder by practice type. That builder gathers distractor
 * entries pass by pass from three sources and a shuffled local list, filters them by trimmed word
 * length, removes duplicates, and fills answers, textQuestion, itemSorts or the matching fields.
 * The UI then writes userAnswer, chosenPosition, answerList or the matching counters, and
 * isCorrect reads whichever of these applies. resetUserAnswer clears only the learner's input and
 * restores the sort tiles, so the generated options survive a retry.
 */
package com.belmevex.zendevo.model

import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.utils_helper.app.StringUtils
import com.google.gson.annotations.SerializedName
import logging.logDebug
import practice.EntrySource
import practice.EntrySources
import practice.EntryTag
import practice.PracticeType
import kotlin.random.Random

data class PracticeQuestion(
    @SerializedName("type") val type: PracticeType,
    @SerializedName("entry") var entry: Entry?,
    @SerializedName("answers") var answers: List<Answer>
) {
    /**
     * Only isCorrect writes this, and only for TYPE_RECORD_AUDIO. It becomes true when no answer
     * was given and false when a typed answer matches.
     */
    private var _isKeep: Boolean = false
    val isKeep: Boolean
        get() = _isKeep
    /**
     * Prompt shown above the exercise. The record-audio, sort and write-image builders set it, and
     * pinyin is attached only when the displayed text is Chinese.
     */
    var textQuestion: ItemSort? = null
    /**
     * Decides the direction of the exercise. When true, image options show meanings, sort tiles
     * come from the word, and write-image asks for the word. Listen, record and pairing types are
     * never swapped, sort-listen always is, and every other type picks at random when the object
     * is built.
     */
    var isSwap: Boolean = when (type) {
        PracticeType.TYPE_CHOSE_LISTEN, PracticeType.TYPE_RECORD_AUDIO,
        PracticeType.TYPE_PAIRING_TEXT, PracticeType.TYPE_PAIRING_LISTEN -> false

        PracticeType.TYPE_SORT_LISTEN -> true
        else -> Random.nextBoolean()
    }
    var userAnswer: String = ""
    /**
     * Index into answers of the option the learner picked; -1 means nothing is chosen.
     */
    var chosenPosition: Int = -1
    var textSpeak: String = ""
    /**
     * Shuffled master copy of the sort tiles. resetUserAnswer copies it back into itemSorts, so
     * the tiles keep the same order on a retry.
     */
    var originalSortResult: List<ItemSort> = mutableListOf()
    var itemSorts: List<ItemSort> = mutableListOf()
    /**
     * Tiles the learner has arranged so far. Their contents are joined in order and compared by
     * isCorrect.
     */
    var answerList: MutableList<ItemSort> = mutableListOf()
    var matchingPairs: List<MatchingPair> = mutableListOf()
    /**
     * Pair ids in the order shown in the right column. They are shuffled separately from
     * matchingPairs, so the two columns do not line up.
     */
    var matchingRightOrder: List<Int> = mutableListOf()
    /**
     * Ids of pairs already matched. isMatchingCompleted counts distinct ids, so an id added twice
     * does no harm.
     */
    var matchingMatchedPairIds: MutableList<Int> = mutableListOf()
    var matchingLeftSelectedPairId: Int = -1
    var matchingRightSelectedPairId: Int = -1
    /**
     * Counts mismatches; any value above zero makes a completed matching exercise count as wrong.
     */
    var matchingWrongAttempts: Int = 0

    /**
     * Set by markFuzzyMatchedCorrect and checked first in isCorrect, so it overrides every other
     * check until resetUserAnswer.
     */
    private var _fuzzyMatchedCorrect: Boolean = false

    /**
     * Offers local entries in order until action reports that enough were found. A null
     * targetSyllableCount accepts any entry.
     */
    private fun appendLocal(
        mLocalEntries: List<Entry>,
        action: () -> Boolean,
        appendCandidate: (Entry) -> Unit,
        targetSyllableCount: Int?
    ) {
        mLocalEntries.forEach { item ->
            if (action.invoke()) return
            // The length filter uses the character count of the trimmed word. For a two-character
            // word, only two-character entries pass.
            val wordSyllableCount = item.word.trim().length
            if (targetSyllableCount == null || wordSyllableCount == targetSyllableCount) {
                appendCandidate.invoke(item)
            }
        }
    }

    // Each pass queries the three sources and then the shuffled local entries, until [action] asks to stop.
    private fun appendEntriesByPass(
        mLocalEntries: List<Entry>,
        entrySources: EntrySources,
        correct: Entry,
        lang: String,
        passOrder: List<Int?>,
        appendCandidate: (Entry) -> Unit,
        action: () -> Boolean = { false }
    ) {
        // Shuffled once and reused in every pass, so the same entry may be offered again in a
        // later pass; the callers' used-sets reject repeats.
        val localCandidates = mLocalEntries.shuffled()
        passOrder.forEach { passSyllableCount ->
            if (action.invoke()) return
            appendSource(entrySources.primary, passSyllableCount, correct, lang, action, appendCandidate)
            if (action.invoke()) return
            appendSource(entrySources.secondary, passSyllableCount, correct, lang, action, appendCandidate)
            if (action.invoke()) return
            appendSource(entrySources.tertiary, passSyllableCount, correct, lang, action, appendCandidate)
            if (action.invoke()) return
            appendLocal(localCandidates, action, appendCandidate, passSyllableCount)
        }
    }

    /**
     * A missing source is skipped. Otherwise entries are offered in the order the source returns
     * them, and the loop stops as soon as action returns true.
     */
    private fun appendSource(
        source: EntrySource?,
        targetSyllableCount: Int?,
        correct: Entry,
        lang: String,
        action: () -> Boolean,
        appendCandidate: (Entry) -> Unit
    ) {
        if (source == null) return
        source.findEntries(correct, lang, targetSyllableCount).forEach { item: Entry ->
            if (action.invoke()) return
            appendCandidate.invoke(item)
        }
    }

    /**
     * Returns the first non-empty piece split on ';', ',' or a newline. For example, "apple;
     * fruit" gives "apple", and text with only separators gives "".
     */
    private fun firstMeaning(mean: String): String {
        return mean.split(Regex("[;,\\n]"))
            .map { it.trim() }
            .firstOrNull { it.isNotEmpty() }
            .orEmpty()
    }

    /**
     * Builds a four-option choice with the correct answer and three distractors. Passes run first
     * at the correct word's length, then with no length limit. With fewer than three distractors,
     * answers stays empty.
     */
    private fun getAnswerTypeImage(mLocalEntries: List<Entry>, entrySources: EntrySources, lang: String) {
        if (answers.isNotEmpty()) return
        val correct = entry ?: return
        if (!correct.isValidFor(lang)) return

        val correctAnswer = getImageAnswer(correct) ?: return

        val otherImageAnswers = mutableListOf<Answer>()
        // Seeded with the correct word and option text, so no distractor can repeat them.
        val usedWords = hashSetOf(correct.word.trim())
        val usedContents = hashSetOf(correctAnswer.content?.trim()?.lowercase().orEmpty())
        val correctSyllableCount = correct.word.trim().length
        val correctMeaning = firstMeaning(correct.mean)
        appendEntriesByPass(
            mLocalEntries,
            entrySources,
            correct,
            lang,
            listOf(correctSyllableCount, null),
            { item ->
                if (otherImageAnswers.size >= 3 || !item.isValidFor(lang)) {
                    // Labelled returns exit only this candidate's lambda, so they act as "skip and
                    // try the next entry".
                    return@appendEntriesByPass
                }
                val content = item.word.trim()
                // Distractors with the same pinyin as the correct word are also rejected, which
                // excludes sound-alikes that differ only in characters.
                if (content.isEmpty() || content == correct.word.trim() || item.pinyin.trim() == correct.pinyin.trim()) {
                    return@appendEntriesByPass
                }
                val itemMeaning = firstMeaning(item.mean)
                // Meanings are compared only when swapped, because only then do the options show
                // meanings.
                if (isSwap && itemMeaning.equals(correctMeaning, true)) {
                    return@appendEntriesByPass
                }
                val wrongAnswer = getImageAnswer(item, false) ?: return@appendEntriesByPass
                val normalizedContent = wrongAnswer.content?.trim()?.lowercase().orEmpty()
                // Because of short-circuiting, a word already used stops the check before its
                // content is recorded. A new word with a duplicate content is still added to
                // usedWords.
                if (!usedWords.add(content) || !usedContents.add(normalizedContent)) {
                    return@appendEntriesByPass
                }
                otherImageAnswers.add(wrongAnswer)
            },
            { otherImageAnswers.size >= 3 }
        )

        if (otherImageAnswers.size == 3) {
            answers = (listOf(correctAnswer) + otherImageAnswers).shuffled()
        }
    }

    /**
     * Needs three distractors whose word, pinyin and first meaning are all non-empty and distinct
     * from the correct entry and from each other. Passes run at the word's length and then at
     * length plus one, with no unrestricted pass, so a short dictionary can leave the exercise
     * empty.
     */
    private fun getAnswerTypePairing(mLocalEntries: List<Entry>, entrySources: EntrySources, lang: String) {
        val correct = entry ?: return
        if (!correct.isValidFor(lang)) return
        if (matchingPairs.isNotEmpty() || answers.isNotEmpty()) return

        val correctWord = correct.word.trim()
        val correctPinyin = correct.pinyin.trim()
        val correctMeaning = firstMeaning(correct.mean)
        val correctSyllableCount = correctWord.length

        val candidates = mutableListOf<Entry>()
        val usedWords = hashSetOf<String>()
        val usedMeanings = hashSetOf<String>()

        appendEntriesByPass(
            mLocalEntries,
            entrySources,
            correct,
            lang,
            listOf(correctSyllableCount, correctSyllableCount + 1),
            { item ->
                if (candidates.size >= 3) return@appendEntriesByPass
                val itemWord = item.word.trim()
                val itemPinyin = item.pinyin.trim()
                val itemMeaning = firstMeaning(item.mean)
                if (itemWord.isEmpty() || itemPinyin.isEmpty() || itemMeaning.isEmpty()) return@appendEntriesByPass
                if (!item.isValidFor(lang)) return@appendEntriesByPass
                if (itemWord == correctWord) return@appendEntriesByPass
                if (itemPinyin == correctPinyin) return@appendEntriesByPass
                if (itemMeaning.equals(correctMeaning, ignoreCase = true)) return@appendEntriesByPass

                // Meanings are deduplicated without regard to case, so "Eat" and "eat" count as
                // one.
                val meaningKey = itemMeaning.lowercase()
                if (usedWords.contains(itemWord) || usedMeanings.contains(meaningKey)) return@appendEntriesByPass

                usedWords.add(itemWord)
                usedMeanings.add(meaningKey)
                candidates.add(item)
            },
            { candidates.size >= 3 }
        )

        if (candidates.size >= 3) {
            setupMatchingData(correct, candidates.take(3))
        }
    }

    /**
     * Builds a single correct answer from the entry. Shuffling one element leaves it unchanged,
     * and the non-empty check always passes.
     */
    private fun getAnswerTypeRecordAudio(lang: String) {
        if (answers.isNotEmpty()) return
        val correct = entry ?: return
        if (!correct.isValidFor(lang)) return

        val answerList = mutableListOf<Answer>()
        val contentText = correct.word
        // Only semicolons are stripped from the prompt text; the answer content keeps the raw
        // word.
        val contentTextNoTone = contentText.replace(";", "")

        val answer =
            Answer(correct.word, correct.mean, contentText, correct.pinyin, true)
        textQuestion = ItemSort(contentTextNoTone.trim(), correct.pinyin.trim())
        answerList.add(answer)
        if (answerList.isNotEmpty()) {
            this.answers = answerList.shuffled()
        }
    }

    /**
     * Builds word-order tiles. The shortest meaning or the word, depending on isSwap, is split
     * into tokens that must be arranged, and up to two extra tokens are added as distractors.
     * answers holds the normalized target that isCorrect compares against.
     */
    private fun getAnswerTypeSortText(mLocalEntries: List<Entry>, entrySources: EntrySources, lang: String) {
        if (answers.isNotEmpty()) return
        if (itemSorts.isNotEmpty()) return
        val correct = entry ?: return
        if (!correct.isValidFor(lang)) return

        // Entries with no usable meaning get no answers at all.
        val meaning = shortestMeaning(correct.mean) ?: return

        val sortTarget = if (isSwap) correct.word else meaning
        val displayTarget = if (!isSwap) correct.word else meaning
        val topPinyin = if (StringUtils.isChinese(displayTarget)) correct.pinyin.trim() else ""
        answers = listOf(
            Answer(
                correct.word,
                correct.mean,
                normalizeMean(sortTarget),
                correct.pinyin,
                true
            )
        )
        textQuestion = ItemSort(displayTarget, topPinyin)

        val correctTokens = toSortTokens(sortTarget)
        // At this point answers and textQuestion are already set, so an empty token list leaves a
        // question without tiles.
        if (correctTokens.isEmpty()) return

        val wrongTokens = mutableListOf<String>()
        // Distractor tokens are checked against this lower-cased set, so none can repeat a correct
        // token in any letter case.
        val usedTokens = correctTokens.map { it.lowercase() }.toHashSet()
        val correctSyllableCount = correct.word.trim().length

        appendEntriesByPass(
            mLocalEntries,
            entrySources,
            correct,
            lang,
            listOf(correctSyllableCount, correctSyllableCount + 1, null),
            { item ->
                if (!item.isValidFor(lang)) return@appendEntriesByPass
                // Distractors come from the same side as the target: words when swapped, first
                // meanings otherwise.
                val source = if (isSwap) item.word else firstMeaning(item.mean)
                toSortTokens(source).forEach { token -> appendToken(wrongTokens, usedTokens, token) }
            },
            { wrongTokens.size >= 2 }
        )

        val items = mutableListOf<ItemSort>()
        // Correct tokens carry their position as sortIndex. Distractors keep a null sortIndex,
        // which sets them apart from the tiles that belong in the answer.
        correctTokens.forEachIndexed { index, token ->
            items.add(ItemSort(token, "", index))
        }
        wrongTokens.forEach { token ->
            items.add(ItemSort(token, ""))
        }

        if (items.isNotEmpty()) {
            val itemsResult = items.shuffled()
            // Each list gets its own element copies, so editing a tile in itemSorts does not
            // change the master copy.
            itemSorts = itemsResult.map(ItemSort::copy).toMutableList()
            originalSortResult = itemsResult.map(ItemSort::copy).toMutableList()
        }
    }

    /**
     * Adds a trimmed, non-empty token only if its lower-case form is new. It stops at two, so
     * later tokens are dropped even when they are new.
     */
    private fun appendToken(items: MutableList<String>, used: HashSet<String>, source: String) {
        if (items.size >= 2) return
        val token = source.trim()
        if (token.isEmpty()) return
        val tokenKey = token.lowercase()
        if (used.add(tokenKey)) {
            items.add(token)
        }
    }

    /**
     * Unlike the other builders, this one does not check for existing answers, so each call
     * rebuilds answers and textQuestion.
     */
    private fun getAnswerTypeWriteImage(lang: String) {
        val correct = entry ?: return
        if (!correct.isValidFor(lang)) return

        val answerList = mutableListOf<Answer>()
        val content = if (isSwap) correct.word else correct.mean
        val buildQuestion = if (isSwap) correct.mean else correct.word
        val buildQuestionNoTone = buildQuestion.replace(";", "")

        val answer =
            Answer(correct.word, correct.mean, content, correct.pinyin, true)
        textQuestion = ItemSort(buildQuestionNoTone.trim(), if (StringUtils.isChinese(buildQuestionNoTone)) correct.pinyin.trim() else "")
        answerList.add(answer)
        if (answerList.isNotEmpty()) {
            this.answers = answerList.shuffled()
        }
    }

    /**
     * Returns null when the option text is blank. When swapped, the option text is the meaning,
     * the meaning field holds the word, and pinyin is left empty.
     */
    private fun getImageAnswer(
        correct: Entry,
        isCorrect: Boolean = true
    ): Answer? {
        val word = if (isSwap) correct.mean else correct.word
        val mean = if (isSwap) correct.word else correct.mean
        if (word.isBlank()) return null
        val pinyin = if (!isSwap) correct.pinyin else ""
        return Answer(correct.word, mean, word, pinyin, isCorrect)
    }

    /**
     * Removes bracketed and parenthesised spans, then the listed punctuation, and optionally all
     * whitespace. The patterns are greedy, so "a [x] b [y]" loses everything from the first '[' to
     * the last ']' and becomes "a".
     */
    private fun normalizeMean(source: String, removeSpace: Boolean = false): String {
        return source
            .replace("\\[.*\\]".toRegex(), "")
            .replace("\\(.*\\)".toRegex(), "")
            .replace("[\uff0c${if (removeSpace) "\\s" else ""}?\u3002!\uff1f,.;\u3001\uff1b\uff01\u201c\u201d\u2018\u2019\\[\\]\uff08\uff09\u2026\u300a\u300b*\u3008\u3009\ufe52\u00b7]".toRegex(), "")
            .trim()
    }

    /**
     * Splits on ';', ',', '/' or a newline and picks the shortest non-empty piece, taking the
     * first one on ties. For example, "to eat, eat/consume" gives "eat"; a blank meaning gives
     * null.
     */
    private fun shortestMeaning(mean: String): String? {
        return mean
            .split(Regex("[;,/\\n]"))
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .minByOrNull { it.length }
    }

    /**
     * Chinese text becomes one token per character, because split("") also yields empty edge
     * strings that are then filtered out. Any other text is split on whitespace runs.
     */
    private fun toSortTokens(source: String): List<String> {
        val normalized = normalizeMean(source)
        if (normalized.isEmpty()) return emptyList()
        return if (StringUtils.isChinese(normalized)) {
            normalized.split("").filter { it.isNotBlank() }
        } else {
            normalized.split(Regex("\\s+")).filter { it.isNotBlank() }
        }
    }

    /**
     * Removes punctuation and all whitespace from both sides and compares them without regard to
     * case. If they differ, it compares their pinyin with spaces removed and lower-cased. A null
     * pinyin result, or a question with no correct answer, counts as wrong.
     */
    fun checkSpeakingResult(
        recognized: String,
        getPinyin: (String) -> String?,
    ): Boolean {
        val answer = this.correctAnswer?.content ?: return false
        val sp = recognized.replace(Regex("[，?。\\s!？,.;]"), "").trim()
        val correctText = answer.replace(Regex("[，?。\\s!？,.;]"), "").trim()
        if (sp.equals(correctText, true)) return true
        val pSp = getPinyin.invoke(sp) ?: return false
        val pCorrect = getPinyin.invoke(correctText) ?: return false
        logDebug("pinyin compare $pSp $pCorrect")
        return pSp.lowercase().replace(Regex("\\s+"), "") == pCorrect.lowercase().replace(Regex("\\s+"), "")
    }

    /**
     * Each builder returns early when its output already exists or the entry is missing or invalid
     * for lang. Repeat calls therefore keep the first result, except for the write-image builder.
     */
    internal fun createAnswer(listEntry: List<Entry>, sources: EntrySources, lang: String) {
        when (type) {
            PracticeType.TYPE_CHOSE_LISTEN,
            PracticeType.TYPE_IMAGE_CHOOSING -> getAnswerTypeImage(listEntry, sources, lang)

            PracticeType.TYPE_RECORD_AUDIO -> getAnswerTypeRecordAudio(lang)
            PracticeType.TYPE_PAIRING_TEXT, PracticeType.TYPE_PAIRING_LISTEN -> getAnswerTypePairing(listEntry, sources, lang)
            PracticeType.TYPE_SORT_LISTEN, PracticeType.TYPE_SORT_TEXT -> getAnswerTypeSortText(listEntry, sources, lang)
            PracticeType.TYPE_WRITE_IMAGE -> getAnswerTypeWriteImage(lang)
        }
    }

    /**
     * Types whose result is judged as soon as the learner acts; canShowAnswerImmediately tests
     * membership.
     */
    private val immediatelyShowType: Set<PracticeType> by lazy {
        setOf(
            PracticeType.TYPE_SORT_TEXT,
            PracticeType.TYPE_SORT_LISTEN,
            PracticeType.TYPE_CHOSE_LISTEN,
            PracticeType.TYPE_IMAGE_CHOOSING
        )
    }

    val canShowAnswerImmediately: Boolean
        get() = type in immediatelyShowType

    val correctAnswer get() = answers.find { it.isCorrect }

    /**
     * Falls back to 0 when no answer is marked correct, including when answers is empty.
     */
    val correctIndex get() = answers.indexOfFirst { it.isCorrect }.takeIf { it >= 0 } ?: 0

    fun getMatchingPair(pairId: Int): MatchingPair? {
        return matchingPairs.firstOrNull { it.pairId == pairId }
    }

    /**
     * Derived from the entry's counters. For example, 0 correct and 0 wrong gives NEW, 2 correct
     * and 3 wrong gives ERROR, 1 correct and 5 wrong gives DIFFICULT, and no entry gives DEFAULT.
     */
    val tag: EntryTag
        get() {
            return entry?.run {
                when {
                    correctCount == 0 && wrongCount == 0 -> EntryTag.NEW
                    (wrongCount - correctCount) == 1 -> EntryTag.ERROR
                    (wrongCount - correctCount) > 1 -> EntryTag.DIFFICULT
                    else -> EntryTag.DEFAULT
                }
            } ?: EntryTag.DEFAULT
        }

    private val isMatchingType: Boolean
        get() = type == PracticeType.TYPE_PAIRING_TEXT || type == PracticeType.TYPE_PAIRING_LISTEN

    /**
     * False while matchingPairs is empty, so an exercise that was never set up never counts as
     * completed.
     */
    val isMatchingCompleted: Boolean
        get() = isMatchingType && matchingPairs.isNotEmpty() && matchingMatchedPairIds.distinct().size >= matchingPairs.size

    /**
     * Checks the sources of an answer in a fixed order: the fuzzy flag, then matching state, then
     * a picked option, then arranged tiles, then typed text. A picked option that is wrong falls
     * through to the later checks instead of returning false.
     */
    val isCorrect: Boolean
        get() {
            if (_fuzzyMatchedCorrect) {
                return true
            }
            if (isMatchingType) {
                return isMatchingCompleted && matchingWrongAttempts == 0
            }
            // Skipped for write-image and for one-option types, because there chosenPosition means
            // nothing.
            if (type != PracticeType.TYPE_WRITE_IMAGE && answers.size > 1)
                answers.forEachIndexed { index, answer ->
                    if (answer.isCorrect && index == chosenPosition) return true
                }
            if (answerList.isNotEmpty()) {
                val correctWord = correctAnswer?.content?.let { normalizeMean(it) }
                var userWord = ""
                // Tile contents are joined with no separator, and both sides are normalized before
                // isSameSentence compares them.
                for (word in answerList) userWord += word.content
                val userWordString = normalizeMean(userWord)
                return StringUtils.isSameSentence(null, userWordString, correctWord)
            } else if (userAnswer.isNotEmpty()) {
                var correctStr = correctAnswer?.content
                if(correctStr != null){
                    // Parenthesised notes in the expected answer, such as "eat (food)", are
                    // removed before comparing.
                    val regex = "\\([^()]*\\)".toRegex()
                    correctStr = regex.replace(correctStr, "").trim()
                }
                if (!correctStr.isNullOrEmpty()) {
                    // This pattern includes whitespace, so inner spaces are removed too; "to eat"
                    // and "toeat" compare equal.
                    val regex = Regex("[，?。\\s!？,.;]")
                    if (isSwap) {
                        if (type == PracticeType.TYPE_RECORD_AUDIO) _isKeep = false
                        return StringUtils.isSameAnswer(
                            correctStr.replace(regex, "").trim(),
                            userAnswer.replace(regex, "").trim()
                        )
                    } else {
                        // Unswapped answers accept any listed meaning. For example, with "to eat;
                        // to consume", the typed "to consume" matches the second piece after
                        // spaces are removed.
                        val correctList = correctStr.split(Regex("[;,\\n]"))
                        correctList.forEach {
                            if (StringUtils.isSameAnswer(
                                    it.replace(regex, "").trim(),
                                    userAnswer.replace(regex, "").trim()
                                )
                            ) {
                                if (type == PracticeType.TYPE_RECORD_AUDIO) _isKeep = false
                                return true
                            }
                        }
                        return false
                    }

                }
                return false
            } else {
                // Reached when no input of any kind exists. For record audio this sets the keep
                // flag, so reading isCorrect has a side effect.
                if (type == PracticeType.TYPE_RECORD_AUDIO) _isKeep = true
                return false
            }
        }

    fun markFuzzyMatchedCorrect() {
        _fuzzyMatchedCorrect = true
    }

    /**
     * Clears only what the learner did. Options, pairs and answers stay as built, and the sort
     * tiles return to their saved shuffled order.
     */
    fun resetUserAnswer() {
        chosenPosition = -1
        userAnswer = ""
        itemSorts = originalSortResult.map(ItemSort::copy).toMutableList()
        answerList.clear()
        matchingMatchedPairIds.clear()
        matchingLeftSelectedPairId = -1
        matchingRightSelectedPairId = -1
        matchingWrongAttempts = 0
        _fuzzyMatchedCorrect = false
    }

    /**
     * Shuffles the correct entry with three distractors, and each pair id is its position after
     * the shuffle. This resets any matching progress and stores the correct entry as the single
     * answer that isCorrect and correctAnswer read.
     */
    fun setupMatchingData(correctEntry: Entry, distractors: List<Entry>) {
        if (distractors.size < 3) return
        val selected = (listOf(correctEntry) + distractors.take(3)).shuffled()
        val pairs = selected.mapIndexed { index, item ->
            MatchingPair(
                pairId = index,
                word = item.word.trim(),
                mean = item.mean.trim(),
                pinyin = item.pinyin.trim()
            )
        }
        matchingPairs = pairs.toMutableList()
        matchingRightOrder = pairs.map(MatchingPair::pairId).shuffled().toMutableList()
        matchingMatchedPairIds.clear()
        matchingLeftSelectedPairId = -1
        matchingRightSelectedPairId = -1
        matchingWrongAttempts = 0
        answers = listOf(
            Answer(
                word = correctEntry.word,
                mean = correctEntry.mean,
                content = correctEntry.word,
                pinyin = correctEntry.pinyin,
                isCorrect = true
            )
        )
    }

    /**
     * A displayable option. content is the text shown and compared, while word and mean keep the
     * source entry's fields.
     */
    data class Answer(
        @SerializedName("word") var word: String?,
        @SerializedName("mean") var mean: String?,
        @SerializedName("content") var content: String?,
        @SerializedName("pinyin") val pinyin: String?,
        @SerializedName("isCorrect") val isCorrect: Boolean,
    )

    /**
     * A sort tile or prompt. The content field is serialized under the "word" key.
     */
    data class ItemSort(
        @SerializedName("word") var content: String?,
        @SerializedName("pinyin") val pinyin: String?,
        @SerializedName("sortIndex") val sortIndex: Int? = null,
    )

    /**
     * One word–meaning pair in a matching exercise. pairId links the left and right columns.
     */
    data class MatchingPair(
        @SerializedName("pairId") val pairId: Int,
        @SerializedName("word") var word: String,
        @SerializedName("mean") val mean: String,
        @SerializedName("pinyin") val pinyin: String,
    )
}

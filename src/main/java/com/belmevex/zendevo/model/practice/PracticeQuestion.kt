/*
 * Models one practice question: its type, optional image and entry, candidate answers, and the
 * state a screen fills in while the user answers. createAnswer passes the question to a database
 * helper picked by type. isCorrect then grades whichever answer form is present, checked in order:
 * a chosen position, the ordered answerList, then the typed userAnswer. clone keeps the scalar
 * state but shares the answers list with the original.
 */
package com.belmevex.zendevo.model.practice

import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.utils.StringHelper
import java.util.Locale
import kotlin.random.Random

data class PracticeQuestion(
	val type: PracticeType,
	var image: String?,
	val entry: Entry?,
	val answers: MutableList<Answer>
) {

	/**
	 * The answers list is passed by reference, so both copies share it. itemSorts is copied into
	 * the clone's own list. questionList, answerList, userAnswer and chosenPosition start empty or
	 * at their defaults.
	 */
	fun clone(): PracticeQuestion {
		return PracticeQuestion(type, image, entry, answers).apply {
			this.isSwap = this@PracticeQuestion.isSwap
			this.textQuestion = this@PracticeQuestion.textQuestion
			this.image = this@PracticeQuestion.image
			this.itemSorts.addAll(this@PracticeQuestion.itemSorts)
		}
	}

	var textQuestion: ItemSort? = null
	val itemSorts = mutableListOf<ItemSort>()
	var userAnswer: String = ""
	var chosenPosition = -1
	var onAudioStarted: (() -> Unit)? = null
	var onAuioFinished: (() -> Unit)? = null
	/**
	 * The listen and record types get a fixed value and every other type gets a random one. clone
	 * copies this value, so a copy keeps the same orientation.
	 */
	var isSwap = when (type) {
		PracticeType.TYPE_CHOSE_LISTEN -> {
			false
		}
		PracticeType.TYPE_SORT_LISTEN -> {
			true
		}
		PracticeType.TYPE_RECORD_AUDIO -> {
			false
		}
		else -> {
			Random.nextBoolean()
		}
	}

	var textSpeak: String = ""

	/**
	 * Returns true as soon as the chosen position holds a correct answer. Otherwise a non-empty
	 * answerList decides the result, and only then is userAnswer used.
	 */
	fun isCorrect(): Boolean {
		for ((index, item) in answers.withIndex()) {
			if (item.isCorrect && chosenPosition == index) {
				return true
			}
		}
		// The ordered pieces are joined, and punctuation and whitespace are stripped from both
		// sides before the strings are matched.
		if (answerList.isNotEmpty()) {
			val regex = Regex("[，?。()\\s!？,.;、；！“”‘’（）…《》〈〉︒·]")
			val correctAnswer = getCorrectAnswer()?.content?.let { answer ->
				regex.replace(answer, "")
			}
			val userAnswer = regex.replace(
				answerList.fold("") { acc, itemSort -> acc + itemSort.content },
				""
			)
			return StringHelper.isMatch(null, userAnswer, correctAnswer)
		}
		return when {
			userAnswer.isNotEmpty() -> {
				var matches = false
				getCorrectAnswer()?.let { correctAnswer ->
					correctAnswer.content?.let { content ->
						if (content.isNotEmpty()) {
							val listAnswer = mutableListOf<String>()
							val listUserAnswer = mutableListOf<String>()
							// Chinese text is compared one character at a time. split("") yields
							// empty strings at the ends, which the filter drops. Other text is
							// lowercased and compared word by word.
							if (StringHelper.containChinese(content)) {
								listAnswer.addAll(
									Regex("[，?。\\s!？,.;]").replace(content, "")
										.split("").filter { it.isNotEmpty() }
								)
								listUserAnswer.addAll(
									Regex("[，?。\\s!？,.;]").replace(userAnswer, "")
										.split("").filter { it.isNotEmpty() }
								)
							} else {
								val correctAnswerString =
									Regex("[，?。!？,.;!\"']").replace(content.trim(), "")
										.replace(Regex("\\s{2,}"), " ")
										.lowercase(Locale.getDefault())
								listAnswer.addAll(correctAnswerString.split(" ")
									.filter { it.isNotEmpty() })
								val userAnswerString =
									Regex("[，?。!？,.;!\"']").replace(userAnswer.trim(), "")
										.replace(Regex("\\s{2,}"), " ")
										.lowercase(Locale.getDefault())
								listUserAnswer.addAll(userAnswerString.split(" ")
									.filter { it.isNotEmpty() })
							}
							val triggerPercent = 0.4f
							val lengthCorrectAnswer = listAnswer.size
							val lengthUserAnswer = listUserAnswer.size
							// Drop matched tokens from both lists; the index only advances when nothing was removed
							var item = 0
							while (item < listUserAnswer.size) {
								val index = listAnswer.indexOf(listUserAnswer[item])
								if (index > -1) {
									listAnswer.removeAt(index)
									listUserAnswer.removeAt(item)
								} else {
									item++
								}
							}
							// Both leftover ratios must be at most 0.4. For example, with 5
							// correct tokens, 4 user tokens and 3 matched, the ratios are 2/5 =
							// 0.4 and 1/4 = 0.25, so the answer passes. An empty token list gives
							// 0/0 = NaN, and that comparison is false.
							matches =
								((listAnswer.size.toFloat() / lengthCorrectAnswer) <= triggerPercent) &&
										(((listUserAnswer.size.toFloat() / lengthUserAnswer) <= triggerPercent))

						}
					}
				}
				matches
			}
			else -> false
		}
	}

	/**
	 * Returns the first answer flagged correct, or null if none is flagged.
	 */
	fun getCorrectAnswer(): Answer? {
		for (item in answers) {
			if (item.isCorrect) {
				return item
			}
		}
		return null
	}

	val questionList = mutableListOf<ItemSort>()
	val answerList = mutableListOf<ItemSort>()

	/**
	 * A null db leaves the question unchanged. TYPE_SORT_LISTEN reuses the sort-text helper, and
	 * TYPE_CHOSE_LISTEN reuses the image helper.
	 */
	fun createAnswer(db: DictionaryDatabase?) {
		when (type) {
			PracticeType.TYPE_SORT_TEXT -> {
				db?.let { db.getExampleHelper?.getAnswerTypeSortText(this) }
			}
			PracticeType.TYPE_RECORD_AUDIO -> {
				db?.let { db.getExampleHelper?.getAnswerTypeRecordAudio(this) }
			}
			PracticeType.TYPE_SORT_LISTEN -> {
				db?.let { db.getExampleHelper?.getAnswerTypeSortText(this) }
			}
			PracticeType.TYPE_CHOSE_LISTEN -> {
				db?.let { db.getWordHelper?.getWordAnswerForTypeImage(this) }
			}
			PracticeType.TYPE_WRITE_IMAGE -> {
				db?.let { db.getExampleHelper?.getAnswerTypeWriteImage(this) }
			}
			PracticeType.TYPE_IMAGE_CHOOSING -> {
				db?.let { db.getWordHelper?.getWordAnswerForTypeImage(this) }
			}
		}
	}

	data class Answer(
		var word: String?,
		var mean: String?,
		var content: String?,
		val pinyin: String?,
		val isCorrect: Boolean
	)

	data class ItemSort(
		var content: String?,
		val pinyin: String?,
		val sortIndex: Int? = null
	)

	enum class PracticeType {
		TYPE_IMAGE_CHOOSING,
		TYPE_CHOSE_LISTEN,
		TYPE_SORT_TEXT,
		TYPE_SORT_LISTEN,
		TYPE_RECORD_AUDIO,
		TYPE_WRITE_IMAGE
	}
}

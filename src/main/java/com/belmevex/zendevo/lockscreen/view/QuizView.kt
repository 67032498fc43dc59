package com.belmevex.zendevo.lockscreen.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databinding.LayoutQuizViewBinding
import com.belmevex.zendevo.lockscreen.adapter.AnswerAdapter
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import kotlin.random.Random

/**
 * The lock screen's quiz: the word, its meaning among those of three other notebook entries, and
 * the check button; the slide switch leaves the lock screen.
 */
class QuizView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val binding = LayoutQuizViewBinding.inflate(LayoutInflater.from(context), this, true)
    private val list = arrayListOf<Entry>()
    private var entry: Entry? = null
    private var historyDatabase: HistorySQLiteDatabase? = null
    private var correctPosition = 0
    private var answerAdapter: AnswerAdapter? = null
    private var hasWrongAnswer = false
    private var onCorrectAnswerClicked: (() -> Unit)? = null
    private var onWrongAnswerClicked: (() -> Unit)? = null

    /** True once the checked answer was the right one (until the next quiz). */
    var isCorrectAnswerSelected = false
        private set

    init {
        orientation = VERTICAL
        binding.rvAnswer.layoutManager = WrapLinearLayoutManager(context)
        binding.tvCheck.setOnClickListener {
            val chosen = answerAdapter?.chosenPosition ?: -1
            if (chosen < 0) return@setOnClickListener
            isCorrectAnswerSelected = chosen == correctPosition
            if (isCorrectAnswerSelected) onCorrectAnswerClicked?.invoke()
            else {
                hasWrongAnswer = true
                onWrongAnswerClicked?.invoke()
            }
        }
    }

    /** Builds the quiz of entry; onReady runs once its answers are in place. */
    fun setEntry(entry: Entry, historyDatabase: HistorySQLiteDatabase, onReady: () -> Unit) {
        this.entry = entry
        this.historyDatabase = historyDatabase
        hasWrongAnswer = false
        historyDatabase.handleEntry.getAnotherAnswerWrong(entry.id) { others ->
            list.clear()
            list.addAll(others)
            correctPosition = Random.nextInt(list.size + 1)
            list.add(correctPosition, entry)
            binding.tvWord.text = entry.word
            answerAdapter = AnswerAdapter(list, context).apply { answerIsMean = true }
            binding.rvAnswer.adapter = answerAdapter
            isCorrectAnswerSelected = false
            onReady()
        }
    }

    /** The same word with other answers. */
    fun reload() {
        val entry = entry ?: return
        val historyDatabase = historyDatabase ?: return
        setEntry(entry, historyDatabase) {}
    }

    fun getList(): List<Entry> = list

    fun getCorrectAnswerPosition(): Int = correctPosition

    fun getSelectedAnswerValue(): String {
        val chosen = list.getOrNull(answerAdapter?.chosenPosition ?: -1) ?: return ""
        return chosen.mean.split(";")[0]
    }

    /** Clears the answer for the next try. */
    fun getNextQuiz() {
        isCorrectAnswerSelected = false
        answerAdapter?.chosenPosition = -1
        answerAdapter?.notifyDataSetChanged()
    }

    /** True when this word was answered wrong before it was answered right. */
    fun canNotNext(): Boolean = hasWrongAnswer

    fun setOnCorrectAnswerClicked(listener: () -> Unit) {
        onCorrectAnswerClicked = listener
    }

    fun setOnWrongAnswerClicked(listener: () -> Unit) {
        onWrongAnswerClicked = listener
    }

    fun setOnSlideExitChange(listener: (Boolean) -> Unit) {
        binding.switchOut.setOnCheckedChangeListener { _, isChecked -> listener(isChecked) }
    }
}

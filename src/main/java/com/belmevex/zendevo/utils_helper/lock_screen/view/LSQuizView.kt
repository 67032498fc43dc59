/*
 * A multiple-choice flash-card quiz for the lock screen. loadQuestion stores the card and asks the
 * history DAO for entries by its id; the callback fills the choice list with them and inserts the
 * correct card at a random position. It then shows the question and rebuilds the choice items.
 * Tapping a choice records the selection through select and reveals the check button; tapping
 * check highlights the right choice and shows the word, the meaning and the reading. Detaching
 * stops speech and drops the binding, which turns later callbacks into no-ops.
 */
package com.belmevex.zendevo.utils_helper.lock_screen.view

import D7.QuizViewBinding
import com.belmevex.zendevo.di.AppComponent
import T9.QuizChoiceItem
import a6.QuizItemListener
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import ca.highlight
import ca.select
import com.belmevex.zendevo.utils_helper.app.AppHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.utils_helper.app.StringUtils
import he.ExampleAdapter
import he.ExampleItemList
import ie.ClickableItem
import com.belmevex.zendevo.extensions.setOnClick
import q6.setOnTap
import q7.convertScript
import dagger.hilt.android.EntryPointAccessors
import com.belmevex.zendevo.databases.history_sqlite.HistoryDb
import com.belmevex.zendevo.databases.history_database.model.FlashCard
import kotlin.random.Random

class LSQuizView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs),
    QuizItemListener {
    private var binding: QuizViewBinding? = null
    private var prefs: AppPreferences? = null
    /**
     * Chooses which side of the card forms the question (the word when true, the meaning
     * otherwise); it is also passed to each choice item.
     */
    private var answerIsWord = false
    private var currentEntry: FlashCard? = null
    private var speaker: AppHelper? = null
    var list: ArrayList<FlashCard> = ArrayList()
    /**
     * Position of the correct card in list; it is -1 until choices load.
     */
    private var correctIndex = -1
    /**
     * Holds the value that select returns for the last tap; it is reset to -1 once the answer is
     * shown.
     */
    private var answeredIndex = -1
    private val concatAdapter = ExampleAdapter()
    private val choiceAdapter = ExampleItemList()

    init {
        initViews()
    }

    private fun initViews() {
        binding = QuizViewBinding.inflate(LayoutInflater.from(context), this, true)
        speaker = AppHelper.getInstance(context)
        prefs = AppPreferences(context, "PREF_ZENDEVO")
        binding?.apply {
            // The choice list is wrapped once in the outer adapter; later questions only resubmit
            // its items.
            concatAdapter.setItemList(choiceAdapter)
            rvChoices.adapter = concatAdapter
            tvCheck.setOnTap { showAnswer(this) }
        }
    }

    private fun showAnswer(binding: QuizViewBinding) {
        // Marks the correct position before filling in the answer panel.
        highlight(correctIndex, choiceAdapter)
        currentEntry?.let {
            binding.apply {
                tvWord.text = it.word
                tvMeaning.text = it.meaning
                var pinyin = it.pinyin.orEmpty()
                // A non-empty pinyin is bracketed, so "ni3" becomes "[ni3]".
                if (pinyin.isNotEmpty()) pinyin = "[$pinyin]"
                prefs?.apply {
                    if (isTranscriptionEnabled()) {
                        var trans = it.transcription
                        if (trans.isEmpty()) {
                            // An empty stored transcription is generated from the word through the
                            // script converter obtained from the Hilt entry point.
                            trans = EntryPointAccessors.fromApplication(root.context, AppComponent::class.java)
                                .getScript().convertScript(it.word)
                        }
                        // A transcription is appended only if it is non-empty, not "_" and not
                        // already in the text; for example, "[a]" plus "b" gives "[a] [b]". With
                        // no pinyin this gives " [b]", which the trim below turns into "[b]".
                        if (trans != "" && trans != "_" && !pinyin.contains(trans)) pinyin =
                            "$pinyin [$trans]"
                    }
                }
                pinyin = pinyin.trim()
                tvExtra.text = pinyin
                tvExtra.visibility =
                    if (pinyin.isNotEmpty()) VISIBLE else GONE
                btnAnswerSpeak.setOnClick { onSpeakClick(this) }
            }
        }
        binding.layoutAnswer.visibility = VISIBLE
        // Resetting the index and hiding the check button ends this round until the next question
        // loads.
        answeredIndex = -1
        binding.tvCheck.visibility = GONE
    }

    private fun onChoicesLoaded(
        entry: FlashCard,
        onDone: () -> Unit,
        entries: java.util.ArrayList<FlashCard>
    ) {
        // If the view was detached, binding is null, so nothing is shown and onDone is never
        // invoked.
        binding?.apply {
            list.clear()
            list.addAll(entries)
            tvQuestion.text = if (answerIsWord) convertToPreferredScript(entry.word)
            else entry.meaning.split(";")[0].replace(Regex("""\(.*?\)"""), "")
            // The index is drawn from 0–2 and the card is inserted there, which shifts the later
            // distractors one place right.
            correctIndex = Random.nextInt(0, 3)
            if (correctIndex == 3) list.add(entry)
            else list.add(correctIndex, entry)
            // Clears selection and callbacks on the previous question's items before the new list
            // replaces them.
            clearChoiceState()
            submitChoices()
            tvCheck.visibility = GONE
            layoutAnswer.visibility = GONE
            onDone.invoke()
        }
    }

    private fun onSpeakClick(binding: QuizViewBinding) {
        speaker?.speak(binding.tvWord.text.toString(), null, binding.btnAnswerSpeak, listener = null)
    }

    private fun submitChoices() {
        choiceAdapter.submitList(list.map {
            QuizChoiceItem(prefs, it, answerIsWord, this)
        })
    }

    private fun clearChoiceState() {
        val count = choiceAdapter.itemCount
        for (i in 0 until count) {
            val item = choiceAdapter.getItem(i)
            if (item is QuizChoiceItem) {
                item.isSelected = false
                item.callback = null
            }
        }
    }

    fun convertToPreferredScript(content: String): String {
        var content = content
        binding?.apply {
            // Script type 0 gives simplified and 1 gives traditional; any other value, or a null
            // binding, returns the text unchanged.
            when (prefs?.getScriptType()) {
                0 -> return StringUtils.toSimplified(root.context, content)
                1 -> return StringUtils.toTraditional(root.context, content)
                else -> {}
            }
        }
        return content
    }

    fun loadQuestion(entry: FlashCard, historyDB: HistoryDb, onDone: () -> Unit) {
        currentEntry = entry
        // The DAO's result is cast to java.util.ArrayList before the choices are built from it.
        historyDB.historyDao.fetchEntries(entry.id) { entries ->
            onChoicesLoaded(entry, onDone, entries as java.util.ArrayList<FlashCard>)
        }
    }

    override fun onDetachedFromWindow() {
        // Stops any speech in progress and releases the speaker and binding; onChoicesLoaded and
        // convertToPreferredScript then skip their view work.
        speaker?.stopSpeaking()
        speaker = null
        binding = null
        super.onDetachedFromWindow()
    }

    override fun onItemClick(item: ClickableItem, position: Int, option: String?) {
        if (item is QuizChoiceItem) {
            // select receives the tapped position and the previous answer and returns the new one,
            // which showAnswer later clears.
            answeredIndex = item.select(position, answeredIndex, choiceAdapter)
            binding?.apply { tvCheck.visibility = VISIBLE }
        }
    }
}

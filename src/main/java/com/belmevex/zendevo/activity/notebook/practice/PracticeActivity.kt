/*
 * Runs one practice session. onCreate reads the intent (title, notebook date, remember type or
 * word list), and getData loads the entries off the main thread, turns each one into questions of
 * the enabled kinds, shuffles them and hands them to the pager's adapter. Answers come back
 * through the adapter's callbacks and the click listener classes, and showBottomSheetResult scores
 * the current page and saves the word's counts. showSettingDialog lets the kinds change. The
 * companion's start methods build the intents, and the speech recognizer and speech helper are
 * released in onDestroy.
 */
package com.belmevex.zendevo.activity.notebook.practice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.SpeechRecognizer
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.practice.ClickableContinueListener
import com.belmevex.zendevo.activity.practice.ExitClickListener
import com.belmevex.zendevo.activity.practice.ReportClickListener
import com.belmevex.zendevo.activity.practice.SettingClickListener
import com.belmevex.zendevo.activity.practice.SettingDialogClickListener
import com.belmevex.zendevo.activity.practice.SettingDialogDismissListener
import com.belmevex.zendevo.activity.practice.SpeakClickListener
import com.belmevex.zendevo.activity.practice.StartAudioFinished
import com.belmevex.zendevo.activity.practice.hidePlaceHolderDelay
import com.belmevex.zendevo.activity.practice.startAudioDelay
import com.belmevex.zendevo.adapter.practice.MainPracticeAdapter
import com.belmevex.zendevo.custom.CustomRecognitionListener
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databinding.ActivityPracticeBinding
import com.belmevex.zendevo.databinding.BsSettingPracticeBinding
import com.belmevex.zendevo.model.practice.PracticeQuestion
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.CoroutineHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Practice of a notebook (by its date) or of a list of words: each word gives a few questions of
 * the kinds switched on in the practice settings; a wrong answer is asked again at the end, and the
 * result screen follows the last question. Each answer counts on its word (correct_count, wrong_count).
 */
class PracticeActivity : AppCompatActivity() {
    lateinit var binding: ActivityPracticeBinding
    var mainPracticePagerAdapter: MainPracticeAdapter? = null
    var categoryDate: Long? = null
    var entries: List<Entry> = emptyList()
    /**
     * The share of this session's answers that were right, 0 until the first answer; for example,
     * 3 right out of 4 gives 75.
     */
    var correctPercent = 0f
    var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    var preferenceHelper: PrefHelper? = null
    var speakTextHelper: SpeakTextHelper? = null
    private var coroutineHelper: CoroutineHelper? = null
    private var speechRecognizer: SpeechRecognizer? = null
    /**
     * The counters that correctPercent comes from; getData sets both back to 0 whenever it
     * rebuilds the questions.
     */
    private var answeredCount = 0
    private var correctCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPracticeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        preferenceHelper = PrefHelper(this, GlobalHelper.PREFERENCE_NAME_ZENDEVO)
        speakTextHelper = SpeakTextHelper(this)
        coroutineHelper = CoroutineHelper(this)
        // Created once for the activity and handed to each adapter that getData builds; it is
        // destroyed in onDestroy.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this)
        bottomSheetBehavior = BottomSheetBehavior.from(binding.constraintBottomSheet).apply {
            // The answer sheet starts hidden and is expanded only by showBottomSheetResult.
            state = BottomSheetBehavior.STATE_HIDDEN
        }
        binding.imgBack.setOnClickListener(ExitClickListener(this))
        binding.imgSetting.setOnClickListener(SettingClickListener(this))
        binding.imgReport.setOnClickListener(ReportClickListener(this))
        binding.imgSpeakerBottomSheet.setOnClickListener(SpeakClickListener(this))
        binding.tvContinue.setOnClickListener(ClickableContinueListener(this, R.string.continue_test))
        binding.tvSetting1.text = intent.getStringExtra(TITLE).orEmpty()
        // A missing extra gives -1, which takeIf turns into null, so only a date of 0 or more
        // picks a notebook in loadEntries.
        categoryDate = intent.getLongExtra(CATEGORY_DATE, -1L).takeIf { it >= 0 }
        getData()
    }

    /** Loads the words and builds the questions from the current practice settings. */
    fun getData() {
        binding.lnPlaceHolder.visibility = View.VISIBLE
        // lifecycleScope runs this block on the main thread, so only loadEntries moves to
        // Dispatchers.IO, and the pager is set up back on the main thread.
        lifecycleScope.launch {
            entries = withContext(Dispatchers.IO) { loadEntries() }
            // Each entry gives its own questions for the current settings; shuffling then mixes
            // the questions of all words across the session.
            val questions = entries.flatMap { it.toPracticeQuestions(preferenceHelper) }.shuffled()
            answeredCount = 0
            correctCount = 0
            // The three lambdas play a page's audio, redraw the picture question only for the page
            // currently shown, and turn the continue button into the check button after an answer.
            // With no speech recognizer the launch returns here, and no questions are shown.
            mainPracticePagerAdapter = MainPracticeAdapter(
                this@PracticeActivity, binding.vpPractice, coroutineHelper, speakTextHelper,
                DictionaryDatabase.initDB(this@PracticeActivity, GlobalHelper.getDbName(preferenceHelper?.dBLanguage)),
                speechRecognizer ?: return@launch, CustomRecognitionListener(this@PracticeActivity),
                { question, position -> playAudio(question, position) }, { if (it == binding.vpPractice.currentItem) showQuestion(it) }, { onAnswered() }
            )
            binding.vpPractice.adapter = mainPracticePagerAdapter
            binding.vpPractice.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Each newly selected page refreshes the question text and asks the adapter to
                    // set up that page.
                    showQuestion(position)
                    mainPracticePagerAdapter?.setUpPage(position)
                }

                // A page that the pager kept off screen is attached without a new bind: set it up once the pager rests on it.
                override fun onPageScrollStateChanged(state: Int) {
                    if (state == ViewPager2.SCROLL_STATE_IDLE) mainPracticePagerAdapter?.setUpPage(binding.vpPractice.currentItem)
                }
            })
            // The data goes in only after the adapter is attached and the callback registered; the
            // progress bar counts questions, from 0 up to the total.
            mainPracticePagerAdapter?.replaceData(questions)
            binding.pgPractice.max = questions.size
            binding.pgPractice.progress = 0
            hidePlaceHolderDelay()
            binding.lnPlaceHolder.visibility = View.GONE
        }
    }

    /**
     * The source is chosen in a fixed order: a remember type of 0 or more wins, then a notebook
     * date, and only then the word list.
     */
    private suspend fun loadEntries(): List<Entry> {
        val db = HistorySQLiteDatabase.getInstance(this)
        intent.getIntExtra(REMEMBER_TYPE, -1).takeIf { it >= 0 }?.let { type ->
            return suspendCoroutine { c -> db.handleEntry.getEntriesByLearningType(type) { c.resume(it) } }
        }
        categoryDate?.let { date ->
            val category = db.handleCategory.getAllCategorySync().firstOrNull { it.date == date } ?: return emptyList()
            return db.handleEntry.getEntryByEntrySimpleListForPractice(category.entriesSimpleObjectList.toTypedArray())
        }
        val dict = DictionaryDatabase.initDB(this, GlobalHelper.getDbName(preferenceHelper?.dBLanguage))
        // Each word takes the first notebook entry stored for it, else the dictionary's entry, and
        // words found in neither are dropped; for example, ["a", "b"] with "b" stored nowhere
        // gives one entry.
        return intent.getStringArrayListExtra(WORDS).orEmpty().mapNotNull { word ->
            db.handleEntry.getEntryByWord(word).firstOrNull() ?: dict.getWordHelper.getWordEntry(word)
        }
    }

    /** The picture choice's question: the word or the meaning that its pictures answer (the other pages show their own). */
    private fun showQuestion(position: Int) {
        // With no adapter or an unknown position, the question view is left as it is.
        val question = mainPracticePagerAdapter?.dataList?.getOrNull(position) ?: return
        val isImage = question.type == PracticeQuestion.PracticeType.TYPE_IMAGE_CHOOSING
        binding.tvQuestion.visibility = if (isImage) View.VISIBLE else View.GONE
        // The correct answer's meaning goes through createFuriganaText and is loaded as HTML into
        // the question view.
        if (isImage) binding.tvQuestion.loadDataWithBaseURL(null, StringHelper.createFuriganaText(preferenceHelper, question.getCorrectAnswer()?.mean, null), "text/html", "UTF-8", null)
    }

    /** Reads [question] after the delay, if its page ([position]) is still the one shown. */
    private fun playAudio(question: PracticeQuestion, position: Int) {
        lifecycleScope.launch {
            startAudioDelay()
            // The pager may have moved during the delay; comparing with currentItem skips reading
            // a question whose page is no longer shown.
            if (position != binding.vpPractice.currentItem) return@launch
            question.onAudioStarted?.invoke()
            // The completion callback is set before speakText, so the question hears when the
            // reading ends.
            speakTextHelper?.setOnCompleteAudioCallback(StartAudioFinished(question))
            speakTextHelper?.speakText(question.textSpeak, null, null)
        }
    }

    private fun onAnswered() {
        // The same listener class is reused, now given the check_answer string instead of
        // continue_test.
        binding.tvContinue.setText(R.string.check_answer)
        binding.tvContinue.setOnClickListener(ClickableContinueListener(this, R.string.check_answer))
    }

    /** The answer sheet: right or wrong, the correct answer, and the button to go on. */
    fun showBottomSheetResult() {
        val question = mainPracticePagerAdapter?.dataList?.getOrNull(binding.vpPractice.currentItem) ?: return
        val isCorrect = question.isCorrect()
        // Each call counts one answer for the current page, so the percentage moves with every
        // check.
        answeredCount++
        if (isCorrect) correctCount++
        correctPercent = correctCount * 100f / answeredCount
        // The word's own right and wrong answers, which the result screens list.
        question.entry?.let {
            // The counts change on the question's own entry object, and then its row is written.
            if (isCorrect) it.correct_count++ else it.wrong_count++
            HistorySQLiteDatabase.getInstance(this).handleEntry.updateEntry(it, 4)
        }
        // A wrong answer shows the correct_answer label, with the right answer loaded below it.
        binding.tvResult.setText(if (isCorrect) R.string.correct else R.string.correct_answer)
        binding.tvAnswerFurigana.loadData(question.getCorrectAnswer()?.content.orEmpty(), "text/html; charset=utf-8", "UTF-8")
        // The sheet's continue button is given the outcome and the question, so that listener can
        // act on them.
        binding.tvContinueBottomSheet.setOnClickListener(
            com.belmevex.zendevo.activity.practice.ResultClickListener(this, isCorrect, question)
        )
        // After the check, the main button goes back to continue_test.
        binding.tvContinue.setText(R.string.continue_test)
        binding.tvContinue.setOnClickListener(ClickableContinueListener(this, R.string.continue_test))
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /** The practice kinds sheet; closing it with changed kinds rebuilds the questions. */
    fun showSettingDialog() {
        val dialog = BottomSheetDialog(this)
        val sheet = BsSettingPracticeBinding.inflate(layoutInflater)
        val switches = listOf(sheet.swSelectTheAnswer, sheet.swSortAnswer, sheet.swPronounce, sheet.swWrite)
        // The values from before the sheet opened, with true when there is no preference helper;
        // indices 0 to 3 follow the order of the switches.
        val original = switches.indices.map { preferenceHelper?.getPracticeSetting(it) ?: true }
        switches.forEachIndexed { i, sw ->
            sw.isChecked = original[i]
            // Each toggle is saved at once, and SettingDialogClickListener gets the original
            // values to compare against.
            sw.setOnCheckedChangeListener { _, checked -> preferenceHelper?.setPracticeSetting(i, checked) }
        }
        sheet.tvDone.setOnClickListener(SettingDialogClickListener(this, dialog, original))
        dialog.setContentView(sheet.root)
        dialog.setOnDismissListener(SettingDialogDismissListener)
        dialog.show()
    }

    override fun onDestroy() {
        // The recognizer and the speech helper are created in onCreate and released here, before
        // the activity ends.
        speechRecognizer?.destroy()
        speakTextHelper?.shutdown()
        super.onDestroy()
    }

    companion object {
        private const val TITLE = "TITLE"
        private const val WORDS = "WORDS"
        private const val CATEGORY_DATE = "CATEGORY_DATE"
        private const val REMEMBER_TYPE = "REMEMBER_TYPE"

        /** The words a result screen's retry names: the chosen ones, else those of the same questions. */
        private fun retryWords(questions: List<PracticeQuestion>?, chosen: List<Entry>?): List<String>? =
            chosen?.map { it.word } ?: questions?.mapNotNull { it.entry?.word }?.distinct()

        /** A practice of the entries remembered as [testType] (remember, not sure, don't know; above 3 favourites). */
        fun startByType(context: Context, testName: String, testType: Int, detailPracticeItem: List<PracticeQuestion>?, resultDetails: List<Entry>?) {
            // Entries the user chose win; otherwise the distinct words of the given questions are
            // used. Only when both are null does the practice fall back to the remember type; an
            // empty retry list still goes to start.
            val words = retryWords(detailPracticeItem, resultDetails)
            if (words != null) return start(context, testName, words)
            context.startActivity(Intent(context, PracticeActivity::class.java).putExtra(TITLE, testName).putExtra(REMEMBER_TYPE, testType))
        }

        /** A practice of [category]'s entries (or the retried words of it). */
        fun startByCategory(context: Context, testName: String, category: Category, detailPracticeItem: List<PracticeQuestion>?, resultDetails: List<Entry>?) {
            val words = retryWords(detailPracticeItem, resultDetails)
            if (words != null) return start(context, testName, words)
            // The notebook is passed by its date, which loadEntries matches against the stored
            // notebooks.
            context.startActivity(Intent(context, PracticeActivity::class.java).putExtra(TITLE, testName).putExtra(CATEGORY_DATE, category.date))
        }

        /**
         * The retry words win over entries; only the word strings travel in the intent, and
         * loadEntries looks them up again.
         */
        fun startWithEntries(context: Context, testName: String, entries: List<Entry>, detailPracticeItem: List<PracticeQuestion>?, resultDetails: List<Entry>?) =
            start(context, testName, retryWords(detailPracticeItem, resultDetails) ?: entries.map { it.word })

        /** Practice of the notebook created at [categoryDate]. */
        fun startActivity(context: Context, categoryDate: Long?) {
            // A null date is written as -1, which onCreate reads as no notebook.
            context.startActivity(Intent(context, PracticeActivity::class.java).putExtra(CATEGORY_DATE, categoryDate ?: -1L))
        }

        /** Practice of [words]: a notebook's entry of each word, else the dictionary's. */
        fun start(context: Context, title: String, words: List<String>) {
            // The list is copied into an ArrayList because the intent extra needs one.
            context.startActivity(
                Intent(context, PracticeActivity::class.java).putExtra(TITLE, title)
                    .putStringArrayListExtra(WORDS, ArrayList(words))
            )
        }

        /** A tiny lesson's practice: the words picked in its dialog ([practiceTypes]), else all. */
        fun start(context: Context, title: String, words: List<String>, practiceTypes: List<String>) =
            start(context, title, practiceTypes.ifEmpty { words })

        /** A story chapter's practice ([id]): the lines picked ([selectedItems]), else all. */
        fun start(context: Context, id: Int, words: List<String>, selectedItems: List<String>) =
            start(context, context.getString(R.string.story_practice), selectedItems.ifEmpty { words })
    }
}

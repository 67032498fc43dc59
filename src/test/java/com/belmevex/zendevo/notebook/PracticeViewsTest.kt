package com.belmevex.zendevo.notebook

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.SystemClock
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import androidx.recyclerview.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.notebook.practice.PracticeActivity
import com.belmevex.zendevo.activity.notebook.practice.PracticeResultActivity
import com.belmevex.zendevo.activity.practice.ResultPracticeActivity
import com.belmevex.zendevo.adapter.practice.MainPracticeAdapter
import com.belmevex.zendevo.custom.CustomRecognitionListener
import com.belmevex.zendevo.custom.practice.TypeChoseListeningView
import com.belmevex.zendevo.custom.practice.TypeRecordAudio
import com.belmevex.zendevo.custom.practice.TypeSortListeningView
import com.belmevex.zendevo.custom.practice.TypeSortTextView
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.model.practice.PracticeQuestion
import com.belmevex.zendevo.drawnAtPhoneSize
import com.belmevex.zendevo.pngAtPhoneSize
import com.belmevex.zendevo.tapAtPhoneSize
import com.belmevex.zendevo.touchAtPhoneSize
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.dictionary.Dictionary
import com.belmevex.zendevo.dictionary.NewProcess
import com.belmevex.zendevo.state.TagState
import com.belmevex.zendevo.utils.app.CoroutineHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.view.custom.TagViewPractice
import com.belmevex.zendevo.view.practice.ViewAnswerPractice
import com.belmevex.zendevo.view.practice.ViewProgressStreakPractice
import com.belmevex.zendevo.view.practice.ViewQuestionPractice
import com.belmevex.zendevo.view.practice.ViewRecordPractice
import com.belmevex.zendevo.view.practice.ViewSelectionPractice
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowTextToSpeech
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The practice views: the sort question's tile rows (TagViewPractice) on the practice screen, the
 * result screen's continue button, and the newer practice screen's views that no built screen
 * places (answer choice, streak bar, question tag, answer card, record panel), each in a practice
 * screen at phone size.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)  // text is measured, so a long word is cut short
class PracticeViewsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @get:Rule
    val newProcess = NewProcess()

    private val history = OwnHistory()
    private val screens = mutableListOf<ActivityController<*>>()

    @Before
    fun ownHistory() = history.setAside()

    @After
    fun closeScreens() {
        screens.reversed().forEach { it.pause().stop().destroy() }
        history.putBack()
    }

    /** The practice of 学生 (or [words]) with only the listen-and-sort questions switched on (or the kinds of [settings]). */
    private fun sortPractice(settings: Set<Int> = setOf(1), words: List<String> = listOf("学生")): PracticeActivity {
        Dictionary.install()
        AppPreferences(app, "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        PrefHelper(app, GlobalHelper.PREFERENCE_NAME_ZENDEVO).apply { (0..3).forEach { setPracticeSetting(it, it in settings) } }
        val from = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        PracticeActivity.start(from, "Words", words)
        return Robolectric.buildActivity(PracticeActivity::class.java, shadowOf(from).nextStartedActivity).setup()
            .also { screens.add(it) }.get()
    }

    /** A view of a practice screen, made by [make], as the screen's content at phone width. */
    private fun <T : View> inScreen(make: (PracticeActivity) -> T): T {
        val screen = sortPractice()
        val view = make(screen)
        screen.setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        eventually { view.width > 0 }
        return view
    }

    private fun chips(row: TagViewPractice) = row.tagsView.map { it.textView.text.toString() }

    /** The practice's page of [type] shown, once its buttons listen. */
    private fun <T : View> page(practice: PracticeActivity, type: PracticeQuestion.PracticeType, button: Int): T {
        val pager = practice.binding.vpPractice
        eventually { practice.mainPracticePagerAdapter?.dataList?.any { it.type == type } == true }
        pager.setCurrentItem(practice.mainPracticePagerAdapter!!.dataList.indexOfFirst { it.type == type }, false)
        var page: View? = null
        eventually {
            page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)?.itemView
            page?.findViewById<View>(button)?.hasOnClickListeners() == true && practice.binding.lnPlaceHolder.visibility == View.GONE
        }
        @Suppress("UNCHECKED_CAST") return page as T
    }

    /** The practice's voice, reported ready (Robolectric's engine never calls back by itself). */
    private fun voice(practice: PracticeActivity) = shadowOf(SpeakTextHelper::class.java.getDeclaredField("tts")
        .apply { isAccessible = true }.get(practice.speakTextHelper) as TextToSpeech).also {
        ShadowTextToSpeech.addLanguageAvailability(Locale.SIMPLIFIED_CHINESE)
        it.onInitListener.onInit(TextToSpeech.SUCCESS)
    }

    /** What the voice reads when [button] is tapped at phone size. */
    private fun readOnTap(button: View, voice: ShadowTextToSpeech): String {
        val before = voice.spokenTextList.size
        tapAtPhoneSize(button)
        eventually { voice.spokenTextList.size > before }
        return voice.lastSpokenText
    }

    /** The screen of [view], laid out and drawn at phone size into target/[name].png. */
    private fun png(view: View, name: String) {
        assertTrue(drawnAtPhoneSize(view.rootView, view))
        pngAtPhoneSize(view.rootView, name)
    }

    @Test
    fun aSortQuestionsTilesMoveBetweenItsRowsAndAPlacedOneAsksForTheCheck() {
        val practice = sortPractice()
        var page: TypeSortListeningView? = null
        eventually { (practice.findViewById<View>(R.id.practiceView) as? TypeSortListeningView)?.also { page = it } != null }
        val tiles = page!!.findViewById<TagViewPractice>(R.id.flowQuestion)
        val answer = page!!.findViewById<TagViewPractice>(R.id.flowAnswer)
        eventually { tiles.tags.isNotEmpty() && practice.binding.lnPlaceHolder.visibility == View.GONE }
        val all = chips(tiles)
        val first = all[0]

        tiles.tagsView[0].root.performClick()
        eventually { chips(answer) == listOf(first) }
        assertEquals(all.size - 1, chips(tiles).size)
        assertEquals(practice.getString(R.string.check_answer), practice.binding.tvContinue.text.toString())

        answer.tagsView[0].root.performClick()
        eventually { chips(answer).isEmpty() }
        assertEquals(all.sorted(), chips(tiles).sorted())
    }

    @Test
    fun theResultScreensContinueButtonLooksActiveOrInactive() {
        val from = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        PracticeResultActivity.startWithEntries(from, emptyList(), emptyList(), 1_000, "Words", 0, 0)
        val result = Robolectric.buildActivity(PracticeResultActivity::class.java, shadowOf(from).nextStartedActivity)
            .setup().also { screens.add(it) }.get()
        val button = result.binding.tvContinue
        assertEquals(result.getString(R.string.continue_test), button.tvContent.text.toString())
        button.active = false
        val inactive = button.tvContent.currentTextColor to fill(button.tvContent)
        button.active = true
        assertEquals(ContextCompat.getColor(result, R.color.textOnPrimary), button.tvContent.currentTextColor)
        assertNotEquals(inactive, button.tvContent.currentTextColor to fill(button.tvContent))
    }

    private fun fill(view: View) = (view.background as GradientDrawable).color!!.defaultColor

    @Test
    fun anAnswerChoiceShowsSelectedRightWrongAndTheMissedAnswerApart() {
        val choice = inScreen { ViewSelectionPractice(it) }
        val looks = mutableSetOf<Pair<Int, Int>>()
        fun look() = (choice.tvWord.currentTextColor to fill(choice.getChildAt(0))).also { looks.add(it) }
        look()                                                   // not chosen
        choice.selcted = true; look()                            // chosen, not yet checked
        choice.correct = true; look()                            // chosen and right
        choice.correct = false; look()                           // chosen and wrong
        choice.selcted = false; choice.correct = true; look()    // the right answer, not chosen
        assertEquals(5, looks.size)

        choice.setWordText("student;pupil;schoolchild")
        assertEquals("student;pupil", choice.getWordText())
        choice.tvWord.requestLayout()  // as a list lays out a row it has bound
        eventually { !choice.tvWord.isLayoutRequested }
        assertEquals("student;pupil", choice.getWordText())
        val long = "a student who goes to a school every day of the week"
        choice.setWordText("$long;pupil")
        choice.tvWord.requestLayout()
        eventually { choice.getWordText() == long }
    }

    @Test
    fun theStreakBarFillsToTheCountAndShowsTheStreakFromTwo() {
        val bar = inScreen { ViewProgressStreakPractice(it) }
        val count = bar.findViewById<TextView>(R.id.tvCount)
        val track = bar.findViewById<View>(R.id.progressBackground)
        val fill = bar.findViewById<View>(R.id.progressFill)
        bar.setTotal(4)
        bar.updateProgress(1, 1)
        eventually { fill.layoutParams.width == track.width / 4 }
        assertEquals(View.GONE, count.visibility)

        bar.updateProgress(3, 6)
        eventually { fill.layoutParams.width == track.width * 3 / 4 }
        assertEquals(View.VISIBLE, count.visibility)
        assertEquals("+6", count.text.toString())
    }

    @Test
    fun aQuestionsTagTellsANewAMistakenAndADifficultWord() {
        val question = inScreen { ViewQuestionPractice(it) }
        val shown = TagState.values().associateWith {
            question.tagState = it
            if (question.tvTag.visibility == View.VISIBLE) question.tvTag.text.toString() to question.tvTag.currentTextColor else null
        }
        assertEquals(null, shown[TagState.DEFAULT])
        assertEquals(listOf("New", "Mistaken", "Difficult"), listOf(TagState.NEW, TagState.ERROR, TagState.DIFFICULT).map { shown[it]!!.first })
        assertEquals(3, shown.values.filterNotNull().map { it.second }.toSet().size)
    }

    @Test
    fun theAnswerCardAndTheRecordPanelShowWhatTheyAreGiven() {
        lateinit var card: ViewAnswerPractice
        lateinit var panel: ViewRecordPractice
        inScreen { screen ->
            card = ViewAnswerPractice(screen).apply {
                tvWord.text = "学生"; tvPinyin.text = "xuéshēng"; tvMean.text = "student"; tvNote.text = "a note"
            }
            panel = ViewRecordPractice(screen).apply { tvTitle.text = "Read aloud"; setContinueText("Done") }
            LinearLayout(screen).apply { orientation = LinearLayout.VERTICAL; addView(card); addView(panel) }
        }
        val shown = listOf(card.tvWord, card.tvPinyin, card.tvMean, card.tvNote, card.btnSpeaker, card.btnReport,
            panel.tvTitle, panel.btnRecord, panel.rippleView, panel.tvContinue)
        assertTrue(shown.all { it.isShown && it.width > 0 && it.height > 0 })
        assertEquals("Done", panel.tvContinue.text.toString())
    }

    @Test
    fun theRecordQuestionsSpeakerReadsTheSentenceAndItsMicrophoneTakesTheAnswer() {
        val practice = sortPractice(setOf(2))
        val page = page<TypeRecordAudio>(practice, PracticeQuestion.PracticeType.TYPE_RECORD_AUDIO, R.id.imgVoice)
        png(page, "practice-record")
        val sentence = practice.mainPracticePagerAdapter!!.dataList[0].textQuestion!!.content
        assertEquals(sentence, readOnTap(page.findViewById(R.id.imgSpeaker), voice(practice)))
        tapAtPhoneSize(page.findViewById(R.id.imgVoice))
        Shadow.extract<ShadowSpeechRecognizer>(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(
            Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(sentence)) })
        eventually { practice.binding.tvContinue.text.toString() == practice.getString(R.string.check_answer) }
    }

    /** A finger drags across [pager] through [xs] (down at the first, up at the last), [stepMs] apart, the main looper idled only that long between. */
    private fun drag(pager: ViewPager2, xs: List<Float>, stepMs: Long) {
        val root = pager.rootView
        assertTrue(drawnAtPhoneSize(root, pager))
        val y = IntArray(2).also { pager.getLocationInWindow(it) }[1] + pager.height / 4f
        val t = SystemClock.uptimeMillis()
        xs.forEachIndexed { k, x ->
            val action = when (k) { 0 -> MotionEvent.ACTION_DOWN; xs.lastIndex -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + k * stepMs, action, x, y, 0))
            ShadowLooper.idleMainLooper(stepMs, TimeUnit.MILLISECONDS)
        }
    }

    /** A finger drags [pager]'s page part of the way to the next and lets go: it springs back, the next page built and kept off screen. */
    private fun dragPartWay(pager: ViewPager2) {
        val i = pager.currentItem
        drag(pager, listOf(900f, 800f, 700f, 600f, 600f, 600f, 600f), 100)
        eventually { pager.scrollState == ViewPager2.SCROLL_STATE_IDLE && pager.currentItem == i && (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(i + 1) == null }
    }

    /** The characters of [question]'s sentence, its spaces and punctuation left out. */
    private fun sentence(question: PracticeQuestion) = question.getCorrectAnswer()!!.content!!.filter { it.isLetter() }.map { it.toString() }

    /** The characters of [row]'s tiles, each shown under its pinyin. */
    private fun characters(row: TagViewPractice) = chips(row).map { it.lines().last() }

    /** [page] of [question] answered right by finger (its sentence said, its tiles touched in its sentence's order, or its right answer tapped), checked Correct ([name] if not) and left by the sheet's Continue. */
    private fun answerRight(practice: PracticeActivity, page: View, question: PracticeQuestion, name: String) {
        if (question.type == PracticeQuestion.PracticeType.TYPE_RECORD_AUDIO) {
            touchAtPhoneSize(page.findViewById(R.id.imgVoice))
            Shadow.extract<ShadowSpeechRecognizer>(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(
                Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(question.textQuestion!!.content)) })
        } else if (question.type == PracticeQuestion.PracticeType.TYPE_SORT_LISTEN) {
            val tiles = page.findViewById<TagViewPractice>(R.id.flowQuestion)
            val placed = page.findViewById<TagViewPractice>(R.id.flowAnswer)
            sentence(question).forEachIndexed { k, character ->
                touchAtPhoneSize(tiles.tagsView[characters(tiles).indexOf(character)].root)  // its first tile still unplaced
                eventually { placed.tags.size == k + 1 }
            }
        } else {
            val answers = page.findViewById<RecyclerView>(R.id.rvQuestion) ?: page.findViewById(R.id.rvImage)
            var row: View? = null
            eventually { answers.findViewHolderForAdapterPosition(question.answers.indexOfFirst { it.isCorrect })?.itemView?.also { row = it } != null }
            tapAtPhoneSize(row!!)
        }
        eventually { practice.binding.tvContinue.text.toString() == practice.getString(R.string.check_answer) }
        touchAtPhoneSize(practice.binding.tvContinue)
        eventually { practice.bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED }
        assertEquals(name, practice.getString(R.string.correct), practice.binding.tvResult.text.toString())
        touchAtPhoneSize(practice.binding.tvContinueBottomSheet)
    }

    /** Every page of a practice of spoken and choice pages, to its end; the last, a spoken one, laid out by a finger's part-way drag of the page before and kept off screen. */
    @Test
    fun eachSpokenPageOfAMixedPracticeSpeaksHearsAndScoresItsSentenceThoughBuiltOffScreen() {
        // The questions are shuffled: a practice is opened (again) until its last page is a spoken one.
        val practice = generateSequence { sortPractice(setOf(0, 2), listOf("茶", "水", "喝")) }.first { p ->
            eventually { p.mainPracticePagerAdapter != null && p.binding.lnPlaceHolder.visibility == View.GONE }
            p.mainPracticePagerAdapter!!.dataList.last().type == PracticeQuestion.PracticeType.TYPE_RECORD_AUDIO
        }
        val pager = practice.binding.vpPractice
        val pages = pager.getChildAt(0) as RecyclerView
        val voice = voice(practice)
        val questions = practice.mainPracticePagerAdapter!!.dataList
        for (i in questions.indices) {
            val question = questions[i]
            var page: View? = null
            eventually { pager.currentItem == i && pages.findViewHolderForAdapterPosition(i)?.itemView?.also { page = it } != null }
            if (i == questions.lastIndex - 1) dragPartWay(pager)  // the last page built and kept off screen
            if (question.type == PracticeQuestion.PracticeType.TYPE_RECORD_AUDIO) {
                eventually { question.textQuestion != null }
                val sentence = question.textQuestion!!.content
                if (i == questions.lastIndex) png(page!!, "practice-record-cached")
                val before = voice.spokenTextList.size
                touchAtPhoneSize(page!!.findViewById(R.id.imgSpeaker))
                assertEquals("page $i", listOf(sentence), voice.spokenTextList.drop(before))
            }
            answerRight(practice, page!!, question, "page $i, ${question.type}")
        }
        eventually { shadowOf(practice).peekNextStartedActivity()?.component?.className == ResultPracticeActivity::class.java.name }
    }

    /**
     * Every page of a practice of listening, picture and spoken pages, to its end, by finger: a listening page reads its own
     * word once it is reached, and no page reads another's: a page that the pager builds off screen (the one after the page it
     * turns to) reads nothing then; the last, a listening one, is built so while the page before is shown, and a finger's
     * part-way drag of that page, springing back, leaves it unread until it is reached.
     */
    @Test
    fun eachListeningPageOfAMixedPracticeReadsItsOwnWordOnceWhenReachedNotWhenBuiltOffScreen() {
        // The questions are shuffled: a practice is opened (again) until its last page is a listening one; its voice is ready before a page reads.
        lateinit var voice: ShadowTextToSpeech
        val practice = generateSequence { sortPractice(setOf(0, 2), listOf("茶", "水", "喝")).also { voice = voice(it) } }.first { p ->
            eventually { p.mainPracticePagerAdapter != null && p.binding.lnPlaceHolder.visibility == View.GONE }
            p.mainPracticePagerAdapter!!.dataList.last().type == PracticeQuestion.PracticeType.TYPE_CHOSE_LISTEN
        }
        val pager = practice.binding.vpPractice
        val pages = pager.getChildAt(0) as RecyclerView
        val questions = practice.mainPracticePagerAdapter!!.dataList
        var heard = 0  // what the voice had read before this page was reached
        for (i in questions.indices) {
            val question = questions[i]
            var page: View? = null
            eventually { pager.currentItem == i && pages.findViewHolderForAdapterPosition(i)?.itemView?.also { page = it } != null && question.textSpeak.isNotEmpty() }
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)  // past a reading's delay
            val word = if (question.type == PracticeQuestion.PracticeType.TYPE_CHOSE_LISTEN) listOf(question.textSpeak) else emptyList()
            assertEquals("page $i, ${question.type}", word, voice.spokenTextList.drop(heard))
            heard = voice.spokenTextList.size
            if (i == questions.lastIndex) png(page!!, "practice-listening-reached")
            if (i == questions.lastIndex - 1) {
                dragPartWay(pager)
                eventually { questions[i + 1].textSpeak.isNotEmpty() }  // the last page filled, off screen
                ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
                assertEquals("page ${i + 1} built off screen", emptyList<String>(), voice.spokenTextList.drop(heard))
            }
            answerRight(practice, page!!, question, "page $i, ${question.type}")
        }
        eventually { shadowOf(practice).peekNextStartedActivity()?.component?.className == ResultPracticeActivity::class.java.name }
    }

    /**
     * Every listen-and-sort page of a practice of these words, to its end, by finger: each page has a tile for every
     * character of its sentence (as often as the sentence has it), so its tiles touched in the sentence's order are Correct,
     * no page is queued again and the practice ends all right.
     */
    @Test
    fun eachListenAndSortPageTilesEveryCharacterOfItsSentenceAndAPracticeAnsweredInOrderEndsAllRight() {
        val words = listOf("朋友", "医生", "电脑", "喝")
        val practice = sortPractice(setOf(1), words)
        val pager = practice.binding.vpPractice
        val pages = pager.getChildAt(0) as RecyclerView
        eventually { practice.mainPracticePagerAdapter != null && practice.binding.lnPlaceHolder.visibility == View.GONE }
        val questions = practice.mainPracticePagerAdapter!!.dataList
        val count = questions.size  // two listen-and-sort pages a word
        assertTrue(questions.map { it.type }.toSet() == setOf(PracticeQuestion.PracticeType.TYPE_SORT_LISTEN) && questions.mapNotNull { it.entry?.word }.toSet() == words.toSet())
        for (i in 0 until count) {
            val question = questions[i]
            var page: View? = null
            eventually {
                pager.currentItem == i && pages.findViewHolderForAdapterPosition(i)?.itemView?.also { page = it } != null &&
                    page!!.findViewById<TagViewPractice>(R.id.flowQuestion).tags.isNotEmpty() && practice.binding.lnPlaceHolder.visibility == View.GONE
            }
            val name = "page $i, ${sentence(question).joinToString("")}"
            val missing = sentence(question).toMutableList().apply { characters(page!!.findViewById(R.id.flowQuestion)).forEach { remove(it) } }
            assertEquals("$name: characters without a tile", emptyList<String>(), missing)
            if (i == 0) png(page!!, "practice-sort-listening-tiles")
            answerRight(practice, page!!, question, name)
        }
        assertEquals(count, questions.size)  // none queued again
        eventually { shadowOf(practice).peekNextStartedActivity()?.component?.className == ResultPracticeActivity::class.java.name }
        assertEquals(100, shadowOf(practice).peekNextStartedActivity().getIntExtra("CORRECT_PERCENT", -1))
    }

    /** A finger flicks [pager] on to the next page: a fast drag right to left, 10 ms a step. */
    private fun flick(pager: ViewPager2) = drag(pager, listOf(1000f, 700f, 400f, 100f, 50f), 10)

    /**
     * A listening page that a finger flicks on to the next within its reading's delay (half a second) reads nothing of its word
     * there: the next page reads only its own word, if it is a listening one. The page is the second, reached by a flick too
     * (the first page's reading is due before the practice's placeholder lifts).
     */
    @Test
    fun aListeningPageLeftWithinHalfASecondReadsNothingOnTheNextPage() {
        // The questions are shuffled: a practice is opened (again) until its second page is a listening one; its voice is ready before a page reads.
        lateinit var voice: ShadowTextToSpeech
        val practice = generateSequence { sortPractice(setOf(0), listOf("书", "猫", "老师", "狗")).also { voice = voice(it) } }.first { p ->
            eventually { p.mainPracticePagerAdapter != null && p.binding.lnPlaceHolder.visibility == View.GONE }
            p.mainPracticePagerAdapter!!.dataList[1].type == PracticeQuestion.PracticeType.TYPE_CHOSE_LISTEN
        }
        val pager = practice.binding.vpPractice
        val pages = pager.getChildAt(0) as RecyclerView
        val questions = practice.mainPracticePagerAdapter!!.dataList
        eventually { pager.currentItem == 0 && questions[0].textSpeak.isNotEmpty() }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)  // page 0 shown and read, if a listening one
        dragPartWay(pager)
        eventually { questions[1].textSpeak.isNotEmpty() }  // page 1 filled, off screen: once reached, it reads its word in half a second
        val reached = LongArray(questions.size)  // the clock's time when the pager turned to each page
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                reached[position] = SystemClock.uptimeMillis()
            }
        })
        val heard = voice.spokenTextList.size
        flick(pager)
        assertEquals(1, pager.currentItem)
        flick(pager)
        assertEquals(2, pager.currentItem)
        val stayed = reached[2] - reached[1]
        assertTrue("page 1 left $stayed ms after it was reached", stayed < 500)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)  // past a reading's delay
        var page: View? = null
        eventually { pager.currentItem == 2 && pages.findViewHolderForAdapterPosition(2)?.itemView?.also { page = it } != null && questions[2].textSpeak.isNotEmpty() }
        val word = if (questions[2].type == PracticeQuestion.PracticeType.TYPE_CHOSE_LISTEN) listOf(questions[2].textSpeak) else emptyList()
        assertEquals("page 2, ${questions[2].type}, after page 1's ${questions[1].textSpeak}", word, voice.spokenTextList.drop(heard))
        png(page!!, "practice-listening-flicked")
    }

    @Test
    fun theListeningChoicesSpeakerAndSlowSpeakerReadTheWordAgainAndAnAnswerIsChosen() {
        val practice = sortPractice(setOf(0))
        val page = page<TypeChoseListeningView>(practice, PracticeQuestion.PracticeType.TYPE_CHOSE_LISTEN, R.id.imgTurtle)
        val voice = voice(practice)
        eventually { voice.spokenTextList.isNotEmpty() }  // read once as the page opens
        val word = practice.mainPracticePagerAdapter!!.dataList[practice.binding.vpPractice.currentItem].textSpeak
        assertEquals(word, readOnTap(page.findViewById(R.id.imgSpeaker), voice))
        assertEquals(word, readOnTap(page.findViewById(R.id.imgTurtle), voice))
        // Each answer is a row across the page; the tapped one is marked chosen and the answer can be checked.
        val answers = page.findViewById<RecyclerView>(R.id.rvQuestion)
        val row = answers.findViewHolderForAdapterPosition(1)!!.itemView
        tapAtPhoneSize(row)
        assertEquals(answers.width, row.width)
        eventually { practice.binding.tvContinue.text.toString() == practice.getString(R.string.check_answer) }
        png(page, "practice-listening")
        assertTrue(answers.findViewHolderForAdapterPosition(1)!!.itemView.isActivated)
    }

    @Test
    fun theSortTextQuestionsSpeakerReadsTheSentence() {
        lateinit var practice: PracticeActivity
        val page = inScreen { screen ->
            practice = screen
            page<View>(screen, PracticeQuestion.PracticeType.TYPE_SORT_LISTEN, R.id.imgTurtle)
            val listen = screen.mainPracticePagerAdapter!!.dataList[0]
            TypeSortTextView(screen, null).apply {
                applyProps(null, PracticeQuestion(PracticeQuestion.PracticeType.TYPE_SORT_TEXT, null, listen.entry, listen.answers)
                    .apply { textQuestion = listen.textQuestion; itemSorts.addAll(listen.itemSorts) }, screen.speakTextHelper) {}
            }
        }
        val voice = voice(practice)
        eventually { voice.spokenTextList.isNotEmpty() }  // the listening question read as it opened
        png(page, "practice-sort-text")
        assertEquals(practice.mainPracticePagerAdapter!!.dataList[0].textQuestion!!.content, readOnTap(page.findViewById(R.id.imgSpeaker), voice))
    }

    /** A page rebound to another question before its first question's answers are built shows the second only, and only its page is reported loaded. */
    @Test
    fun aPageReboundBeforeItsAnswersAreBuiltShowsOnlyTheLaterQuestion() {
        val practice = sortPractice(setOf(1), listOf("朋友", "医生"))
        eventually { practice.mainPracticePagerAdapter != null && practice.binding.lnPlaceHolder.visibility == View.GONE }
        val loaded = mutableListOf<Int>()
        val adapter = MainPracticeAdapter(practice, practice.binding.vpPractice, CoroutineHelper(practice), null,
            DictionaryDatabase.initDB(practice, GlobalHelper.getDbName(practice.preferenceHelper?.dBLanguage)),
            SpeechRecognizer.createSpeechRecognizer(practice), CustomRecognitionListener(practice), { _, _ -> }, { loaded.add(it) }, {})
        adapter.replaceData(practice.entries.flatMap { it.toPracticeQuestions(practice.preferenceHelper) })
        val holder = adapter.onCreateViewHolder(practice.binding.vpPractice.getChildAt(0) as RecyclerView, adapter.getItemViewType(0))
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1)
        eventually { holder.question != null }
        repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }  // the first question's build, had it ended later
        assertEquals(listOf(1), loaded)
        assertSame(adapter.dataList[1], holder.question)
    }
}

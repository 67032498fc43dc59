/*
 * Tests pronunciation practice through PronounceActivity, its history screen, YouGlish and the
 * words tab's listen-and-repeat sheet. open grants the microphone permission and builds the
 * activity from PronounceActivity.newIntent. say then plays one recognition round: mic tap, wait
 * for recording, injected results, wait for recording to stop. viewModel() reads the activity's
 * private view model to watch isRecording. Screens that the activity starts are not launched by
 * Robolectric. Each test takes the recorded intent from the shadow and builds the next activity
 * from it. History added through HistoryViewModel persists within a test and is emptied by
 * NewProcess, so the history counts and the day's limit start from zero.
 */
package com.belmevex.zendevo.dictionary

import android.Manifest
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.speech.SpeechRecognizer
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.activity.home.YouGlishActivity
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.adapter.dictionary.word.adapter.TuVungAdapter
import com.belmevex.zendevo.fragment.dialog.ListenAndRepeatBSDF
import com.belmevex.zendevo.fragment.dialog.sections_word.YouGlishBSDF
import com.belmevex.zendevo.fragment.home.TuVungFragment
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.activity.home.pronounce.PronounceActivity
import com.belmevex.zendevo.activity.home.pronounce.PronounceHistoryActivity
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.model.HistoryResponse
import com.belmevex.zendevo.viewmodel.HistoryViewModel
import com.belmevex.zendevo.viewmodel.PronounceViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSpeechRecognizer
import java.time.Duration

/** Pronunciation practice (PronounceActivity, started by its own intent: no built screen opens it), its history and YouGlish. */
@RunWith(RobolectricTestRunner::class)
class PronounceTest {
    @get:Rule
    val newProcess = NewProcess()

    /**
     * A getter rather than a stored value, since each test runs with its own Application.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    private fun open(vararg words: Word): PronounceActivity {
        // The permission is granted before the screen is built, so a mic tap records instead of
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        return Robolectric.buildActivity(PronounceActivity::class.java, PronounceActivity.newIntent(app, *words))
            .setup().get()
    }

    /** Taps the mic, then the recogniser hears [text]. */
    private fun PronounceActivity.say(text: String) {
        findViewById<View>(R.id.img_mic).performClick()
        // Results are sent only once a recogniser exists and the view model reports recording, so
        // they reach a session that is running.
        waitUntil { ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null && viewModel().isRecording.value == true }
        // Delivers one recognition candidate, text, under RESULTS_RECOGNITION, as a real
        // recogniser's onResults would.
        Shadow.extract<ShadowSpeechRecognizer>(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
            .triggerOnResults(Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(text)) })
        // Recording turns false once the result has been handled, so the score views are filled
        // when say returns.
        waitUntil { viewModel().isRecording.value == false }
    }

    /**
     * Reads the private lazily delegated viewModel through its delegate field and forces the Lazy
     * to get the PronounceViewModel instance.
     */
    private fun PronounceActivity.viewModel() = PronounceActivity::class.java.getDeclaredField("viewModel\$delegate")
        .apply { isAccessible = true }.get(this).let { (it as Lazy<*>).value as PronounceViewModel }

    private fun PronounceActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun aPracticeAttemptIsScoredAndKeptInTheHistory() {
        val screen = open(Word(1, "你好", "nǐ hǎo"))
        assertEquals("你好", screen.text(R.id.tvWord))
        screen.say("你好")
        // A hearing that matches the word exactly scores 100.0 and the perfect verdict.
        assertEquals("100.0", screen.text(R.id.tvScore))
        assertEquals(app.getString(R.string.desc_result_perfect), screen.text(R.id.tvResult))

        // A while later (the screen's buttons ignore a second tap within their safe-click interval).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The history screen is only recorded as a started intent. It is built from that intent
        // below.
        screen.findViewById<View>(R.id.btnHistory).performClick()
        waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        // nextStartedActivity consumes the intent that peek only looked at.
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(PronounceHistoryActivity::class.java.name, intent.component!!.className)
        val history = Robolectric.buildActivity(PronounceHistoryActivity::class.java, intent).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.rvHistory).apply { measure(1080, 2000); layout(0, 0, 1080, 2000) }
        // Exactly one item, because NewProcess left the history empty and this test made one
        // attempt.
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("你好", row.findViewById<TextView>(R.id.tvText).text.toString())
        assertEquals("100.0", row.findViewById<TextView>(R.id.tvScore).text.toString())
    }

    @Test
    fun youGlishOpensForThePractisedWord() {
        val screen = open(Word(1, "你好", "nǐ hǎo"))
        screen.findViewById<View>(R.id.btn_video).performClick()
        waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(YouGlishActivity::class.java.name, intent.component!!.className)
        val video = Robolectric.buildActivity(YouGlishActivity::class.java, intent).setup().get()
        // The video screen's title is the practised word with a "Video: " prefix.
        assertEquals("Video: 你好", video.findViewById<TextView>(R.id.tvTitle).text.toString())
        // The page is HTML loaded through loadDataWithBaseURL, and the word has to appear as its
        // data-query attribute.
        val page = shadowOf(video.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data
        // The page itself is the failure message, so a failing run shows what was loaded.
        assertTrue(page, page.contains("data-query=\"你好\""))
    }

    @Test
    fun aHalfHeardWordShowsTheMissedCharacterWithItsPinyin() {
        val screen = open(Word(1, "你好", "nǐ hǎo"))
        // Only the first of the two characters is heard.
        screen.say("你")
        // One character heard of two gives the expected 62.5 and the "nice" verdict.
        assertEquals("62.5", screen.text(R.id.tvScore))
        assertEquals(app.getString(R.string.desc_result_nice), screen.text(R.id.tvResult))
        val feedback = screen.findViewById<RecyclerView>(R.id.rvResult).apply { measure(1080, 2000); layout(0, 0, 1080, 2000) }
        // The feedback list holds a single row, the missed 好 with its pinyin.
        assertEquals(1, feedback.adapter!!.itemCount)
        val row = feedback.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("好", row.findViewById<TextView>(R.id.tvFirst).text.toString())
        assertEquals("hǎo", row.findViewById<TextView>(R.id.tvSecond).text.toString())
    }

    @Test
    fun pinyinHeardInLettersIsScoredAgainstTheWordsPinyin() {
        val screen = open(Word(1, "你好", "nǐ hǎo"))
        // Toneless letters that spell the word's syllables count as a full match.
        screen.say("ni hao")
        assertEquals("100.0", screen.text(R.id.tvScore))
        // Its history is the word's, not the heard letters'.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        screen.findViewById<View>(R.id.btnHistory).performClick()
        waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        // The history intent carries the word itself under WORD_KEY, not the letters that were
        // heard.
        assertEquals("你好", shadowOf(screen).nextStartedActivity.getStringExtra("WORD_KEY"))
        // A word's pinyin written without spaces is still one syllable a character.
        val friend = open(Word(2, "朋友", "péngyou"))
        // The pinyin péngyou is stored without a space, yet "peng you" still matches one syllable
        // for each character.
        friend.say("peng you")
        assertEquals("100.0", friend.text(R.id.tvScore))
    }

    @Test
    fun aFreeUserAtTheDaysLimitIsNotRecorded() {
        // Today's history is filled to MAX_RECORDS_PER_DAY entries with current timestamps, so the
        // next attempt is over the free limit.
        repeat(PronounceViewModel.MAX_RECORDS_PER_DAY) {
            HistoryViewModel.add(app, HistoryResponse.Item("谢谢", "谢谢", 100f, System.currentTimeMillis()))
        }
        val screen = open(Word(1, "你好", "nǐ hǎo"))
        screen.findViewById<View>(R.id.img_mic).performClick()
        // The refusal shows as a Material snackbar in the activity's window, so the wait looks for
        // its text view there.
        waitUntil { screen.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_text) != null }
        assertEquals(app.getString(R.string.desc_limit_record_voice),
            screen.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
        // No recogniser was created in this test, so the limit is enforced before recording
        // starts.
        assertNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
    }

    @Test
    fun aWordsMicOpensListenAndRepeatWhoseWatchMoreOpensTheYouGlishSheet() {
        Dictionary.install()
        AppPreferences(app, "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.homeFragment!!
        home.search("你好")
        val words = home.childFragmentManager.fragments.filterIsInstance<TuVungFragment>().single()
        // The label row, which holds the mic, comes from the asynchronous search, so the test
        // waits for it.
        waitUntil(30_000) {
            (words.recycler_view?.adapter as? TuVungAdapter)?.dataList.orEmpty().any { it.type == TuVungAdapter.TYPE_LABEL }
        }
        val adapter = words.recycler_view!!.adapter as TuVungAdapter
        val list = words.recycler_view!!.apply { measure(1080, 4000); layout(0, 0, 1080, 4000) }
        val label = adapter.dataList.indexOfFirst { it.type == TuVungAdapter.TYPE_LABEL }
        list.scrollToPosition(label)
        list.layout(0, 0, 1080, 4000)
        // Scrolling and laying out again binds the label row's holder, and the !! fails if it is
        // still missing.
        val mic = list.findViewHolderForAdapterPosition(label)!!.itemView.findViewById<View>(R.id.iv_mic)
        assertTrue(mic.width > 0 && mic.height > 0)
        mic.performClick()
        // The sheet is found by its tag and counts as open once its view exists.
        waitUntil { (main.supportFragmentManager.findFragmentByTag("ListenAndRepeatBSDF") as? ListenAndRepeatBSDF)?.view != null }
        val sheet = main.supportFragmentManager.findFragmentByTag("ListenAndRepeatBSDF") as ListenAndRepeatBSDF
        val word = sheet.requireView().findViewById<TextView>(R.id.tvWord).text.toString()
        assertEquals("你好", word)
        // The ear and the microphone stand in the frames that read the word and listen.
        assertEquals(sheet.requireView().findViewById<View>(R.id.frameEar), sheet.requireView().findViewById<View>(R.id.imgPinyin).parent)
        assertEquals(sheet.requireView().findViewById<View>(R.id.frameMic), sheet.requireView().findViewById<View>(R.id.imgMic).parent)

        sheet.requireView().findViewById<View>(R.id.tvWatchMorePronounce).performClick()
        // YouGlishBSDF opens as a child of the listen-and-repeat sheet, not of the activity.
        waitUntil { sheet.childFragmentManager.fragments.filterIsInstance<YouGlishBSDF>().any { it.view != null } }
        val video = sheet.childFragmentManager.fragments.filterIsInstance<YouGlishBSDF>().single()
        val page = shadowOf(video.requireView().findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data
        assertTrue(page, page.contains("data-query=\"你好\""))
        val close = video.requireView().findViewById<View>(R.id.iv_back_notebook)
        // A nonzero width shows that the video sheet's close button has been laid out.
        waitUntil { close.width > 0 }
    }
}

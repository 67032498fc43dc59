/*
 * Robolectric tests of WordListActivity: HSK-level lists split into pages, prev and next wrapping
 * around, the shown page handed to the flash cards, radical lists and text-to-speech auto-play.
 * open starts the activity from its intent and waits until the list shows. rows lays the list out
 * tall enough that every row has a view holder, and tap lets the main looper run around each
 * click.
 */
package com.belmevex.zendevo.wordlist

import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.activity.FlashCardActivity
import com.belmevex.zendevo.activity.listword.WordListActivity
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databinding.ItemWordListBinding
import com.belmevex.zendevo.dictionary.Dictionary
import com.belmevex.zendevo.dictionary.NewProcess
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import java.time.Duration
import java.util.Locale

/** The word list screen on the shipped (English) dictionary. */
@RunWith(RobolectricTestRunner::class)
class WordListTest {
    @get:Rule
    val newProcess = NewProcess()

    private fun open(type: String, query: String): WordListActivity {
        Dictionary.install()
        val app = RuntimeEnvironment.getApplication()
        // Set before the intent is built and the activity started, so the lists come from the
        // English dictionary.
        AppPreferences(app, "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        // createIntent returns a nullable intent; these tests pass only types and queries they
        // expect to give one.
        val intent = WordListActivity.createIntent(app, type, query)!!
        val activity = Robolectric.buildActivity(WordListActivity::class.java, intent).setup().get()
        waitUntil { activity.binding.rvWordList.visibility == View.VISIBLE }
        return activity
    }

    private fun rows(activity: WordListActivity): List<View> {
        // RecyclerView only binds rows that fit, so a 20000-pixel-high layout makes room for a
        // full page of 24 rows and findViewHolderForAdapterPosition finds each instead of
        // returning null.
        val list = activity.binding.rvWordList.apply { measure(1080, 20000); layout(0, 0, 1080, 20000) }
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /** A tap on a bar button, after its click guard's interval, then its press animation. */
    private fun tap(button: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        button.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * The tvWord text of every row on the current page, in order.
     */
    private fun words(activity: WordListActivity) = rows(activity).map { ItemWordListBinding.bind(it).tvWord.text.toString() }

    @Test
    fun anHskLevelListShowsThatLevelsWordsAndOpensOne() {
        val activity = open("WORD", "HSK 1")
        // 34 words of level 1 in the shipped list: 24 on the first page, the rest on the second.
        assertEquals("/2", activity.binding.tvPageCount.text.toString())
        val firstPage = words(activity)
        assertEquals(24, firstPage.size)
        assertEquals(listOf("你好", "谢谢", "我"), firstPage.take(3))
        // Level 2 and 3 words (汉语, 米饭, 猫) are not on it.
        assertEquals(emptyList<String>(), firstPage.filter { it in listOf("汉语", "米饭", "猫") })

        // Row 1 is 谢谢; tapping it starts DetailSearchActivity with the word as its QUERY extra.
        rows(activity)[1].performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(DetailSearchActivity::class.java.name, opened.component!!.className)
        assertEquals("谢谢", opened.getStringExtra("QUERY"))
    }

    @Test
    fun pagesWrapAroundAndTheFlashCardsTakeTheShownPage() {
        val activity = open("WORD", "HSK 1")
        // From page 1 of 2 next goes to page 2, holding 34 − 24 = 10 rows; next from page 2 wraps
        // to 1, and prev from 1 wraps back to 2.
        tap(activity.binding.btnNext)
        waitUntil { activity.binding.tvPageIndex.text.toString() == "2" }
        val secondPage = words(activity)
        assertEquals(10, secondPage.size)
        tap(activity.binding.btnNext)
        waitUntil { activity.binding.tvPageIndex.text.toString() == "1" }
        tap(activity.binding.btnPrev)
        waitUntil { activity.binding.tvPageIndex.text.toString() == "2" }
        assertEquals(secondPage, words(activity))

        tap(activity.binding.btnFlashcard)
        // The flash card start arrives later, so peek (which leaves it queued) is polled before
        // nextStartedActivity takes it.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val cards = shadowOf(activity).nextStartedActivity
        assertEquals(FlashCardActivity::class.java.name, cards.component!!.className)
        // ENTRIES holds the page as a JSON array of Entry, decoded with Gson to compare the words
        // in order.
        val entries = Gson().fromJson(cards.getStringExtra("ENTRIES"), Array<Entry>::class.java)
        assertEquals(secondPage, entries.map { it.word })
    }

    @Test
    fun aRadicalsListShowsTheCharactersWrittenWithIt() {
        // An SVG query is the radical's index in WordListActivity.radicals, a space, then the
        // radical itself.
        val index = WordListActivity.radicals.indexOf("大")
        val activity = open("SVG", "$index 大")
        assertEquals(listOf("大", "天"), words(activity))
    }

    @Test
    fun autoPlayOnAOnePageListGoesBackToTheFirstWordAfterTheLast() {
        // Robolectric's TTS shadow supports a locale only once it is added, so Chinese is
        // registered before the activity creates its engine.
        ShadowTextToSpeech.addLanguageAvailability(Locale.SIMPLIFIED_CHINESE)
        val index = WordListActivity.radicals.indexOf("大")
        val activity = open("SVG", "$index 大")
        // ttsHelper and its tts field are private, so reflection reaches the TextToSpeech whose
        // shadow records what is spoken.
        val helper = WordListActivity::class.java.getDeclaredField("ttsHelper").apply { isAccessible = true }.get(activity)
        val engine = shadowOf(SpeakTextHelper::class.java.getDeclaredField("tts").apply { isAccessible = true }
            .get(helper) as TextToSpeech)
        // Reports a successful init to the helper's listener by hand before play is tapped.
        engine.onInitListener.onInit(TextToSpeech.SUCCESS)

        tap(activity.binding.btnPlay)
        waitUntil { engine.lastSpokenText == "大" }
        // Ending the "speak" utterance by hand advances auto-play to the next row.
        engine.utteranceProgressListener.onDone("speak")
        waitUntil { engine.lastSpokenText == "天" }
        // 天 is the last row of the only page: the next word read is the first one again.
        engine.utteranceProgressListener.onDone("speak")
        waitUntil { engine.lastSpokenText == "大" }
    }
}

package com.belmevex.zendevo.dictionary

import android.content.Context
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.adapter.dictionary.word.adapter.TuVungAdapter
import com.belmevex.zendevo.fragment.dialog.TempListBSDF
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import com.belmevex.zendevo.drawnAtPhoneSize
import com.belmevex.zendevo.tapAtPhoneSize
import org.robolectric.annotation.Config
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import java.time.Duration
import java.util.Locale

/** A word's level tag opens its level's words in the paged list sheet (TempListBSDF), 25 a page. */
@RunWith(RobolectricTestRunner::class)
class WordListSheetTest {
    @get:Rule
    val newProcess = NewProcess()

    /** A premium user's sheet of 你好's level (HSK 1: 34 words, two pages). */
    private fun levelSheet(label: Int = R.id.tv_hsk): TempListBSDF {
        val app = RuntimeEnvironment.getApplication()
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "device-list")
        val user = ServerAccount.signInNewUser(app)
        val code = ServerAccount.call("POST", "admin/codes", JSONObject().put("days", 30)).getString("code")
        val premium = ServerAccount.call("POST", "api/premium/active-code",
            JSONObject().put("token", user.getString("token")).put("code", code)).getJSONObject("result")
        app.getSharedPreferences("PREF_ZENDEVO", Context.MODE_PRIVATE).edit()
            .putString(GlobalHelper.USER_PROFILE, premium.toString()).commit()
        val tab = WordsTab("你好")
        // The level label shows, and takes a tap, once the word's levels are read after its row.
        var level: View? = null
        // The list itself shows a moment after its rows are in the adapter (until then its placeholder does).
        waitUntil { level = tab.row(TuVungAdapter.TYPE_LABEL).findViewById(label); level!!.visibility == View.VISIBLE && drawnAtPhoneSize(tab.main.window.decorView, level!!) }
        tapAtPhoneSize(level!!, tab.main.window.decorView)
        waitUntil { tab.words.childFragmentManager.fragments.any { it is TempListBSDF && it.view != null } }
        val sheet = tab.words.childFragmentManager.fragments.filterIsInstance<TempListBSDF>().single()
        waitUntil { sheet.requireView().findViewById<View>(R.id.layout_select_page).visibility == View.VISIBLE }
        return sheet
    }

    private fun shown(sheet: TempListBSDF) = (sheet.adapter as TuVungAdapter).wordList.map { it.word }

    /** The TOCFL label reads its level and opens that level's words. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    fun theTocflLabelOpensItsLevelsWords() {
        // TOCFL levels show with the traditional characters (both forms here).
        com.belmevex.zendevo.utils.app.PrefHelper(RuntimeEnvironment.getApplication(), "PREF_ZENDEVO").setWordDisplayMode(2)
        val sheet = levelSheet(R.id.tv_tocfl)
        assertTrue(shown(sheet).isNotEmpty())
    }

    @Test
    fun thePageArrowsShowTheOtherPagesWords() {
        val sheet = levelSheet()
        val view = sheet.requireView()
        val first = shown(sheet)
        assertEquals(25, first.size)
        assertEquals(View.GONE, view.findViewById<View>(R.id.tvPrev).visibility)

        view.findViewById<View>(R.id.tvNext).performClick()
        waitUntil { shown(sheet).size == 9 }
        assertTrue(shown(sheet).none { it in first })
        assertEquals(View.GONE, view.findViewById<View>(R.id.tvNext).visibility)

        view.findViewById<View>(R.id.tvPrev).performClick()
        waitUntil { shown(sheet) == first }
    }

    @Test
    fun theSearchFindsAWordOnTheOtherPage() {
        val sheet = levelSheet()
        val view = sheet.requireView()
        val first = shown(sheet)
        view.findViewById<View>(R.id.tvNext).performClick()
        waitUntil { shown(sheet).size == 9 }
        val onPageTwo = shown(sheet).last()
        view.findViewById<View>(R.id.tvPrev).performClick()
        waitUntil { shown(sheet) == first }

        view.findViewById<View>(R.id.imgSearch).performClick()
        waitUntil { view.findViewById<View>(R.id.searchView).visibility == View.VISIBLE }
        view.findViewById<SearchView>(R.id.searchView).setQuery(onPageTwo, false)
        waitUntil { onPageTwo in shown(sheet) && view.findViewById<View>(R.id.rvData).visibility == View.VISIBLE }
        // While a search shows its results, the page selector is hidden.
        assertEquals(View.GONE, view.findViewById<View>(R.id.layout_select_page).visibility)
    }

    @Test
    fun autoPlayReadsThePagesWordsOneAfterTheOther() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.SIMPLIFIED_CHINESE)
        val sheet = levelSheet()
        val engine = shadowOf(SpeakTextHelper::class.java.getDeclaredField("tts").apply { isAccessible = true }
            .get(sheet.audioHelper) as TextToSpeech)
        engine.onInitListener.onInit(TextToSpeech.SUCCESS)
        val words = shown(sheet)

        sheet.requireView().findViewById<View>(R.id.imgAutoPlay).performClick()
        waitUntil { engine.lastSpokenText == words[0] }
        // The first word is read to its end: the sheet goes on to the next one.
        engine.utteranceProgressListener.onDone("speak")
        waitUntil { engine.lastSpokenText == words[1] }

        // While the user drags the list, a word read to its end is the last; once the drag ends,
        // the first word in view is read.
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.rvData)
        val scrollState = RecyclerView::class.java.getDeclaredMethod("setScrollState", Int::class.java).apply { isAccessible = true }
        scrollState.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING)
        engine.utteranceProgressListener.onDone("speak")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(words[1], engine.lastSpokenText)
        scrollState.invoke(list, RecyclerView.SCROLL_STATE_IDLE)
        waitUntil { engine.lastSpokenText == words[0] }

        // Tapped again, it stops: the word being read is the last.
        sheet.requireView().findViewById<View>(R.id.imgAutoPlay).performClick()
        waitUntil { !sheet.isAutoPlay }
        engine.utteranceProgressListener.onDone("speak")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(words[0], engine.lastSpokenText)
    }
}

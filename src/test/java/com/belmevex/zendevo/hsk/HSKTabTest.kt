/*
 * Robolectric tests of the main screen's HSK exams tab. Every test signs in a new user through
 * ServerAccount and opens the tab with openTab, which installs the dictionary and writes the
 * language before MainActivity is built. The tests then drive the level lists, chips, search,
 * download button and premium upgrade with clicks, and wait on conditions with
 * ServerAccount.waitUntil rather than fixed sleeps. takeExam chains IntroHSKActivity,
 * DoExamActivity and ResultHSKExamActivity, building each one from the Intent the previous screen
 * started. Under the phone-size qualifiers, screens are drawn to PNG files through pngAtPhoneSize.
 */
package com.belmevex.zendevo.hsk

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import android.view.View
import android.widget.TableLayout
import androidx.viewpager.widget.ViewPager
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.activity.hsk.DoExamActivity
import com.belmevex.zendevo.activity.hsk.ExplainHSKExamActivity
import com.belmevex.zendevo.activity.hsk.IntroHSKActivity
import com.belmevex.zendevo.activity.hsk.ResultHSKExamActivity
import com.belmevex.zendevo.adapter.MyPagerAdapter
import com.belmevex.zendevo.fragment.hsk.QuestionFragment
import com.belmevex.zendevo.fragment.hsk.dialog.HSKExamPreviewBSDF
import com.belmevex.zendevo.pngAtPhoneSize
import com.belmevex.zendevo.tapAtPhoneSize
import com.belmevex.zendevo.drawnAtPhoneSize
import com.belmevex.zendevo.touchAtPhoneSize
import com.belmevex.zendevo.dictionary.Dictionary
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.view.custom.MyRecyclerView
import com.belmevex.zendevo.viewmodel.HSKHistoryViewModel
import com.belmevex.zendevo.viewmodel.HSKViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * The class keeps no state of its own besides the app getter, so each test builds its screens and
 * user afresh.
 */
@RunWith(RobolectricTestRunner::class)
class HSKTabTest {

    /** The device's id, as every device has one (Robolectric leaves it unset): the start's sign-in check sends it. */
    @org.junit.Before
    fun deviceId() {
        // The suffix is the first six characters of a random UUID, so each test gets a different
        // device id.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, android.provider.Settings.Secure.ANDROID_ID, "device${java.util.UUID.randomUUID().toString().take(6)}")
    }
    /**
     * This is a getter rather than a stored value, so each access reads the application
     * Robolectric holds for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The list is one of the direct children of the MyRecyclerView. The first child that is a
     * RecyclerView is returned, and first() throws NoSuchElementException if there is none.
     */
    private fun rows(list: MyRecyclerView): RecyclerView =
        (0 until list.childCount).map { list.getChildAt(it) }.first { it is RecyclerView } as RecyclerView

    /**
     * The row must already be bound, because findViewHolderForAdapterPosition returns null
     * otherwise and the !! then throws. Callers compare only the first line of the text.
     */
    private fun label(rv: RecyclerView, i: Int) =
        rv.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.tvHSKName).text.toString()

    /** Whether a text that [view] shows holds [text]. */
    private fun reads(view: View, text: String) =
        ArrayList<View>().also { view.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()

    /** The app's main screen, with the dictionary of [language], on its secondary tab, whose first page is the HSK exams. */
    private fun openTab(language: String = GlobalHelper.LANGUAGE_ENG): Activity {
        // DB_NAME_MAP must hold [language]; the !! throws for a language that has no entry. The
        // dictionary is installed before the activity is built.
        Dictionary.install(GlobalHelper.DB_NAME_MAP[language]!!)
        // This is written before setup(), so the activity's creation already sees the chosen
        // language.
        AppPreferences(app, "PREF_ZENDEVO").language = language
        // setup() runs create, start, postCreate, resume and visible, so the views can be clicked
        // straight away.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Clicking the secondary navigation item switches tabs; the level 1 list exists only once
        // the tab's page is shown, which the next wait checks.
        main.findViewById<View>(R.id.nav_secondary).performClick()
        // The ?. covers a list that is not yet inflated. isShown is true only when the view and
        // all its ancestors are visible.
        ServerAccount.waitUntil { main.findViewById<View>(R.id.rvHSK1)?.isShown == true }
        // Activities started while the screen came up are taken off the queue one by one, so a
        // later peek or started() call sees only what the test's own clicks start.
        while (shadowOf(main).nextStartedActivity != null) Unit
        return main
    }

    /**
     * A new free user is expected to see two level 1 packages: the first opens IntroHSKActivity
     * with id 1 and the second is locked. A query then narrows the list to one row and an empty
     * query restores two. The TOCFL chip then lists one package.
     */
    @Test
    fun theMainScreensSecondaryTabListsTheServersPackagesAndOpensAFreeExam() {
        ServerAccount.signInNewUser(app)
        val host = openTab()
        val level1 = rows(host.findViewById(R.id.rvHSK1))
        // Both conditions are needed: the item count changes when the data arrives, but the holder
        // exists only after the next layout pass.
        ServerAccount.waitUntil { level1.adapter?.itemCount == 2 && level1.findViewHolderForAdapterPosition(0) != null }
        assertEquals("Test 1", label(level1, 0).lines().first())
        // The level's title counts its tests.
        assertEquals("HSK exam 1: (2)", host.findViewById<TextView>(R.id.tvHSK1).text.toString())
        // The click goes to card_main_content inside the row, not to the row's root view.
        level1.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.card_main_content).performClick()
        // The start can follow asynchronous work, so the intent is peeked until it appears and
        // then taken off the queue with nextStartedActivity.
        ServerAccount.waitUntil { shadowOf(host).peekNextStartedActivity() != null }
        val started = shadowOf(host).nextStartedActivity
        assertEquals(IntroHSKActivity::class.java.name, started.component?.className)
        // The default of 0 makes a missing extra fail the check instead of passing it.
        assertEquals(1, started.getIntExtra("id", 0))
        // The second test is premium: locked for a free user, and opening it starts nothing.
        level1.scrollToPosition(1)
        // scrollToPosition only requests a scroll; the holder for position 1 exists only after the
        // layout that follows.
        ServerAccount.waitUntil { level1.findViewHolderForAdapterPosition(1) != null }
        val locked = level1.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(View.VISIBLE, locked.findViewById<View>(R.id.imgLock).visibility)
        locked.findViewById<View>(R.id.card_main_content).performClick()
        // A second of clock time is run on the main looper, so any delayed start would already
        // have happened before the test asserts that none did.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(shadowOf(host).peekNextStartedActivity())
        // Searching keeps the tests whose name matches.
        host.findViewById<View>(R.id.imgSearch).performClick()
        val search = host.findViewById<SearchView>(R.id.searchView)
        ServerAccount.waitUntil { search.visibility == View.VISIBLE }
        // With submit set to false, only the text-change path runs, so the filtering is checked as
        // it happens while the user types.
        search.setQuery("test 2", false)
        ServerAccount.waitUntil { level1.adapter?.itemCount == 1 }
        // Clearing the query must bring back both packages.
        search.setQuery("", false)
        ServerAccount.waitUntil { level1.adapter?.itemCount == 2 }
        // The TOCFL list comes from the server on its tab.
        host.findViewById<View>(R.id.tvTocfl).performClick()
        // Waiting for the holder at position 0 lets label() find a bound row.
        ServerAccount.waitUntil { level1.adapter?.itemCount == 1 && level1.findViewHolderForAdapterPosition(0) != null }
        assertEquals("Test 1", label(level1, 0).lines().first())
    }

    /**
     * On a fixed 360x720dp xxhdpi screen with native graphics, the tab is drawn to a PNG. A touch
     * then lands on the row's name text rather than on its card, and it must still start the test
     * with id 1.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aFingerOnATestsNameOpensTheTest() {
        ServerAccount.signInNewUser(app)
        val host = openTab()
        val level1 = rows(host.findViewById(R.id.rvHSK1))
        ServerAccount.waitUntil { level1.findViewHolderForAdapterPosition(0) != null }
        // The tab is drawn before the touch, so the image shows the list as it first appears.
        pngAtPhoneSize(host.window.decorView, "hsk-tab")
        touchAtPhoneSize(level1.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.tvHSKName))
        // started() waits for the intent and consumes it.
        assertEquals(1, started(host).getIntExtra("id", 0))
    }

    @Test
    fun downloadingAnExamIsForPremiumUsers() {
        // The sign-in result is kept for its token, which redeems the activation code further
        // down.
        val user = ServerAccount.signInNewUser(app)
        val host = openTab()
        val level1 = rows(host.findViewById(R.id.rvHSK1))
        ServerAccount.waitUntil { level1.findViewHolderForAdapterPosition(0) != null }
        val download = host.findViewById<View>(R.id.imgDownload)
        // The download button may get its listener only after loading, so the click waits until
        // one is set.
        ServerAccount.waitUntil { download.hasOnClickListeners() }
        download.performClick()
        // This is a lambda rather than a value, because the holder at position 0 can be rebound
        // after each update; the current row is looked up at every use.
        val row = { level1.findViewHolderForAdapterPosition(0)!!.itemView }
        ServerAccount.waitUntil { row().findViewById<TextView>(R.id.tvDownloadState).visibility == View.VISIBLE }
        // Downloads are expected under filesDir/HSKViewModel.DATA_DIR. The test checks for the
        // file 1_listening_1.wav there.
        val files = File(app.filesDir, HSKViewModel.DATA_DIR)
        // A free user is asked to upgrade; nothing is downloaded.
        row().findViewById<View>(R.id.card_main_content).performClick()
        // getLatestDialog can return null before any dialog is shown, hence the ?.
        ServerAccount.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().dismiss()
        assertFalse(File(files, "1_listening_1.wav").exists())
        // Premium through an activation code: the exam's files are downloaded and the row says so.
        val code = ServerAccount.call("POST", "admin/codes", JSONObject().put("days", 30)).getString("code")
        val premium = ServerAccount.call("POST", "api/premium/active-code",
            JSONObject().put("token", user.getString("token")).put("code", code)).getJSONObject("result")
        // commit() writes synchronously, so the next click already reads the premium profile
        // stored under USER_PROFILE.
        app.getSharedPreferences("PREF_ZENDEVO", Context.MODE_PRIVATE).edit()
            .putString(GlobalHelper.USER_PROFILE, premium.toString()).commit()
        row().findViewById<View>(R.id.card_main_content).performClick()
        // Success is observed through the latest toast, compared with the app's download_success
        // string.
        ServerAccount.waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.download_success) }
        // More than 1000 bytes means an empty or nearly empty file does not count as downloaded.
        assertTrue(File(files, "1_listening_1.wav").length() > 1000)
        // The row's state text is awaited on its own, apart from the toast.
        ServerAccount.waitUntil { row().findViewById<TextView>(R.id.tvDownloadState).text == app.getString(R.string.state_downloaded) }
    }

    /**
     * Each call consumes one started intent, so two calls in a row return two different starts.
     */
    private fun started(from: Activity): Intent {
        ServerAccount.waitUntil { shadowOf(from).peekNextStartedActivity() != null }
        return shadowOf(from).nextStartedActivity
    }

    /**
     * The first exam of the tab's [chip], from its row to its result: each question's page is checked by [onPage]
     * once built, each page is drawn into target/[name]-N.png, then the answer sheet submits it. Its intro and result are drawn too.
     */
    private fun takeExam(chip: Int, name: String, language: String = GlobalHelper.LANGUAGE_ENG, onPage: (QuestionFragment) -> Unit): Activity {
        ServerAccount.signInNewUser(app)
        // A call in the wrong state (a seek before any audio) is an error to the player, as on a device, not a seek.
        ShadowMediaPlayer.setCreateListener { _, player -> player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE) }
        val host = openTab(language)
        // Each exam kind has its own chip. The wait after it expects exactly one package in level
        // 1 for the tapped chip.
        tapAtPhoneSize(host.findViewById(chip))
        val level1 = rows(host.findViewById(R.id.rvHSK1))
        ServerAccount.waitUntil { level1.adapter?.itemCount == 1 && level1.findViewHolderForAdapterPosition(0) != null }
        level1.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.card_main_content).performClick()
        // The Intent the tab started is handed to buildActivity, so IntroHSKActivity receives the
        // same extras, including the exam id.
        val intro = Robolectric.buildActivity(IntroHSKActivity::class.java, started(host)).setup().get()
        // The intro table fills asynchronously; its first row is taken as the end of loading.
        ServerAccount.waitUntil { intro.findViewById<TableLayout>(R.id.tableIntro).childCount > 0 }
        // The loaded table shows without the loading text.
        assertFalse(intro.findViewById<View>(R.id.tvPlaceHolder).isShown)
        pngAtPhoneSize(intro.window.decorView, "$name-intro")
        tapAtPhoneSize(intro.findViewById(R.id.tvStart))
        // DoExamActivity is likewise built from the intent that the start tap produced.
        val doing = Robolectric.buildActivity(DoExamActivity::class.java, started(intro)).setup().get()
        val pager = doing.findViewById<ViewPager>(R.id.vpQuestion)
        (pager.adapter as MyPagerAdapter).mFragmentList.forEachIndexed { i, page ->
            pager.setCurrentItem(i, false)
            // The pager creates pages lazily, so each page is selected without a smooth scroll and
            // its view is awaited before onPage reads it.
            ServerAccount.waitUntil { page.view != null }
            // Only QuestionFragment pages reach onPage, but every page is drawn.
            if (page is QuestionFragment) onPage(page)
            pngAtPhoneSize(doing.window.decorView, "$name-$i")
        }
        // The review button is expected to add an HSKExamPreviewBSDF to DoExamActivity's support
        // fragment manager.
        tapAtPhoneSize(doing.findViewById(R.id.imgReview))
        ServerAccount.waitUntil { doing.supportFragmentManager.fragments.any { it is HSKExamPreviewBSDF && it.view != null } }
        val sheet = doing.supportFragmentManager.fragments.first { it is HSKExamPreviewBSDF } as HSKExamPreviewBSDF
        // The sheet lives in its own dialog window, so that window's decor view is passed as the
        // root of the tap.
        tapAtPhoneSize(sheet.requireView().findViewById(R.id.tvSubmit), sheet.requireDialog().window!!.decorView)
        val result = started(doing)
        // Submitting must start ResultHSKExamActivity directly.
        assertEquals(ResultHSKExamActivity::class.java.name, result.component?.className)
        val shown = Robolectric.buildActivity(ResultHSKExamActivity::class.java, result).setup().get()
        pngAtPhoneSize(shown.window.decorView, "$name-result")
        // The history syncs still on their way are dropped, so that none reaches a later test's screens.
        HSKHistoryViewModel.getInstance(doing).disposable.clear()
        return shown
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aTocflExamWithAPassageIsTakenFromItsChipToItsResult() {
        // Only question 403 is examined. Returning from the lambda leaves every other page just
        // drawn.
        val result = takeExam(R.id.tvTocfl, "tocfl") { page ->
            if (page.question?.id != 403) return@takeExam
            // The passage's two questions are listed under it, on the screen.
            val root = page.requireView().rootView
            val questions = rows(page.requireView().findViewById(R.id.rvMultipleAnswer))
            // Both conditions must hold together: the list is drawn on screen and has exactly two
            // rows.
            ServerAccount.waitUntil { drawnAtPhoneSize(root, questions) && questions.childCount == 2 }
            assertTrue(drawnAtPhoneSize(root, R.id.svContent) && drawnAtPhoneSize(root, questions.getChildAt(1)))
            // Their letters read with the words they stand for.
            assertTrue(reads(questions, "A. 學生") && reads(questions, "B. 看書"))
        }
        // The explanation names each right answer with its words.
        tapAtPhoneSize(result.findViewById(R.id.tvExplainAll))
        // ExplainHSKExamActivity is built from the intent that the result screen's tvExplainAll
        // tap started.
        val explain = Robolectric.buildActivity(ExplainHSKExamActivity::class.java, started(result)).setup().get()
        val pager = explain.findViewById<ViewPager>(R.id.vpQuestion)
        // The adapter is set asynchronously, so its fragment list is read only after it exists.
        ServerAccount.waitUntil { pager.adapter != null }
        val pages = (pager.adapter as MyPagerAdapter).mFragmentList
        // The pages are searched by question id, so the check does not depend on where question
        // 403 falls in the exam.
        pager.setCurrentItem(pages.indexOfFirst { (it as? QuestionFragment)?.question?.id == 403 }, false)
        val right = app.getString(R.string.correct_answer)
        // reads() matches text contained in a longer string, so the correct_answer prefix, letter
        // and words need only appear together inside the pager.
        ServerAccount.waitUntil { reads(pager, "$right A. 學生") && reads(pager, "$right B. 看書") }
        pngAtPhoneSize(explain.window.decorView, "tocfl-explained")
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aD4ExamIsListedOnItsChipAndTakenToItsResult() {
        // The D4 chip shows with the Vietnamese dictionary; the result reads the exam's pass mark.
        val result = takeExam(R.id.tvD4, "d4", GlobalHelper.LANGUAGE_VIE) {}
        // No answers are given, because onPage does nothing, and the result screen is expected to
        // show the failed string.
        assertEquals(result.getString(R.string.failed), result.findViewById<TextView>(R.id.tvMarkResult).text.toString())
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anHskkExamIsTakenFromItsChipToItsResult() {
        // The device has a speech recogniser.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(RecognitionService.SERVICE_INTERFACE),
            ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "speech"; name = "Recogniser" } })
        // Only question 6021 is acted on; the other pages are only drawn.
        takeExam(R.id.tvHSKK, "hskk") { page ->
            if (page.question?.id != 6021) return@takeExam
            // The spoken question's microphone, below it, hears the answer, which shows above the microphone.
            val root = page.requireView().rootView
            tapAtPhoneSize(page.requireView().findViewById(R.id.imgMic), root)
            // The shadow of the fragment's speechRecognizer records the last listening intent and
            // can deliver results.
            val recogniser = shadowOf(page.speechRecognizer)
            // Results are delivered only after listening has begun, which shows as a recorded
            // intent.
            ServerAccount.waitUntil { recogniser.lastRecognizerIntent != null }
            // The bundle carries one recognised string under RESULTS_RECOGNITION, in the form
            // onResults receives.
            recogniser.triggerOnResults(Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("我叫小明")) })
            val answer = page.requireView().findViewById<TextView>(R.id.tvMicAnswer)
            assertTrue(drawnAtPhoneSize(root, answer) && "我叫小明" in answer.text.toString())
        }
    }
}

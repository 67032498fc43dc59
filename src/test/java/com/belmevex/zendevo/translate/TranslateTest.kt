/*
 * Drives MainActivity's translate tab, ConversationActivity, the home tab's microphone and camera,
 * the text-sharing entry and the camera reading screen through clicks, faked speech results and
 * permission callbacks, polling with waitUntil before each assertion. Most tests start with
 * openTranslateTab, which sets activity; secondary() and translateFragment() read that field, so
 * they only work after it is set. The dictionary-tab tests assign activity themselves instead.
 * Speech is faked by says(), which hands one recognised text to the newest shadowed recogniser.
 * The conversation tests build ConversationActivity from the intent the click started, since
 * Robolectric starts none itself.
 */
package com.belmevex.zendevo.translate

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.StyleSpan
import com.belmevex.zendevo.activity.onboarding.SplashActivity
import com.belmevex.zendevo.fragment.dialog.FeedbackErrorGrammarBSDF
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import android.speech.SpeechRecognizer
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.belmevex.zendevo.R
import com.belmevex.zendevo.drawnAtPhoneSize
import com.belmevex.zendevo.pngAtPhoneSize
import com.belmevex.zendevo.tapAtPhoneSize
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import android.speech.tts.TextToSpeech
import com.belmevex.zendevo.adapter.TranslateAnalyticsAdapter
import com.belmevex.zendevo.utils.SpeakTextHelper
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTextToSpeech
import java.util.Locale
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.activity.ConversationActivity
import com.belmevex.zendevo.databases.history_database.model.Conversation
import com.belmevex.zendevo.activity.camera.CameraActivity
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.camera.DetectFragment
import com.belmevex.zendevo.databinding.FragmentDetectBinding
import com.belmevex.zendevo.databinding.FragmentTranslateBinding
import com.belmevex.zendevo.fragment.SecondaryFragment
import com.belmevex.zendevo.fragment.TranslateFragment
import com.belmevex.zendevo.view.dialog.VoiceSearchDialog
import com.google.android.material.tabs.TabLayout
import com.otaliastudios.cameraview.CameraView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The translate page of the main screen's secondary tab: typed, spoken and conversation input
 * translated, the grammar check, the offline model fetched.
 */
@RunWith(RobolectricTestRunner::class)
class TranslateTest {
    /**
     * A getter, so each read fetches the current Robolectric application instead of keeping one
     * from construction.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by openTranslateTab or directly by a test; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: MainActivity

    /**
     * Each step waits for a view to exist: the SecondaryFragment only after the nav click, and the
     * TranslateFragment only after its tab is selected. The tab is picked by its text, not by its
     * index, and first() throws if no tab carries the translate string.
     */
    private fun openTranslateTab(): FragmentTranslateBinding {
        installEnglishDictionary()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.nav_secondary).performClick()
        waitUntil { secondary()?.view != null }
        val tabs = secondary()!!.requireView().findViewById<TabLayout>(R.id.secondary_tabs)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == app.getString(R.string.translate) }.select()
        waitUntil { translateFragment()?.view != null }
        return FragmentTranslateBinding.bind(translateFragment()!!.requireView())
    }

    /**
     * firstOrNull gives null until the fragment is added, which is what lets waitUntil poll it.
     */
    private fun secondary() = activity.supportFragmentManager.fragments.filterIsInstance<SecondaryFragment>().firstOrNull()

    /**
     * Looks only in the secondary fragment's child manager; it is null while either fragment is
     * missing.
     */
    private fun translateFragment() =
        secondary()?.childFragmentManager?.fragments?.filterIsInstance<TranslateFragment>()?.firstOrNull()

    /**
     * Wraps the text as a one-item list under RESULTS_RECOGNITION and fires onResults on the
     * recogniser's shadow, as if it had been heard.
     */
    private fun SpeechRecognizer.says(text: String) = Shadow.extract<ShadowSpeechRecognizer>(this).triggerOnResults(
        Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(text)) })

    @Test
    fun typedChineseIsTranslatedWithItsPinyin() {
        // Setting the text alone starts the translation, so the test waits for a non-empty answer
        // instead of pressing any button.
        val view = openTranslateTab()
        view.edtInputText.setText("你好")
        waitUntil { view.itemTranslate.tvAnsw.text.isNotEmpty() }
        assertEquals("hello", view.itemTranslate.tvAnsw.text.toString())
        // The romanisation is expected with tone marks and a space between syllables.
        assertEquals("nǐ hǎo", view.tvSourceRomaji.text.toString())
    }

    @Test
    fun spokenWordsAreTranslated() {
        val view = openTranslateTab()
        // Granted before the click, so the microphone opens the voice dialog at once instead of
        // asking for the permission.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        view.ivSpeech.performClick()
        waitUntil { activity.supportFragmentManager.fragments.any { it is VoiceSearchDialog } }
        // The result goes to whichever recogniser was created last; the heard text must then fill
        // the input and be translated.
        ShadowSpeechRecognizer.getLatestSpeechRecognizer().says("你好")
        waitUntil { view.itemTranslate.tvAnsw.text.isNotEmpty() }
        assertEquals("你好", view.edtInputText.text.toString())
        assertEquals("hello", view.itemTranslate.tvAnsw.text.toString())
    }

    @Test
    fun aSpokenConversationTurnIsTranslatedAndKept() {
        val view = openTranslateTab()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        view.ivConversation.performClick()
        // Robolectric does not launch the started activity; its intent is taken from the shadow
        // application and built here.
        val screen = Robolectric.buildActivity(ConversationActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().get().binding
        screen.rippleChinese.performClick()
        ShadowSpeechRecognizer.getLatestSpeechRecognizer().says("你好")
        waitUntil { (screen.rvConversation.adapter?.itemCount ?: 0) > 0 }
        // The list is measured with unspecified specs and laid out at 1000×2000 px by hand;
        // without a layout, findViewHolderForAdapterPosition finds no holder for row 0.
        screen.rvConversation.measure(0, 0)
        screen.rvConversation.layout(0, 0, 1000, 2000)
        val row = screen.rvConversation.findViewHolderForAdapterPosition(0)!!.itemView
        // The Chinese turn shows on the left: the English translation in tvContentLeft and the
        // heard Chinese in tvMeanLeft.
        assertEquals("hello", row.findViewById<TextView>(R.id.tvContentLeft).text.toString())
        assertEquals("你好", row.findViewById<TextView>(R.id.tvMeanLeft).text.toString())
        // A turn that is not understood says so.
        Shadow.extract<ShadowSpeechRecognizer>(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH)
        // The error comes from the same newest recogniser, fired with ERROR_NO_MATCH, and must
        // show in tvResult.
        assertTrue(screen.tvResult.isShown)
        assertEquals(app.getString(R.string.an_error_has_occurred_please_try_again), screen.tvResult.text.toString())
        // A typed turn takes its place, and the cleared history leaves none.
        screen.imgKeyBoard.performClick()
        screen.edtConversation.setText("你好")
        screen.imgSend.performClick()
        // Its translation is kept, then the field is emptied.
        waitUntil { screen.edtConversation.text.isEmpty() }
        screen.imgHistory.performClick()
        // The history button empties the list; the error text shown earlier must then be gone, not
        // just out of view.
        waitUntil { screen.rvConversation.adapter?.itemCount == 0 }
        assertEquals(View.GONE, screen.tvResult.visibility)
    }

    /** Older turns are paged from the rows loaded, so a turn said after reopening leaves none unreachable or shown twice. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aReopenedConversationWithANewTurnScrolledUpShowsEveryTurnOnceTheOldestAtTheTop() {
        val view = openTranslateTab()
        val db = HistorySQLiteDatabase.getInstance(app)
        // The table is emptied first, so exactly the 13 rows inserted next are saved when the
        // screen opens.
        db.write().delete("Conversation", null, null)
        (1..13).forEach { db.write().insert("Conversation", null, Conversation(0, "turn $it", "第${it}句", it.toLong()).toContentValues()) }
        tapAtPhoneSize(view.ivConversation)
        val activity = Robolectric.buildActivity(ConversationActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val screen = activity.binding
        val list = screen.rvConversation
        // With the new turn at position 0 and turns 13 down to 1 at positions 1–13, position 13 is
        // the last row, which should read "turn 1".
        val oldest = { list.findViewHolderForAdapterPosition(13)?.itemView?.findViewById<TextView>(R.id.tvContentLeft) }
        // Reads the activity's private list by reflection and maps each Conversation to its
        // content, giving the loaded order, newest first.
        val rows = { (ConversationActivity::class.java.getDeclaredField("list").apply { isAccessible = true }.get(activity) as List<*>).map { (it as Conversation).content } }
        // Rows only exist once the list has been drawn at phone size, so the test waits for both.
        waitUntil { drawnAtPhoneSize(activity.window.decorView, list) && list.childCount > 0 }
        // A new turn, typed in Chinese, is put at the list's front (its bottom).
        tapAtPhoneSize(screen.imgKeyBoard)
        tapAtPhoneSize(screen.edtConversation)
        screen.edtConversation.setText("你好")
        tapAtPhoneSize(screen.imgSend)
        // The typed turn's translation must become the first loaded row before the test scrolls.
        waitUntil { rows().firstOrNull() == "hello" }
        // Scrolled up to the list's top, as a finger's drag scrolls it, the older turns are loaded and the oldest shown.
        waitUntil { list.scrollBy(0, -list.height); drawnAtPhoneSize(activity.window.decorView, list) && oldest()?.text?.toString() == "turn 1" }
        pngAtPhoneSize(activity.window.decorView, "conversation-oldest")
        assertTrue(oldest()!!.isShown)
        // Each turn once: the new one, then the 13 saved, newest first.
        assertEquals(listOf("hello") + (13 downTo 1).map { "turn $it" }, rows())
        tapAtPhoneSize(screen.imgHistory)
        waitUntil { list.adapter?.itemCount == 0 }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anEditedTurnIsReplacedInItsOwnLanguageAndClearingHidesAnError() {
        val view = openTranslateTab()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Taps the conversation button and builds the started activity; it is called twice so that
        // the second screen loads its rows from the database.
        val open = { tapAtPhoneSize(view.ivConversation); Robolectric.buildActivity(ConversationActivity::class.java, shadowOf(app).nextStartedActivity).setup().get() }
        var activity = open()
        var screen = activity.binding
        // Whole inside the window at phone size, not pushed below its bottom.
        val onScreen = { v: View -> drawnAtPhoneSize(activity.window.decorView, v) && Rect().let { v.getGlobalVisibleRect(it) && it.width() == v.width && it.height() == v.height } }
        // An English turn, typed with the sides swapped.
        tapAtPhoneSize(screen.imgKeyBoard)
        // Swapping sides makes the typed turn English; onScreen then requires the input, send and
        // microphone to fit wholly inside the window.
        tapAtPhoneSize(screen.lnChangeLang)
        assertTrue(onScreen(screen.edtConversation) && onScreen(screen.imgSend) && onScreen(screen.imgMic))
        tapAtPhoneSize(screen.edtConversation)
        screen.edtConversation.setText("good morning teacher")
        tapAtPhoneSize(screen.imgSend)
        // One row, the English turn, is expected before the screen is left.
        waitUntil { screen.rvConversation.adapter?.itemCount == 1 }
        // Left and opened again (unswapped), the screen shows it once; its edit replaces it, still English.
        tapAtPhoneSize(screen.imgBack)
        activity = open()
        screen = activity.binding
        waitUntil { drawnAtPhoneSize(activity.window.decorView, screen.rvConversation) && screen.rvConversation.findViewHolderForAdapterPosition(0) != null }
        // The English turn's edit button is on the right side of row 0, even though the reopened
        // screen is not swapped.
        tapAtPhoneSize(screen.rvConversation.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.imgEditRight))
        // Tapping edit puts the turn's own text back into the input.
        waitUntil { screen.edtConversation.text.toString() == "good morning teacher" }
        screen.edtConversation.setText("good night teacher")
        tapAtPhoneSize(screen.imgSend)
        val row = { screen.rvConversation.findViewHolderForAdapterPosition(0)?.itemView }
        // The edited English text is expected in tvMeanRight, once the list is drawn again.
        waitUntil { drawnAtPhoneSize(activity.window.decorView, screen.rvConversation) && row()?.findViewById<TextView>(R.id.tvMeanRight)?.text?.toString() == "good night teacher" }
        pngAtPhoneSize(activity.window.decorView, "conversation-edited")
        // Still one row: the edit replaced the turn instead of adding one.
        assertEquals(1, screen.rvConversation.adapter!!.itemCount)
        // The new Chinese translation is expected in tvContentRight.
        assertTrue(row()!!.findViewById<TextView>(R.id.tvContentRight).text.contains("老师"))
        // Reads every mean in the table, stopping when moveToNext is false; use closes the cursor.
        // Exactly one value means the saved row was replaced too.
        assertEquals(listOf("good night teacher"), HistorySQLiteDatabase.getInstance(app).read().rawQuery("SELECT mean FROM Conversation", null)
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() })
        // A turn not understood shows the error; clearing empties the list and hides it.
        tapAtPhoneSize(screen.imgMic)
        // rippleDes starts listening on the English side; the error is then fired on the newest
        // recogniser.
        tapAtPhoneSize(screen.rippleDes)
        Shadow.extract<ShadowSpeechRecognizer>(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH)
        // After the error, the message and all three input buttons must still fit inside the
        // window.
        assertTrue(onScreen(screen.tvResult) && onScreen(screen.rippleDes) && onScreen(screen.rippleChinese) && onScreen(screen.imgKeyBoard))
        tapAtPhoneSize(screen.imgHistory)
        waitUntil { screen.rvConversation.adapter?.itemCount == 0 }
        pngAtPhoneSize(activity.window.decorView, "conversation-cleared")
        // Clearing the list also hides the error message.
        assertEquals(View.GONE, screen.tvResult.visibility)
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aWordOfTheTranslatedTextsAnalysisIsReadAloud() {
        // Registered before the tab opens, so the text-to-speech engine made for the analysis
        // finds Chinese available.
        ShadowTextToSpeech.addLanguageAvailability(Locale.SIMPLIFIED_CHINESE)
        val view = openTranslateTab()
        view.edtInputText.setText("你好")
        val root = activity.window.decorView
        waitUntil { drawnAtPhoneSize(root, view.rvAnalytics) && view.rvAnalytics.findViewHolderForAdapterPosition(0) != null }
        // Ending the item animations puts the rows at their final places before the snapshot.
        view.rvAnalytics.itemAnimator?.endAnimations()
        // 1080×2160 px is the 360×720 dp screen at xxhdpi's factor of 3.
        val screen = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        File("target/translate-analysis.png").outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val adapter = view.rvAnalytics.adapter as TranslateAnalyticsAdapter
        // The adapter's private speak helper and that helper's tts field are read by reflection to
        // reach the engine's shadow.
        val helper = TranslateAnalyticsAdapter::class.java.getDeclaredField("speakTextHelper").apply { isAccessible = true }.get(adapter)
        val engine = shadowOf(SpeakTextHelper::class.java.getDeclaredField("tts").apply { isAccessible = true }.get(helper) as TextToSpeech)
        // The init listener is called with SUCCESS by hand, so the engine counts as ready before
        // the speak button is tapped.
        engine.onInitListener.onInit(TextToSpeech.SUCCESS)
        tapAtPhoneSize(view.rvAnalytics.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.iv_speak), root)
        waitUntil { engine.lastSpokenText != null }
        // What is spoken must be the tts value of the first analysis item, not its shown text.
        assertEquals(adapter.getListData()[0].tts, engine.lastSpokenText)
    }

    @Test
    fun theOfflineModelIsDownloadedFromTheBanner() {
        val view = openTranslateTab()
        // The banner names the Chinese–English pair.
        assertEquals("CN - EN", view.tvLanguageDownload.text.toString())
        view.tvLanguageDownload.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The banner hides when the download finishes, and a success toast is expected.
        waitUntil { view.constraintDownloadTranslate.visibility == View.GONE }
        assertEquals(app.getString(R.string.download_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theGrammarCheckFindsADoubledCharacterAndItsFixIsForPremium() {
        val view = openTranslateTab()
        // The doubled 我 is the error the check should find, once the text has been translated.
        view.edtInputText.setText("我我爱你")
        waitUntil { view.itemTranslate.tvAnsw.text.isNotEmpty() }
        assertEquals(View.VISIBLE, view.layoutCheckGrammar.root.visibility)
        view.layoutCheckGrammar.tvFixing.performClick()
        // The first click runs the check; the button's text turns to the fix label once the check
        // is done.
        waitUntil { view.layoutCheckGrammar.tvFixing.text.toString() == app.getString(R.string.fix_it_now) }
        assertEquals("1 errors detected", view.layoutCheckGrammar.tvCheckGrammarDesc.text.toString())
        // Fixing is premium: a free user is offered the upgrade and the text stays as it was.
        view.layoutCheckGrammar.tvFixing.performClick()
        // A free user's fix click opens a dialog, and the input keeps the doubled character.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("我我爱你", view.edtInputText.text.toString())
        // Feedback on the check opens its sheet.
        ShadowDialog.getLatestDialog().dismiss()
        view.layoutCheckGrammar.tvFeedback.performClick()
        waitUntil { activity.supportFragmentManager.fragments.any { it is FeedbackErrorGrammarBSDF && it.view != null } }
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<FeedbackErrorGrammarBSDF>().single().requireView()
        sheet.findViewById<android.widget.EditText>(R.id.edtContent).setText("The fix is right")
        // The send button must be drawn at phone size before it is clicked.
        assertTrue(drawnAtPhoneSize(sheet, R.id.imgSend))
        sheet.findViewById<View>(R.id.imgSend).performClick()
        val result = sheet.findViewById<TextView>(R.id.tvResult)
        waitUntil { result.isShown }
        assertEquals(app.getString(R.string.your_feedback_has_been_received_tks), result.text.toString())
    }

    @Test
    fun whatIsSaidRightAfterTheMicrophoneIsGrantedReachesTheTranslateInput() {
        val view = openTranslateTab()
        view.ivSpeech.performClick()
        // Without the permission, the click requests RECORD_AUDIO and nothing else.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The grant is delivered by hand with request code 2, the code this flow expects for voice
        // search. The voice dialog must then open without a second click.
        activity.onRequestPermissionsResult(2, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitUntil { activity.supportFragmentManager.fragments.any { it is VoiceSearchDialog } }
        ShadowSpeechRecognizer.getLatestSpeechRecognizer().says("你好")
        waitUntil { view.itemTranslate.tvAnsw.text.isNotEmpty() }
        assertEquals("你好", view.edtInputText.text.toString())
        // The conversation's request, granted, opens the conversation screen.
        activity.onRequestPermissionsResult(4, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Request code 4, granted, must start ConversationActivity rather than the voice dialog.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(ConversationActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun theDictionaryTabsMicrophoneSearchesWhatIsSaid() {
        installEnglishDictionary()
        // Builds MainActivity directly, without openTranslateTab, so the home tab stays selected.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val home = activity.homeFragment!!.binding!!
        home.ivSpeech.performClick()
        waitUntil { activity.supportFragmentManager.fragments.any { it is VoiceSearchDialog && it.view != null } }
        // The dialog's microphone must be drawn at phone size before the speech result is fed.
        assertTrue(drawnAtPhoneSize(activity.supportFragmentManager.fragments.filterIsInstance<VoiceSearchDialog>().single().requireView(), R.id.imgMic))
        ShadowSpeechRecognizer.getLatestSpeechRecognizer().says("你好")
        // The heard text must land in the home tab's search box.
        waitUntil { home.searchView.query.toString() == "你好" }
    }

    @Test
    fun theDictionaryTabsCameraOpensTheCameraScreen() {
        installEnglishDictionary()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Granted before the click, so the camera button starts CameraActivity straight away.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        activity.homeFragment!!.binding!!.ivCamera.performClick()
        assertEquals(CameraActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun englishSentInTheChineseDirectionIsTranslated() {
        val view = openTranslateTab()
        view.edtInputText.setText("hello")
        waitUntil { view.itemTranslate.tvAnsw.text.isNotEmpty() }
        // At least one character must lie in the CJK Unified Ideographs block, U+4E00 to U+9FFF.
        assertTrue(view.itemTranslate.tvAnsw.text.any { it in '\u4e00'..'\u9fff' })
    }

    @Test
    fun aFormattedSelectionSharedWithTheAppArrivesAsItsText() {
        installEnglishDictionary()
        AppPreferences(app, "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        // The bold span on the first character makes the extra a styled CharSequence, not a plain
        // String.
        val selection = SpannableString("你好").apply { setSpan(StyleSpan(Typeface.BOLD), 0, 1, 0) }
        val intent = Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain").putExtra(Intent.EXTRA_PROCESS_TEXT, selection)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        waitUntil { shadowOf(splash).peekNextStartedActivity() != null }
        // The splash screen must pass the selection on as a plain string extra.
        assertEquals("你好", shadowOf(splash).nextStartedActivity.getStringExtra("ACTION_PROCESS_TEXT"))
    }

    /** The camera button: a picture of printed Chinese is taken, read and the word looked up. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPictureOfPrintedWordsIsReadAndTheWordLookedUp() {
        // A 640×320 white picture with 你好 drawn in black at 140 px is written to a temp PNG. Its
        // path is put in CameraView.PROPERTY, which the finally block clears.
        val scene = Bitmap.createBitmap(640, 320, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        Canvas(scene).drawText("你好", 120f, 200f, Paint().apply { textSize = 140f; color = Color.BLACK; isAntiAlias = true })
        val file = File.createTempFile("scene", ".png").apply { outputStream().use { scene.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        System.setProperty(CameraView.PROPERTY, file.path)
        try {
            val view = openTranslateTab()
            // The camera button asks for the permission; once it is granted, MainActivity opens the camera screen.
            view.ivCamera.performClick()
            assertEquals(Manifest.permission.CAMERA, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
            // The grant is delivered with request code 1, the code this flow expects for the
            // camera.
            activity.onRequestPermissionsResult(1, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
            waitUntil { shadowOf(app).peekNextStartedActivity() != null }
            val camera = Robolectric.buildActivity(CameraActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            camera.findViewById<View>(R.id.take_picture_fab).performClick()
            // After the picture is taken, DetectFragment must take over the camera container.
            waitUntil { camera.supportFragmentManager.findFragmentById(R.id.cameraContainer) is DetectFragment }
            val detect = FragmentDetectBinding.bind(camera.supportFragmentManager.findFragmentById(R.id.cameraContainer)!!.requireView())
            detect.btnScan.performClick()
            // The marks arrive when the reading is done; selecting them all looks the text up.
            waitUntil {
                // Select all is clicked on every poll, since the marks exist only once the reading
                // is done; the bottom bar shows after a selection.
                detect.btnSelectAll.performClick()
                detect.linearBottom.visibility == View.VISIBLE
            }
            waitUntil { detect.textMean.text.toString() == "hello; hi" }
            // The word is shown with its pinyin in 【】 brackets.
            assertEquals("你好【nǐ hǎo】", detect.textWord.text.toString())
            // Back at the camera, a new picture shows no result of the last one.
            camera.onBackPressed()
            waitUntil { camera.findViewById<View>(R.id.take_picture_fab) != null }
            camera.findViewById<View>(R.id.take_picture_fab).performClick()
            // Waits for a DetectFragment whose view differs from the first one's root, so the
            // checks below read the new screen.
            waitUntil { (camera.supportFragmentManager.findFragmentById(R.id.cameraContainer) as? DetectFragment)?.view?.let { it !== detect.root } == true }
            val next = FragmentDetectBinding.bind(camera.supportFragmentManager.findFragmentById(R.id.cameraContainer)!!.requireView())
            // Idling the main looper runs any posted tasks first, so a stale result would already
            // be set when the word is checked.
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
            assertFalse(next.textWord.text.contains("你好"))
        } finally {
            // Clearing the property keeps other tests from reading the picture path.
            System.clearProperty(CameraView.PROPERTY)
        }
    }
}

/*
 * Drives the words tab through WordsTab, which starts MainActivity on the installed dictionary and
 * optionally searches a word, then taps controls in result rows reached through row(type) and
 * waits with waitUntil until the expected sheet, dialog or started activity shows up. Server state
 * such as trends, reports, likes and premium gifts is created with ServerAccount or ServerSupport
 * calls before the tab is built, because the home tab reads it while it opens. Each test runs
 * under the NewProcess rule, and a @Before gives the device a fresh random id. Two tests check
 * that views are drawn at phone size and then save the window as PNG files under target/.
 */
package com.belmevex.zendevo.dictionary

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.api.ServerSupport
import com.belmevex.zendevo.fragment.dialog.ForceGraphBSDF
import com.belmevex.zendevo.fragment.dialog.ViewImageListBSDF
import com.belmevex.zendevo.tapAtPhoneSize
import com.belmevex.zendevo.viewmodel.AdsInHouseViewModel
import androidx.fragment.app.DialogFragment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import com.belmevex.zendevo.adapter.dictionary.word.adapter.TuVungAdapter
import com.belmevex.zendevo.fragment.dialog.AddNewWordBSDF
import com.belmevex.zendevo.fragment.dialog.ErrorEditBSDF
import com.belmevex.zendevo.fragment.dialog.sections_word.TipsBSDF
import com.belmevex.zendevo.fragment.home.TuVungFragment
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import com.belmevex.zendevo.adapter.dictionary.hantu.HanTuAdapter
import com.belmevex.zendevo.adapter.top_comments.TopCommentAdapter
import com.belmevex.zendevo.fragment.dialog.TempListBSDF
import com.belmevex.zendevo.fragment.dialog.TopCommentBSDF
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.fragment.home.HanTuFragment
import java.util.UUID
import com.belmevex.zendevo.drawnAtPhoneSize

/** The sheets that a result row of the words tab opens. */
@RunWith(RobolectricTestRunner::class)
class WordSheetsTest {

    /** The device's id, as every device has one (Robolectric leaves it unset): the start's sign-in check sends it. */
    @org.junit.Before
    fun deviceId() {
        // The id gets a six-character random suffix, so each test writes a fresh ANDROID_ID
        // through the app's content resolver before any screen is built.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, android.provider.Settings.Secure.ANDROID_ID, "device${java.util.UUID.randomUUID().toString().take(6)}")
    }
    @get:Rule
    val newProcess = NewProcess()

    @Test
    fun anErrorInAWordIsReported() {
        val tab = WordsTab("你好")
        // row() waits for the first TYPE_LABEL row and lays the list out, so that the row's view
        // holder, and with it the report icon, exists before the click.
        tab.row(TuVungAdapter.TYPE_LABEL).findViewById<View>(R.id.iv_report_error).performClick()
        // The report sheet is added to the activity's fragment manager, not to the words
        // fragment's child manager. The wait also requires its view, because the EditText lookups
        // below need it.
        waitUntil { tab.main.supportFragmentManager.fragments.any { it is ErrorEditBSDF && it.view != null } }
        val sheet = tab.main.supportFragmentManager.fragments.filterIsInstance<ErrorEditBSDF>().single().requireView()
        sheet.findViewById<EditText>(R.id.edtContent).setText("the reading of 好 is hǎo")
        sheet.findViewById<View>(R.id.imgSend).performClick()
        val result = sheet.findViewById<TextView>(R.id.tvResult)
        // The result text only becomes visible after the send completes. Waiting on visibility
        // keeps the assertion from reading the text too early.
        waitUntil { result.visibility == View.VISIBLE }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.report_sent), result.text.toString())
    }

    @Test
    fun aTranslationContributedForASentenceIsShownAsTheUsersOwn() {
        // A sentence query produces an auto-translation row. Its add button opens AddNewWordBSDF
        // under the words fragment's child manager, with the query already filled in as the word.
        val tab = WordsTab("我喜欢学习")
        tab.row(TuVungAdapter.TYPE_AUTO_TRANSLATION).findViewById<View>(R.id.tv_add_new_word).performClick()
        waitUntil { tab.words.childFragmentManager.fragments.any { it is AddNewWordBSDF && it.view != null } }
        val sheet = tab.words.childFragmentManager.fragments.filterIsInstance<AddNewWordBSDF>().single().requireView()
        assertEquals("我喜欢学习", sheet.findViewById<EditText>(R.id.edtWord).text.toString())
        sheet.findViewById<EditText>(R.id.edtPinyin).setText("wǒ xǐhuan xuéxí")
        sheet.findViewById<EditText>(R.id.edtMean).setText("I like studying")
        sheet.findViewById<View>(R.id.tvSubmit).performClick()

        // After submit, the adapter's wordList must gain an entry with id -2 that carries the
        // sentence. The row is then fetched again so that its view holder is bound to the new
        // data.
        waitUntil { tab.adapter!!.wordList.any { it.id == -2 && it.word == "我喜欢学习" } }
        val own = tab.row(TuVungAdapter.TYPE_AUTO_TRANSLATION)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.your_translation),
            own.findViewById<TextView>(R.id.tv_gg_trans).text.toString())
    }

    @Test
    fun aTopTrendOfTheDayIsSearchedFromTheHomeTab() {
        // Many users searched 朋友 today.
        repeat(50) {
            // All fifty posts are the same word trend for "en". The check below passes only if 朋友
            // ends up as the first tag.
            ServerAccount.call("POST", "api/trends", JSONObject().put("type", "word").put("language", "en").put("content", "朋友"))
        }
        // With no search, the words tab shows its trending tags in tag_view.
        val tab = WordsTab(null)
        val trends = tab.words.tag_view!!
        waitUntil { trends.tags.firstOrNull() == "朋友" }
        assertEquals(View.VISIBLE, trends.visibility)
        // Tapping the first tag must fill the home search view with that tag's text, and that
        // filled text is the pass condition.
        trends.getChildAt(0).performClick()
        waitUntil { tab.home.binding!!.searchView.query.toString() == "朋友" }
    }

    @Test
    fun theVietnameseDictionarysLearningTipsOpenInTheTipsSheet() {
        // The Vietnamese database and language are set before the activity is built, because the
        // words fragment reads them as it starts. The activity is built directly rather than
        // through WordsTab, whose init installs the default dictionary and sets English.
        Dictionary.install(GlobalHelper.DB_NAME_VI)
        AppPreferences(RuntimeEnvironment.getApplication(), "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_VIE
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get().homeFragment!!
        val words = home.childFragmentManager.fragments.filterIsInstance<TuVungFragment>().single()
        // The tips pager label must read "1/4" before its title is tapped.
        waitUntil { words.tvTipsPage?.text?.toString() == "1/4" }
        words.tvTipsTitle!!.performClick()

        waitUntil { words.childFragmentManager.fragments.any { it is TipsBSDF && it.view != null } }
        val sheet = words.childFragmentManager.fragments.filterIsInstance<TipsBSDF>().single().requireView()
        assertEquals("(3)", sheet.findViewById<TextView>(R.id.tv_bs_desc).text.toString())
        // The tips list is measured and laid out by hand at 1080×4000, so view holders exist for
        // positions 0 to 2.
        val tips = sheet.findViewById<RecyclerView>(R.id.rv_tips).apply { measure(1080, 4000); layout(0, 0, 1080, 4000) }
        val shown = (0 until 3).map { tips.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_tip).text.toString() }
        // The shown texts are passed as the failure message. That way a mismatch prints all three
        // tip rows.
        assertTrue(shown.toString(), shown.any { it.startsWith("Tiếng Trung phổ thông có bốn thanh điệu") })
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun theDaysMostLikedCommentLeadsTheTopCommentsSheet() {
        // A comment on 朋友 (word 15) posted today, liked by four other users (more than other tests' comments of the run).
        val app = RuntimeEnvironment.getApplication()
        // The random tag makes the comment's meaning unique, so the later checks match only this
        // test's comment.
        val tag = UUID.randomUUID().toString().take(6)
        val author = ServerAccount.signInNewUser(app)
        // A newly signed-in author posts the comment through api/reports. The id in the result is
        // what each like targets.
        val id = ServerAccount.call("POST", "api/reports", JSONObject().put("token", author.getString("token"))
            .put("wordId", 15).put("word", "朋友").put("type", "cnvi").put("language", "en").put("mean", "a good friend $tag"))
            .getJSONObject("result").getInt("id")
        // Four more new users each send one like (action 1) for that id. This is why the like
        // count below reads "4".
        repeat(4) {
            val fan = ServerAccount.signInNewUser(app)
            ServerAccount.call("POST", "api/reports/like", JSONObject().put("token", fan.getString("token")).put("reportId", id).put("action", 1))
        }
        // The tab opens with no search. The wait then checks that the home has cached its "en" top
        // comments, which the sheet later reads.
        val tab = WordsTab(null)
        // The home tab loads the top comments as it opens; the sheet reads what it loaded.
        waitUntil { ClientAPI.cachedTopComments["en"] != null }
        // The home's ranking leads with it: rank, avatar with crown, name, word, meaning, then the like and dislike counts by their pictures.
        val root = tab.main.window.decorView
        // The ranking is the recycler_view nested inside rv_rank_comment.
        val ranking = root.findViewById<View>(R.id.rv_rank_comment).findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { drawnAtPhoneSize(root, ranking) && ranking.findViewHolderForAdapterPosition(0) != null }
        // The ranking is scrolled fully into view and drawn again, so position 0's views have real
        // bounds for the drawnAtPhoneSize checks.
        ranking.requestRectangleOnScreen(android.graphics.Rect(0, 0, ranking.width, ranking.height), true)
        drawnAtPhoneSize(root, ranking)
        val first = ranking.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("a good friend $tag", first.findViewById<TextView>(R.id.tvMean).text.toString())
        assertEquals("4", first.findViewById<TextView>(R.id.tvLikeCount).text.toString())
        assertTrue(listOf(R.id.tvPosition, R.id.imgAvatar, R.id.tvUsername, R.id.tvWord, R.id.imgLike, R.id.tvLikeCount, R.id.imgUnlike, R.id.tvUnlikeCount)
            .all { drawnAtPhoneSize(root, first.findViewById<View>(it)) })
        // The whole decor view is drawn into a 1080×2160 bitmap and written to
        // target/top-comments-home.png. The test does not read the file back.
        java.io.File("target/top-comments-home.png").outputStream().use { out ->
            android.graphics.Bitmap.createBitmap(1080, 2160, android.graphics.Bitmap.Config.ARGB_8888).also { root.draw(android.graphics.Canvas(it)) }
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out)
        }

        // Searching 朋友 produces a comment header row. Its top-comment button opens TopCommentBSDF
        // on the activity's fragment manager.
        tab.home.search("朋友")
        tab.row(TuVungAdapter.TYPE_COMMENT_HEADER).findViewById<View>(R.id.btn_top_comment).performClick()
        waitUntil { tab.main.supportFragmentManager.fragments.any { it is TopCommentBSDF && it.view != null } }
        val bsdf = tab.main.supportFragmentManager.fragments.filterIsInstance<TopCommentBSDF>().single()
        val sheet = bsdf.requireView()
        val top = sheet.findViewById<RecyclerView>(R.id.rvComment).adapter as TopCommentAdapter
        waitUntil { top.dataList.isNotEmpty() }
        assertEquals("a good friend $tag", top.dataList.first().mean)
        // The sheet is drawn in its dialog's own window. So the drawn checks, the PNG and the tap
        // all use that window's decor view, not the activity's.
        val window = bsdf.dialog!!.window!!.decorView
        val list = sheet.findViewById<RecyclerView>(R.id.rvComment)
        waitUntil { drawnAtPhoneSize(window, list) && list.findViewHolderForAdapterPosition(0) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(listOf(R.id.tvPosition, R.id.imgAvatar, R.id.tvMean, R.id.imgLike, R.id.tvLikeCount)
            .all { drawnAtPhoneSize(window, row.findViewById<View>(it)) })
        java.io.File("target/top-comments-sheet.png").outputStream().use { out ->
            android.graphics.Bitmap.createBitmap(1080, 2160, android.graphics.Bitmap.Config.ARGB_8888).also { window.draw(android.graphics.Canvas(it)) }
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out)
        }
        // A tapped row opens its word.
        tapAtPhoneSize(row, window)
        // The row tap starts an activity. Its QUERY extra must carry the word 朋友.
        waitUntil { org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        assertEquals("朋友", org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getStringExtra("QUERY"))
    }

    @Test
    fun theCharactersOfAStrokeCountOpenInAPagedList() {
        val home = WordsTab(null).home
        // The home pager moves to its second page. After that, a single HanTuFragment must be
        // among the home's child fragments.
        home.binding!!.vpContent.currentItem = 1
        val characters = home.childFragmentManager.fragments.filterIsInstance<HanTuFragment>().single()
        val tags = characters.tag_view_more!!
        waitUntil { tags.tags.any { it.startsWith("4 ") } }
        // The click goes to the child at the same index as the matching tag. This relies on the
        // tag views being in the same order as the tags list.
        tags.getChildAt(tags.tags.indexOfFirst { it.startsWith("4 ") }).performClick()

        waitUntil { characters.childFragmentManager.fragments.any { it is TempListBSDF && it.view != null } }
        val sheet = characters.childFragmentManager.fragments.filterIsInstance<TempListBSDF>().single()
        val shown = sheet.adapter as HanTuAdapter
        waitUntil { shown.listSvg.isNotEmpty() }
        // The characters are compared as a set, so their order in listSvg does not matter.
        assertEquals(setOf("日", "月", "中", "水", "天", "不", "友", "书", "今", "气"), shown.listSvg.map { it.word }.toSet())
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aCharactersAnalysisAndAWordsImagesOpenInSheetsThatTheirCloseButtonsClose() {
        // The analysis is premium's: the stand-in server grants the signed-in user a gift.
        val app = RuntimeEnvironment.getApplication()
        // Signs a user up and in, then asks for a premium gift. The wait ends once the gift
        // response LiveData holds any value.
        ServerSupport.signUpAndIn(app)
        val gift = AdsInHouseViewModel(app).apply { giftPremium("rating", 7) }
        ServerSupport.eventually { gift.giftPremiumResponseLiveData.value != null }
        // 好 is among today's searches, so its popularity row shows its picture.
        ServerAccount.call("POST", "api/trends", JSONObject().put("type", "word").put("language", "en").put("content", "好"))
        val tab = WordsTab("好")
        val sheets = tab.main.supportFragmentManager
        // Waits for a visible control in the first row of the given type and taps it. It then
        // waits for a dialog fragment of the given class on the activity's manager, taps its
        // imgClose in the dialog window, saves a PNG named after name, and waits until no fragment
        // of that class is left.
        fun closes(type: Int, id: Int, sheet: Class<out DialogFragment>, name: String) {
            var tap: View? = null
            // row() is called again on each poll, so a rebound row is picked up. The also stores
            // the visible control for the tap.
            waitUntil { tab.row(type).findViewById<View?>(id)?.takeIf { it.visibility == View.VISIBLE }.also { tap = it } != null }
            tap!!.performClick()
            waitUntil { sheets.fragments.any { sheet.isInstance(it) && it.view != null } }
            val shown = sheets.fragments.single { sheet.isInstance(it) } as DialogFragment
            val root = shown.requireDialog().window!!.decorView
            tapAtPhoneSize(shown.requireView().findViewById(R.id.imgClose), root)
            // The bitmap is drawn from the dialog's decor view and written to target/<name>.png
            // before the wait for the sheet to be gone.
            val png = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
            File("target/$name.png").outputStream().use { png.compress(Bitmap.CompressFormat.PNG, 100, it) }
            waitUntil { sheets.fragments.none { sheet.isInstance(it) } }
        }
        // The analysis control sits in the label row, and the image gallery control sits in the
        // popularity row.
        closes(TuVungAdapter.TYPE_LABEL, R.id.tv_analyzer, ForceGraphBSDF::class.java, "analysis-sheet")
        closes(TuVungAdapter.TYPE_POPULARITY, R.id.iv_gallery, ViewImageListBSDF::class.java, "image-list-sheet")
    }

    @Test
    fun aFreeUserIsOfferedTheUpgradeInsteadOfALevelsWordListOrTheRankingList() {
        // 朋友 is among today's searches, so its popularity row has a rank.
        ServerAccount.call("POST", "api/trends", JSONObject().put("type", "word").put("language", "en").put("content", "朋友"))
        // Unlike the other premium tests, no premium is set up here before the tab opens.
        val tab = WordsTab("朋友")
        // Each check taps the control and expects an AlertDialog with the upgrade message. The
        // dialog is dismissed so the next check's getLatestDialog finds a newly shown one.
        val offered = { type: Int, id: Int ->
            var tap: View? = null
            waitUntil { tab.row(type).findViewById<View?>(id)?.takeIf { it.visibility == View.VISIBLE }.also { tap = it } != null }
            tap!!.performClick()
            waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            val alert = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.update_premium_to_use_this_feature),
                alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
            alert.dismiss()
        }
        offered(TuVungAdapter.TYPE_LABEL, R.id.tv_hsk)
        offered(TuVungAdapter.TYPE_POPULARITY, R.id.tv_kind)
        // Neither the words fragment's manager nor the activity's holds a TempListBSDF. This shows
        // the taps offered the upgrade instead of opening a list.
        assertTrue(tab.words.childFragmentManager.fragments.none { it is TempListBSDF })
        assertTrue(tab.main.supportFragmentManager.fragments.none { it is TempListBSDF })
    }

    @Test
    fun aLevelListsFlashCardsShowItsWordsUnderItsTitle() {
        val tab = WordsTab(null)
        // Two hand-built entries. The flash card pager below must show exactly these two.
        val words = mutableListOf(
            com.belmevex.zendevo.databases.history_database.model.Entry(1, 0, "hello", "", "nǐ hǎo", 0, 0, "w", "你好"),
            com.belmevex.zendevo.databases.history_database.model.Entry(2, 0, "thanks", "", "xiè xie", 0, 0, "w", "谢谢"))
        // As the words tab builds a level's sheet: its entries, its type and its levels.
        @Suppress("UNCHECKED_CAST")
        val sheet = TempListBSDF("HSK 1", tab.adapter!! as RecyclerView.Adapter<RecyclerView.ViewHolder>,
            { words.size }, { words }, { "HSK:" }, { mutableListOf("1") }) { _, _ -> }
        // The sheet is shown under the words fragment's child manager, as the tab itself shows
        // level sheets.
        sheet.show(tab.words.childFragmentManager, "list")
        waitUntil { sheet.view != null }
        sheet.requireView().findViewById<View>(R.id.imgFlashCard).performClick()
        var intent: android.content.Intent? = null
        // Keeps the first started intent once one is recorded, then builds FlashCardActivity from
        // it.
        waitUntil { intent = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null }
        val cards = org.robolectric.Robolectric.buildActivity(com.belmevex.zendevo.activity.FlashCardActivity::class.java, intent).setup().get()
        // The flash card label must equal the sheet's title "HSK 1", and the pager count of 2 must
        // equal the entry count.
        waitUntil { cards.findViewById<TextView>(R.id.tv_label).text.toString() == "HSK 1" }
        assertEquals(2, cards.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_flashcard).adapter!!.count)
    }
}

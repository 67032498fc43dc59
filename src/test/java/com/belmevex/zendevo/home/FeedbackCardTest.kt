/*
 * Tests the home tab's feedback card, its feedback page and a user's feedback page against
 * comments posted to the server through ServerAccount.call. Each comment carries this test's
 * random tag, so rows left by other tests or runs are filtered out by suffix. Users are made with
 * signInNewUser, and comment() posts as one of them and returns the new comment's id. RecyclerView
 * children exist only after layout, so lists are measured and laid out at 1080 × 2160 px before
 * their rows are read. Menu picks go through ShadowPopupMenu, and confirmations through the latest
 * AlertDialog.
 */
package com.belmevex.zendevo.home

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.activity.home.HomeFeedbackActivity
import com.belmevex.zendevo.activity.home.feedback_by_user.UserFeedbackActivity
import com.belmevex.zendevo.dictionary.NewProcess
import com.belmevex.zendevo.fragment.FeedbackFragment
import com.belmevex.zendevo.view.home.ViewFeedbackHome
import com.google.android.material.tabs.TabLayout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import java.util.UUID

/** The home tab's feedback card ("feedback" layer) on the stand-in server's comments (English). */
@RunWith(RobolectricTestRunner::class)
class FeedbackCardTest {
    @get:Rule
    val newProcess = NewProcess()

    /**
     * Six characters of a random UUID, appended to each comment text so that assertions can keep
     * only this test's rows.
     */
    private val tag = UUID.randomUUID().toString().take(6)

    /** A new user's comment on the server (English dictionary); returns its id. */
    private fun comment(token: String, wordId: Int, word: String, mean: String): Int =
        ServerAccount.call("POST", "api/reports", JSONObject().put("token", token).put("wordId", wordId)
            .put("word", word).put("type", "cnvi").put("language", "en").put("mean", mean))
            .getJSONObject("result").getInt("id")

    /**
     * apply returns the view itself, so measuring and layout can be chained onto an expression.
     */
    private fun View.laidOut() = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 2160)
    }

    /**
     * Lays out the root so the list attaches children, then returns only those attached children,
     * which need not be every adapter item.
     */
    private fun RecyclerView.rows(): List<View> {
        (rootView ?: this).laidOut()
        return (0 until childCount).map { getChildAt(it) }
    }

    @Test
    fun theFeedbackCardListsTheServersFeedbackAndItsPageOpensAUsersFeedback() {
        val app = RuntimeEnvironment.getApplication()
        val author = ServerAccount.signInNewUser(app)
        val liked = comment(author.getString("token"), 15, "朋友", "friend $tag")
        comment(author.getString("token"), 1, "你好", "hello $tag")
        // Three separate new users each like the first comment, so its like count should read 3.
        repeat(3) {
            val fan = ServerAccount.signInNewUser(app)
            ServerAccount.call("POST", "api/reports/like", JSONObject().put("token", fan.getString("token"))
                .put("reportId", liked).put("action", 1))
        }
        val main = startOnHome()

        // The card lists the newest feedback first.
        val card = main.homeCards().filterIsInstance<ViewFeedbackHome>().single()
        // Waits until the newer comment has reached the card before its order is checked.
        waitUntil { card.listData.any { it.mean == "hello $tag" } }
        assertEquals(View.VISIBLE, card.visibility)
        assertEquals(listOf("hello $tag", "friend $tag"), card.listData.map { it.mean }.filter { it.endsWith(tag) })

        // Its more button opens the feedback page: the most liked of today, this month, this week.
        card.findViewById<View>(R.id.ib_more).performClick()
        // The page is built from the intent that the more button started on main.
        val page = Robolectric.buildActivity(HomeFeedbackActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        page.window.decorView.laidOut()
        ShadowLooper.idleMainLooper()
        val tabs = page.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Today", "This month", "This week"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The fragment tagged "f0" is read as the Today list.
        val today = page.supportFragmentManager.fragments.filterIsInstance<FeedbackFragment>().first { it.tag == "f0" }
        val row = (today.requireView() as RecyclerView).rows()
            .first { it.findViewById<TextView>(R.id.tv_comment).text == "friend $tag" }
        // Only the tagged comment's row is picked, by its text, and its likes must show the three
        // likes posted above.
        assertEquals("3", row.findViewById<TextView>(R.id.tv_num_like).text.toString())

        // The comment's author opens that user's feedback, which the server lists.
        val name = row.findViewById<TextView>(R.id.tv_username).text.toString()
        row.findViewById<View>(R.id.tv_username).performClick()
        val user = Robolectric.buildActivity(UserFeedbackActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        val list = user.findViewById<RecyclerView>(R.id.recyclerView)
        // At least two items are required, since both tagged comments belong to this author.
        waitUntil { (list.adapter?.itemCount ?: 0) >= 2 }
        val comments = list.rows().map { it.findViewById<TextView>(R.id.tv_comment).text.toString() }
        assertEquals(listOf("hello $tag", "friend $tag"), comments)
        // The page title must carry the author's name taken from the row that was clicked.
        assertTrue(user.findViewById<TextView>(R.id.tvTitle).text.contains(name))
    }

    /** Opens the menu of the card's row of the comment [mean] and picks [entry]. */
    private fun ViewFeedbackHome.pick(mean: String, entry: String) {
        waitUntil { listData.any { it.mean == mean } }
        val list = findViewById<RecyclerView>(R.id.rv_feedback)
        list.scrollToPosition(listData.indexOfFirst { it.mean == mean })
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_comment).text == mean }
            .findViewById<View>(R.id.ib_menu).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        val item = (0 until menu.menu.size()).map { menu.menu.getItem(it) }.first { it.title == entry }
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(item)
    }

    /**
     * When text is given, the dialog must hold exactly one EditText, which receives it; then the
     * positive button is clicked and the looper idled.
     */
    private fun confirm(text: String? = null) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        if (text != null) (dialog.window!!.decorView.editTexts().single()).setText(text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Collects EditTexts depth-first through nested ViewGroups.
     */
    private fun View.editTexts(): List<EditText> = when (this) {
        is EditText -> listOf(this)
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).editTexts() }
        else -> emptyList()
    }

    /**
     * Returns the server's result array as JSON text, so "[]" means the user has no feedback left.
     */
    private fun serverFeedbackOf(userId: Int): String =
        ServerAccount.call("GET", "api/feedback?userId=$userId&language=en").getJSONArray("result").toString()

    @Test
    fun theUsersOwnFeedbackIsUpdatedAndDeletedFromTheCardsMenu() {
        val me = ServerAccount.signInNewUser(RuntimeEnvironment.getApplication())
        comment(me.getString("token"), 15, "朋友", "mine $tag")
        val card = startOnHome().homeCards().filterIsInstance<ViewFeedbackHome>().single()

        card.pick("mine $tag", "Update")
        confirm("mine $tag, edited")
        waitUntil { card.listData.any { it.mean == "mine $tag, edited" } }
        // The edited text must also be on the server, not just on the card.
        assertTrue(serverFeedbackOf(me.getInt("id")).contains("mine $tag, edited"))

        card.pick("mine $tag, edited", "Delete")
        confirm()
        waitUntil { card.listData.none { it.mean.contains(tag) } }
        // After deletion the author has no feedback left on the server.
        assertEquals("[]", serverFeedbackOf(me.getInt("id")))
    }

    @Test
    fun aBlockedAuthorsFeedbackLeavesTheCard() {
        val app = RuntimeEnvironment.getApplication()
        comment(ServerAccount.signInNewUser(app).getString("token"), 15, "朋友", "blocked $tag")
        comment(ServerAccount.signInNewUser(app).getString("token"), 1, "你好", "kept $tag")
        // A third new user is signed in last, before the home screen is built.
        ServerAccount.signInNewUser(app)
        val card = startOnHome().homeCards().filterIsInstance<ViewFeedbackHome>().single()

        card.pick("blocked $tag", "Block this user?")
        confirm()
        // There is no wait here: confirm() has already idled the main looper, and the blocked
        // author's comment must be gone right after.
        assertEquals(listOf("kept $tag"), card.listData.map { it.mean }.filter { it.endsWith(tag) })
    }

    @Test
    fun aUsersFeedbackIsPagedByTwenty() {
        val app = RuntimeEnvironment.getApplication()
        val author = ServerAccount.signInNewUser(app)
        // 25 comments by one author: one full page of 20 and a second page of 5.
        repeat(25) { comment(author.getString("token"), 15, "朋友", "note $it $tag") }
        val launcher = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        // start is handed a plain launcher activity, and the user page is built from the intent it
        // started.
        UserFeedbackActivity.start(launcher, author.getInt("id"), "w", "en", null)
        val user = Robolectric.buildActivity(UserFeedbackActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        val list = user.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter?.itemCount == 20 }

        // Scrolled to its end, the list asks for the second page, the last.
        list.scrollToPosition(19)
        // Laying out after the scroll lets the list notice that it reached its end.
        list.rows()
        waitUntil { list.adapter?.itemCount == 25 }
        list.scrollToPosition(24)
        val last = list.rows().last().findViewById<TextView>(R.id.tv_comment).text.toString()
        ShadowLooper.idleMainLooper()
        // The list runs newest first, so the first comment posted, note 0, is last.
        assertEquals("note 0 $tag", last)
        // The count stays at 25, so no further page was appended.
        assertEquals(25, list.adapter?.itemCount)
    }
}

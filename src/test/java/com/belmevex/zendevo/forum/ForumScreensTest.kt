/*
 * Checks the forum's own screens against the server. Each test creates users, posts, comments and
 * likes through ServerAccount's HTTP calls, builds one activity with Robolectric and polls until
 * its lists show the expected texts. A list is read by laying it out at 1080×1800 px and
 * collecting the text of every shown TextView in view order, so the assertions compare plain
 * strings and their order. The tag goes into emails, titles, search text and the device id, so
 * that users and posts made by other tests or runs on the same server are told apart.
 */
package com.belmevex.zendevo.forum

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount
import com.belmevex.zendevo.activity.forum.ForumCreatePostActivity
import com.belmevex.zendevo.activity.forum.ForumNotificationActivity
import com.belmevex.zendevo.activity.forum.ForumProfileActivity
import com.belmevex.zendevo.activity.forum.ForumSearchActivity
import com.belmevex.zendevo.activity.forum.ForumUserPostsActivity
import com.belmevex.zendevo.activity.forum.UserProfileActivity
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.feature.chat.ui.chat.ChatFragment
import com.google.gson.Gson
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import com.belmevex.zendevo.activity.forum.ForumRankActivity
import com.belmevex.zendevo.activity.profile.SignInActivity
import com.belmevex.zendevo.fragment.forum.AllNotificationsFragment
import com.belmevex.zendevo.fragment.forum.CommentsFragment
import com.belmevex.zendevo.fragment.forum.ForumRankFragment
import com.belmevex.zendevo.fragment.forum.LikesFragment
import com.belmevex.zendevo.fragment.forum.MentionsNotificationsFragment
import com.belmevex.zendevo.fragment.forum.RepliesNotificationsFragment
import com.belmevex.zendevo.view.forum.ViewTabPagerForum
import com.belmevex.zendevo.view.custom.RichInput
import com.belmevex.zendevo.view.home.PostMenuAction
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.UUID

/** The forum's own screens: ranking, notifications by kind, the signed-in user's forum profile, the post editor, the search, an author's posts, a user's profile. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
class ForumScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The tag is six characters of a fresh UUID, new for each test instance.
     */
    private val tag = UUID.randomUUID().toString().take(6)

    /**
     * The rule receives the tag so that the device id ends with it.
     */
    @get:Rule
    val process = ForumProcess(tag)

    /**
     * Registers and then logs in a user whose email carries the tag. It returns the token for
     * later calls and the username the server chose, which is what the screens display.
     */
    private fun otherUser(name: String): Pair<String, String> {
        val email = "$name$tag@mail.example"
        ServerAccount.call("POST", "api/account/register", JSONObject().put("email", email).put("password", "secret1"))
        val profile = ServerAccount.call("POST", "api/account/login", JSONObject().put("email", email).put("password", "secret1"))
            .getJSONObject("result")
        return profile.getString("token") to profile.getString("username")
    }

    /**
     * Every post is in English and in the grammar category; the returned slug is how later calls
     * address the post.
     */
    private fun post(title: String, token: String): String = ServerAccount.call(
        "POST", "api/socials/posts",
        JSONObject().put("title", title).put("body", "body of $title").put("category", "grammar").put("language", "en"), token
    ).getString("slug")

    private fun comment(slug: String, body: String, token: String) =
        ServerAccount.call("POST", "api/socials/comments", JSONObject().put("post", slug).put("body", body), token)

    /**
     * The walk is depth-first, so texts come in child order. A TextView is skipped unless it and
     * every ancestor are VISIBLE, and other views contribute nothing.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> if (isShown) listOf(text.toString()) else emptyList()
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** The rows a list shows once laid out at phone size, as texts. */
    private fun RecyclerView.shownRows(): List<String> {
        // The list is measured exactly at phone size on every call, so it binds the rows that fit
        // in 1800 px; rows below that are not in the result.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1800)
        return texts()
    }

    /** The rows a tab's list shows once laid out at phone size, as texts. */
    private fun FragmentActivity.rowsOf(fragmentClass: Class<*>, listId: Int): List<String> {
        // A tab not yet created, or one without a view, gives an empty list, so a waitUntil
        // condition stays false and keeps polling instead of failing.
        val fragment = supportFragmentManager.fragments.firstOrNull { fragmentClass.isInstance(it) && it.view != null } ?: return emptyList()
        return fragment.requireView().findViewById<RecyclerView>(listId).shownRows()
    }

    private fun tabs(activity: Activity) = activity.findViewById<ViewTabPagerForum>(R.id.tabPager).tabLayout

    @Test
    fun theRankingListsTheWeeksMostActiveUsers() {
        val (token, name) = otherUser("r")
        val slug = post("Ranked $tag", token)
        // One post plus five answers gives the 6 Points asserted below: 1 + 5 = 6.
        repeat(5) { comment(slug, "Answer $it $tag", token) }

        val activity = Robolectric.buildActivity(ForumRankActivity::class.java).setup().get()
        assertEquals(listOf("Week", "Month", "Year"), (0 until tabs(activity).tabCount).map { tabs(activity).getTabAt(it)!!.text.toString() })
        ServerAccount.waitUntil { name in activity.rowsOf(ForumRankFragment::class.java, R.id.rvTopUser) }
        // A row reads its place, name and points: the points are the week's post and answers.
        val rows = activity.rowsOf(ForumRankFragment::class.java, R.id.rvTopUser)
        // The texts just before and just after the name are the place and the points of that row.
        assertTrue(rows[rows.indexOf(name) - 1].matches(Regex("#\\d+")))
        assertEquals("6 Points", rows[rows.indexOf(name) + 1])
    }

    @Test
    fun notificationsAreListedByKind() {
        val me = ServerAccount.signInNewUser(app)
        val mine = post("Mine $tag", me.getString("token"))
        val (other, _) = otherUser("n")
        comment(mine, "Good question", other)
        comment(post("Other $tag", other), "Ask @${me.getString("username")} here", other)
        // A GET on the post's vote endpoint is the like behind "liked your post".
        ServerAccount.call("GET", "api/socials/posts/$mine/vote", token = other)

        val activity = Robolectric.buildActivity(ForumNotificationActivity::class.java).setup().get()
        // The kinds are filtered in this fixed order. The All tab must therefore show all three
        // kinds in this order, and each other tab only its own kind.
        val kinds = listOf("commented on your post", "mentioned you", "liked your post")
        fun shown(tab: Class<*>) = kinds.filter { kind -> activity.rowsOf(tab, R.id.rvTopUser).any { kind in it } }
        ServerAccount.waitUntil { shown(AllNotificationsFragment::class.java) == kinds }
        assertEquals(listOf("mentioned you"), shown(MentionsNotificationsFragment::class.java))
        assertEquals(listOf("commented on your post"), shown(RepliesNotificationsFragment::class.java))
    }

    @Test
    fun theForumProfileListsWhatTheUserCommentedOnAndLiked() {
        val signedOut = Robolectric.buildActivity(ForumProfileActivity::class.java).setup().get()
        // Signed out, the create button must send the user to SignInActivity.
        signedOut.findViewById<View>(R.id.btnCreate).performClick()
        assertEquals(SignInActivity::class.java.name, shadowOf(signedOut).nextStartedActivity.component!!.className)

        val me = ServerAccount.signInNewUser(app).getString("token")
        val (other, _) = otherUser("p")
        comment(post("Commented $tag", other), "My answer", me)
        ServerAccount.call("GET", "api/socials/posts/${post("Liked $tag", other)}/vote", token = me)

        val activity = Robolectric.buildActivity(ForumProfileActivity::class.java).setup().get()
        // Once the user is signed in, the placeholder is hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.placeHolder).visibility)
        ServerAccount.waitUntil { "Commented $tag" in activity.rowsOf(CommentsFragment::class.java, R.id.rvPost) }
        ServerAccount.waitUntil { "Liked $tag" in activity.rowsOf(LikesFragment::class.java, R.id.rvPost) }
        // The liked post must not appear in the comments tab.
        assertEquals(false, "Liked $tag" in activity.rowsOf(CommentsFragment::class.java, R.id.rvPost))
    }

    @Test
    fun aPostWrittenInTheEditorReachesTheForum() {
        val me = ServerAccount.signInNewUser(app)
        val activity = Robolectric.buildActivity(ForumCreatePostActivity::class.java).setup().get()
        val topics = activity.findViewById<RecyclerView>(R.id.rvTopic)
        // Topics come from the server, so the test waits for at least one before choosing one.
        ServerAccount.waitUntil { topics.adapter!!.itemCount > 0 }
        activity.findViewById<TextView>(R.id.edtTitle).text = "Created $tag"
        // The editor page reports each change of its text as a callback URL, as the web view does while the user types.
        val editor = activity.findViewById<RichInput>(R.id.edtContent)
        shadowOf(editor).webViewClient.shouldOverrideUrlLoading(editor, "re-callback://How do I say hello?")
        // The list is measured with AT_MOST 200 px, and child 0 is the first topic, the one
        // chosen.
        topics.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST))
        topics.layout(0, 0, 1080, 200)
        topics.getChildAt(0).performClick()
        // The done button turning the active colour is the sign that the post can be sent.
        ServerAccount.waitUntil { activity.findViewById<TextView>(R.id.tvDone).currentTextColor == activity.getColor(R.color.text_button_active) }
        // The button takes no tap in the screen's first moments (the app's double-tap guard), as no user is that quick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<View>(R.id.tvDone).performClick()
        // The activity finishing is taken as the server having accepted the post.
        ServerAccount.waitUntil { activity.isFinishing }
        val newest = ServerAccount.call("GET", "api/socials/posts?lang=en&page=1").getJSONArray("data")
        // single() requires exactly one post with this title on the newest page.
        val created = (0 until newest.length()).map { newest.getJSONObject(it) }.single { it.getString("title") == "Created $tag" }
        assertEquals(me.getInt("id"), created.getJSONObject("author").getInt("id"))
        assertEquals("How do I say hello?", created.getString("body"))
    }

    @Test
    fun theSearchListsThePostsThatHoldTheText() {
        val (other, name) = otherUser("s")
        post("Tones $tag", other)
        post("Measure words", other)
        val activity = Robolectric.buildActivity(ForumSearchActivity::class.java).setup().get()
        // The query is in lower case while the title starts with a capital, so the match cannot
        // depend on case; the untagged post must not come first.
        activity.findViewById<SearchView>(R.id.searchView).setQuery("tones $tag", false)
        val results = activity.findViewById<RecyclerView>(R.id.recyclerView)
        ServerAccount.waitUntil { "Tones $tag" in results.shownRows() }
        // The first three texts are the first row's title, body and author name.
        assertEquals(listOf("Tones $tag", "body of Tones $tag", name), results.shownRows().take(3))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.placeHolder).visibility)
    }

    @Test
    fun anAuthorsPostsAreListed() {
        val (other, name) = otherUser("a")
        post("First $tag", other)
        // The author as a post names them (the forum hands a post's author to the screen).
        val author = ServerAccount.call("GET", "api/socials/posts/${post("Second $tag", other)}/detail").getJSONObject("author").toString()
        // AUTHOR_KEY carries the author's JSON exactly as the post detail returned it.
        val intent = android.content.Intent(app, ForumUserPostsActivity::class.java).putExtra("AUTHOR_KEY", author)
        val activity = Robolectric.buildActivity(ForumUserPostsActivity::class.java, intent).setup().get()
        assertEquals("Posts by $name", activity.findViewById<TextView>(R.id.tvTitle).text.toString())
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        ServerAccount.waitUntil { "Second $tag" in list.shownRows() }
        // Posts are listed newest first, so Second comes before First.
        assertEquals(listOf("Second $tag", "First $tag"), list.shownRows().filter { it.matches(Regex("(First|Second) $tag")) })
    }

    @Test
    fun aUsersProfileShowsTheirPostsAndOpensAChatWithThem() {
        ServerAccount.signInNewUser(app)
        val (other, name) = otherUser("u")
        val author = ServerAccount.call("GET", "api/socials/posts/${post("Hello $tag", other)}/detail").getJSONObject("author")
        // A plain activity to start from, so the intent that UserProfileActivity.start sends can
        // be taken from its shadow.
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        UserProfileActivity.start(opener, Gson().fromJson(author.toString(), PostData.Author::class.java))
        val activity = Robolectric.buildActivity(UserProfileActivity::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        assertEquals("Posts by $name", activity.findViewById<TextView>(R.id.tvTitle).text.toString())
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        ServerAccount.waitUntil { "Hello $tag" in list.shownRows() }

        // The button takes no tap in the screen's first moments (the app's double-tap guard).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<View>(R.id.fabChat).performClick()
        // The main looper is run so that the click's fragment transaction completes before the
        // check.
        ShadowLooper.idleMainLooper()
        assertEquals(true, activity.supportFragmentManager.fragments.any { it is ChatFragment })
    }

    @Test
    fun theAuthorsNextPageLoadsAfterTheyDeleteAPostFromTheirList() {
        val token = ServerAccount.signInNewUser(app).getString("token")
        // 22 posts: the server's pages hold 20, so P1 and P0 are on page 2 (and P0 still is once P21 is gone).
        val slugs = (0..21).map { post("P$it $tag", token) }
        val author = ServerAccount.call("GET", "api/socials/posts/${slugs.last()}/detail").getJSONObject("author").toString()
        val intent = android.content.Intent(app, ForumUserPostsActivity::class.java).putExtra("AUTHOR_KEY", author)
        val activity = Robolectric.buildActivity(ForumUserPostsActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // P21, the newest post, must appear on the first page.
        ServerAccount.waitUntil { "P21 $tag" in list.shownRows() }

        // The author deletes their newest post from its menu.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ib_menu).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The listener is called directly with the item whose id is DELETE's ordinal, just as a
        // tap on that item would do.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(PostMenuAction.DELETE.ordinal))
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // The wait ends once P21 has left the list.
        ServerAccount.waitUntil { "P21 $tag" !in list.shownRows() }

        // Scrolled to the end, the list goes on with the next page.
        ServerAccount.waitUntil {
            // Scrolling is repeated on every poll, since the last position moves as rows arrive;
            // P0 shows only after page 2 has loaded.
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            "P0 $tag" in list.shownRows()
        }
    }
}

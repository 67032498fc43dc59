/*
 * Drives the app's forum end to end under Robolectric against the backend at Backend.baseUrl. Each
 * test seeds accounts, posts, comments or settings through ServerAccount calls, opens
 * MainActivity's secondary tab through forumTab, and acts on the fragments, sheets, dialogs and
 * popups that appear. It then checks both what is on screen and what the server returns. Helpers
 * wait for fragments to show, lay out lists or bind their rows by hand, and find a post's row or
 * menu item. Names, emails and titles carry the run's random tag so that a test matches only data
 * it created. Tests that need a signed-in app call ServerAccount.signInNewUser(app) or write a
 * login result under USER_PROFILE in the PREF_ZENDEVO preferences, and they do this before the
 * forum is built.
 */
package com.belmevex.zendevo.forum

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.drawnAtPhoneSize
import com.belmevex.zendevo.pngAtPhoneSize
import com.belmevex.zendevo.tapAtPhoneSize
import com.belmevex.zendevo.fragment.forum.FavoriteForumFragment
import com.belmevex.zendevo.ServerAccount
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.activity.profile.SignInActivity
import com.belmevex.zendevo.adapter.forum.PostAdapter
import com.belmevex.zendevo.api.Backend
import com.belmevex.zendevo.fragment.ForumFragment
import com.belmevex.zendevo.fragment.SecondaryFragment
import com.belmevex.zendevo.fragment.dialog.DevicesManagerBSDF
import com.belmevex.zendevo.fragment.dialog.ForumNotificationBSDF
import com.belmevex.zendevo.fragment.dialog.ProfileBSDF
import com.belmevex.zendevo.fragment.dialog.ReplyPostBSDF
import com.belmevex.zendevo.fragment.dialog.SearchArticleBSDF
import com.belmevex.zendevo.activity.forum.PostEditorActivity
import com.belmevex.zendevo.fragment.forum.HomeForumFragment
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.belmevex.zendevo.databases.achievement.AchievementDatabase
import com.belmevex.zendevo.fragment.dialog.DetailAchievementBSDF
import com.belmevex.zendevo.fragment.dialog.DetailUserProfileBSDF
import com.belmevex.zendevo.fragment.dialog.ListAchievementBSDF
import com.belmevex.zendevo.fragment.dialog.UserPostBSDF
import com.belmevex.zendevo.fragment.forum.TopUserForumFragment
import com.belmevex.zendevo.utils.app.PrefHelper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import org.robolectric.annotation.GraphicsMode
import java.io.File
import android.net.Uri
import com.github.dhaval2404.imagepicker.ImagePickerActivity
import org.robolectric.Shadows.shadowOf
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.UUID

/** The forum as the app reaches it: MainActivity's secondary tab, its forum page and the profile sheet behind the avatar. */
@RunWith(RobolectricTestRunner::class)
class ForumTabTest {
    /**
     * A getter rather than a stored value, so each use asks RuntimeEnvironment for the application
     * of the test currently running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The first six characters of a random UUID. It is appended to every email and post title a
     * test creates, so waits that search by title cannot match rows left behind by another run.
     */
    private val tag = UUID.randomUUID().toString().take(6)

    /**
     * The process rule receives the same tag the tests use for their data.
     */
    @get:Rule
    val process = ForumProcess(tag)

    /**
     * Waits until the manager holds a fragment of type F whose view exists, then returns the first
     * fragment of that type. Callers can therefore call requireView on the result straight away.
     */
    private inline fun <reified F : Fragment> FragmentManager.shown(): F {
        ServerAccount.waitUntil { fragments.any { it is F && it.view != null } }
        return fragments.first { it is F } as F
    }

    /** The app's main screen with its secondary tab chosen in the bottom navigation, and there the forum's page. */
    private fun forumTab(): ForumFragment {
        // setup() takes the activity through create, start, resume and visible, so its bottom
        // navigation and first fragments are in place before a tab is chosen.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Setting selectedItemId works like a tap on the item, so the secondary fragment is
        // attached and is what shown waits for next.
        activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.nav_secondary
        val secondary = activity.supportFragmentManager.shown<SecondaryFragment>()
        val tabs = secondary.requireView().findViewById<TabLayout>(R.id.secondary_tabs)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == app.getString(R.string.forum) }.view.performClick()
        // The forum page is a child of the secondary fragment, so it is looked up in that
        // fragment's childFragmentManager.
        return secondary.childFragmentManager.shown<ForumFragment>()
    }

    /** The token of another account, signed in on the server only. */
    private fun anotherUser(name: String): String {
        val email = "$name$tag@mail.example"
        // The register response is ignored; only the login that follows has to succeed for the
        // token to be read.
        ServerAccount.call("POST", "api/account/register", JSONObject().put("email", email).put("password", "secret1"))
        return ServerAccount.call("POST", "api/account/login", JSONObject().put("email", email).put("password", "secret1"))
            .getJSONObject("result").getString("token")
    }

    /**
     * Every post made here is in the grammar category and in English. The server's reply is
     * returned so callers can read its slug or its author's id.
     */
    private fun post(title: String, token: String): JSONObject = ServerAccount.call(
        "POST", "api/socials/posts",
        JSONObject().put("title", title).put("body", "body of $title").put("category", "grammar").put("language", "en"), token
    )

    /**
     * Raw ints used as MeasureSpecs carry the UNSPECIFIED mode. The layout call then gives the
     * list a phone-sized 1080 by 1920 frame, so it binds and attaches the rows near its scroll
     * position.
     */
    private fun RecyclerView.laidOut() = apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }

    /**
     * Index 1 of getLocationInWindow is the view's y offset inside its window. The layout checks
     * compare one view's bottom with another's top using it.
     */
    private fun View.windowTop() = IntArray(2).also(::getLocationInWindow)[1]

    /** The latest page's row of the post titled [title], as the page lays it out at phone size. */
    private fun rowOf(latest: HomeForumFragment, title: String): View {
        // The list is the latest page's own RecyclerView, whose adapter is a PostAdapter once the
        // page has loaded.
        val list = latest.requireView().findViewById<RecyclerView>(R.id.rvPost)
        // The safe cast and the null checks let this wait keep polling while the adapter is still
        // missing or empty.
        ServerAccount.waitUntil { (list.adapter as? PostAdapter)?.postDataList?.any { it?.title == title } == true }
        // Drawing the page at phone size lays out the list, so the holder for the row exists
        // before it is looked up.
        assertTrue(drawnAtPhoneSize(list.rootView, list))
        // the holder bound now: a row that a like or follow rebound may still stand beside it, leaving
        val position = (list.adapter as PostAdapter).postDataList.indexOfFirst { it?.title == title }
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and the !!
        // turns that into a failure here rather than a later null view.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The item [id] of [row]'s menu, which its "more" opens; seen at phone size. */
    private fun menuItem(row: View, id: Int): View {
        // The row's more icon is tapped through tapAtPhoneSize, so it has to be hit at its place
        // on a phone-sized screen.
        tapAtPhoneSize(row.findViewById(R.id.imgMore))
        // The menu is a PopupWindow rather than a dialog, so it is found through the application's
        // shadow.
        ServerAccount.waitUntil { shadowOf(app).latestPopupWindow?.isShowing == true }
        val menu = shadowOf(app).latestPopupWindow.contentView
        // The item is returned only after it is drawn inside the popup's content view.
        return menu.findViewById<View>(id).also { assertTrue(drawnAtPhoneSize(menu, it)) }
    }

    @Test
    fun theSecondaryTabShowsTheForumWithTheServersLatestPosts() {
        // The post is written by another account, so the latest page must show posts that the
        // device's user did not write.
        post("Latest $tag", anotherUser("p"))

        // The latest page is the forum page's first child fragment that this waits for.
        val latest = forumTab().childFragmentManager.shown<HomeForumFragment>()
        val list = latest.requireView().findViewById<RecyclerView>(R.id.rvPost)
        // The test passes once this wait finds the seeded title in the adapter's data.
        ServerAccount.waitUntil { (list.adapter as? PostAdapter)?.postDataList?.any { it?.title == "Latest $tag" } == true }
    }

    @Test
    fun thePopularTabNamedByItsWordShowsItsPostsOnScreen() {
        // Another account's vote on the post is what should put it on the popular page.
        val slug = post("Popular $tag", anotherUser("f")).getString("slug")
        ServerAccount.call("GET", "api/socials/posts/$slug/vote", token = anotherUser("g"))
        val forum = forumTab()
        // Tab index 2 is where the popular page is expected to sit.
        val popularTab = forum.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!
        // endsWith rather than equals, so the tab's text may carry something in front of the
        // popular word and still pass.
        assertTrue(popularTab.text.toString().endsWith(app.getString(R.string.popular)))
        popularTab.select()

        val popular = forum.childFragmentManager.shown<FavoriteForumFragment>()
        val list = popular.requireView().findViewById<RecyclerView>(R.id.rvPost)
        ServerAccount.waitUntil { (list.adapter as? PostAdapter)?.postDataList?.any { it?.title == "Popular $tag" } == true }
        // Rows must be both laid out and drawn inside the activity's window, not only present in
        // the adapter's data.
        assertTrue(drawnAtPhoneSize(forum.requireActivity().window.decorView, list) && list.childCount > 0)
    }

    /**
     * 360 by 720 dp at xxhdpi, a factor of 3, is a 1080 by 2160 pixel screen, the size the
     * phone-size helpers and saved pictures use.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aCommentOnMyPostIsNotifiedAndTheNotificationOpensThePost() {
        // The device's user is signed in before the comment is made, so the single notice created
        // is the one the badge counts.
        val me = ServerAccount.signInNewUser(app).getString("token")
        val mine = post("Mine $tag", me)
        ServerAccount.call("POST", "api/socials/comments", JSONObject().put("post", mine.getString("slug")).put("body", "Nice"), anotherUser("c"))

        val forum = forumTab()
        val badge = forum.requireView().findViewById<TextView>(R.id.tvBadge)
        // The badge has to be visible and read exactly 1, which matches the one comment made
        // above.
        ServerAccount.waitUntil { badge.isShown && badge.text.toString() == "1" }
        // The count is a small mark on the notices' icon.
        val icon = forum.requireView().findViewById<View>(R.id.imgNotification)
        // The badge must be narrower than the icon, which keeps it a mark on the icon rather than
        // a label beside it.
        assertTrue(drawnAtPhoneSize(icon.rootView, badge) && badge.width < icon.width)
        icon.performClick()
        val notifications = forum.childFragmentManager.shown<ForumNotificationBSDF>()
        val sheet = notifications.requireDialog().window!!.decorView
        // rvNotification is a container whose first child is the RecyclerView holding the notices.
        val list = notifications.requireView().findViewById<android.view.ViewGroup>(R.id.rvNotification).getChildAt(0) as RecyclerView
        // The tabs stand beside the close, above the list, whose row is on screen.
        ServerAccount.waitUntil { drawnAtPhoneSize(sheet, list) && list.childCount > 0 }
        val tabs = notifications.requireView().findViewById<View>(R.id.stairTab)
        assertTrue(drawnAtPhoneSize(sheet, tabs) && drawnAtPhoneSize(sheet, R.id.imgClose))
        // The bottom of the tabs may touch but not overlap the top of the list.
        assertTrue(tabs.windowTop() + tabs.height <= list.windowTop())
        pngAtPhoneSize(sheet, "forum-notices")
        // Tapping the first row is expected to open the comment sheet for the commented post and
        // mark the notice read.
        tapAtPhoneSize(list.getChildAt(0), sheet)

        forum.childFragmentManager.shown<ReplyPostBSDF>()
        ServerAccount.waitUntil {
            // The first notice in the server's data has to be flagged read, so opening it must
            // reach the server and not only change the screen.
            ServerAccount.call("GET", "api/socials/notifies", token = me).getJSONArray("data").getJSONObject(0).getBoolean("read")
        }
    }

    @Test
    fun theLastPageOfNotificationsLoadsWhenTheListIsScrolledToItsEnd() {
        // The device's user owns the post, so each comment from the other account is a notice for
        // them.
        val me = ServerAccount.signInNewUser(app).getString("token")
        val mine = post("Many $tag", me)
        val other = anotherUser("n")
        // 21 comments: the server's first page holds 20 notices, its second and last one.
        repeat(21) {
            ServerAccount.call("POST", "api/socials/comments", JSONObject().put("post", mine.getString("slug")).put("body", "Nice $it"), other)
        }
        val forum = forumTab()
        val badge = forum.requireView().findViewById<TextView>(R.id.tvBadge)
        ServerAccount.waitUntil { badge.isShown }
        forum.requireView().findViewById<View>(R.id.imgNotification).performClick()
        val notifications = forum.childFragmentManager.shown<ForumNotificationBSDF>()
        val list = notifications.requireView().findViewById<android.view.ViewGroup>(R.id.rvNotification).getChildAt(0) as RecyclerView
        // The first load is expected to stop at exactly 20 rows, one server page.
        ServerAccount.waitUntil { list.adapter?.itemCount == 20 }
        // Position 19 is the last row of the first page. Scrolling there and laying the list out
        // is what should trigger loading the next page.
        list.scrollToPosition(19)
        list.laidOut()
        // Twenty-one rows means the second page was fetched and appended to the first, not swapped
        // for it.
        ServerAccount.waitUntil { list.adapter?.itemCount == 21 }
    }

    @Test
    fun theAvatarOpensTheProfileSheetWhoseNewNameReachesTheServer() {
        // The returned JSON carries the token that the server check below uses.
        val me = ServerAccount.signInNewUser(app)
        val forum = forumTab()
        forum.requireView().findViewById<View>(R.id.imgAvatar).performClick()
        val sheet = forum.childFragmentManager.shown<ProfileBSDF>()

        sheet.requireView().findViewById<View>(R.id.tv_change_name).performClick()
        // The rename dialog is a plain dialog, found as the latest one holding the edt_content
        // field.
        ServerAccount.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.edt_content) != null }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edt_content).setText("Li Hua $tag")
        dialog.findViewById<View>(R.id.tv_ok).performClick()

        // The sheet showing the new name shows that the app handled the server's answer.
        ServerAccount.waitUntil { sheet.requireView().findViewById<TextView>(R.id.tvUsername).text.toString() == "Li Hua $tag" }
        // The profile is read back with the same device_id=test query that the other profile
        // checks use.
        val profile = ServerAccount.call("GET", "api/account/profile?device_id=test", token = me.getString("token"))
        assertEquals("Li Hua $tag", profile.getString("username"))
    }

    /**
     * Walks a view tree depth first and is true when any shown TextView, EditText included, reads
     * exactly text. It is used where the view holding a message is not known.
     */
    private fun View.showsText(text: String): Boolean = when (this) {
        is TextView -> isShown && this.text.toString() == text
        is android.view.ViewGroup -> (0 until childCount).any { getChildAt(it).showsText(text) }
        else -> false
    }

    @Test
    fun anActivationCodeTheServerDoesNotKnowIsRefused() {
        val me = ServerAccount.signInNewUser(app)
        val forum = forumTab()
        forum.requireView().findViewById<View>(R.id.imgAvatar).performClick()
        val sheet = forum.childFragmentManager.shown<ProfileBSDF>()
        // The settings list sits in a sheet, so it is laid out by hand before its holders can be
        // searched.
        val settings = sheet.requireView().findViewById<RecyclerView>(R.id.rv_settings)
        ServerAccount.waitUntil { settings.adapter != null }
        settings.laidOut()
        (0 until settings.adapter!!.itemCount).firstNotNullOf {
            settings.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<View>(R.id.tv_active_code)
        }.performClick()
        ServerAccount.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.edt_content) != null }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edt_content).setText("NOT-A-CODE")
        dialog.findViewById<View>(R.id.tv_ok).performClick()

        val refused = app.getString(R.string.error_active_code)
        // The refusal can appear anywhere in the sheet's window, so the whole decor view is
        // searched for the error string.
        ServerAccount.waitUntil { sheet.requireDialog().window!!.decorView.showsText(refused) }
        val profile = ServerAccount.call("GET", "api/account/profile?device_id=test", token = me.getString("token"))
        // is_premium is compared as the string 0, so a refused code must leave the account unpaid
        // on the server.
        assertEquals("0", profile.getString("is_premium"))
    }

    @Test
    fun theDevicesSheetSignsAnotherDeviceOut() {
        // This test signs in by hand, because it needs two known device ids on a single account.
        val email = "d$tag@mail.example"
        ServerAccount.call("POST", "api/account/register", JSONObject().put("email", email).put("password", "secret1"))
        fun login(device: String) = ServerAccount.call(
            "POST", "api/account/login", JSONObject().put("email", email).put("password", "secret1").put("device_id", device)
        ).getJSONObject("result")
        // The tablet login only registers a second device; its result is not kept.
        login("tablet$tag")
        val profile = login("device$tag")
        // Writing the login result under USER_PROFILE makes the app treat this device as
        // device$tag. commit, rather than apply, finishes the write before the forum is built.
        app.getSharedPreferences("PREF_ZENDEVO", android.content.Context.MODE_PRIVATE).edit()
            .putString(GlobalHelper.USER_PROFILE, profile.toString()).commit()

        val forum = forumTab()
        forum.requireView().findViewById<View>(R.id.imgAvatar).performClick()
        val sheet = forum.childFragmentManager.shown<ProfileBSDF>()
        sheet.requireView().findViewById<View>(R.id.tvDeviceManager).performClick()
        val devices = sheet.childFragmentManager.shown<DevicesManagerBSDF>()
        val list = devices.requireView().findViewById<android.view.ViewGroup>(R.id.rvDevices).getChildAt(0) as RecyclerView
        val adapter = list.adapter!!
        // Two rows are expected, one for each login above.
        assertEquals(2, adapter.itemCount)
        // Every row is created and bound by hand, because the sheet's list is not laid out, and
        // the tablet's row is chosen by its device id text.
        val tablet = (0 until adapter.itemCount).map { i -> adapter.createViewHolder(list, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) } }
            .first { it.itemView.findViewById<TextView>(R.id.tvDeviceId).text == "tablet$tag" }
        tablet.itemView.findViewById<View>(R.id.tvSignOut).performClick()

        ServerAccount.waitUntil {
            val now = ServerAccount.call("GET", "api/account/profile?device_id=device$tag", token = profile.getString("token"))
            // After the sign-out, the account's device list must hold only this device, compared
            // as the JSON text of the array.
            now.getJSONArray("device_id_list").toString() == "[\"device$tag\"]"
        }
    }

    @Test
    fun aCategoryChosenUnderTheFilterNarrowsTheLatestPosts() {
        val author = anotherUser("k")
        post("Grammar $tag", author)
        // A second post in the culture category gives the filter something to leave out.
        ServerAccount.call(
            "POST", "api/socials/posts",
            JSONObject().put("title", "Culture $tag").put("body", "tea").put("category", "culture").put("language", "en"), author
        )
        val forum = forumTab()
        chooseGrammarUnderTheFilter(forum)

        val latest = forum.childFragmentManager.shown<HomeForumFragment>()
        val list = latest.requireView().findViewById<RecyclerView>(R.id.rvPost)
        ServerAccount.waitUntil {
            // The category chosen must keep the grammar post and drop the culture post; keeping
            // only one of them does not pass.
            val titles = (list.adapter as? PostAdapter)?.postDataList?.mapNotNull { it?.title }.orEmpty()
            "Grammar $tag" in titles && "Culture $tag" !in titles
        }
    }

    /** The forum's filter dialog opened, its Grammar category tapped and the choice accepted; whether Grammar showed as followed when it opened. */
    private fun chooseGrammarUnderTheFilter(forum: ForumFragment): Boolean {
        // The dialog that was latest before the tap is recorded so that the wait below can tell
        // the filter dialog apart from it by identity.
        val before = ShadowDialog.getLatestDialog()
        forum.requireView().findViewById<View>(R.id.imgFilter).performClick()
        ServerAccount.waitUntil {
            ShadowDialog.getLatestDialog() !== before &&
                (ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.rvSimple)?.adapter?.itemCount ?: 0) > 0
        }
        val dialog = ShadowDialog.getLatestDialog()
        val categories = dialog.findViewById<RecyclerView>(R.id.rvSimple)
        val adapter = categories.adapter!!
        // All category rows are bound by hand, and Grammar is the first whose text contains that
        // word in any case.
        val grammar = (0 until adapter.itemCount).map { i -> adapter.createViewHolder(categories, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) } }
            .map { it.itemView.findViewById<TextView>(R.id.tvCategory) }
            .first { it.text.toString().contains("Grammar", ignoreCase = true) }
        // isActivated serves as the followed mark. Its value is read before the tap so the wait
        // can look for it to flip either way.
        val wasFollowed = grammar.isActivated
        grammar.performClick()
        // Accepting only after the flip keeps the button from being pressed while the toggle is
        // still in progress.
        ServerAccount.waitUntil { grammar.isActivated != wasFollowed }
        dialog.findViewById<View>(R.id.btnAccept).performClick()
        return wasFollowed
    }

    private fun followedOnServer(token: String): List<String> {
        // This reads the server directly over HTTP rather than through ServerAccount, and it sends
        // the bare token as the Authorization header.
        val request = java.net.URL(Backend.baseUrl + "api/socials/categories?lang=en").openConnection()
        request.setRequestProperty("Authorization", token)
        val all = org.json.JSONArray(request.getInputStream().bufferedReader().use { it.readText() })
        // Returns the names of followed categories in the order the server lists them. An empty
        // list means nothing is followed.
        return (0 until all.length()).map { all.getJSONObject(it) }.filter { it.getBoolean("followed") }.map { it.getString("name") }
    }

    @Test
    fun aCategoryFollowedWhenSignedInIsFollowedOnTheServerAndShownAgain() {
        val me = ServerAccount.signInNewUser(app).getString("token")
        val forum = forumTab()
        // A new account must start with Grammar unfollowed, so the helper's returned value is
        // false the first time.
        assertEquals(false, chooseGrammarUnderTheFilter(forum))
        // Exactly Grammar must be followed, with no other category alongside it.
        ServerAccount.waitUntil { followedOnServer(me) == listOf("Grammar") }
        val latest = forum.childFragmentManager.shown<HomeForumFragment>()
        // With a category followed, the latest page's title switches to the followed-posts string.
        ServerAccount.waitUntil { latest.requireView().findViewById<TextView>(R.id.tvTitle).text == app.getString(R.string.followed_post) }
        // Opened again, Grammar shows as followed; tapped and accepted, it is unfollowed.
        assertEquals(true, chooseGrammarUnderTheFilter(forum))
        // The second pass toggles Grammar back, so the server's followed list must end up empty.
        ServerAccount.waitUntil { followedOnServer(me).isEmpty() }
    }

    /** The profile sheet behind the forum's avatar. */
    private fun profileSheet(forum: ForumFragment = forumTab()): ProfileBSDF {
        forum.requireView().findViewById<View>(R.id.imgAvatar).performClick()
        return forum.childFragmentManager.shown<ProfileBSDF>()
    }

    /** Rows of a list bound as the list binds them (sheets are not laid out under Robolectric). */
    private fun RecyclerView.rows(): List<View> {
        val adapter = adapter!!
        // One holder is created and bound for each position, so every row exists regardless of
        // scroll. The views returned are never attached or laid out.
        return (0 until adapter.itemCount).map { i -> adapter.createViewHolder(this, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }.itemView }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    fun theChartsPageRanksAnActiveUserWhosePostsItOpens() {
        val email = "r$tag@mail.example"
        // The account is registered under a name so that its row in the ranking can be found by
        // that name.
        ServerAccount.call("POST", "api/account/register", JSONObject().put("email", email).put("password", "secret1").put("name", "Ranked $tag"))
        val token = ServerAccount.call("POST", "api/account/login", JSONObject().put("email", email).put("password", "secret1"))
            .getJSONObject("result").getString("token")
        // Eight posts by this account; the row below is expected to read 8 points.
        repeat(8) { post("Active $it $tag", token) }

        val forum = forumTab()
        // Tab index 5 is where the ranking page is expected to sit.
        forum.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(5)!!.select()
        val ranking = forum.childFragmentManager.shown<TopUserForumFragment>()
        val list = ranking.requireView().findViewById<RecyclerView>(R.id.rvTopUser)
        ServerAccount.waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // Week, month and year stand above the rows; the loading text is gone; a row reads its place and points.
        val tabs = ranking.requireView().findViewById<View>(R.id.tabLayoutForum)
        assertTrue(drawnAtPhoneSize(tabs.rootView, tabs) && drawnAtPhoneSize(tabs.rootView, list))
        // Both y offsets come from getLocationInWindow, and the tabs must start higher on screen
        // than the list.
        val (tabsY, listY) = listOf(tabs, list).map { IntArray(2).also(it::getLocationInWindow)[1] }
        assertTrue(tabsY < listY)
        assertFalse(ranking.requireView().findViewById<View>(R.id.tv_place_holder).isShown)
        val row = list.rows().first { it.findViewById<TextView>(R.id.tvUsername).text == "Ranked $tag" }
        // Points are formatted as the number, a space, and the points string.
        assertEquals("8 ${app.getString(R.string.points)}", row.findViewById<TextView>(R.id.tvPoint).text.toString())
        // The place is a hash sign followed by digits. Any rank passes, because other accounts on
        // the server also rank.
        assertTrue(row.findViewById<TextView>(R.id.tvPosition).text.matches(Regex("#\\d+")))
        row.performClick()

        // The author's posts sheet opens in the activity's manager, not the forum page's child
        // manager.
        val posts = forum.requireActivity().supportFragmentManager.shown<UserPostBSDF>()
        val rvPost = posts.requireView().findViewById<RecyclerView>(R.id.rvPost)
        // Exactly eight posts starting with Active must be listed, one for each post made above.
        ServerAccount.waitUntil { (rvPost.adapter as? PostAdapter)?.postDataList?.count { it?.title?.startsWith("Active") == true } == 8 }
    }

    @Test
    fun aLevelChosenOnTheProfileSheetReachesTheServer() {
        val me = ServerAccount.signInNewUser(app)
        val sheet = profileSheet()
        sheet.requireView().findViewById<View>(R.id.tv_change_level).performClick()
        // The level choice uses the framework's AlertDialog, not the appcompat one, so the wait
        // checks that class.
        ServerAccount.waitUntil { ShadowDialog.getLatestDialog() is android.app.AlertDialog }
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).listView.let { it.performItemClick(null, 2, it.getItemIdAtPosition(2)) }

        // Item position 2 is expected to read HSK 3 both on the sheet and in the server's profile.
        ServerAccount.waitUntil { sheet.requireView().findViewById<TextView>(R.id.tv_level).text.toString() == "HSK 3" }
        val profile = ServerAccount.call("GET", "api/account/profile?device_id=test", token = me.getString("token"))
        assertEquals("HSK 3", profile.getString("level"))
    }

    @Test
    fun aNewPasswordFromTheProfileSheetSignsInOnTheServer() {
        val me = ServerAccount.signInNewUser(app)
        val sheet = profileSheet()
        sheet.requireView().findViewById<View>(R.id.tv_change_password).performClick()
        ServerAccount.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.edt_content) != null }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edt_content).setText("renewed$tag")
        dialog.findViewById<View>(R.id.tv_ok).performClick()

        fun signIn(password: String) = ServerAccount.call(
            "POST", "api/account/login", JSONObject().put("email", me.getString("email")).put("password", password)
        ).has("result")
        // Waiting on the new password first means the old password is checked only after the
        // change has reached the server.
        ServerAccount.waitUntil { signIn("renewed$tag") }
        assertFalse(signIn("secret1"))
    }

    @Test
    fun signingOutOnTheProfileSheetTakesThisDeviceOffTheAccount() {
        val email = "o$tag@mail.example"
        ServerAccount.call("POST", "api/account/register", JSONObject().put("email", email).put("password", "secret1"))
        // Logging in with a known device id lets the check below see whether this device was
        // removed.
        val profile = ServerAccount.call(
            "POST", "api/account/login", JSONObject().put("email", email).put("password", "secret1").put("device_id", "device$tag")
        ).getJSONObject("result")
        app.getSharedPreferences("PREF_ZENDEVO", android.content.Context.MODE_PRIVATE).edit()
            .putString(GlobalHelper.USER_PROFILE, profile.toString()).commit()

        val sheet = profileSheet()
        sheet.requireView().findViewById<View>(R.id.tv_signout).performClick()
        ServerAccount.waitUntil { ShadowDialog.getLatestDialog() is androidx.appcompat.app.AlertDialog }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()

        ServerAccount.waitUntil { sheet.requireView().findViewById<View>(R.id.tv_signin).visibility == View.VISIBLE }
        // PrefHelper's token is an empty string once the app has signed out locally.
        assertEquals("", PrefHelper(app, "PREF_ZENDEVO").token)
        // Asked with a fresh device id, the account's device list must hold only check$tag, so
        // device$tag is no longer on it.
        val devices = ServerAccount.call("GET", "api/account/profile?device_id=check$tag", token = profile.getString("token"))
        assertEquals("[\"check$tag\"]", devices.getJSONArray("device_id_list").toString())
    }

    @Test
    fun theProfileSheetsAvatarOpensTheUserCardWithTheAccount() {
        val me = ServerAccount.signInNewUser(app)
        val sheet = profileSheet()
        sheet.requireView().findViewById<View>(R.id.ivUserAvatar).performClick()
        val card = sheet.childFragmentManager.shown<DetailUserProfileBSDF>().requireView()
        assertEquals(me.getString("email"), card.findViewById<TextView>(R.id.tvEmail).text.toString())
        assertEquals(me.getString("username"), card.findViewById<TextView>(R.id.tvUsername).text.toString())
        val info = card.findViewById<TextView>(R.id.tvAccountInfo).text.toString()
        // The info line must begin with ID and the account's numeric id, and end with the
        // free-account string. The message reports the whole line if it fails.
        assertTrue(info, info.startsWith("ID: ${me.getInt("id")}") && info.endsWith(app.getString(R.string.free)))
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPremiumUsersCardShowsItsCrownByTheAvatar() {
        // A premium user (the test's own profile).
        val me = ServerAccount.signInNewUser(app).put("is_premium", "1")
        app.getSharedPreferences("PREF_ZENDEVO", android.content.Context.MODE_PRIVATE).edit()
            .putString(GlobalHelper.USER_PROFILE, me.toString()).commit()
        val sheet = profileSheet()
        sheet.requireView().findViewById<View>(R.id.ivUserAvatar).performClick()
        val card = sheet.childFragmentManager.shown<DetailUserProfileBSDF>()
        val window = card.dialog!!.window!!.decorView
        // The avatar, the crown and the VIP label must all be drawn in the card's window.
        assertTrue(listOf(R.id.ivUserAvatar, R.id.iv_crowns, R.id.tvVIP).all { drawnAtPhoneSize(window, card.requireView().findViewById<View>(it)) })
        // The picture is 1080 by 2160, the pixel size of the configured screen, and is written
        // under target.
        java.io.File("target/profile-card.png").outputStream().use { out ->
            Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888).also { window.draw(android.graphics.Canvas(it)) }.compress(Bitmap.CompressFormat.PNG, 100, out)
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anUnlockedAchievementOpensFromTheProfileSheetAndIsWornAsTheLabelAndTheListClosesByItsClose() {
        ServerAccount.signInNewUser(app)
        val forum = forumTab()
        val achievements = AchievementDatabase(app).handleAchievement
        // The wait holds until the achievement database lists 24 achievements, the count the list
        // size below is built on.
        ServerAccount.waitUntil { achievements.allAchievements.size == 24 }
        // Reporting five posts is expected to unlock the achievement titled Author.
        achievements.updatePost(5)
        val sheet = profileSheet(forum)
        val settings = sheet.requireView().findViewById<RecyclerView>(R.id.rv_settings)
        ServerAccount.waitUntil { settings.adapter != null }
        // The first settings row holding a show-more button opens the full achievements list.
        settings.rows().firstNotNullOf { it.findViewById<View>(R.id.btn_show_more) }.performClick()

        val activity = forum.requireActivity()
        val list = activity.supportFragmentManager.shown<ListAchievementBSDF>()
        val rows = list.requireView().findViewById<RecyclerView>(R.id.rv_achievement).rows()
        // The list holds the 24 achievements plus 7 more rows.
        assertEquals(24 + 7, rows.size)
        rows.first { it.findViewById<TextView>(R.id.tv_arc_title)?.text == "Author" }.performClick()

        val detail = activity.supportFragmentManager.shown<DetailAchievementBSDF>().requireView()
        assertEquals("Author", detail.findViewById<TextView>(R.id.tvTitle).text.toString())
        detail.findViewById<View>(R.id.bt_select).performClick()
        ServerAccount.waitUntil { sheet.requireView().findViewById<TextView>(R.id.tvVIP).text == "Author" }
        // Selecting Author must also be saved locally, as the achievement with id 23.
        assertEquals(23, achievements.getSelectedAchievement()!!.id)

        val root = list.requireDialog().window!!.decorView
        // Drawing at phone size lays the sheet out before it is painted into the 1080 by 2160
        // bitmap.
        val png = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888).also { drawnAtPhoneSize(root, root); root.draw(Canvas(it)) }
        File("target/achievements-sheet.png").outputStream().use { png.compress(Bitmap.CompressFormat.PNG, 100, it) }
        tapAtPhoneSize(list.requireView().findViewById(R.id.btn_close), root)
        // The list has closed once no fragment of its type is left in the activity's manager.
        ServerAccount.waitUntil { activity.supportFragmentManager.fragments.none { it is ListAchievementBSDF } }
    }

    @Test
    fun signingOutOfAllDevicesEndsTheAccountsSessionOnTheServer() {
        val me = ServerAccount.signInNewUser(app)
        val sheet = profileSheet()
        sheet.requireView().findViewById<View>(R.id.tvDeviceManager).performClick()
        val devices = sheet.childFragmentManager.shown<DevicesManagerBSDF>()
        // Signing out of all devices asks for confirmation through an appcompat AlertDialog, which
        // the wait below looks for.
        devices.requireView().findViewById<View>(R.id.tvSignOutAll).performClick()
        ServerAccount.waitUntil { ShadowDialog.getLatestDialog() is androidx.appcompat.app.AlertDialog }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()

        ServerAccount.waitUntil { sheet.requireView().findViewById<View>(R.id.tv_signin).visibility == View.VISIBLE }
        assertEquals("", PrefHelper(app, "PREF_ZENDEVO").token)
        val refused = ServerAccount.call("GET", "api/account/profile?device_id=device$tag", token = me.getString("token"))
        // The old token must now be refused with status 401, so the server session ended and not
        // only the local one.
        assertEquals(401, refused.getInt("status"))
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPostsRowLikesAndFollowsItAndOpensItsCommentsAndItsAuthorsPosts() {
        // The post belongs to another account, so liking and following it are allowed.
        val slug = post("Vote $tag", anotherUser("v")).getString("slug")
        val me = ServerAccount.signInNewUser(app).getString("token")
        val latest = forumTab().childFragmentManager.shown<HomeForumFragment>()
        // a like or follow rebinds the row: its view is looked up again before each tap
        fun tapRow(id: Int) = rowOf(latest, "Vote $tag").let { tapAtPhoneSize(it.findViewById(id)) }
        // Like and follow are tapped one after the other. tapRow looks the row up again each time.
        tapRow(R.id.lnLike)
        tapRow(R.id.lnFollow)

        ServerAccount.waitUntil {
            val detail = ServerAccount.call("GET", "api/socials/posts/$slug/detail", token = me)
            // The server must count exactly one vote and report the post as followed by this user.
            detail.getInt("votes") == 1 && detail.getBoolean("followed")
        }
        tapRow(R.id.lnComment)
        val comments = latest.childFragmentManager.shown<ReplyPostBSDF>()
        // The comment sheet must be bound to the tapped post, checked through its adapter's post
        // slug.
        ServerAccount.waitUntil { comments.replyPostAdapter?.post?.slug == slug }
        // The author's name is read from the row before the tap, to compare it with the sheet's
        // title.
        val author = rowOf(latest, "Vote $tag").findViewById<TextView>(R.id.tvUsername).text.toString()
        // The row's author block opens the author's posts sheet.
        tapRow(R.id.constraintInformation)
        val posts = latest.childFragmentManager.shown<UserPostBSDF>()
        // The author's name heads the sheet, above the author's posts; its close closes it.
        val sheet = posts.requireDialog().window!!.decorView
        val title = posts.requireView().findViewById<TextView>(R.id.tvTitle)
        val list = posts.requireView().findViewById<RecyclerView>(R.id.rvPost)
        // The wait holds until the adapter has data and the list has drawn rows inside the sheet.
        ServerAccount.waitUntil { (list.adapter?.itemCount ?: 0) > 0 && drawnAtPhoneSize(sheet, list) && list.childCount > 0 }
        assertEquals(author, title.text.toString())
        // The title's bottom may touch but not overlap the list's top.
        assertTrue(drawnAtPhoneSize(sheet, title) && title.windowTop() + title.height <= list.windowTop())
        pngAtPhoneSize(sheet, "author-posts")
        tapAtPhoneSize(posts.requireView().findViewById(R.id.imgClose), sheet)
        // The sheet has closed once it is no longer among the latest page's child fragments.
        ServerAccount.waitUntil { latest.childFragmentManager.fragments.none { it is UserPostBSDF } }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theHeadersIconsOpenTheSearchTheNoticesAndTheCategories() {
        val me = ServerAccount.signInNewUser(app).getString("token")
        // A report whose mean is this text is what the Comment tab's row is expected to quote.
        ServerAccount.call("POST", "api/reports", JSONObject().put("token", me).put("wordId", 1).put("word", "学")
            .put("type", "cnvi").put("language", "en").put("mean", "Mine $tag"))
        val forum = forumTab()
        val header = forum.requireView()
        // Each header icon is tapped at its place in the forum's view at phone size.
        tapAtPhoneSize(header.findViewById(R.id.imgSearch), header)
        forum.childFragmentManager.shown<SearchArticleBSDF>()
        tapAtPhoneSize(header.findViewById(R.id.imgNotification), header)
        val notices = forum.childFragmentManager.shown<ForumNotificationBSDF>()
        // With no notices, the sheet says so; the Comment tab lists the user's comments; its close closes it.
        val sheet = notices.requireDialog().window!!.decorView
        // A new account has no notices, so the placeholder is what the sheet should show.
        val empty = notices.requireView().findViewById<TextView>(R.id.tv_place_holder)
        ServerAccount.waitUntil { drawnAtPhoneSize(sheet, empty) }
        assertEquals(app.getString(R.string.no_notification), empty.text.toString())
        pngAtPhoneSize(sheet, "forum-notices-empty")
        // The stair tab's second child is the Comment tab.
        tapAtPhoneSize(notices.requireView().findViewById<android.view.ViewGroup>(R.id.stairTab).getChildAt(1), sheet)
        val comments = notices.requireView().findViewById<android.view.ViewGroup>(R.id.rvComment).getChildAt(0) as RecyclerView
        ServerAccount.waitUntil { drawnAtPhoneSize(sheet, comments) && comments.childCount > 0 }
        // The first comment row reads the you_commented string formatted with the reported text.
        assertEquals(app.getString(R.string.you_commented, "Mine $tag"), comments.getChildAt(0).findViewById<TextView>(R.id.tvNotification).text.toString())
        // Once comments are listed, the empty-notice placeholder must be hidden.
        assertFalse(empty.isShown)
        pngAtPhoneSize(sheet, "forum-notices-comments")
        tapAtPhoneSize(notices.requireView().findViewById(R.id.imgClose), sheet)
        ServerAccount.waitUntil { forum.childFragmentManager.fragments.none { it is ForumNotificationBSDF } }
        tapAtPhoneSize(header.findViewById(R.id.imgFilter), header)
        // The filter dialog counts as opened once its category list has items.
        ServerAccount.waitUntil { (ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.rvSimple)?.adapter?.itemCount ?: 0) > 0 }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    fun myPostsMenuOpensItInTheEditorAndDeletesIt() {
        val me = ServerAccount.signInNewUser(app).getString("token")
        val slug = post("Mine $tag", me).getString("slug")
        val latest = forumTab().childFragmentManager.shown<HomeForumFragment>()
        // Drains every started activity recorded so far, so the editor found below is one started
        // by the menu.
        generateSequence { shadowOf(app).nextStartedActivity }.count()
        menuItem(rowOf(latest, "Mine $tag"), R.id.lnEdit).performClick()
        ServerAccount.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val editor = shadowOf(app).nextStartedActivity
        // The menu's edit item must start the post editor.
        assertEquals(PostEditorActivity::class.java.name, editor.component!!.className)
        // The editor receives the post as JSON in the postEdit extra, and its slug must match this
        // post.
        assertEquals(slug, JSONObject(editor.getStringExtra("postEdit")!!).getString("slug"))

        // The row is looked up again, because opening the editor may have rebound it.
        menuItem(rowOf(latest, "Mine $tag"), R.id.lnDelete).performClick()
        ServerAccount.waitUntil { ShadowDialog.getLatestDialog() is androidx.appcompat.app.AlertDialog }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // The post is deleted once the server answers its detail with status 404.
        ServerAccount.waitUntil { ServerAccount.call("GET", "api/socials/posts/$slug/detail", token = me).optInt("status") == 404 }
    }

    @Test
    fun writingAPostSignedOutAsksToSignIn() {
        val forum = forumTab()
        forum.requireView().findViewById<View>(R.id.tvPost).performClick()
        // The prompt is read straight after the click with no wait, so it must show synchronously.
        val alert = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs whatever the positive button posted before the started
        // activities are read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        // All recorded starts are collected, and the last one must be the sign-in screen.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
        assertEquals(SignInActivity::class.java.name, started.last())
    }

    @Test
    fun aPictureChosenForTheAvatarIsUploadedToTheServer() {
        val me = ServerAccount.signInNewUser(app)
        val forum = forumTab()
        val main = forum.requireActivity()
        profileSheet(forum).requireView().findViewById<View>(R.id.tv_change_avatar).performClick()
        // Changing the avatar starts the image picker for a result from the main activity.
        ServerAccount.waitUntil { shadowOf(main).peekNextStartedActivityForResult() != null }
        val request = shadowOf(main).nextStartedActivityForResult.intent

        // The picker lets the system's chooser pick a picture, which it hands back as a file.
        val picture = Uri.parse("content://media/external/images/media/7")
        // A 16 by 16 JPEG is the picture the content URI will serve.
        val jpeg = java.io.ByteArrayOutputStream().also {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()
        // Registering the stream lets the picker read the picture through the content resolver.
        shadowOf(app.contentResolver).registerInputStream(picture, java.io.ByteArrayInputStream(jpeg))
        // The picker is built from the exact intent the app sent, so it runs with the app's own
        // options.
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, request).setup().get()
        shadowOf(picker).receiveResult(shadowOf(picker).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picture))
        // Once it has the chooser's picture, the picker must finish and leave its result behind.
        assertTrue(picker.isFinishing)
        // The picker's result code and intent are handed back to the main activity as the answer
        // to its request.
        shadowOf(main).receiveResult(request, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        ServerAccount.waitUntil {
            // The upload succeeded once the server profile's image is no longer empty.
            ServerAccount.call("GET", "api/account/profile?device_id=test", token = me.getString("token")).getString("image").isNotEmpty()
        }
    }

    @Test
    fun anAuthorBlockedFromAPostsMenuStaysOffTheLatestPage() {
        val author = anotherUser("x")
        // The author's id comes from the post reply and is what the local block list is checked
        // for.
        val authorId = post("Blockable $tag", author).getJSONObject("author").getInt("id")
        post("Blockable too $tag", author)
        ServerAccount.signInNewUser(app)
        val latest = forumTab().childFragmentManager.shown<HomeForumFragment>()
        val list = latest.requireView().findViewById<RecyclerView>(R.id.rvPost)
        fun titles() = (list.adapter as? PostAdapter)?.postDataList?.mapNotNull { it?.title }.orEmpty()
        ServerAccount.waitUntil { "Blockable too $tag" in titles() }
        val adapter = list.adapter as PostAdapter
        val i = adapter.postDataList.indexOfFirst { it?.title == "Blockable too $tag" }
        // The row is created and bound by hand, so its menu opens without laying out the list.
        adapter.createViewHolder(list, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }
            .itemView.findViewById<View>(R.id.imgMore).performClick()
        ServerAccount.waitUntil { shadowOf(app).latestPopupWindow?.isShowing == true }
        // The block confirmation is read right after the tap, with no wait.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.lnBlock).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        val blocked = com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase.getInstance(app).handleBlockUser
        // Blocking is stored in the app's local database, where the author's id must appear.
        ServerAccount.waitUntil { blocked.getAllBlockUserId().contains(authorId) }

        // Loaded again, the page leaves the blocked author's posts out.
        post("Later $tag", anotherUser("y"))
        // initData reloads the latest page, so the block must apply to freshly fetched data.
        latest.initData()
        ServerAccount.waitUntil { "Later $tag" in titles() }
        // None of the blocked author's titles from this run may remain after the reload.
        assertTrue(titles().none { it.startsWith("Blockable") && it.endsWith(tag) })
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    fun aPostReportedFromItsMenuIsAcceptedByTheServer() {
        post("Spam $tag", anotherUser("s"))
        ServerAccount.signInNewUser(app)
        val latest = forumTab().childFragmentManager.shown<HomeForumFragment>()
        // The report item comes from the menu of another account's post.
        menuItem(rowOf(latest, "Spam $tag"), R.id.lnReport).performClick()
        ServerAccount.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.edt_content) != null }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edt_content).setText("advertising")
        dialog.findViewById<View>(R.id.tv_ok).performClick()

        // The report is accepted once the latest toast reads the reported string.
        ServerAccount.waitUntil { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == app.getString(R.string.reported) }
    }
}

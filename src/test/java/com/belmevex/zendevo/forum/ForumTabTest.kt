package com.belmevex.zendevo.forum

import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.adapter.forum.PostAdapter
import com.belmevex.zendevo.fragment.ForumFragment
import com.belmevex.zendevo.fragment.SecondaryFragment
import com.belmevex.zendevo.fragment.dialog.DevicesManagerBSDF
import com.belmevex.zendevo.fragment.dialog.ForumNotificationBSDF
import com.belmevex.zendevo.fragment.dialog.ProfileBSDF
import com.belmevex.zendevo.fragment.dialog.ReplyPostBSDF
import com.belmevex.zendevo.fragment.forum.HomeForumFragment
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.viewmodel.ForumViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.util.UUID

/** The forum as the app reaches it: MainActivity's secondary tab, its forum page and the profile sheet behind the avatar. */
@RunWith(RobolectricTestRunner::class)
class ForumTabTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val tag = UUID.randomUUID().toString().take(6)

    /** The device's id, as every device has one (Robolectric leaves it unset). */
    @Before
    fun device() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device$tag")
    }

    /** Each test is a new process: the process-wide forum view model and view-model factory (it keeps its Application) start anew. */
    @After
    fun newProcess() {
        ForumViewModel::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    private inline fun <reified F : Fragment> FragmentManager.shown(): F {
        ServerAccount.waitUntil { fragments.any { it is F && it.view != null } }
        return fragments.first { it is F } as F
    }

    /** The app's main screen with its secondary tab chosen in the bottom navigation, and there the forum's page. */
    private fun forumTab(): ForumFragment {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.nav_secondary
        val secondary = activity.supportFragmentManager.shown<SecondaryFragment>()
        val tabs = secondary.requireView().findViewById<TabLayout>(R.id.secondary_tabs)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == app.getString(R.string.forum) }.view.performClick()
        return secondary.childFragmentManager.shown<ForumFragment>()
    }

    /** The token of another account, signed in on the server only. */
    private fun anotherUser(name: String): String {
        val email = "$name$tag@mail.example"
        ServerAccount.call("POST", "api/account/register", JSONObject().put("email", email).put("password", "secret1"))
        return ServerAccount.call("POST", "api/account/login", JSONObject().put("email", email).put("password", "secret1"))
            .getJSONObject("result").getString("token")
    }

    private fun post(title: String, token: String): JSONObject = ServerAccount.call(
        "POST", "api/socials/posts",
        JSONObject().put("title", title).put("body", "body of $title").put("category", "grammar").put("language", "en"), token
    )

    private fun RecyclerView.laidOut() = apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }

    @Test
    fun theSecondaryTabShowsTheForumWithTheServersLatestPosts() {
        post("Latest $tag", anotherUser("p"))

        val latest = forumTab().childFragmentManager.shown<HomeForumFragment>()
        val list = latest.requireView().findViewById<RecyclerView>(R.id.rvPost)
        ServerAccount.waitUntil { (list.adapter as? PostAdapter)?.postDataList?.any { it?.title == "Latest $tag" } == true }
    }

    @Test
    fun aCommentOnMyPostIsNotifiedAndTheNotificationOpensThePost() {
        val me = ServerAccount.signInNewUser(app).getString("token")
        val mine = post("Mine $tag", me)
        ServerAccount.call("POST", "api/socials/comments", JSONObject().put("post", mine.getString("slug")).put("body", "Nice"), anotherUser("c"))

        val forum = forumTab()
        val badge = forum.requireView().findViewById<TextView>(R.id.tvBadge)
        ServerAccount.waitUntil { badge.isShown && badge.text.toString() == "1" }
        forum.requireView().findViewById<View>(R.id.imgNotification).performClick()
        val notifications = forum.childFragmentManager.shown<ForumNotificationBSDF>()
        val list = notifications.requireView().findViewById<android.view.ViewGroup>(R.id.rvNotification).getChildAt(0) as RecyclerView
        ServerAccount.waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        val adapter = list.adapter!!
        adapter.createViewHolder(list, adapter.getItemViewType(0)).also { adapter.bindViewHolder(it, 0) }.itemView.performClick()

        forum.childFragmentManager.shown<ReplyPostBSDF>()
        ServerAccount.waitUntil {
            ServerAccount.call("GET", "api/socials/notifies", token = me).getJSONArray("data").getJSONObject(0).getBoolean("read")
        }
    }

    @Test
    fun theAvatarOpensTheProfileSheetWhoseNewNameReachesTheServer() {
        val me = ServerAccount.signInNewUser(app)
        val forum = forumTab()
        forum.requireView().findViewById<View>(R.id.imgAvatar).performClick()
        val sheet = forum.childFragmentManager.shown<ProfileBSDF>()

        sheet.requireView().findViewById<View>(R.id.tv_change_name).performClick()
        ServerAccount.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.edt_content) != null }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edt_content).setText("Li Hua $tag")
        dialog.findViewById<View>(R.id.tv_ok).performClick()

        ServerAccount.waitUntil { sheet.requireView().findViewById<TextView>(R.id.tvUsername).text.toString() == "Li Hua $tag" }
        val profile = ServerAccount.call("GET", "api/account/profile?device_id=test", token = me.getString("token"))
        assertEquals("Li Hua $tag", profile.getString("username"))
    }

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
        ServerAccount.waitUntil { sheet.requireDialog().window!!.decorView.showsText(refused) }
        val profile = ServerAccount.call("GET", "api/account/profile?device_id=test", token = me.getString("token"))
        assertEquals("0", profile.getString("is_premium"))
    }

    @Test
    fun theDevicesSheetSignsAnotherDeviceOut() {
        val email = "d$tag@mail.example"
        ServerAccount.call("POST", "api/account/register", JSONObject().put("email", email).put("password", "secret1"))
        fun login(device: String) = ServerAccount.call(
            "POST", "api/account/login", JSONObject().put("email", email).put("password", "secret1").put("device_id", device)
        ).getJSONObject("result")
        login("tablet$tag")
        val profile = login("device$tag")
        app.getSharedPreferences("PREF_ZENDEVO", android.content.Context.MODE_PRIVATE).edit()
            .putString(GlobalHelper.USER_PROFILE, profile.toString()).commit()

        val forum = forumTab()
        forum.requireView().findViewById<View>(R.id.imgAvatar).performClick()
        val sheet = forum.childFragmentManager.shown<ProfileBSDF>()
        sheet.requireView().findViewById<View>(R.id.tvDeviceManager).performClick()
        val devices = sheet.childFragmentManager.shown<DevicesManagerBSDF>()
        val list = devices.requireView().findViewById<android.view.ViewGroup>(R.id.rvDevices).getChildAt(0) as RecyclerView
        val adapter = list.adapter!!
        assertEquals(2, adapter.itemCount)
        val tablet = (0 until adapter.itemCount).map { i -> adapter.createViewHolder(list, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) } }
            .first { it.itemView.findViewById<TextView>(R.id.tvDeviceId).text == "tablet$tag" }
        tablet.itemView.findViewById<View>(R.id.tvSignOut).performClick()

        ServerAccount.waitUntil {
            val now = ServerAccount.call("GET", "api/account/profile?device_id=device$tag", token = profile.getString("token"))
            now.getJSONArray("device_id_list").toString() == "[\"device$tag\"]"
        }
    }

    @Test
    fun aCategoryChosenUnderTheFilterNarrowsTheLatestPosts() {
        val author = anotherUser("k")
        post("Grammar $tag", author)
        ServerAccount.call(
            "POST", "api/socials/posts",
            JSONObject().put("title", "Culture $tag").put("body", "tea").put("category", "culture").put("language", "en"), author
        )
        val forum = forumTab()
        forum.requireView().findViewById<View>(R.id.imgFilter).performClick()
        ServerAccount.waitUntil {
            (ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.rvSimple)?.adapter?.itemCount ?: 0) > 0
        }
        val dialog = ShadowDialog.getLatestDialog()
        val categories = dialog.findViewById<RecyclerView>(R.id.rvSimple)
        val adapter = categories.adapter!!
        (0 until adapter.itemCount).map { i -> adapter.createViewHolder(categories, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) } }
            .map { it.itemView.findViewById<TextView>(R.id.tvCategory) }
            .first { it.text.toString().contains("Grammar", ignoreCase = true) }.also { it.performClick() }
            .let { grammar -> ServerAccount.waitUntil { grammar.isActivated } }
        dialog.findViewById<View>(R.id.btnAccept).performClick()

        val latest = forum.childFragmentManager.shown<HomeForumFragment>()
        val list = latest.requireView().findViewById<RecyclerView>(R.id.rvPost)
        ServerAccount.waitUntil {
            val titles = (list.adapter as? PostAdapter)?.postDataList?.mapNotNull { it?.title }.orEmpty()
            "Grammar $tag" in titles && "Culture $tag" !in titles
        }
    }
}

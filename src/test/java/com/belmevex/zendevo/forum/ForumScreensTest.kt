package com.belmevex.zendevo.forum

import android.app.Activity
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount
import com.belmevex.zendevo.activity.forum.ForumNotificationActivity
import com.belmevex.zendevo.activity.forum.ForumProfileActivity
import com.belmevex.zendevo.activity.forum.ForumRankActivity
import com.belmevex.zendevo.activity.profile.SignInActivity
import com.belmevex.zendevo.fragment.forum.AllNotificationsFragment
import com.belmevex.zendevo.fragment.forum.CommentsFragment
import com.belmevex.zendevo.fragment.forum.ForumRankFragment
import com.belmevex.zendevo.fragment.forum.LikesFragment
import com.belmevex.zendevo.fragment.forum.MentionsNotificationsFragment
import com.belmevex.zendevo.fragment.forum.RepliesNotificationsFragment
import com.belmevex.zendevo.view.forum.ViewTabPagerForum
import com.belmevex.zendevo.viewmodel.ForumViewModel
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.UUID

/** The forum's own screens: ranking, notifications by kind, and the signed-in user's forum profile. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
class ForumScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val tag = UUID.randomUUID().toString().take(6)

    @Before
    fun device() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device$tag")
    }

    @After
    fun newProcess() {
        ForumViewModel::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    private fun otherUser(name: String): Pair<String, String> {
        val email = "$name$tag@mail.example"
        ServerAccount.call("POST", "api/account/register", JSONObject().put("email", email).put("password", "secret1"))
        val profile = ServerAccount.call("POST", "api/account/login", JSONObject().put("email", email).put("password", "secret1"))
            .getJSONObject("result")
        return profile.getString("token") to profile.getString("username")
    }

    private fun post(title: String, token: String): String = ServerAccount.call(
        "POST", "api/socials/posts",
        JSONObject().put("title", title).put("body", "body of $title").put("category", "grammar").put("language", "en"), token
    ).getString("slug")

    private fun comment(slug: String, body: String, token: String) =
        ServerAccount.call("POST", "api/socials/comments", JSONObject().put("post", slug).put("body", body), token)

    private fun View.texts(): List<String> = when (this) {
        is TextView -> if (isShown) listOf(text.toString()) else emptyList()
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** The rows a tab's list shows once laid out at phone size, as texts. */
    private fun FragmentActivity.rowsOf(fragmentClass: Class<*>, listId: Int): List<String> {
        val fragment = supportFragmentManager.fragments.firstOrNull { fragmentClass.isInstance(it) && it.view != null } ?: return emptyList()
        val list = fragment.requireView().findViewById<RecyclerView>(listId)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1800)
        return list.texts()
    }

    private fun tabs(activity: Activity) = activity.findViewById<ViewTabPagerForum>(R.id.tabPager).tabLayout

    @Test
    fun theRankingListsTheWeeksMostActiveUsers() {
        val (token, name) = otherUser("r")
        comment(post("Ranked $tag", token), "Answer $tag", token)

        val activity = Robolectric.buildActivity(ForumRankActivity::class.java).setup().get()
        assertEquals(listOf("Week", "Month", "Year"), (0 until tabs(activity).tabCount).map { tabs(activity).getTabAt(it)!!.text.toString() })
        ServerAccount.waitUntil { name in activity.rowsOf(ForumRankFragment::class.java, R.id.rvTopUser) }
    }

    @Test
    fun notificationsAreListedByKind() {
        val me = ServerAccount.signInNewUser(app)
        val mine = post("Mine $tag", me.getString("token"))
        val (other, _) = otherUser("n")
        comment(mine, "Good question", other)
        comment(post("Other $tag", other), "Ask @${me.getString("username")} here", other)
        ServerAccount.call("GET", "api/socials/posts/$mine/vote", token = other)

        val activity = Robolectric.buildActivity(ForumNotificationActivity::class.java).setup().get()
        val kinds = listOf("commented on your post", "mentioned you", "liked your post")
        fun shown(tab: Class<*>) = kinds.filter { kind -> activity.rowsOf(tab, R.id.rvTopUser).any { kind in it } }
        ServerAccount.waitUntil { shown(AllNotificationsFragment::class.java) == kinds }
        assertEquals(listOf("mentioned you"), shown(MentionsNotificationsFragment::class.java))
        assertEquals(listOf("commented on your post"), shown(RepliesNotificationsFragment::class.java))
    }

    @Test
    fun theForumProfileListsWhatTheUserCommentedOnAndLiked() {
        val signedOut = Robolectric.buildActivity(ForumProfileActivity::class.java).setup().get()
        signedOut.findViewById<View>(R.id.btnCreate).performClick()
        assertEquals(SignInActivity::class.java.name, shadowOf(signedOut).nextStartedActivity.component!!.className)

        val me = ServerAccount.signInNewUser(app).getString("token")
        val (other, _) = otherUser("p")
        comment(post("Commented $tag", other), "My answer", me)
        ServerAccount.call("GET", "api/socials/posts/${post("Liked $tag", other)}/vote", token = me)

        val activity = Robolectric.buildActivity(ForumProfileActivity::class.java).setup().get()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.placeHolder).visibility)
        ServerAccount.waitUntil { "Commented $tag" in activity.rowsOf(CommentsFragment::class.java, R.id.rvPost) }
        ServerAccount.waitUntil { "Liked $tag" in activity.rowsOf(LikesFragment::class.java, R.id.rvPost) }
        assertEquals(false, "Liked $tag" in activity.rowsOf(CommentsFragment::class.java, R.id.rvPost))
    }
}

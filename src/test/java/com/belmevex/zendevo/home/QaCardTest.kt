/*
 * Robolectric tests of the home's Q&A card against the server reached through ServerAccount. Each
 * test creates a post whose title carries a random six-character tag, starts the home and finds
 * that post's row on the card. The tests cover opening a post, the author's row menu, and the
 * follow button both signed out and signed in. The row helper waits for the card's items, scrolls
 * to the post and lays the list out at a fixed size, so the row exists as a child view.
 */
package com.belmevex.zendevo.home

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.activity.forum.ForumPostDetailActivity
import com.belmevex.zendevo.activity.forum.ForumCreatePostActivity
import com.belmevex.zendevo.dictionary.NewProcess
import com.belmevex.zendevo.view.dialog.LoginDialog
import com.belmevex.zendevo.view.home.ViewQAHome
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import java.util.UUID

/** The home tab's Q&A card ("qa" layer) on the stand-in server's newest forum posts (English). */
@RunWith(RobolectricTestRunner::class)
class QaCardTest {
    @get:Rule
    val newProcess = NewProcess()

    /**
     * JUnit builds a new instance for each test, so each test gets its own tag, and posts left on
     * the server by earlier runs cannot match a row lookup.
     */
    private val tag = UUID.randomUUID().toString().take(6)
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Creates an English post in the grammar category with the given token and returns the
     * server's JSON reply; callers read its slug.
     */
    private fun post(title: String, token: String): JSONObject = ServerAccount.call(
        "POST", "api/socials/posts",
        JSONObject().put("title", title).put("body", "body of $title").put("category", "grammar").put("language", "en"), token
    )

    /** The card's row of the post titled [title], once the card lists it. */
    private fun ViewQAHome.row(title: String): View {
        // items is null until the card has loaded, so the null-safe comparison keeps waiting
        // instead of failing.
        waitUntil { items?.any { it.title == title } == true }
        val list = findViewById<RecyclerView>(R.id.rv_feedback)
        list.scrollToPosition(items!!.indexOfFirst { it.title == title })
        // A RecyclerView creates child views only during layout. After the scroll, the list is
        // measured at exactly 1080 wide and at most 1920 tall and then laid out, so only rows
        // inside that area become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        // Children are matched by their title text rather than by index, since after a scroll
        // child 0 need not be item 0.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<android.widget.TextView>(R.id.tv_title).text == title }
    }

    @Test
    fun aPostOnTheQaCardOpensAndFollowingItSignedOutAsksToSignIn() {
        val author = ServerAccount.signInNewUser(app)
        val slug = post("Question $tag", author.getString("token")).getString("slug")
        // The post is created while its author is signed in. PREF_ZENDEVO is then cleared, so the
        // card is used in the signed-out state that the login dialog check below depends on.
        app.getSharedPreferences("PREF_ZENDEVO", Context.MODE_PRIVATE).edit().clear().commit()
        val main = startOnHome()
        val card = main.homeCards().filterIsInstance<ViewQAHome>().single()

        card.row("Question $tag").performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(ForumPostDetailActivity::class.java.name, opened.component!!.className)
        // The detail screen receives the post by the slug the server returned, passed in the
        // ITEM_SLUG_KEY extra.
        assertEquals(slug, opened.getStringExtra("ITEM_SLUG_KEY"))

        card.row("Question $tag").findViewById<View>(R.id.tv_follow).performClick()
        ShadowLooper.idleMainLooper()
        // The dialog is looked up by its fragment tag once the main looper has run the pending
        // transaction.
        assertTrue(main.supportFragmentManager.findFragmentByTag("LoginDialog") is LoginDialog)
    }

    @Test
    fun theAuthorsEditFromTheCardsMenuOpensTheForumsPostEditorOnThePost() {
        val author = ServerAccount.signInNewUser(app)
        val slug = post("Mine $tag", author.getString("token")).getString("slug")
        val main = startOnHome()
        val card = main.homeCards().filterIsInstance<ViewQAHome>().single()

        card.row("Mine $tag").findViewById<View>(R.id.ib_menu).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        val titles = (0 until menu.menu.size()).map { menu.menu.getItem(it).title.toString() }
        // The author opens the home, so the row's menu offers Edit and Delete, in that order.
        assertEquals(listOf("Edit", "Delete"), titles)
        // The menu item click is delivered through the shadow's stored listener, using item 0,
        // which is Edit.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(0))

        val editor = shadowOf(main).nextStartedActivity
        assertEquals(ForumCreatePostActivity::class.java.name, editor.component!!.className)
        // The editor receives the whole post as JSON in POST_EDIT. Only the slug field is checked,
        // in its compact form with no spaces around the colon.
        assertTrue(editor.getStringExtra("POST_EDIT")!!.contains("\"slug\":\"$slug\""))
    }

    @Test
    fun aSignedInUserFollowsAPostFromTheCardAndUnfollowsItWhenItShowsFollowed() {
        // Two new users take part: the first writes the post and the second, me, follows it.
        // followed() asks the post's detail endpoint with me's token and looks for followed set to
        // true in the reply text.
        val slug = post("Followed $tag", ServerAccount.signInNewUser(app).getString("token")).getString("slug")
        val me = ServerAccount.signInNewUser(app)
        fun followed() = ServerAccount.call("GET", "api/socials/posts/$slug/detail", token = me.getString("token"))
            .toString().contains("\"followed\":true")

        startOnHome().homeCards().filterIsInstance<ViewQAHome>().single()
            .row("Followed $tag").findViewById<View>(R.id.tv_follow).performClick()
        // The follow tap returns before the server records it, so the server is polled until it
        // reports the follow.
        waitUntil { followed() }

        // A new home is started so the card loads the post again with its followed state. The
        // button must then read Following, and tapping it unfollows.
        val row = startOnHome().homeCards().filterIsInstance<ViewQAHome>().single().row("Followed $tag")
        assertEquals("Following", row.findViewById<android.widget.TextView>(R.id.tv_follow).text.toString())
        row.findViewById<View>(R.id.tv_follow).performClick()
        waitUntil { !followed() }
    }
}

/*
 * Robolectric tests that drive the forum screens against the backend reached through
 * ServerAccount. Each test first creates users, posts and comments with HTTP calls. It then builds
 * an activity or fragment and polls with ServerAccount.waitUntil until the asynchronous loads
 * land. Finally it taps views and checks either the adapter's lists or what the server now
 * reports. The tests share a per-instance random tag that keeps titles and emails unique, a view
 * model reset after every test, and the HistorySQLiteDatabase block list, which survives between
 * tests.
 */
package com.belmevex.zendevo.forum

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount
import com.belmevex.zendevo.drawnAtPhoneSize
import com.belmevex.zendevo.tapAtPhoneSize
import com.belmevex.zendevo.activity.forum.ForumPostDetailActivity
import com.belmevex.zendevo.activity.forum.PostEditorActivity
import com.belmevex.zendevo.activity.profile.SignInActivity
import com.belmevex.zendevo.api.Backend
import com.belmevex.zendevo.api.forum.model.CommentData
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.fragment.dialog.ReplyPostBSDF
import com.belmevex.zendevo.fragment.dialog.SearchArticleBSDF
import com.belmevex.zendevo.fragment.forum.HomeForumFragment
import com.belmevex.zendevo.viewmodel.ForumViewModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ForumTest {
    /**
     * A getter, so each read returns the application of the Robolectric environment that is
     * running at that moment.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Six characters of a random UUID, made anew for each test instance. It is appended to emails
     * and titles so that rows left on the server by earlier runs never match, e.g. the title
     * "Tones 3f9a1c".
     */
    private val tag = UUID.randomUUID().toString().take(6)

    /** A post written on the server by another user; its JSON. */
    private fun postByAnother(title: String, body: String = "body of $title"): JSONObject {
        // Four more random characters on top of the tag, so that several calls in one test each
        // get a new author. The register result is not checked; only the login token is used.
        val email = "w$tag${UUID.randomUUID().toString().take(4)}@mail.example"
        ServerAccount.call("POST", "api/account/register", JSONObject().put("email", email).put("password", "secret1"))
        val token = ServerAccount.call("POST", "api/account/login", JSONObject().put("email", email).put("password", "secret1"))
            .getJSONObject("result").getString("token")
        // Returns the created post's JSON as the server answers it. Callers read "slug" and
        // "author.id" from it.
        return ServerAccount.call(
            "POST", "api/socials/posts",
            JSONObject().put("title", title).put("body", body).put("category", "grammar").put("language", "en"), token
        )
    }

    /** Each test is a new process for the app: its forum view model (a process-wide one) starts anew. */
    @After
    fun newProcess() {
        // Clears the static field "instance" by reflection after every test, whether it passed or
        // failed, so the next test builds its ForumViewModel anew.
        ForumViewModel::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Lays the list out at 1080x1920 so that it binds view holders for its visible positions.
     * Without this, findViewHolderForAdapterPosition returns null.
     */
    private fun RecyclerView.laidOut() = apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }

    private inline fun <reified F : DialogFragment> FragmentActivity.sheet(): F {
        // The type is reified so that `is F` can be checked at run time. The wait ends only once
        // such a fragment exists and has created its view, so requireView on the result does not
        // throw.
        ServerAccount.waitUntil { supportFragmentManager.fragments.any { it is F && it.view != null } }
        return supportFragmentManager.fragments.first { it is F } as F
    }

    /**
     * The email is built from name and tag, so each name is one account per test. The login
     * "result" object is returned; callers read its "token" and "id".
     */
    private fun user(name: String): JSONObject {
        val email = "$name$tag@mail.example"
        ServerAccount.call("POST", "api/account/register", JSONObject().put("email", email).put("password", "secret1"))
        return ServerAccount.call("POST", "api/account/login", JSONObject().put("email", email).put("password", "secret1")).getJSONObject("result")
    }

    /**
     * The "comment" field is added only when parent is given, which makes the new comment a reply
     * to that comment id. The returned JSON carries the new comment's "id".
     */
    private fun comment(slug: String, body: String, by: JSONObject, parent: Int? = null) = ServerAccount.call(
        "POST", "api/socials/comments",
        JSONObject().put("post", slug).put("body", body).apply { parent?.let { put("comment", it) } }, by.getString("token")
    )

    /** The post [slug] opened by its link, once its comments are listed. */
    private fun commentsOf(slug: String): ReplyPostBSDF {
        // Opens the post the way a link does, by slug with a null second argument.
        val activity = Robolectric.buildActivity(ForumPostDetailActivity::class.java, ForumPostDetailActivity.newIntent(app, slug, null)).setup().get()
        val sheet = activity.sheet<ReplyPostBSDF>()
        // Waits for at least one top-level comment in the adapter, so callers must give a post
        // that already has a comment.
        ServerAccount.waitUntil { sheet.replyPostAdapter?.commentList?.any { it is CommentData.ParentComment } == true }
        return sheet
    }

    /** The row at [position] of the post's list, as laid out at phone size. */
    private fun RecyclerView.rowAt(position: Int): View {
        // The row must be drawn within the phone-sized root before it is used; the `!!` then fails
        // when that position has no bound view holder.
        assertTrue(drawnAtPhoneSize(rootView, this))
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun aSignedInUserWritesAPostInTheEditor() {
        val token = ServerAccount.signInNewUser(app).getString("token")
        val activity = Robolectric.buildActivity(PostEditorActivity::class.java).setup().get()
        val editor = activity.sheet<com.belmevex.zendevo.fragment.dialog.PostEditorBSDF>().requireView()
        val categories = editor.findViewById<RecyclerView>(R.id.rvCategory)
        // Categories load asynchronously; the first one is tapped only once the adapter has items.
        ServerAccount.waitUntil { (categories.adapter?.itemCount ?: 0) > 0 }
        categories.laidOut().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvCategory).performClick()
        // At phone size Post can be seen and tapped, the title field above the content field.
        editor.rootView.apply {
            // Exact specs of 1080x2160 px, the size of a 360x720 dp phone at xxhdpi.
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 2160)
        }
        // A width above zero shows the Post button was laid out, not collapsed.
        assertTrue(editor.findViewById<View>(R.id.imgPost).width > 0)
        assertTrue(editor.findViewById<View>(R.id.edtTitle).bottom <= editor.findViewById<View>(R.id.edtContent).top)
        editor.findViewById<EditText>(R.id.edtTitle).setText("Measure words $tag")
        editor.findViewById<EditText>(R.id.edtContent).setText("Which measure word goes with 书?")
        // Tapping imgPost submits the post; the editor finishing is taken as the sign that the
        // server accepted it.
        editor.findViewById<View>(R.id.imgPost).performClick()

        ServerAccount.waitUntil { activity.isFinishing }
        // The list is read with the author's token; the new post is expected at index 0, newest
        // first.
        val newest = ServerAccount.call("GET", "api/socials/posts?lang=en", token = token).getJSONArray("data")
        assertEquals("Measure words $tag", newest.getJSONObject(0).getString("title"))
    }

    @Test
    fun aCategoryTappedAgainInTheEditorStaysChosen() {
        ServerAccount.signInNewUser(app)
        val activity = Robolectric.buildActivity(PostEditorActivity::class.java).setup().get()
        val categories = activity.sheet<com.belmevex.zendevo.fragment.dialog.PostEditorBSDF>().requireView().findViewById<RecyclerView>(R.id.rvCategory)
        ServerAccount.waitUntil { (categories.adapter?.itemCount ?: 0) > 0 }
        val category = categories.laidOut().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvCategory)
        category.performClick()
        // The second tap on the same category must not deselect it, so isActivated stays true.
        category.performClick()
        assertTrue(category.isActivated)
    }

    @Test
    fun aPostIsOpenedByItsSlugCommentedAndLiked() {
        // The post belongs to another account, while "me" is the signed-in user who comments and
        // likes.
        val post = postByAnother("Tones $tag")
        val me = ServerAccount.signInNewUser(app)
        val activity = Robolectric.buildActivity(
            ForumPostDetailActivity::class.java,
            ForumPostDetailActivity.newIntent(app, post.getString("slug"), null)
        ).setup().get()
        val sheet = activity.sheet<ReplyPostBSDF>()
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.rvReplyPost)
        ServerAccount.waitUntil { list.adapter != null }

        sheet.requireView().findViewById<EditText>(R.id.edtComment).setText("The third tone dips")
        sheet.requireView().findViewById<View>(R.id.imgSend).performClick()
        val comments = "api/socials/posts/${post.getString("slug")}/comments"
        // Polls the server first, then the adapter, because the comment reaches the list only
        // after a reload.
        ServerAccount.waitUntil { ServerAccount.call("GET", comments).getJSONArray("data").length() == 1 }
        ServerAccount.waitUntil { sheet.replyPostAdapter!!.commentList.isNotEmpty() }

        // Row 0 is the post itself, so its like is checked through the post's "votes" on the
        // detail call.
        list.laidOut().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.lnLike).performClick()
        ServerAccount.waitUntil {
            ServerAccount.call("GET", "api/socials/posts/${post.getString("slug")}/detail", token = me.getString("token"))
                .getInt("votes") == 1
        }
    }

    @Test
    fun aUserDeletesTheirOwnPost() {
        val token = ServerAccount.signInNewUser(app).getString("token")
        val post = ServerAccount.call(
            "POST", "api/socials/posts",
            JSONObject().put("title", "Mine $tag").put("body", "to delete").put("category", "grammar").put("language", "en"), token
        )
        var deleted: Boolean? = null
        // Called directly on the client. deleted stays null until either the success or the
        // failure callback runs, and the wait polls for that.
        com.belmevex.zendevo.api.forum.api.ForumClient.deleteArticle(token, post.getString("slug"), { deleted = true }, { deleted = false })
        ServerAccount.waitUntil { deleted != null }
        assertTrue(deleted!!)
    }

    @Test
    fun searchListsThePostsWhoseTitleMatches() {
        postByAnother("Radicals $tag")
        // The AppCompat theme is set on the unstarted activity before setup runs onCreate, since
        // AppCompat widgets need it.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        SearchArticleBSDF().show(activity.supportFragmentManager, null)
        val sheet = activity.sheet<SearchArticleBSDF>().requireView()
        // The query is set without submitting, so results must come from the text change alone.
        sheet.findViewById<SearchView>(R.id.searchView).setQuery("Radicals $tag", false)
        val results = sheet.findViewById<RecyclerView>(R.id.rvPost)
        ServerAccount.waitUntil { (results.adapter?.itemCount ?: 0) > 0 }
        assertTrue(results.isShown)
    }

    @Test
    fun postsAndCommentsOfABlockedAuthorAreLeftOut() {
        val post = postByAnother("Blocked $tag")
        // Only the author's id from the server is real here; the name is arbitrary and blocking is
        // checked by id.
        val author = PostData.Author(post.getJSONObject("author").getInt("id"), "someone", null)
        val db = HistorySQLiteDatabase.getInstance(app)
        db.handleBlockUser.blockUser(author)
        // The block is not assumed to be written at once; the test waits until the stored ids
        // include it.
        ServerAccount.waitUntil { db.handleBlockUser.getAllBlockUserId().contains(author.id) }

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val page = HomeForumFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val list = page.requireView().findViewById<RecyclerView>(R.id.rvPost)
        ServerAccount.waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // Entries of postDataList may be null, hence the `?.` in the check below.
        val shown = (list.adapter as com.belmevex.zendevo.adapter.forum.PostAdapter).postDataList
        assertFalse(shown.any { it?.author?.id == author.id })
    }

    @Test
    fun commentingWithoutSigningInAsksToSignIn() {
        val post = postByAnother("Sign in $tag")
        val activity = Robolectric.buildActivity(
            ForumPostDetailActivity::class.java, ForumPostDetailActivity.newIntent(app, post.getString("slug"), null)
        ).setup().get()
        val sheet = activity.sheet<ReplyPostBSDF>()
        sheet.requireView().findViewById<EditText>(R.id.edtComment).setText("hello")
        sheet.requireView().findViewById<View>(R.id.imgSend).performClick()

        val alert = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The positive button of the sign-in prompt must start SignInActivity. Idling the main
        // looper runs anything the click posted before the started activity is read.
        alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertEquals(SignInActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The comment typed while signed out must never reach the server.
        assertEquals(0, ServerAccount.call("GET", "api/socials/posts/${post.getString("slug")}/comments").getJSONArray("data").length())
    }

    @Test
    fun withoutTheServerTheLatestPostsComeFromTheCache() {
        postByAnother("Cached $tag")
        ServerAccount.signInNewUser(app)
        // Builds a fresh activity and home page on each call, so each call reloads the list
        // instead of reusing one screen.
        fun latest(): List<String> {
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
            val page = HomeForumFragment()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
            val list = page.requireView().findViewById<RecyclerView>(R.id.rvPost)
            ServerAccount.waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
            return (list.adapter as com.belmevex.zendevo.adapter.forum.PostAdapter).postDataList.mapNotNull { it?.title }
        }
        assertTrue(latest().contains("Cached $tag"))
        // The cache keeps the latest list the server gave.
        postByAnother("Newer $tag")
        // The second online load is the one the cache should keep, newer post included.
        val online = latest()
        assertTrue(online.contains("Newer $tag"))
        val server = Backend.baseUrl
        // Points Backend at a local address in place of the server, so the next load must fall
        // back to the cache.
        Backend.baseUrl = "http://127.0.0.1:9/"
        try {
            // The offline list must equal the last online list exactly, in the same order.
            assertEquals(online, latest())
        } finally {
            // Restored in finally so later tests reach the server even when the assertion fails.
            Backend.baseUrl = server
        }
    }

    @Test
    fun commentsAndRepliesOfABlockedUserAreLeftOutOfThePost() {
        val post = postByAnother("Replies $tag")
        val blocked = user("b")
        val other = user("o")
        val slug = post.getString("slug")
        comment(slug, "blocked says", blocked)
        val kept = comment(slug, "other says", other)
        // Both replies go under "other says". The blocked user therefore has one top-level comment
        // and one reply, and each should disappear.
        comment(slug, "blocked replies", blocked, kept.getInt("id"))
        comment(slug, "other replies", other, kept.getInt("id"))
        val db = HistorySQLiteDatabase.getInstance(app)
        db.handleBlockUser.blockUser(PostData.Author(blocked.getInt("id"), "b", null))
        ServerAccount.waitUntil { db.handleBlockUser.getAllBlockUserId().contains(blocked.getInt("id")) }

        val sheet = commentsOf(slug)
        // Flattens each top-level comment followed by its replies. Blocking removes "blocked says"
        // and "blocked replies", leaving ["other says", "other replies"].
        val shown = sheet.replyPostAdapter!!.commentList.filterIsInstance<CommentData.ParentComment>()
            .flatMap { listOf(it.body) + it.child_comment.map { reply -> reply.body } }
        assertEquals(listOf("other says", "other replies"), shown)
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    fun aCommentsReplyIsShownLikedAndRepliedToFromItsRow() {
        val slug = postByAnother("Replied $tag").getString("slug")
        val other = user("r")
        val parent = comment(slug, "Which tone is this?", other).getInt("id")
        comment(slug, "The third", other, parent)
        val me = ServerAccount.signInNewUser(app).getString("token")
        val sheet = commentsOf(slug)
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.rvReplyPost)
        // Row 0 is the post and row 1 holds the sort options, so row 2 is the first comment.
        tapAtPhoneSize(list.rowAt(2).findViewById(R.id.tvShowCommentChild))
        // Expanding adds the reply as its own entry, so the list grows from 1 to 2 and the reply
        // sits at row 3.
        ServerAccount.waitUntil { sheet.replyPostAdapter!!.commentList.size == 2 }
        val reply = list.rowAt(3)
        assertEquals("The third", reply.findViewById<TextView>(R.id.tvCommentContent).text.toString())
        // The author's label reads on its chip.
        val label = reply.findViewById<TextView>(R.id.tvCommentInfo)
        assertTrue(drawnAtPhoneSize(list.rootView, label))
        // The label's text color must differ from its chip's fill, or the label cannot be read.
        assertNotEquals(label.currentTextColor, (label.background as GradientDrawable).color!!.defaultColor)

        tapAtPhoneSize(reply.findViewById(R.id.lnLike))
        // Replies of the first top-level comment as the server returns them to "me", in the order
        // they were made.
        fun replies() = ServerAccount.call("GET", "api/socials/posts/$slug/comments", token = me).getJSONArray("data").getJSONObject(0).getJSONArray("child_comment")
        ServerAccount.waitUntil { replies().getJSONObject(0).getInt("votes") == 1 }
        tapAtPhoneSize(reply.findViewById(R.id.lnComment))
        val field = sheet.requireView().findViewById<EditText>(R.id.edtComment)
        // Replying from a row pre-fills the field with a mention starting with "@"; the typed text
        // is appended after it.
        ServerAccount.waitUntil { field.text.toString().startsWith("@") }
        field.append("yes, the third")
        sheet.requireView().findViewById<View>(R.id.imgSend).performClick()
        ServerAccount.waitUntil { replies().length() == 2 }
        // The new reply is the second child, and its body ends with the appended text.
        assertTrue(replies().getJSONObject(1).getString("body").endsWith("yes, the third"))
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    fun theCommentsAreSortedNewestOrOldestFirst() {
        val slug = postByAnother("Sorted $tag").getString("slug")
        val other = user("s")
        comment(slug, "first", other)
        comment(slug, "second", other)
        val sheet = commentsOf(slug)
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.rvReplyPost)
        // Casts every entry to ParentComment; this holds because no replies are expanded in this
        // test.
        fun order() = sheet.replyPostAdapter!!.commentList.map { (it as CommentData.ParentComment).body }
        assertEquals(listOf("first", "second"), order())
        // Row 1 holds the sort options. "Latest" reverses the order to newest first, and "Oldest"
        // restores creation order.
        tapAtPhoneSize(list.rowAt(1).findViewById(R.id.tvOptionLatest))
        assertEquals(listOf("second", "first"), order())
        tapAtPhoneSize(list.rowAt(1).findViewById(R.id.tvOptionOldest))
        assertEquals(listOf("first", "second"), order())
    }

    @Test
    fun blockingAnotherAuthorAfterARestartKeepsTheEarlierBlockedOnes() {
        // Two consecutive random ids, e.g. 1234567 and 1234568.
        val (first, second) = kotlin.random.Random.nextInt(1_000_000, 2_000_000).let { it to it + 1 }
        // A new HistorySQLiteDatabase object is made for each step, not the shared getInstance
        // one, to act like a fresh start of the app.
        HistorySQLiteDatabase(app).handleBlockUser.blockUser(PostData.Author(first, "a", null))
        ServerAccount.waitUntil { HistorySQLiteDatabase(app).handleBlockUser.getAllBlockUserId().contains(first) }
        // The app started again: its blocked list is not loaded yet.
        val after = HistorySQLiteDatabase(app).handleBlockUser
        after.blockUser(PostData.Author(second, "b", null))
        // Waits on the new handler's own allBlockedUser list. It then checks that the stored ids
        // still hold the id blocked before the restart.
        ServerAccount.waitUntil { after.allBlockedUser.contains(second) }
        assertTrue(after.getAllBlockUserId().containsAll(listOf(first, second)))
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    fun aPostAndACommentWithABracedLinkAreShown() {
        // Braces in a URL, in both the post body and a comment, must not stop the post or the
        // comment from being shown.
        val slug = postByAnother("Links $tag", "See https://example.com/api/{id} for the list").getString("slug")
        comment(slug, "see https://example.com/{id}", user("l"))
        val list = commentsOf(slug).requireView().findViewById<RecyclerView>(R.id.rvReplyPost)
        assertEquals("Links $tag", list.rowAt(0).findViewById<TextView>(R.id.tvPostName).text.toString())
        // Row 2 is the first comment, and its text must appear unchanged, braces included.
        assertEquals("see https://example.com/{id}", list.rowAt(2).findViewById<TextView>(R.id.tvCommentContent).text.toString())
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    fun theFirstCommentsRepliesOpenUnderItAmongSeveralComments() {
        val slug = postByAnother("Threads $tag").getString("slug")
        val other = user("t")
        // The reply is made under "first" before "second" and "third" exist, so the thread belongs
        // to the oldest of three comments.
        comment(slug, "reply", other, comment(slug, "first", other).getInt("id"))
        comment(slug, "second", other)
        comment(slug, "third", other)
        val sheet = commentsOf(slug)
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.rvReplyPost)
        tapAtPhoneSize(list.rowAt(2).findViewById(R.id.tvShowCommentChild))
        // Three top-level comments plus the one expanded reply give 4 entries. The reply must land
        // at row 3, directly under "first".
        ServerAccount.waitUntil { sheet.replyPostAdapter!!.commentList.size == 4 }
        assertEquals("reply", list.rowAt(3).findViewById<TextView>(R.id.tvCommentContent).text.toString())
    }
}

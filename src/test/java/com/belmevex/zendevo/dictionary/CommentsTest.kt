/*
 * Drives word and character comments through the UI against the server. It covers the signed-out
 * footer, signing in from its link, adding and liking a comment, and blocking a user from the
 * header's list. At a phone-sized screen with native graphics, it likes, dislikes, blocks and
 * deletes comments by tapping drawn controls. WordsTab gives a tab's fragment, adapter and rows by
 * type, ServerAccount makes raw server calls and signs new users in, and waitUntil polls until a
 * condition holds. Seeded comments carry a random tag, so this run's rows stand apart from others
 * on the same server.
 */
package com.belmevex.zendevo.dictionary

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.activity.profile.LoginFragment
import com.belmevex.zendevo.activity.profile.SignInActivity
import com.belmevex.zendevo.adapter.CommentAdapter
import com.belmevex.zendevo.databinding.ActivitySignInBinding
import com.belmevex.zendevo.adapter.dictionary.word.adapter.BlockUserCallback
import com.belmevex.zendevo.adapter.dictionary.word.adapter.TuVungAdapter
import com.belmevex.zendevo.api.model.CommentListResult
import com.belmevex.zendevo.fragment.dialog.CommentsBSDF
import com.belmevex.zendevo.fragment.dialog.ErrorEditBSDF
import com.belmevex.zendevo.fragment.dialog.TopCommentBSDF
import com.belmevex.zendevo.adapter.dictionary.hantu.HanTuAdapter
import com.belmevex.zendevo.drawnAtPhoneSize
import com.belmevex.zendevo.pngAtPhoneSize
import com.belmevex.zendevo.fragment.home.HanTuFragment
import com.belmevex.zendevo.tapAtPhoneSize
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.appcompat.app.AlertDialog
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import java.util.UUID

/** Comments on a word, under its entry in the words tab (the stand-in server keeps them). */
@RunWith(RobolectricTestRunner::class)
class CommentsTest {
    @get:Rule
    val newProcess = NewProcess()

    @Test
    fun aSignedOutUserIsAskedToSignInToComment() {
        val tab = WordsTab("你好")
        val footer = tab.row(TuVungAdapter.TYPE_COMMENT_FOOTER)
        assertEquals(View.VISIBLE, footer.findViewById<View>(R.id.tv_login).visibility)
        assertEquals(View.GONE, footer.findViewById<View>(R.id.et_comment).visibility)
    }

    @Test
    fun theLogInLinkOpensSignInAndSigningInThereOpensTheCommentBox() {
        val tab = WordsTab("你好")
        val login = tab.row(TuVungAdapter.TYPE_COMMENT_FOOTER).findViewById<TextView>(R.id.tv_login)
        (login.text as Spanned).getSpans(0, login.length(), ClickableSpan::class.java).single().onClick(login)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SignInActivity::class.java.name, intent.component!!.className)

        val email = "c${UUID.randomUUID().toString().take(8)}@mail.example"
        // The account is registered directly on the server, so only the sign-in itself goes
        // through the app's screen.
        ServerAccount.call("POST", "api/account/register", JSONObject().put("email", email).put("password", "secret1"))
        val signIn = Robolectric.buildActivity(SignInActivity::class.java, intent).setup().get()
        // LoginFragment's view appears after setup, so it is awaited before the binding is made on
        // it.
        waitUntil { signIn.supportFragmentManager.fragments.any { it is LoginFragment && it.view != null } }
        ActivitySignInBinding.bind(signIn.supportFragmentManager.fragments.first { it is LoginFragment }.requireView()).run {
            edtEmail.setText(email)
            edtPassword.setText("secret1")
            btnSignIn.performClick()
        }
        // The activity finishes after a successful sign-in; only then does the tab's footer switch
        // from the login link to the comment box.
        waitUntil { signIn.isFinishing }
        waitUntil { tab.row(TuVungAdapter.TYPE_COMMENT_FOOTER).findViewById<View>(R.id.et_comment).visibility == View.VISIBLE }
    }

    @Test
    fun aCommentIsAddedLikedAndListedWithTheOthers() {
        // Three other users' comments on 朋友 (word 15 of the dictionary) are on the server.
        val tag = UUID.randomUUID().toString().take(6)
        // Each seeded comment comes from its own new user. The call after the loop, whose result
        // is unused, signs in the user who comments through the UI.
        repeat(3) { i ->
            val other = ServerAccount.signInNewUser(RuntimeEnvironment.getApplication())
            ServerAccount.call("POST", "api/reports", JSONObject().put("token", other.getString("token"))
                .put("wordId", 15).put("word", "朋友").put("type", "cnvi").put("language", "en").put("mean", "friend $tag $i"))
        }
        ServerAccount.signInNewUser(RuntimeEnvironment.getApplication())
        val tab = WordsTab("朋友")

        val footer = tab.row(TuVungAdapter.TYPE_COMMENT_FOOTER)
        footer.findViewById<EditText>(R.id.et_comment).setText("a close friend $tag")
        footer.findViewById<View>(R.id.btn_send).performClick()
        // Sending is asynchronous; the new comment is found by its tagged text among the adapter's
        // rows.
        waitUntil { tab.adapter!!.dataList.any { (it.data as? CommentListResult)?.mean == "a close friend $tag" } }

        val mine = tab.adapter!!.dataList.indexOfFirst { (it.data as? CommentListResult)?.mean == "a close friend $tag" }
        // scrollToPosition followed by a layout at 1080 by 4000 pixels makes a view holder exist
        // for that row, so it can be clicked.
        val list = tab.words.recycler_view!!.apply { scrollToPosition(mine); layout(0, 0, 1080, 4000) }
        val body = list.findViewHolderForAdapterPosition(mine)!!.itemView
        body.findViewById<View>(R.id.layout_like).performClick()
        // A new comment starts with no likes, so one tap should show 1.
        waitUntil { body.findViewById<TextView>(R.id.tv_num_like).text.toString() == "1" }

        // Show more opens CommentsBSDF in the words fragment's child manager. Its list must hold
        // the new comment and all three seeded ones.
        tab.row(TuVungAdapter.TYPE_COMMENT_HEADER).findViewById<View>(R.id.btn_show_more).performClick()
        waitUntil { tab.words.childFragmentManager.fragments.any { it is CommentsBSDF && it.view != null } }
        val sheet = tab.words.childFragmentManager.fragments.filterIsInstance<CommentsBSDF>().single().requireView()
        val shown = (sheet.findViewById<RecyclerView>(R.id.rv_comment).adapter as CommentAdapter).list.map { it.mean }
        assertTrue(shown.toString(), shown.containsAll(listOf("a close friend $tag", "friend $tag 0", "friend $tag 1", "friend $tag 2")))
    }

    /**
     * A new user signs in for each comment, so every seeded comment has its own author.
     */
    private fun post(wordId: Int, word: String, type: String, mean: String) = ServerAccount.call("POST", "api/reports", JSONObject()
        .put("token", ServerAccount.signInNewUser(RuntimeEnvironment.getApplication()).getString("token"))
        .put("wordId", wordId).put("word", word).put("type", type).put("language", "en").put("mean", mean))

    @Test
    fun blockingAUserWhoseCommentIsNotShownLeavesTheShownCommentsInTheHeader() {
        // Four users comment on 老师 (word 12); its entry shows three of them.
        val tag = UUID.randomUUID().toString().take(6)
        repeat(4) { post(12, "老师", "cnvi", "a teacher $tag $it") }
        val tab = WordsTab("老师")
        // Called only to reach the header row before the adapter's data is read; the result is
        // unused.
        tab.row(TuVungAdapter.TYPE_COMMENT_HEADER)
        val adapter = tab.adapter!!
        @Suppress("UNCHECKED_CAST")
        val all = (adapter.dataList.first { it.type == TuVungAdapter.TYPE_COMMENT_HEADER }.data as TuVungAdapter.EntryData).value as ArrayList<CommentListResult>
        val shown = adapter.dataList.filter { it.type == TuVungAdapter.TYPE_COMMENT_BODY }.map { it.data as CommentListResult }
        // shown was captured before the block. The assertion checks that each of those comments is
        // still in the header's list afterward.
        BlockUserCallback(all.first { it !in shown }, adapter).execute()
        assertTrue(all.containsAll(shown))
    }

    /** The row of [list] that shows the comment [mean], laid out at phone size in [root]. */
    private fun shown(root: View, list: RecyclerView, mean: String): View? {
        // The list is drawn first so its children are the rows now laid out. Only attached rows
        // are searched, so a row that is off screen yields null.
        drawnAtPhoneSize(root, list)
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView?>(R.id.tv_comment)?.text?.toString() == mean }
    }

    /** Likes, then dislikes [other]'s comment, blocks its user and deletes [mine], each by a tap on its control drawn at phone size. */
    private fun likeDislikeBlockAndDelete(root: View, row: (String) -> View?, other: String, mine: String, name: String) {
        // row(other) is fetched again at every step rather than held, since each call scrolls to
        // the row and finds it by its text.
        val count = { id: Int -> row(other)!!.findViewById<TextView>(id).text.toString() }
        checkNotNull(row(other)) { "no row of $other" }
        tapAtPhoneSize(row(other)!!.findViewById(R.id.layout_like), root)
        waitUntil { count(R.id.tv_num_like) == "1" }
        tapAtPhoneSize(row(other)!!.findViewById(R.id.layout_dislike), root)
        // Disliking a liked comment is expected to drop its like and count one dislike.
        waitUntil { count(R.id.tv_num_like) == "0" && count(R.id.tv_num_dislike) == "1" }
        // Brings the whole row on screen and draws it before the screenshot saved under name.
        row(other)!!.let { it.requestRectangleOnScreen(android.graphics.Rect(0, 0, it.width, it.height), true) }
        drawnAtPhoneSize(root, row(other)!!)
        pngAtPhoneSize(root, name)
        tapAtPhoneSize(row(other)!!.findViewById(R.id.tv_block), root)
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.getButton(AlertDialog.BUTTON_POSITIVE)?.performClick()
        // Once the blocked author's comment leaves the adapter, row finds no index and returns
        // null.
        waitUntil { row(other) == null }
        row(mine)!!.let { it.requestRectangleOnScreen(android.graphics.Rect(0, 0, it.width, it.height), true) }
        drawnAtPhoneSize(root, row(mine)!!)
        pngAtPhoneSize(root, "$name-own")
        tapAtPhoneSize(row(mine)!!.findViewById(R.id.btn_delete), root)
        // Deleting is expected to show a confirmation dialog, whose positive button is then
        // pressed.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { row(mine) == null }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun onAPhoneAWordsCommentsAreLikedDislikedBlockedAndTheOwnDeleted() {
        val tag = UUID.randomUUID().toString().take(6)
        post(11, "学生", "cnvi", "another's $tag")
        // Posted second, so its author is the last user post signed in, and this is the comment
        // the test deletes as its own.
        post(11, "学生", "cnvi", "mine $tag")
        val tab = WordsTab("学生")
        val root = tab.main.window.decorView
        // Finds the comment's adapter index, scrolls there and returns the drawn row, or null when
        // the adapter has no such comment.
        val row = { mean: String ->
            val at = tab.adapter!!.dataList.indexOfFirst { (it.data as? CommentListResult)?.mean == mean }
            if (at < 0) null else {
                tab.words.recycler_view!!.scrollToPosition(at)
                shown(root, tab.words.recycler_view!!, mean)
            }
        }
        // The list shows once the word's entry and its comments are built (until then its placeholder does), a moment after the rows are in the adapter.
        waitUntil(30_000) { listOf("another's $tag", "mine $tag").all { mean -> row(mean)?.let { drawnAtPhoneSize(root, it) } == true } }
        likeDislikeBlockAndDelete(root, row, "another's $tag", "mine $tag", "word-comments")
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun onAPhoneACharactersCommentIsSentAndLikedDislikedBlockedAndTheOwnDeleted() {
        val tag = UUID.randomUUID().toString().take(6)
        // Posted with type svg, where the word tests use cnvi, and shown on the character's card
        // below.
        post(10, "中", "svg", "another's $tag")
        ServerAccount.signInNewUser(RuntimeEnvironment.getApplication())
        // Only the home fragment of this WordsTab is used. Page 1 of vpContent holds the
        // HanTuFragment that the search fills.
        val home = WordsTab(null).home
        home.binding!!.vpContent.currentItem = 1
        home.search("中")
        val root = home.requireActivity().window.decorView
        val list = home.childFragmentManager.fragments.filterIsInstance<HanTuFragment>().single().recycler_view!!
        // Redraws the list and returns the holder at position 0 as a DetailViewHolder, or null
        // until it is bound as one.
        val card = { drawnAtPhoneSize(root, list); list.findViewHolderForAdapterPosition(0) as? HanTuAdapter.DetailViewHolder }
        // Waits up to 30 seconds for the seeded comment to reach the card's list and for its
        // comment box to show.
        waitUntil(30_000) { card()?.commentAdapter?.list.orEmpty().any { it.mean == "another's $tag" } && card()!!.etComment.isShown }
        pngAtPhoneSize(root, "character-card")
        // The card's speaker, report and top-comment controls show their pictures and words.
        assertTrue(drawnAtPhoneSize(root, card()!!.ivSpeak))
        // ErrorEditBSDF and TopCommentBSDF are looked for in the activity's fragment manager, not
        // the home fragment's child manager.
        tapAtPhoneSize(card()!!.ivErrorEdit, root)
        waitUntil { home.requireActivity().supportFragmentManager.fragments.any { it is ErrorEditBSDF } }
        assertEquals(home.getString(R.string.top_comment), card()!!.btnTopComment.text.toString())
        tapAtPhoneSize(card()!!.btnTopComment, root)
        waitUntil { home.requireActivity().supportFragmentManager.fragments.any { it is TopCommentBSDF } }
        val beforeSending = card()!!.commentAdapter.list
        card()!!.etComment.setText("mine $tag")
        tapAtPhoneSize(card()!!.btnSend, root)
        // Sending adds the comment to the shown list and counts it in the title, then binds the card again, which loads its comments anew into a new list.
        waitUntil(30_000) { card()!!.commentAdapter.list.let { it !== beforeSending && it.any { c -> c.mean == "mine $tag" } } && card()!!.tvCommentTitle.text.toString() == home.getString(R.string.comment_title, card()!!.commentAdapter.list.size) }
        // Rows are searched in the card's own rvComment rather than in the outer list.
        val row = { mean: String -> shown(root, card()!!.rvComment, mean) }
        likeDislikeBlockAndDelete(root, row, "another's $tag", "mine $tag", "character-comments")
    }
}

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
import com.belmevex.zendevo.adapter.dictionary.word.adapter.TuVungAdapter
import com.belmevex.zendevo.api.model.CommentListResult
import com.belmevex.zendevo.fragment.dialog.CommentsBSDF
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
        ServerAccount.call("POST", "api/account/register", JSONObject().put("email", email).put("password", "secret1"))
        val signIn = Robolectric.buildActivity(SignInActivity::class.java, intent).setup().get()
        waitUntil { signIn.supportFragmentManager.fragments.any { it is LoginFragment && it.view != null } }
        ActivitySignInBinding.bind(signIn.supportFragmentManager.fragments.first { it is LoginFragment }.requireView()).run {
            edtEmail.setText(email)
            edtPassword.setText("secret1")
            btnSignIn.performClick()
        }
        waitUntil { signIn.isFinishing }
        waitUntil { tab.row(TuVungAdapter.TYPE_COMMENT_FOOTER).findViewById<View>(R.id.et_comment).visibility == View.VISIBLE }
    }

    @Test
    fun aCommentIsAddedLikedAndListedWithTheOthers() {
        // Three other users' comments on 朋友 (word 15 of the dictionary) are on the server.
        val tag = UUID.randomUUID().toString().take(6)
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
        waitUntil { tab.adapter!!.dataList.any { (it.data as? CommentListResult)?.mean == "a close friend $tag" } }

        val mine = tab.adapter!!.dataList.indexOfFirst { (it.data as? CommentListResult)?.mean == "a close friend $tag" }
        val list = tab.words.recycler_view!!.apply { scrollToPosition(mine); layout(0, 0, 1080, 4000) }
        val body = list.findViewHolderForAdapterPosition(mine)!!.itemView
        body.findViewById<View>(R.id.layout_like).performClick()
        waitUntil { body.findViewById<TextView>(R.id.tv_num_like).text.toString() == "1" }

        tab.row(TuVungAdapter.TYPE_COMMENT_HEADER).findViewById<View>(R.id.btn_show_more).performClick()
        waitUntil { tab.words.childFragmentManager.fragments.any { it is CommentsBSDF && it.view != null } }
        val sheet = tab.words.childFragmentManager.fragments.filterIsInstance<CommentsBSDF>().single().requireView()
        val shown = (sheet.findViewById<RecyclerView>(R.id.rv_comment).adapter as CommentAdapter).list.map { it.mean }
        assertTrue(shown.toString(), shown.containsAll(listOf("a close friend $tag", "friend $tag 0", "friend $tag 1", "friend $tag 2")))
    }
}

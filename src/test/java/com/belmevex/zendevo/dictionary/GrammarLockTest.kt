/*
 * Drives the grammar tab of a real MainActivity at phone size with native graphics. Every test
 * goes through grammarTab, then the home fragment's search, then firstGrammarRow: firstGrammarRow
 * waits until row 0 is drawn and shows the expected title, so the row handed back belongs to that
 * search. After that a test touches or taps views through the phone-size helpers. It checks what
 * became visible through texts or through ShadowDialog, and saves PNGs of the screens. NewProcess
 * empties the history, the open dictionary and the other process-wide state around each test, so a
 * row or comment left by one test cannot show up in the next.
 */
package com.belmevex.zendevo.dictionary

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.belmevex.zendevo.R
import com.belmevex.zendevo.drawnAtPhoneSize
import com.belmevex.zendevo.pngAtPhoneSize
import com.belmevex.zendevo.tapAtPhoneSize
import com.belmevex.zendevo.touchAtPhoneSize
import com.belmevex.zendevo.ServerAccount
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.fragment.home.NguPhapFragment
import com.belmevex.zendevo.translate.installEnglishDictionary
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.UUID

/**
 * Grammar rows on the dictionary's grammar tab: an A1 point opens by a tap on its row's text, one above A1 is
 * premium, and a free user who taps it is offered the upgrade, not the lesson. In an open row a signed-in
 * user writes a comment and sees it listed.
 */
@RunWith(RobolectricTestRunner::class)
class GrammarLockTest {
    @get:Rule
    val newProcess = NewProcess()

    /**
     * Collects, depth first, the text of every shown TextView under view, EditTexts and buttons
     * included. isShown is false when any ancestor is hidden, so a collapsed part of a row adds
     * nothing, and non-text leaves add an empty list.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** A new main screen, in English, on its grammar tab. */
    private fun grammarTab(): MainActivity {
        // The dictionary and the language both have to be in place before the activity is built,
        // so the main screen starts on them.
        installEnglishDictionary()
        AppPreferences(RuntimeEnvironment.getApplication(), "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Page index 3 of the home pager is taken here as the grammar tab.
        main.homeFragment!!.binding!!.vpContent.currentItem = 3
        return main
    }

    /** The first row of [main]'s grammar tab, once it reads [title] and is drawn at phone size. */
    private fun firstGrammarRow(main: MainActivity, title: String): View {
        // single() fails unless the home fragment holds exactly one NguPhapFragment child.
        val grammar = main.homeFragment!!.childFragmentManager.fragments.filterIsInstance<NguPhapFragment>().single()
        // The search refills the list asynchronously, so row 0 can still be the previous search's
        // row for a while. The wait asks for both the drawn list and the new title before it
        // returns.
        waitUntil(30_000) {
            drawnAtPhoneSize(main.window.decorView, grammar.recycler_view!!) && grammar.recycler_view!!.findViewHolderForAdapterPosition(0)
                ?.itemView?.findViewById<TextView>(R.id.tv_title)?.text?.toString() == title
        }
        // The holder is looked up again after the wait, because the one seen during polling can be
        // rebound.
        return grammar.recycler_view!!.findViewHolderForAdapterPosition(0)!!.itemView
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aFreeUserOpensAnA1GrammarPointByATapAndIsOfferedTheUpgradeForAnA2One() {
        val app = RuntimeEnvironment.getApplication()
        val main = grammarTab()
        val home = main.homeFragment!!
        val root = main.window.decorView

        // 很 + 形容词 is A1: a finger's tap on its row's title opens its explanation.
        home.search("很")
        var row = firstGrammarRow(main, "很 + 形容词")
        touchAtPhoneSize(row.findViewById(R.id.tv_title), root)
        // Opening is proved by the explanation list being drawn and by the pattern's text
        // appearing among the row's shown texts.
        waitUntil { drawnAtPhoneSize(root, row.findViewById<View>(R.id.rv_contents)) && texts(row).any { "Subject + 很 + Adjective" in it } }
        pngAtPhoneSize(root, "grammar-open")

        // 在 + 动词 is A2: its row shows no explanation (not the one opened before), and a tap asks for premium.
        home.search("在")
        // The row view may be recycled from the 很 row that was just opened, so the next asserts
        // make sure none of its open state carries over.
        row = firstGrammarRow(main, "在 + 动词")
        assertTrue(drawnAtPhoneSize(root, row.findViewById<View>(R.id.tv_title)))
        assertFalse(row.findViewById<View>(R.id.rv_contents).isShown)
        // The tap lands on tv_usefor rather than on the title. The check is the premium prompt
        // that opens, not an expanded row.
        touchAtPhoneSize(row.findViewById(R.id.tv_usefor), root)
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }

        // The cast fails if the latest dialog is not the AndroidX AlertDialog that holds the
        // premium message.
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.update_premium_to_use_this_feature),
            alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertFalse(row.findViewById<View>(R.id.layout_detail).isShown)
        pngAtPhoneSize(root, "grammar-locked")
        pngAtPhoneSize(alert.window!!.decorView, "grammar-locked-alert")
        // Accepting the prompt has to put a PremiumBSDF into the activity's own fragment manager.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { main.supportFragmentManager.fragments.any { it is PremiumBSDF } }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aSignedInUserWritesACommentInAnOpenGrammarRowAndSeesItListed() {
        // The user is signed in before the screen is built, so the row offers the comment field.
        ServerAccount.signInNewUser(RuntimeEnvironment.getApplication())
        val main = grammarTab()
        val root = main.window.decorView
        main.homeFragment!!.search("很")
        val row = firstGrammarRow(main, "很 + 形容词")
        tapAtPhoneSize(row.findViewById(R.id.layout_simple), root)
        val field = row.findViewById<EditText>(R.id.et_comment)
        waitUntil { drawnAtPhoneSize(root, field) && row.findViewById<View>(R.id.tv_comment_title).isShown }

        // The random six-character suffix makes the text unique, so the wait below can match only
        // the comment this run sends.
        val mean = "very is a plain 很 ${UUID.randomUUID().toString().take(6)}"
        tapAtPhoneSize(field, root)
        field.setText(mean)
        tapAtPhoneSize(row.findViewById(R.id.btn_send), root)
        // The sent comment must come back in the drawn comment list, found through the row's shown
        // texts.
        waitUntil { drawnAtPhoneSize(root, row.findViewById<View>(R.id.rv_comment)) && texts(row).any { mean in it } }
        val send = row.findViewById<View>(R.id.btn_send)
        // The list grows once the comment arrives. Asking for the button's rectangle with
        // immediate=true scrolls it back into view before it is checked as drawn.
        send.requestRectangleOnScreen(Rect(0, 0, send.width, send.height), true)
        assertTrue(drawnAtPhoneSize(root, send))
        pngAtPhoneSize(root, "grammar-comment")
    }
}

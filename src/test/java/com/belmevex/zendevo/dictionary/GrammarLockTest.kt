package com.belmevex.zendevo.dictionary

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.adapter.dictionary.grammar.GrammarAdapter
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.fragment.home.NguPhapFragment
import com.belmevex.zendevo.translate.installEnglishDictionary
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Grammar above level A1 is premium: a free user who opens it is offered the upgrade, not the lesson. */
@RunWith(RobolectricTestRunner::class)
class GrammarLockTest {
    @get:Rule
    val newProcess = NewProcess()

    @Test
    fun aFreeUserOpeningAnA2GrammarPointIsOfferedTheUpgrade() {
        installEnglishDictionary()
        val app = RuntimeEnvironment.getApplication()
        AppPreferences(app, "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.homeFragment!!
        home.binding!!.vpContent.currentItem = 3
        home.search("在")

        val grammar = home.childFragmentManager.fragments.filterIsInstance<NguPhapFragment>().single()
        waitUntil(30_000) { ((grammar.recycler_view?.adapter as? GrammarAdapter)?.itemCount ?: 0) > 1 }
        val list = grammar.recycler_view!!.apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("在 + 动词", row.findViewById<android.widget.TextView>(R.id.tv_title).text.toString())
        row.findViewById<android.view.View>(R.id.layout_simple).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }

        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.update_premium_to_use_this_feature),
            alert.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        assertEquals(android.view.View.GONE, row.findViewById<android.view.View>(R.id.layout_detail).visibility)
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { main.supportFragmentManager.fragments.any { it is PremiumBSDF } }
        assertTrue(main.supportFragmentManager.fragments.any { it is PremiumBSDF })
    }
}

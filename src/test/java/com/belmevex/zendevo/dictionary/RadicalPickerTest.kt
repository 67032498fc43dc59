package com.belmevex.zendevo.dictionary

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.fragment.dialog.RadicalBSDF
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.view.custom.MyRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The home tab's radical button: a radical picked in the sheet lists its characters, and the one tapped is searched. */
@RunWith(RobolectricTestRunner::class)
class RadicalPickerTest {
    @get:Rule
    val newProcess = NewProcess()

    private fun list(parent: android.view.View, id: Int): RecyclerView {
        var found: RecyclerView? = null
        parent.findViewById<MyRecyclerView>(id).applyProps { found = it }
        return found!!.apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }
    }

    @Test
    fun aCharacterPickedByItsRadicalIsSearched() {
        Dictionary.install()
        AppPreferences(RuntimeEnvironment.getApplication(), "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get().homeFragment!!
        home.binding!!.ivRadical.performClick()
        var sheet: RadicalBSDF? = null
        waitUntil {
            sheet = home.childFragmentManager.fragments.filterIsInstance<RadicalBSDF>().firstOrNull()
            (sheet?.view?.let { list(it, R.id.rvRadical).adapter?.itemCount } ?: 0) > 0
        }
        val view = sheet!!.requireView()
        list(view, R.id.rvRadical).findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<android.view.View>(R.id.tvRadical).performClick()
        waitUntil { (list(view, R.id.rvResultRadical).adapter?.itemCount ?: 0) > 0 }
        val first = list(view, R.id.rvResultRadical).findViewHolderForAdapterPosition(0)!!.itemView
        val character = first.findViewById<TextView>(R.id.tvRadicalResult).text.toString()
        first.performClick()
        waitUntil { home.binding!!.searchView.query.isNotEmpty() }
        assertEquals(character, home.binding!!.searchView.query.toString())
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    fun onAPhoneTheRadicalButtonShowsAndTheSheetListsTheRadicalsAndItsCharactersSideBySide() {
        Dictionary.install()
        AppPreferences(RuntimeEnvironment.getApplication(), "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get().homeFragment!!
        val button = home.binding!!.ivRadical
        assertTrue(button.width > 0 && button.height > 0)
        button.performClick()
        var sheet: RadicalBSDF? = null
        waitUntil {
            sheet = home.childFragmentManager.fragments.filterIsInstance<RadicalBSDF>().firstOrNull()
            (sheet?.view?.findViewById<android.view.View>(R.id.rvRadical)?.height ?: 0) > 300
        }
        val view = sheet!!.requireView()
        list(view, R.id.rvRadical).findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<android.view.View>(R.id.tvRadical).performClick()
        waitUntil { (list(view, R.id.rvResultRadical).adapter?.itemCount ?: 0) > 1 }
        assertTrue(list(view, R.id.rvResultRadical).findViewHolderForAdapterPosition(0)!!.itemView.width < 300)
    }
}

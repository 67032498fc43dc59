package com.belmevex.zendevo.dictionary

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.fragment.dialog.RadicalBSDF
import com.belmevex.zendevo.view.custom.MyRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RadicalPickerTest {
    /** Lets the background queries post their results, until done() (at most 20 s). */
    private fun idle(done: () -> Boolean = { false }) {
        repeat(200) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            if (it >= 10 && done()) return
        }
    }

    private fun list(parent: android.view.View, id: Int): RecyclerView {
        var found: RecyclerView? = null
        (parent.findViewById<MyRecyclerView>(id)).applyProps { found = it }
        return found!!.apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }
    }

    @Before
    fun installDictionary() = Dictionary.install()

    @Test
    fun aCharacterPickedByItsRadicalIsSearched() {
        val intent = Intent(RuntimeEnvironment.getApplication(), DetailSearchActivity::class.java)
        val activity = Robolectric.buildActivity(DetailSearchActivity::class.java, intent).setup().get()
        val home = activity.homeFragment
        home.binding!!.ivRadical.performClick()
        idle { home.childFragmentManager.fragments.filterIsInstance<RadicalBSDF>().any { sheet ->
            sheet.view?.let { list(it, R.id.rvRadical).adapter?.itemCount ?: 0 } ?: 0 > 0 } }
        val sheet = home.childFragmentManager.fragments.filterIsInstance<RadicalBSDF>().single()
        val radicals = list(sheet.requireView(), R.id.rvRadical)
        assertTrue(radicals.adapter!!.itemCount > 0)
        radicals.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.tvRadical).performClick()
        idle { (list(sheet.requireView(), R.id.rvResultRadical).adapter?.itemCount ?: 0) > 0 }
        val results = list(sheet.requireView(), R.id.rvResultRadical)
        assertTrue(results.adapter!!.itemCount > 0)
        results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle { home.binding!!.searchView.query.isNotEmpty() }
        val query = home.binding!!.searchView.query.toString()
        assertEquals(1, query.length)
    }
}

/*
 * Tests the home tab's radical sheet, once at default size and once at phone size with native
 * graphics. The inner helper unwraps a MyRecyclerView into the RecyclerView it hands out through
 * applyProps. list lays that out at a fixed size. radical looks among the laid-out cells for one
 * radical, and characters reads the result adapter's words. In each test the radical button opens
 * a RadicalBSDF in the home fragment's child fragments, and a stroke tab then a radical are
 * chosen. The first test taps a listed character and expects it as the search query. The second
 * saves a screenshot and checks pixels of the chosen radical and the width of the result cells.
 */
package com.belmevex.zendevo.dictionary

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.adapter.ResultRadicalAdapter
import com.belmevex.zendevo.drawnAtPhoneSize
import com.belmevex.zendevo.pngAtPhoneSize
import com.belmevex.zendevo.touchAtPhoneSize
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
import org.robolectric.annotation.GraphicsMode

/** The home tab's radical button: a radical picked in the sheet lists its characters, and the one tapped is searched. */
@RunWith(RobolectricTestRunner::class)
class RadicalPickerTest {
    @get:Rule
    val newProcess = NewProcess()

    /**
     * Returns the RecyclerView that applyProps gives its block. The !! fails if the block has not
     * run by the time applyProps returns.
     */
    private fun inner(parent: android.view.View, id: Int): RecyclerView {
        var found: RecyclerView? = null
        parent.findViewById<MyRecyclerView>(id).applyProps { found = it }
        return found!!
    }

    /**
     * Lays the list out again at 1080×1920 px on every call, so its children match the current
     * data before they are read.
     */
    private fun list(parent: android.view.View, id: Int): RecyclerView =
        inner(parent, id).apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }

    /** The cell of the radical [text] among those of the chosen stroke tab (laid out in [grid]), if shown. */
    private fun radical(grid: RecyclerView, text: String): TextView? =
        (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.tvRadical) }.firstOrNull { it.text.toString() == text }

    /** The characters the sheet lists for the chosen radicals. */
    private fun characters(sheet: android.view.View): List<String> =
        (inner(sheet, R.id.rvResultRadical).adapter as? ResultRadicalAdapter)?.getListData()?.mapNotNull { it.word } ?: emptyList()

    @Test
    fun aCharacterPickedByItsRadicalIsSearched() {
        Dictionary.install()
        AppPreferences(RuntimeEnvironment.getApplication(), "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get().homeFragment!!
        home.binding!!.ivRadical.performClick()
        var sheet: RadicalBSDF? = null
        waitUntil {
            // The sheet lives in the home fragment's child fragment manager. It counts as ready
            // once its radical grid has items.
            sheet = home.childFragmentManager.fragments.filterIsInstance<RadicalBSDF>().firstOrNull()
            (sheet?.view?.let { list(it, R.id.rvRadical).adapter?.itemCount } ?: 0) > 0
        }
        val view = sheet!!.requireView()
        // 口, among the radicals of three strokes: its characters include the one-character headwords written with it.
        view.findViewById<LinearLayout>(R.id.lnStrokes).getChildAt(2).performClick()
        // The grid refills after a tab change, so the test waits until 口 is among the laid-out
        // cells.
        waitUntil { radical(list(view, R.id.rvRadical), "口") != null }
        radical(list(view, R.id.rvRadical), "口")!!.performClick()
        waitUntil { characters(view).isNotEmpty() }
        // The message lists the characters actually found, which helps when the containment check
        // fails.
        assertTrue("口 lists ${characters(view)}", characters(view).containsAll(listOf("只", "吧", "咖", "和", "啡")))
        val results = list(view, R.id.rvResultRadical)
        // single() fails unless exactly one laid-out result cell reads 吧.
        val ba = (0 until results.childCount).map { results.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.tvRadicalResult).text.toString() == "吧" }
        ba.performClick()
        // The query is filled in asynchronously after the tap. The test waits for it to be
        // non-empty, then checks it is exactly 吧.
        waitUntil { home.binding!!.searchView.query.isNotEmpty() }
        assertEquals("吧", home.binding!!.searchView.query.toString())
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        // The sheet draws in its own dialog window, so touches and shots go through that window's
        // decor view.
        val root = sheet!!.dialog!!.window!!.decorView
        // A finger on the four-stroke tab, then on 木: its characters, 李 and 果 among them, stand side by side.
        touchAtPhoneSize(view.findViewById<LinearLayout>(R.id.lnStrokes).getChildAt(3), root)
        var mu: TextView? = null
        // Each poll draws the sheet again, then looks for 木 among the laid-out cells.
        waitUntil { drawnAtPhoneSize(root, view); mu = radical(inner(view, R.id.rvRadical), "木"); mu != null }
        touchAtPhoneSize(mu!!, root)
        waitUntil { characters(view).isNotEmpty() }
        assertTrue("木 lists ${characters(view)}", characters(view).containsAll(listOf("李", "果")))
        val results = view.findViewById<MyRecyclerView>(R.id.rvResultRadical)
        assertTrue(drawnAtPhoneSize(root, results))
        pngAtPhoneSize(root, "radical-sheet-mu")
        // The chosen 木 stands whole in its blue circle: a box just around its glyph lies in the blue, and the glyph is white.
        val shot = BitmapFactory.decodeFile("target/radical-sheet-mu.png")
        val chosen = radical(inner(view, R.id.rvRadical), "木")!!
        // getTextBounds gives the glyph's box relative to the text origin on the baseline, so the
        // top is negative.
        val box = Rect().also { chosen.paint.getTextBounds("木", 0, 1, it) }
        val at = IntArray(2).also { chosen.getLocationInWindow(it) }
        // Moves the box to window coordinates: the cell's window location, plus its padding and
        // the line's left edge, plus the baseline. For example, a top of -40 with a baseline at
        // y=100 puts the box's top at y=60.
        box.offset(at[0] + chosen.totalPaddingLeft + chosen.layout.getLineLeft(0).toInt(), at[1] + chosen.totalPaddingTop + chosen.layout.getLineBaseline(0))
        // Grows the box by 4 px on each side, so its corners fall just outside the glyph's ink and
        // inside the circle.
        box.inset(-4, -4)
        val corners = listOf(shot.getPixel(box.left, box.top), shot.getPixel(box.right, box.top), shot.getPixel(box.left, box.bottom), shot.getPixel(box.right, box.bottom))
        // All four corners must be exactly that blue. A clipped or shifted circle leaves at least
        // one corner another colour.
        assertTrue("around 木 at $box: ${corners.map { Integer.toHexString(it) }}", corners.all { it == 0xFF3949AB.toInt() })
        // At least one pure white pixel inside the box shows the glyph is drawn white on the blue.
        assertTrue((box.left..box.right).any { x -> (box.top..box.bottom).any { y -> shot.getPixel(x, y) == Color.WHITE } })
        // At w360dp and xxhdpi a full-width row would be about 1080 px, so a cell under 300 px
        // means the characters stand side by side.
        assertTrue(inner(view, R.id.rvResultRadical).findViewHolderForAdapterPosition(0)!!.itemView.width < 300)
    }
}

/*
 * Checks a word's collocations under Robolectric in two places: the collocations tag in a words
 * tab row, which opens a CollocationsBSDF sheet in the tab's child fragment manager, and
 * CollocationsActivity, opened by an intent that carries the word. Each test waits on the UI
 * through waitUntil and then reads texts from the laid-out RecyclerView with assertShows. The
 * sheet test also draws the dialog's decor view to a PNG under target before closing the sheet.
 * Another test checks that recreating the home screen does not bring back an open sheet.
 */
package com.belmevex.zendevo.news

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.tapAtPhoneSize
import com.belmevex.zendevo.activity.home.CollocationsActivity
import com.belmevex.zendevo.adapter.dictionary.word.adapter.TuVungAdapter
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.dictionary.Dictionary
import com.belmevex.zendevo.dictionary.NewProcess
import com.belmevex.zendevo.dictionary.WordsTab
import com.belmevex.zendevo.fragment.dialog.sections_word.CollocationsBSDF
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
import java.io.File

/** A word's collocations (the server's, from the dictionary's example sentences) in its sheet and screen. */
@RunWith(RobolectricTestRunner::class)
class CollocationsTest {
    /**
     * The get: target puts the annotation on the getter, which is where JUnit looks for a rule
     * declared as a Kotlin property.
     */
    @get:Rule
    val newProcess = NewProcess()

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aWordsCollocationsTagOpensItsSheetWithTheServersCollocationsAndItsCloseClosesIt() {
        val tab = WordsTab("喝")
        // The cast to Word is reached only for TYPE_LABEL items, because the && stops first for
        // other types.
        waitUntil(30_000) { tab.adapter?.dataList.orEmpty().any { it.type == TuVungAdapter.TYPE_LABEL && (it.data as Word).wordTags != null } }
        var tag: View? = null
        waitUntil {  // the row's tags are bound a moment after the word
            val tags = tab.row(TuVungAdapter.TYPE_LABEL).findViewById<RecyclerView>(R.id.rv_word_tags)
            // The list is measured 4000 wide EXACTLY and up to 200 tall because a RecyclerView
            // only creates children for what fits in its laid-out bounds, and the scan below reads
            // childCount.
            tags.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST))
            tags.layout(0, 0, 4000, 200)
            // singleOrNull gives null both for no match and for two matches, so a duplicated tag
            // keeps the wait going.
            tag = (0 until tags.childCount).map { tags.getChildAt(it) }
                .singleOrNull { it.findViewById<TextView>(R.id.tvTag).text == RuntimeEnvironment.getApplication().getString(R.string.collocations) }
            tag != null
        }
        tag!!.performClick()

        // The view != null check matters because requireView, used next, throws until the sheet
        // has created its view.
        waitUntil { tab.words.childFragmentManager.fragments.any { it is CollocationsBSDF && it.view != null } }
        val sheet = tab.words.childFragmentManager.fragments.filterIsInstance<CollocationsBSDF>().single().requireView()
        val list = sheet.findViewById<RecyclerView>(R.id.rvData)
        // A null adapter counts as 0 items, so the wait covers the list both before it gets an
        // adapter and before it fills.
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // assertShows checks only that each text is present, so neither row order nor extra rows
        // are asserted.
        assertShows(list, "喝… (3)", "我不喝咖啡。", "请喝水。", "…喝 (3)", "我喜欢喝茶。")

        // The sheet's dialog window has its own decor view, which is used both as the tap target's
        // root and as the surface drawn to the PNG.
        val root = tab.words.childFragmentManager.fragments.filterIsInstance<CollocationsBSDF>().single().requireDialog().window!!.decorView
        list.requestLayout()  // laid out by assertShows at the top of the sheet
        tapAtPhoneSize(sheet.findViewById(R.id.imgClose), root)
        val png = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist; the quality of 100 has no effect on PNG output.
        File("target/collocations-sheet.png").outputStream().use { png.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The sheet counts as closed once no CollocationsBSDF is left in the tab's child fragment
        // manager.
        waitUntil { tab.words.childFragmentManager.fragments.none { it is CollocationsBSDF } }
    }

    @Test
    fun theHomeIsRecreatedWhileAWordsCollocationsSheetIsOpen() {
        val tab = WordsTab("喝")
        // Showing the sheet directly skips the wait for the word's tags.
        CollocationsBSDF("喝").show(tab.words.childFragmentManager, "collocations")
        waitUntil { tab.words.childFragmentManager.fragments.any { it is CollocationsBSDF && it.view != null } }
        // Only the recreated activity's own fragment manager is searched for a leftover sheet.
        val main = tab.screen.recreate().get()
        assertTrue(main.supportFragmentManager.fragments.none { it is CollocationsBSDF })
    }

    @Test
    fun theCollocationsScreenShowsTheServersCollocationsOfItsWord() {
        // setup() runs onCreate through onResume at once, so the dictionary is installed before
        // the screen is built.
        Dictionary.install()
        val screen = open("喝")
        val list = screen.findViewById<RecyclerView>(R.id.rvCollocations)
        waitUntil { list.visibility == View.VISIBLE && (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals("${screen.getString(R.string.collocation)}: 喝", screen.findViewById<TextView>(R.id.tvWordTitle).text.toString())
        assertShows(list, "喝… (3)", "我不喝咖啡。", "…喝 (3)", "请喝水。")
    }

    @Test
    fun aWordWithoutCollocationsShowsTheErrorStateAndNoList() {
        Dictionary.install()
        // 你好 stands in the examples only as 你 and 好: no sentence has it as one word.
        val screen = open("你好")
        // The error text sits inside the pLoading view, hence the nested lookup.
        val message = screen.findViewById<View>(R.id.pLoading).findViewById<TextView>(R.id.tvMessageDetail)
        waitUntil { message.text == screen.getString(R.string.error_occurred) }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.rvCollocations).visibility)
    }

    private fun open(word: String): CollocationsActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), CollocationsActivity::class.java).putExtra("WORD", word)
        // The word travels as the "WORD" extra.
        return Robolectric.buildActivity(CollocationsActivity::class.java, intent).setup().get()
    }

    /** The texts the list shows once laid out include all of [texts]. */
    private fun assertShows(list: RecyclerView, vararg texts: String) {
        // A 6000-pixel height limit lets many rows bind in one pass; a row past 6000 would not be
        // created and its texts would be missed.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 6000)
        val shown = mutableListOf<String>()
        // Collects depth-first from every nested ViewGroup, and takes each TextView's text whether
        // or not it is visible.
        fun collect(v: View) {
            if (v is TextView) shown += v.text.toString()
            if (v is ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        collect(list)
        // The failure message lists the missing text and everything that was collected.
        texts.forEach { assertTrue("$it in $shown", it in shown) }
    }
}

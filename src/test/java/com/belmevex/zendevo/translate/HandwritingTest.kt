package com.belmevex.zendevo.translate

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.handwrite.online.HandWrittingBSDF
import com.belmevex.zendevo.utils_helper.hand_write.online.HandWriteCanvasView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Handwriting from the search screen: three strokes drawn give 三 first, and picking it fills the search. */
@RunWith(RobolectricTestRunner::class)
class HandwritingTest {
    private fun HandWriteCanvasView.stroke(y: Float) {
        val t = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40f, y, 0))
        for (x in 60..400 step 20) dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x.toFloat(), y, 0))
        dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, 400f, y, 0))
    }

    @Test
    fun drawnStrokesGiveCandidatesAndOneFillsTheSearch() {
        installEnglishDictionary()
        val intent = Intent(RuntimeEnvironment.getApplication(), DetailSearchActivity::class.java).putExtra("QUERY", "")
        val activity = Robolectric.buildActivity(DetailSearchActivity::class.java, intent).setup().get()
        val home = activity.homeFragment
        home.binding!!.ivPen.performClick()
        waitUntil { home.childFragmentManager.fragments.any { it is HandWrittingBSDF && it.view != null } }
        val sheet = home.childFragmentManager.fragments.filterIsInstance<HandWrittingBSDF>().single()
        val canvas = sheet.requireView().findViewById<HandWriteCanvasView>(R.id.handwrite_canvas_view)
        canvas.stroke(100f)
        canvas.stroke(200f)
        canvas.stroke(300f)

        val words = sheet.requireView().findViewById<RecyclerView>(R.id.rv_words)
        waitUntil { (words.adapter?.itemCount ?: 0) > 0 }
        words.measure(0, 0)
        words.layout(0, 0, 1000, 200)
        val first = words.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("三", first.findViewById<TextView>(R.id.word_tv).text.toString())
        first.performClick()
        assertEquals("三", home.binding!!.searchView.query.toString())
    }
}

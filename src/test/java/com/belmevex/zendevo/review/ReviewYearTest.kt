/*
 * Seeds three searches and one lesson into the app's databases, opens ReviewYearActivity and
 * checks its three-page pager. Each page's contents are read by walking its view tree for TextView
 * texts, so the checks don't depend on how the layout nests. Pages are reached through the pager's
 * inner RecyclerView, which means a page's view exists only once its holder is bound. Taps on
 * either half of a page move the pager forward or back.
 */
package com.belmevex.zendevo.review

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.activity.review.ReviewYearActivity
import com.belmevex.zendevo.databases.AppDatabase
import com.belmevex.zendevo.databases.history_database.model.History
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.dictionary.NewProcess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer

/** The year in review (ReviewYearActivity, started by its intent) on the user's own searches and lessons. */
@RunWith(RobolectricTestRunner::class)
class ReviewYearTest {
    @get:Rule
    val newProcess = NewProcess()

    /**
     * Collects texts depth-first: a TextView gives its own text, a ViewGroup gives the texts of
     * all its descendants in child order, and any other view gives nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun page(activity: ReviewYearActivity, position: Int): View {
        // ViewPager2 keeps its pages in a RecyclerView at child 0, and a position's holder may not
        // exist until layout has run, which is why the next line waits for it.
        val list = activity.binding.viewPager.getChildAt(0) as RecyclerView
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun tap(view: View, x: Float) {
        val time = SystemClock.uptimeMillis()
        // Sends a DOWN and then an UP at the same point (the given x, y 100) 50 ms apart, so the
        // page sees a short tap rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 100f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, 100f, 0))
    }

    @Test
    fun theYearReviewShowsTheUsersOwnFiguresPageByPage() {
        val app = RuntimeEnvironment.getApplication()
        // The music plays on the device's media player; here it is a second of sound.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val history = HistorySQLiteDatabase.getInstance(app).historyDao()
        // Each entry is one second older than the one before it (now, now minus 1 s, now minus 2
        // s), which keeps the three timestamps distinct.
        listOf("你好", "谢谢", "朋友").forEachIndexed { i, word -> history.insertHistory(History(word, System.currentTimeMillis() - 1000L * i, "w")) }
        // The inserts may finish off the test thread, so the test waits until all three rows are
        // counted over the full time range.
        waitUntil { history.countBetween(0, Long.MAX_VALUE) == 3 }
        AppDatabase.getInstance(app).lessonHistoryDao().insert("打招呼", 1, "vi")

        val review = Robolectric.buildActivity(ReviewYearActivity::class.java).setup().get()
        // The adapter only reports three pages once the seeded data has loaded, which is why the
        // test waits here.
        waitUntil { review.binding.viewPager.adapter?.itemCount == 3 }
        // The timeline list is expected to hold three entries, the same number as the pages.
        assertEquals(3, review.binding.recyclerViewTimeline.adapter!!.itemCount)
        val searches = texts(page(review, 0))
        assertTrue(searches.containsAll(listOf("Words you looked up this year", "3", "你好", "谢谢", "朋友")))

        // A tap on the right half goes on, on the left half back.
        val first = page(review, 0)
        // Three quarters of the width lies in the right half, so this tap should move to page 1.
        // The tap at x 10 on page 1 is in the left half and should move back.
        tap(first, first.width * 0.75f)
        waitUntil { review.binding.viewPager.currentItem == 1 }
        tap(page(review, 1), 10f)
        waitUntil { review.binding.viewPager.currentItem == 0 }

        // Setting currentItem directly skips the taps. Page 2 must then show the lesson count 1
        // and the lesson's name.
        review.binding.viewPager.currentItem = 2
        assertTrue(texts(page(review, 2)).containsAll(listOf("Tiny lessons taken this year", "1", "打招呼")))
    }
}

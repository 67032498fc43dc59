package com.belmevex.zendevo.dictionary

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.activity.others.TopicExamplesActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A topic's example sentences (TopicExamplesActivity, started by its own intent: no built screen opens it). */
@RunWith(RobolectricTestRunner::class)
class TopicExamplesTest {
    @get:Rule
    val newProcess = NewProcess()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aTopicShowsTheExamplesOfEachOfItsWordsAPageAtATime() {
        Dictionary.install()
        val app = RuntimeEnvironment.getApplication()
        // Topic 2 of the shipped dictionary, "Food and drink": 水, 吃, 喝, 茶, 米饭.
        val screen = Robolectric.buildActivity(
            TopicExamplesActivity::class.java, TopicExamplesActivity.build(app, 2, "Food and drink", 5)
        ).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvExamples)
        fun page() = screen.findViewById<TextView>(R.id.tvCurrentPage).text.toString() +
            screen.findViewById<TextView>(R.id.tvPageCount).text
        fun shows(sentence: String, meaning: String) =
            list.visibility == View.VISIBLE && texts(list).any { it.contains(sentence) } && texts(list).any { it.contains(meaning) }

        assertEquals("Food and drink", screen.findViewById<TextView>(R.id.tvTitle).text.toString())
        waitUntil { shows("请 喝 水", "Please drink some water.") }
        assertEquals("1/5", page())

        // A while later (the buttons ignore a tap within their safe-click interval).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        screen.findViewById<View>(R.id.btnNext).performClick()
        waitUntil { page() == "2/5" && shows("吃 米饭", "Let's eat rice together.") }

        // Back twice from the second word wraps round to the topic's last word, 米饭.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        screen.findViewById<View>(R.id.btnPrev).performClick()
        waitUntil { page() == "1/5" && shows("请 喝 水", "Please drink some water.") }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        screen.findViewById<View>(R.id.btnPrev).performClick()
        waitUntil { page() == "5/5" && shows("吃 米饭", "Let's eat rice together.") }
    }
}

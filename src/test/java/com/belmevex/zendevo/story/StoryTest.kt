/*
 * Robolectric tests of the story screens against the seeded stories, at the 1080x2160 px phone
 * size with native graphics. partOneRoadMap opens the first part's road map and waits for its
 * three rows. From there the tests click through to the chapter introduction, the page-by-page
 * reader and a second part. They also drive a chapter's test through its questions, answer sheet
 * and results back into the reader. Each step takes the intent the previous activity queued,
 * builds it with Robolectric, then waits for the loaded data to appear; rows and texts read what
 * the lists display.
 */
package com.belmevex.zendevo.story

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.mock_test.TestQuestionActivity
import com.belmevex.zendevo.activity.mock_test.TestResultsActivity
import com.belmevex.zendevo.activity.story.detail_story.DetailStoryActivity
import com.belmevex.zendevo.data.ChapterList
import com.belmevex.zendevo.adapter.ExamPagerAdapter
import com.belmevex.zendevo.fragment.mock_test.QuestionFragment
import com.belmevex.zendevo.fragment.mock_test.QuizNavigationBottomSheet
import androidx.viewpager.widget.ViewPager
import com.belmevex.zendevo.activity.story.introduction.StoryIntroductionActivity
import com.belmevex.zendevo.activity.story.roadmap.StoryRoadMapActivity
import com.belmevex.zendevo.databinding.ItemStoryRoadmapBinding
import com.belmevex.zendevo.model.StoryArcList
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The stories of the stand-in server (stubs/server/seed/stories.json). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StoryTest {
    /**
     * Lays the list out 20000 px tall so its rows are bound; positions still without a holder are
     * dropped rather than failing.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(1080, 20000)
        list.layout(0, 0, 1080, 20000)
        return (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
    }

    /**
     * Gathers TextView texts depth-first, counting hidden views too.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The first part's road map, its two chapters and the next part's row listed. */
    private fun partOneRoadMap(): StoryRoadMapActivity {
        // accessType 2 with index 0 yields an intent, so the !! holds; the premium test shows
        // createIntent returning null for accessType 1.
        val intent = StoryRoadMapActivity.createIntent(RuntimeEnvironment.getApplication(), StoryArcList.ArcStory(accessType = 2), 0, false)!!
        val roadMap = Robolectric.buildActivity(StoryRoadMapActivity::class.java, intent).setup().get()
        // Three rows: the part's two chapters and the row for the next part.
        waitUntil { (roadMap.binding.rvRoadMap.adapter?.itemCount ?: 0) == 3 }
        return roadMap
    }

    @Test
    fun theRoadMapListsAnArcsChaptersAndAChapterIsIntroducedAndReadPageByPage() {
        val roadMap = partOneRoadMap()
        assertEquals("小猫找朋友 · 第一部分", roadMap.binding.tvTitle.text.toString())
        val chapters = rows(roadMap.binding.rvRoadMap)
        // Rows are read through the item binding, so the names come from tvName alone.
        assertEquals(listOf("小猫的早上", "新朋友"), chapters.take(2).map { ItemStoryRoadmapBinding.bind(it).tvName.text.toString() })
        // The last row offers the next part.
        assertTrue(texts(chapters[2]).contains("小猫找朋友 · 第二部分"))

        // The part's card under the road map introduces its first chapter.
        waitUntil { roadMap.binding.storyChapterBinding.root.visibility == View.VISIBLE }
        // The card's button queues the introduction; its intent is taken from the road map's
        // shadow and built into the activity.
        roadMap.binding.storyChapterBinding.btnChapterAction.performClick()
        val introIntent = shadowOf(roadMap).nextStartedActivity
        assertEquals(StoryIntroductionActivity::class.java.name, introIntent.component!!.className)
        val intro = Robolectric.buildActivity(StoryIntroductionActivity::class.java, introIntent).setup().get()
        // More than one row means the chapter's content has loaded beyond its first row.
        waitUntil { (intro.binding.recyclerView.adapter?.itemCount ?: 0) > 1 }
        val shown = rows(intro.binding.recyclerView).flatMap { texts(it) }
        // The chapter, its opening lines with pinyin and meaning, then its new words.
        assertEquals("小猫的早上", shown.first())
        assertTrue(shown.containsAll(listOf("早上，太阳出来了。", "Zǎoshang, tàiyáng chūlái le.", "早上", "zǎoshang", "morning")))

        // A chapter on the road map opens its reader: the story on the first page, its words on the next.
        chapters[0].performClick()
        val readerIntent = shadowOf(roadMap).nextStartedActivity
        assertEquals(DetailStoryActivity::class.java.name, readerIntent.component!!.className)
        val reader = Robolectric.buildActivity(DetailStoryActivity::class.java, readerIntent).setup().get()
        waitUntil { texts(reader.firstFragment).contains("早上，太阳出来了。") }
        assertEquals("小猫的早上", reader.binding.tvLessonName.text.toString())
        assertTrue(texts(reader.firstFragment).containsAll(listOf("Zǎoshang, tàiyáng chūlái le.", "In the morning, the sun came out.")))
        // Selecting the second tab moves the pager; the pager's first child is the RecyclerView
        // that holds the pages.
        reader.binding.tabLayout.getTabAt(1)!!.view.performClick()
        val pages = reader.binding.viewPager.getChildAt(0) as RecyclerView
        // The next page has slid into place.
        waitUntil { pages.findViewHolderForAdapterPosition(1)?.itemView?.left == 0 }
        assertEquals(1, reader.binding.viewPager.currentItem)
        // Page 1 lists the chapter's words, each with its character, pinyin and meaning.
        assertTrue(texts(pages.findViewHolderForAdapterPosition(1)!!.itemView).containsAll(listOf("饿", "è", "hungry")))
    }

    @Test
    fun aRoadMapKeepsItsOwnPartAfterTheNextPartIsOpened() {
        val partOne = partOneRoadMap()
        // The third row's action button opens the next part's road map.
        rows(partOne.binding.rvRoadMap)[2].findViewById<View>(R.id.btnChapterAction).performClick()
        // The controller is kept, not only the activity, so the next part can be paused, stopped
        // and destroyed.
        val next = Robolectric.buildActivity(StoryRoadMapActivity::class.java, shadowOf(partOne).nextStartedActivity).setup()
        // Both the title and the card must show part two before it is closed, so its loading has
        // finished.
        waitUntil { next.get().binding.tvTitle.text.toString() == "小猫找朋友 · 第二部分" && next.get().binding.storyChapterBinding.tvChapterName.text.toString() == "去公园" }
        next.pause().stop().destroy()

        // Back on part 1: its title, and its card introduces its own first chapter.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals("小猫找朋友 · 第一部分", partOne.binding.tvTitle.text.toString())
        partOne.binding.storyChapterBinding.btnChapterAction.performClick()
        val introIntent = shadowOf(partOne).nextStartedActivity
        val intro = Robolectric.buildActivity(StoryIntroductionActivity::class.java, introIntent).setup().get()
        waitUntil { (intro.binding.recyclerView.adapter?.itemCount ?: 0) > 1 }
        // The introduction opened by part one's card begins with part one's first chapter, not
        // part two's.
        assertEquals("小猫的早上", rows(intro.binding.recyclerView).flatMap { texts(it) }.first())
    }

    @Test
    fun aChaptersPassedTestLeadsTheReaderToTheNextChapter() {
        val app = RuntimeEnvironment.getApplication()
        // The chapter is built directly rather than read from a road map.
        val chapter = ChapterList.Chapter(id = 11, novelId = 1, arcId = 1, name = "小猫的早上", status = 2)
        val reader = Robolectric.buildActivity(DetailStoryActivity::class.java, DetailStoryActivity.createIntent(app, chapter, false)).setup().get()
        waitUntil { reader.binding.tvTitle.text.isNotEmpty() }
        reader.binding.tvStart.performClick()
        // The reader starts the test for a result; the recorded intent is reused later to hand
        // that result back.
        val started = shadowOf(reader).nextStartedActivityForResult
        assertEquals(TestQuestionActivity::class.java.name, started.intent.component!!.className)
        // The reader marks the test with the story_mode extra.
        assertTrue(started.intent.getBooleanExtra("story_mode", false))
        // The chapter's own test, its questions counted 1/2 and 2/2, every answer right; the
        // answer sheet after the last one submits it.
        val test = Robolectric.buildActivity(TestQuestionActivity::class.java, started.intent).setup().get()
        val pager = test.findViewById<ViewPager>(R.id.viewPager)
        for (n in 1..2) {
            // Waits until page n-1 is current and its fragment's view exists before reading it;
            // the fragments are reached through ExamPagerAdapter.
            waitUntil { pager.currentItem == n - 1 && (pager.adapter as? ExamPagerAdapter)?.fragments?.getOrNull(n - 1)?.view != null }
            val page = (pager.adapter as ExamPagerAdapter).fragments[n - 1] as QuestionFragment
            assertEquals("$n/2", test.findViewById<TextView>(R.id.tvCounter).text.toString())
            assertEquals(listOf("饿", "太阳")[n - 1], page.question()!!.content)
            // The option clicked is the one at the question's correctIndex, so every answer is
            // right.
            page.requireView().findViewById<ViewGroup>(R.id.lnOptions).getChildAt(page.question()!!.correctIndex()).performClick()
        }
        // A function rather than a value: it looks the sheet up again on each call, since the
        // sheet appears only after the last answer.
        val sheet = { test.supportFragmentManager.findFragmentByTag(QuizNavigationBottomSheet.TAG)?.view }
        waitUntil { sheet() != null }
        sheet()!!.findViewById<View>(R.id.btnSubmit).performClick()
        // (the reader's start of the test is still in the queue of started activities)
        waitUntil { shadowOf(test).nextStartedActivity?.component?.className == TestQuestionActivity::class.java.name }
        waitUntil { shadowOf(test).peekNextStartedActivity() != null }
        val resultsIntent = shadowOf(test).nextStartedActivity
        assertEquals(TestResultsActivity::class.java.name, resultsIntent.component!!.className)
        val results = Robolectric.buildActivity(TestResultsActivity::class.java, resultsIntent).setup().get()
        // The results screen shows the go-ahead label once the passed test's results are loaded.
        waitUntil { results.binding.tvRedo.text.toString() == app.getString(R.string.mt_story_go_ahead_btn) }
        results.binding.tvRedo.performClick()
        // Tapping the label finishes the results activity, which must leave RESULT_OK.
        waitUntil { results.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(results).resultCode)

        // The reader receives the result through the same intent that started the test, as
        // onActivityResult would deliver it.
        shadowOf(reader).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(results).resultIntent)
        // The reader then loads the next chapter, whose opening line and name replace the first
        // chapter's.
        waitUntil { texts(reader.firstFragment).contains("小猫走到外面。") }
        assertEquals("新朋友", reader.binding.tvLessonName.text.toString())
    }

    @Test
    fun aPremiumPartStaysClosedToAFreeUser() {
        val app = RuntimeEnvironment.getApplication()
        // accessType 1 at index 1 gives no intent, so a free user cannot open that part.
        assertNull(StoryRoadMapActivity.createIntent(app, StoryArcList.ArcStory(accessType = 1), 1, false))
    }
}

package com.belmevex.zendevo.story

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.ServerAccount.waitUntil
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

/** The stories of the stand-in server (stubs/server/seed/stories.json). */
@RunWith(RobolectricTestRunner::class)
class StoryTest {
    private fun rows(list: RecyclerView): List<View> {
        list.measure(1080, 20000)
        list.layout(0, 0, 1080, 20000)
        return (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theRoadMapListsAnArcsChaptersAndAChapterIsIntroduced() {
        val app = RuntimeEnvironment.getApplication()
        val intent = StoryRoadMapActivity.createIntent(app, StoryArcList.ArcStory(accessType = 2), 0, false)!!
        val roadMap = Robolectric.buildActivity(StoryRoadMapActivity::class.java, intent).setup().get()
        waitUntil { (roadMap.binding.rvRoadMap.adapter?.itemCount ?: 0) == 3 }
        assertEquals("小猫找朋友 · 第一部分", roadMap.binding.tvTitle.text.toString())
        val chapters = rows(roadMap.binding.rvRoadMap)
        assertEquals(listOf("小猫的早上", "新朋友"), chapters.take(2).map { ItemStoryRoadmapBinding.bind(it).tvName.text.toString() })
        // The last row offers the next part.
        assertTrue(texts(chapters[2]).contains("小猫找朋友 · 第二部分"))

        chapters[0].performClick()
        val next = shadowOf(roadMap).nextStartedActivity
        assertEquals(StoryIntroductionActivity::class.java.name, next.component!!.className)
        val intro = Robolectric.buildActivity(StoryIntroductionActivity::class.java, next).setup().get()
        waitUntil { (intro.binding.recyclerView.adapter?.itemCount ?: 0) > 1 }
        val shown = rows(intro.binding.recyclerView).flatMap { texts(it) }
        // The chapter, its opening lines with pinyin and meaning, then its new words.
        assertEquals("小猫的早上", shown.first())
        assertTrue(shown.containsAll(listOf("早上，太阳出来了。", "Zǎoshang, tàiyáng chūlái le.", "早上", "zǎoshang", "morning")))
    }

    @Test
    fun aPremiumPartStaysClosedToAFreeUser() {
        val app = RuntimeEnvironment.getApplication()
        assertNull(StoryRoadMapActivity.createIntent(app, StoryArcList.ArcStory(accessType = 1), 1, false))
    }
}

/*
 * Checks a word's news in two places: NewsActivity, opened with the word as a WORD extra, whose
 * list row starts NewsDetailActivity, and the news tag in a words tab row, which opens a
 * DetailNewsBSDF sheet. Articles are checked through the HTML that Robolectric's WebView shadow
 * records from loadDataWithBaseURL. The free user's limit is checked through
 * LearningShared.newsViewsLeft, set before a tap and read after it. openNewsTag waits for the
 * word's tag row and taps its news tag. The audio test fixes the length of every media source
 * through ShadowMediaPlayer and taps through the sheet dialog's decor view.
 */
package com.belmevex.zendevo.news

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.SeekBar
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.drawnAtPhoneSize
import com.belmevex.zendevo.tapAtPhoneSize
import com.belmevex.zendevo.activity.home.NewsActivity
import com.belmevex.zendevo.activity.home.NewsDetailActivity
import com.belmevex.zendevo.adapter.dictionary.word.adapter.TuVungAdapter
import com.belmevex.zendevo.custom.JavaScriptInterface
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.dictionary.NewProcess
import com.belmevex.zendevo.dictionary.WordsTab
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.fragment.dialog.sections_word.DetailNewsBSDF
import com.belmevex.zendevo.learning.LearningShared
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File

/** A word's news from the server (its seeded articles): the list, an article, the free user's views. */
@RunWith(RobolectricTestRunner::class)
class NewsTest {
    @get:Rule
    val newProcess = NewProcess()

    /**
     * Declared as a getter, so the application is fetched on each read instead of being stored
     * when the test object is built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun aWordsNewsListFromTheServerOpensAnArticle() {
        val list = openList("学校")
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { rows.visibility == View.VISIBLE && (rows.adapter?.itemCount ?: 0) > 0 }
        // The raw ints 1080 and 4000 are MeasureSpecs with mode bits 0, that is UNSPECIFIED with
        // those sizes; the layout call then fixes the bounds so row 0 gets a view holder.
        rows.measure(1080, 4000); rows.layout(0, 0, 1080, 4000)
        val row = rows.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("我们的学校", row.findViewById<TextView>(R.id.title_fv).text.toString())
        row.performClick()

        var next: Intent? = null
        // Each read of nextStartedActivity takes the intent off the queue, so the first non-null
        // one is kept in next.
        waitUntil { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        assertEquals(NewsDetailActivity::class.java.name, next!!.component!!.className)
        val article = Robolectric.buildActivity(NewsDetailActivity::class.java, next).setup().get()
        assertEquals("${app.getString(R.string.keyword)}: 学校", article.findViewById<TextView>(R.id.tvTitle).text.toString())
        val page = shadowOf(article.findViewById<WebView>(R.id.newsWv)).lastLoadDataWithBaseURL.data
        // The page is passed as the message so a failure prints it; the keyword has to appear
        // inside a span with class red.
        assertTrue(page, "老师们都很好" in page && "<span class='red'>学校</span>" in page)
    }

    @Test
    fun aFreeUserSpendsANewsViewPerArticleAndWithNoneLeftIsOfferedPremium() {
        val list = openList("朋友")
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { (rows.adapter?.itemCount ?: 0) > 0 }
        val shared = LearningShared(app)
        // Set after the list has loaded and before the tap, so the click has exactly one view to
        // spend.
        shared.newsViewsLeft = 1
        rows.measure(1080, 4000); rows.layout(0, 0, 1080, 4000)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // This read also empties the started-activity queue, which makes the assertNull after the
        // second tap meaningful.
        waitUntil { shadowOf(app).nextStartedActivity != null }
        assertEquals(0, shared.newsViewsLeft)

        // With 0 views left the same row must offer PremiumBSDF instead, start no activity and
        // leave the count at 0 rather than going below it.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitUntil { list.supportFragmentManager.fragments.any { it is PremiumBSDF } }
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(0, shared.newsViewsLeft)
    }

    /** Taps the news tag of [tab]'s word, once its tags are read, and gives the article sheet it opens. */
    private fun openNewsTag(tab: WordsTab): DetailNewsBSDF {
        // The 30_000 passed to waitUntil is a longer limit than the default used in the other
        // waits.
        waitUntil(30_000) { tab.adapter?.dataList.orEmpty().any { it.type == TuVungAdapter.TYPE_LABEL && (it.data as Word).wordTags != null } }
        // The news tag joins the word's tags once the word's news are counted, which may come after the tags.
        var news: View? = null
        waitUntil {
            val tags = tab.row(TuVungAdapter.TYPE_LABEL).findViewById<RecyclerView>(R.id.rv_word_tags)
            // Measured and laid out wide so that every tag becomes a child that the scan can
            // reach.
            tags.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST))
            tags.layout(0, 0, 4000, 200)
            // Null for a missing tag and for a duplicated one alike, so either case keeps the wait
            // going.
            news = (0 until tags.childCount).map { tags.getChildAt(it) }
                .singleOrNull { it.findViewById<TextView>(R.id.tvTag).text == app.getString(R.string.news) }
            news != null
        }
        news!!.performClick()
        waitUntil { tab.words.childFragmentManager.fragments.any { it is DetailNewsBSDF && it.view != null } }
        // single() throws if the tap opened more than one sheet.
        return tab.words.childFragmentManager.fragments.filterIsInstance<DetailNewsBSDF>().single()
    }

    @Test
    fun aWordsNewsTagOpensItsArticleFromTheServer() {
        val tab = WordsTab("朋友")
        // Starts the free user with 2 views, so the count afterwards shows how many the sheet
        // spent.
        val shared = LearningShared(app).apply { newsViewsLeft = 2 }
        val sheet = openNewsTag(tab)
        // The page is read only after sheet.news is set, which is the sheet's own signal that the
        // article has arrived.
        waitUntil { sheet.news != null }
        val page = shadowOf(sheet.requireView().findViewById<WebView>(R.id.news_wv)).lastLoadDataWithBaseURL.data
        assertTrue(page, "周末我和<span class='red'>朋友</span>去公园" in page)
        // isShown is false if the view or any ancestor is hidden, so the quick search starts out
        // of sight.
        assertFalse(sheet.requireView().findViewById<View>(R.id.fastSearch).isShown)
        // Text selected in the article shows the quick search below it.
        (shadowOf(sheet.requireView().findViewById<WebView>(R.id.news_wv)).getJavascriptInterface("JSInterface") as JavaScriptInterface)
            .onTextChange("朋友", "40", "20", "20", "60")
        assertTrue(sheet.requireView().findViewById<View>(R.id.fastSearch).isShown)
        // The free user has spent one of the article views that the news screen counts.
        assertEquals(1, shared.newsViewsLeft)
    }

    @Test
    fun theHomeIsRecreatedWhileAWordsNewsSheetIsOpen() {
        val tab = WordsTab("朋友")
        // Shown directly rather than through the tag, so nothing waits on the word's tags.
        DetailNewsBSDF("朋友", null).show(tab.words.childFragmentManager, "news")
        waitUntil { tab.words.childFragmentManager.fragments.any { it is DetailNewsBSDF && it.view != null } }
        val main = tab.screen.recreate().get()
        assertTrue(main.supportFragmentManager.fragments.none { it is DetailNewsBSDF })
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anArticlesAudioBarSkipsOnAndBackAndItsCloseClosesTheSheet() {
        // MediaInfo(60_000, 0) gives any source a length of 60_000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        val tab = WordsTab("茶")
        LearningShared(app).newsViewsLeft = 2
        val sheet = openNewsTag(tab)
        val root = sheet.requireDialog().window!!.decorView
        // The article's audio, once prepared, shows its bar: the position, the length and the skip buttons.
        waitUntil { drawnAtPhoneSize(root, sheet.requireView().findViewById<View>(R.id.layoutAudio)) }
        // 60_000 ms is 60 seconds, which shows as 1:00.
        assertEquals("1:00", sheet.requireView().findViewById<TextView>(R.id.total_time_tv).text.toString())
        val png = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        File("target/news-audio-bar.png").outputStream().use { png.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val seek = sheet.requireView().findViewById<SeekBar>(R.id.seek_bar)
        // Each skip forward must raise the progress by at least 3000 from its value before the
        // tap, so after two taps on is at least the starting progress plus 6000.
        repeat(2) {
            val before = seek.progress
            tapAtPhoneSize(sheet.requireView().findViewById(R.id.skip_next_btn), root)
            waitUntil { seek.progress >= before + 3000 }
        }
        val on = seek.progress
        tapAtPhoneSize(sheet.requireView().findViewById(R.id.skip_back_btn), root)
        waitUntil { seek.progress < on }
        // A skip back must lower the progress, but by no more than 5000: with on at 6000 it has to
        // end between 1000 and 5999.
        assertTrue("${seek.progress} of $on", seek.progress >= on - 5000)

        tapAtPhoneSize(sheet.requireView().findViewById(R.id.imgClose), root)
        // Closing counts as done once no DetailNewsBSDF is left in the tab's child fragment
        // manager.
        waitUntil { tab.words.childFragmentManager.fragments.none { it is DetailNewsBSDF } }
    }

    private fun openList(word: String): NewsActivity {
        val intent = Intent(app, NewsActivity::class.java).putExtra("WORD", word)
        // setup() brings the list screen up to resumed before it is returned.
        return Robolectric.buildActivity(NewsActivity::class.java, intent).setup().get()
    }
}

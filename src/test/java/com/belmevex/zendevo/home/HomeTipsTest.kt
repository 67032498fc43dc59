/*
 * Robolectric tests of the home screen's tips card. One follows the card's more button into
 * HomeTipsActivity and checks that screen's tabs and the first topic on its first page. The other
 * checks that a card built after the stored language changes hides itself. Each test starts from
 * startOnHome and picks the single ViewTipsHome among homeCards.
 */
package com.belmevex.zendevo.home

import android.widget.TextView
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.home.HomeTipsActivity
import com.belmevex.zendevo.adapter.TipsAdapter
import com.belmevex.zendevo.dictionary.NewProcess
import com.belmevex.zendevo.fragment.tips.TipsFragment
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.view.home.ViewTipsHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class HomeTipsTest {
    /**
     * The rule is a public property with its getter annotated, because JUnit reads rules through a
     * public member and a Kotlin property's backing field is private.
     */
    @get:Rule
    val newProcess = NewProcess()

    @Test
    fun theTipsCardsMoreOpensTheTipsScreenOnItsLevelTabs() {
        val main = startOnHome()
        val card = main.homeCards().filterIsInstance<ViewTipsHome>().single()
        // The count is read from the adapter, not from laid-out rows, so it does not depend on how
        // many rows Robolectric has drawn.
        assertEquals(6, card.findViewById<RecyclerView>(R.id.rv_tips).adapter!!.itemCount)

        card.findViewById<android.view.View>(R.id.ib_more).performClick()
        // The click only records the intent it starts. The test reads that intent from the shadow
        // and launches the tips screen with it, so the screen gets exactly what the card sent.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(HomeTipsActivity::class.java.name, intent.component!!.className)
        val tips = Robolectric.buildActivity(HomeTipsActivity::class.java, intent).setup().get()
        // Work posted to the main looper during setup has to run before the tabs and the first
        // page can be read.
        ShadowLooper.idleMainLooper()

        val tabs = tips.binding.tabLayout
        assertEquals(listOf("Basics", "HSK", "Characters"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The first TipsFragment's root view is the RecyclerView itself. A holder is created and
        // bound for position 0 by hand, so the check does not rely on the list having been laid
        // out.
        val page = tips.supportFragmentManager.fragments.filterIsInstance<TipsFragment>().first().requireView() as RecyclerView
        val holder = page.adapter!!.createViewHolder(page, 0) as TipsAdapter.ViewHolder
        page.adapter!!.bindViewHolder(holder, 0)
        assertEquals(2, page.adapter!!.itemCount)
        assertEquals("Tones", holder.tvTopic.text.toString())
    }

    /** A stored language that has no tips file hides the tips card instead of crashing the home. */
    @Test
    fun aLanguageWithoutTipsHidesTheTipsCard() {
        val main = startOnHome()
        // The language is set to fr after the home is up, and a new ViewTipsHome is built with no
        // attributes. That new card reads the changed preference and ends up gone rather than
        // throwing; the card already on the home is not checked.
        AppPreferences(main, "PREF_ZENDEVO").language = "fr"
        assertTrue(ViewTipsHome(main, null).isGone)
    }
}

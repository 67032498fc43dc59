/*
 * Holds startOnHome and homeCards, helpers that the feedback and history tests in this package
 * also call to build MainActivity and read the home tab's cards. The test reorders and switches
 * off layers on the layers screen, which it reaches through the settings tab and the settings
 * screen. It then checks that the still-running MainActivity's home tab follows both changes. The
 * checked cards are limited to four layer tags, so other cards do not affect the asserts.
 */
package com.belmevex.zendevo.home

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.activity.settings.SettingsActivity
import com.belmevex.zendevo.activity.settings.change_layer.ChangeLayerActivity
import com.belmevex.zendevo.activity.settings.change_layer.bindable_item.layer_toggle.ItemLayerToggleView
import com.belmevex.zendevo.activity.settings.change_layer.layerlist.LayerAdapter
import com.belmevex.zendevo.activity.settings.change_layer.layerlist.LayerItemTouchCallback
import com.belmevex.zendevo.dictionary.Dictionary
import com.belmevex.zendevo.dictionary.NewProcess
import com.belmevex.zendevo.fragment.SettingsFragment
import com.belmevex.zendevo.layer.DefaultLayerConfig
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The home tab's layer cards, as MainActivity starts (English). */
internal fun startOnHome(): MainActivity {
    // The dictionary and English preference are set before the activity is built so that its setup
    // reads them. The idle lets the cards be added.
    Dictionary.install()
    AppPreferences(RuntimeEnvironment.getApplication(), "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    ShadowLooper.idleMainLooper()
    return main
}

/**
 * Returns the children of the home layers container in order, top to bottom, each of them one
 * card.
 */
internal fun MainActivity.homeCards(): List<View> {
    val layers = homeFragment!!.requireView().findViewById<LinearLayout>(R.id.layout_home_layers)
    return (0 until layers.childCount).map { layers.getChildAt(it) }
}

@RunWith(RobolectricTestRunner::class)
class HomeLayersTest {
    @get:Rule
    val newProcess = NewProcess()

    /** The layers screen as the app reaches it: settings tab, gear, the settings screen's layers row. */
    private fun openLayers(main: MainActivity): RecyclerView {
        main.selectTab(4)
        ShadowLooper.idleMainLooper()
        main.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single().requireView()
            .findViewById<View>(R.id.btnSettings).performClick()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        settings.findViewById<View>(R.id.viewLayerSetting).performClick()
        val layers = Robolectric.buildActivity(ChangeLayerActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        val list = layers.findViewById<RecyclerView>(R.id.recyclerView)
        list.relayout()
        return list
    }

    /**
     * Measures the root at exactly 1080 × 2160 px, then idles one second of looper time so posted
     * and delayed work finishes.
     */
    private fun RecyclerView.relayout() {
        val root = rootView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 2160)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /**
     * The holder exists only for a laid-out position; otherwise the !! fails.
     */
    private fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)!!

    /** The layers of this part's cards on the home tab, top to bottom. */
    private fun MainActivity.shownCards(): List<Any?> {
        selectTab(0)
        ShadowLooper.idleMainLooper()
        // Only the four layers this test moves are kept, by view tag, so other cards do not
        // disturb the comparison.
        return homeCards().map { it.tag }.filter { it in listOf("tip", "notebook", "personal", "ads") }
    }

    @Test
    fun theHomeTabShowsTheCardsInTheLayersScreensOrderAndSwitches() {
        val main = startOnHome()
        assertEquals(listOf("tip", "notebook", "personal", "ads"), main.shownCards())

        // On the layers screen the personal layer is dragged onto the tips layer's row (they
        // change places), then the tips layer is switched off.
        val list = openLayers(main)
        // The adapter positions are taken from the default layer order, which the list is assumed
        // to follow on first opening.
        val names = DefaultLayerConfig.getLayers().map { it.name }
        val tip = names.indexOf("tip")
        val personal = names.indexOf("personal")
        val callback = LayerItemTouchCallback(list.adapter as LayerAdapter)
        // onMove swaps the two rows, and clearView ends the drag as a drop would.
        callback.onMove(list, list.row(personal), list.row(tip))
        callback.clearView(list, list.row(tip))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("personal", "notebook", "tip", "ads"), main.shownCards())

        // After the swap, adapter position personal holds the tips row, so clicking that row
        // switches the tips layer off.
        list.relayout()
        (list.row(personal).itemView as ItemLayerToggleView).binding.root.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("personal", "notebook", "ads"), main.shownCards())
    }
}

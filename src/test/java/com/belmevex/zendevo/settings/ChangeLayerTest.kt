/*
 * Drives the layer settings screen the way a user reaches it, from MainActivity's settings tab
 * through the settings screen, and then checks what LayerManagerRepository stores.
 * openedFromSettings returns the intent that a chosen settings row starts. openLayers builds
 * ChangeLayerActivity from that intent at a fixed 1080 by 2160 px, so that the rows get view
 * holders. row finds a row by its index in DefaultLayerConfig's order. Results are read back
 * through new repository instances over the same preferences, as a restart would read them.
 */
package com.belmevex.zendevo.settings

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.activity.settings.SettingsActivity
import com.belmevex.zendevo.activity.settings.change_layer.ChangeLayerActivity
import com.belmevex.zendevo.activity.settings.change_layer.bindable_item.layer_toggle.ItemLayerToggleView
import com.belmevex.zendevo.activity.settings.change_layer.layerlist.LayerAdapter
import com.belmevex.zendevo.activity.settings.change_layer.layerlist.LayerItemTouchCallback
import com.belmevex.zendevo.layer.DefaultLayerConfig
import com.belmevex.zendevo.fragment.SettingsFragment
import com.belmevex.zendevo.repository.LayerManagerRepository
import com.belmevex.zendevo.translate.installEnglishDictionary
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.dictionary.NewProcess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * MainActivity's settings tab, its gear button, then the settings screen's row [rowId]: the
 * intent of the screen that the row starts.
 */
internal fun openedFromSettings(rowId: Int): Intent {
    val app = RuntimeEnvironment.getApplication()
    installEnglishDictionary()
    AppPreferences(app, "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // After tab 4 is selected and the looper has run, exactly one SettingsFragment must be
    // attached, otherwise single() throws.
    main.selectTab(4)
    ShadowLooper.idleMainLooper()
    main.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single().requireView()
        .findViewById<View>(R.id.btnSettings).performClick()
    // Robolectric only records the intent that the gear's click starts, so the settings activity
    // is built by hand from that intent.
    val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    ShadowLooper.idleMainLooper()
    settings.findViewById<View>(rowId).performClick()
    // Returns the intent recorded for the row's click. This is null if the row started nothing.
    return shadowOf(settings).nextStartedActivity
}

@RunWith(RobolectricTestRunner::class)
class ChangeLayerTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @get:Rule
    val newProcess = NewProcess()

    private fun openLayers(): RecyclerView {
        val intent = openedFromSettings(R.id.viewLayerSetting)
        val activity = Robolectric.buildActivity(ChangeLayerActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        // Without a measure and a layout, the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition returns null.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 2160)
        // Runs the main-looper tasks that are due within the next second, so that posted binding
        // work has run before rows are looked up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return activity.findViewById(R.id.recyclerView)
    }

    private fun row(list: RecyclerView, name: String): ItemLayerToggleView {
        // Assumes the adapter lists layers in DefaultLayerConfig's order. An unknown name gives
        // index -1, whose holder is null, and the !! then throws.
        val position = DefaultLayerConfig.getLayers().indexOfFirst { it.name == name }
        return list.findViewHolderForAdapterPosition(position)!!.itemView as ItemLayerToggleView
    }

    /** The names the home screen shows, as a new start of the app reads them from the preferences. */
    private fun shownAfterRestart() = LayerManagerRepository(AppPreferences(app, "PREF_ZENDEVO")).layers().value!!

    @Test
    fun aLayerSwitchedOffAndAMovedLayerAreKept() {
        val list = openLayers()
        // Clicking the tip row's root switches that layer off, which the last assertion checks.
        row(list, "tip").binding.root.performClick()
        ShadowLooper.idleMainLooper()

        // A long-press drag of the first row (tip) below the second (qa), then the drop.
        val adapter = list.adapter as LayerAdapter
        // A new callback over the same adapter plays the drag as ItemTouchHelper would: onMove
        // moves position 0 onto position 1, and clearView, called on the row now at position 1,
        // ends the gesture.
        val callback = LayerItemTouchCallback(adapter)
        callback.onMove(list, list.findViewHolderForAdapterPosition(0)!!, list.findViewHolderForAdapterPosition(1)!!)
        callback.clearView(list, list.findViewHolderForAdapterPosition(1)!!)
        ShadowLooper.idleMainLooper()

        val defaults = DefaultLayerConfig.getLayers().map { it.name }
        // Worked case: for defaults tip, qa, a, b, the stored order becomes qa, tip, a, b with tip
        // disabled. The shown list leaves tip out and reads qa, a, b.
        assertEquals(listOf("qa") + defaults.drop(2), shownAfterRestart())
        // allLayers keeps the disabled tip layer at index 1, while layers, used by
        // shownAfterRestart, leaves it out.
        val stored = LayerManagerRepository(AppPreferences(app, "PREF_ZENDEVO")).allLayers().value!!
        assertEquals(listOf("qa", "tip") + defaults.drop(2), stored.map { it.name })
        assertFalse(stored[1].enabled)
    }

    @Test
    fun aFreeUserCannotHideTheAdsLayer() {
        val list = openLayers()
        val ads = row(list, "ads")
        // For a free user the ads checkbox is disabled, and clicking its row leaves it checked and
        // still shown.
        assertFalse(ads.binding.checkbox.isEnabled)
        ads.binding.root.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(ads.checked)
        assertTrue("ads" in shownAfterRestart())

        // Switched off while premium, the ads layer shows again once the user is free.
        val repository = LayerManagerRepository(AppPreferences(app, "PREF_ZENDEVO"))
        // The list is stored directly with ads switched off, yet layers still returns ads. The
        // read side therefore does not take the stored flag alone for ads.
        repository.saveLayers(DefaultLayerConfig.getLayers().map { if (it.name == "ads") it.copy(enabled = false) else it })
        assertTrue("ads" in shownAfterRestart())
    }
}

package com.belmevex.zendevo.notebook

import android.app.Activity
import android.os.Looper
import com.belmevex.zendevo.view.custom.SegmentedNotebook
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The notebook's three-icon switch (no built screen places it): a tapped icon is the chosen one. */
@RunWith(RobolectricTestRunner::class)
class SegmentedNotebookTest {
    @Test
    fun aTappedIconIsChosenAndReported() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val switch = SegmentedNotebook(activity, Robolectric.buildAttributeSet().build())
        var chosen = -1
        switch.listener = { chosen = it }
        assertEquals(3, switch.buttons.size)
        assertTrue(switch.buttons.all { it.compoundDrawables[1] != null })
        assertTrue(switch.buttons[0].isSelected)

        switch.buttons[2].performClick()
        // The indicator slides over (200 ms); the chosen icon is marked on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(2, chosen)
        assertTrue(switch.buttons[2].isSelected)
        assertTrue(!switch.buttons[0].isSelected)
    }
}

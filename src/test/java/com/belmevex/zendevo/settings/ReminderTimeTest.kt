package com.belmevex.zendevo.settings

import android.os.Looper
import android.view.View
import android.widget.TimePicker
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.dictionary.NewProcess
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.view.settings.ViewSelectTimeSetting
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ReminderTimeTest {
    @get:Rule
    val newProcess = NewProcess()

    @Test
    fun aStartTimePickedAfterTheEndTimeIsRefusedAndAnEarlierOneIsKept() {
        val pref = PrefHelper(RuntimeEnvironment.getApplication(), "PREF_ZENDEVO").apply {
            reminderTimeout = 24
            setReminderTime("07:00", true)
            setReminderTime("21:00", false)
        }
        val settings = openSettings().get()
        val list = settings.binding.switchReminder.recyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        val start = (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<ViewSelectTimeSetting>().first()
        assertEquals("07:00", start.getSelected())
        // A safe click counts only once its interval has passed since the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        start.findViewById<View>(R.id.selectLayout).performClick()
        val picker = start.findViewById<TimePicker>(R.id.timePicker)
        assertEquals(View.VISIBLE, picker.visibility)

        picker.hour = 8
        assertEquals("08:00", start.getSelected())
        waitUntil { pref.getReminderTime(true) == "08:00" }

        // 22:00 is past the end time: the picker goes back to 08:00, which stays stored (the time gone back
        // to is stored again in the background, so a pick right after it would race that write).
        picker.hour = 22
        assertEquals(8, picker.hour)
        assertEquals("08:00", start.getSelected())
        assertEquals("08:00", pref.getReminderTime(true))
    }
}

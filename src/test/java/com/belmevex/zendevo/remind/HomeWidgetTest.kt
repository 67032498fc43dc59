/*
 * Checks the large home-screen widget under Robolectric, with the English dictionary installed and
 * the language set to en. A large widget is created through the shadow AppWidgetManager, the
 * widget worker is run directly, and the views it pushed are read back. The word shown must equal
 * the widget data saved in preferences, the first meaning line must be filled, and exactly one
 * "Widget Worker" unique work must be queued. The click intent built for that word and widget id
 * must start MainActivity with the word in its extras.
 */
package com.belmevex.zendevo.remind

import android.appwidget.AppWidgetManager
import android.os.Looper
import android.widget.TextView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.translate.installEnglishDictionary
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.utils_helper.work_manager.WidgetWorker
import com.belmevex.zendevo.widget.LargeWidget
import com.belmevex.zendevo.widget.MediumWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A widget placed on the home screen: the refresh puts a dictionary word on it and queues the next
 * refresh; a tap opens the word in MainActivity for a signed-out user.
 */
@RunWith(RobolectricTestRunner::class)
class HomeWidgetTest {
    @Test
    fun aPlacedWidgetShowsAWordAndATapOpensIt() {
        installEnglishDictionary()
        val app = RuntimeEnvironment.getApplication()
        AppPreferences(app, "PREF_ZENDEVO").language = "en"
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(LargeWidget::class.java, R.layout.widget_large)

        WidgetWorker(app, workerParams()).doWork()
        // Idling the main looper runs anything the worker posted to it, so the widget's views are
        // read only after those updates.
        shadowOf(Looper.getMainLooper()).idle()
        val shown = widgets.getViewFor(id)
        val word = shown.findViewById<TextView>(R.id.wordText).text.toString()
        assertTrue(word.isNotEmpty())
        assertEquals(AppPreferences(app, "PREF_ZENDEVO").getWidgetData()?.word, word)
        assertTrue(shown.findViewById<TextView>(R.id.largeMeansText1).text.isNotEmpty())
        assertEquals(WorkInfo.State.ENQUEUED,
            WorkManager.getInstance(app).getWorkInfosForUniqueWork("Widget Worker").get().single().state)

        val tap = shadowOf(MediumWidget.createClickIntent(app, "LargeWidget", word, id)).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        assertEquals(word, tap.getStringExtra("WIDGET_WORD_TEXT"))
    }
}

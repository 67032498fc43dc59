package com.belmevex.zendevo.translate

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.handwrite.online.HandWrittingBSDF
import com.belmevex.zendevo.utils_helper.hand_write.online.HandWriteCanvasView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import android.net.ConnectivityManager
import android.view.View
import com.belmevex.zendevo.databases.dictionary.utils.MiniKanjiHelper
import com.belmevex.zendevo.model.UserProfile
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import org.junit.Assert.assertFalse
import org.robolectric.Shadows.shadowOf

/** Handwriting from the search screen: three strokes drawn give 三 first, and picking it fills the search. */
@RunWith(RobolectricTestRunner::class)
class HandwritingTest {
    private fun HandWriteCanvasView.stroke(y: Float) {
        val t = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40f, y, 0))
        for (x in 60..400 step 20) dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x.toFloat(), y, 0))
        dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, 400f, y, 0))
    }

    @Test
    fun drawnStrokesGiveCandidatesAndOneFillsTheSearch() {
        installEnglishDictionary()
        val app = RuntimeEnvironment.getApplication()
        AppPreferences(app, "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        // A dictionary search reads the Sino-Vietnamese readings: from the user's dictionary, no other left behind empty.
        MiniKanjiHelper.initDB(app).getMiniKanji("你好")
        assertFalse(app.getDatabasePath(GlobalHelper.DB_NAME_VI).exists())
        val intent = Intent(RuntimeEnvironment.getApplication(), DetailSearchActivity::class.java).putExtra("QUERY", "")
        val activity = Robolectric.buildActivity(DetailSearchActivity::class.java, intent).setup().get()
        val home = activity.homeFragment
        home.binding!!.ivPen.performClick()
        waitUntil { home.childFragmentManager.fragments.any { it is HandWrittingBSDF && it.view != null } }
        val sheet = home.childFragmentManager.fragments.filterIsInstance<HandWrittingBSDF>().single()
        val canvas = sheet.requireView().findViewById<HandWriteCanvasView>(R.id.handwrite_canvas_view)
        canvas.stroke(100f)
        canvas.stroke(200f)
        canvas.stroke(300f)

        val words = sheet.requireView().findViewById<RecyclerView>(R.id.rv_words)
        waitUntil { (words.adapter?.itemCount ?: 0) > 0 }
        words.measure(0, 0)
        words.layout(0, 0, 1000, 200)
        val first = words.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("三", first.findViewById<TextView>(R.id.word_tv).text.toString())
        first.performClick()
        assertEquals("三", home.binding!!.searchView.query.toString())
    }

    @Test
    fun aPremiumUserWhoseNetworkGoesIsToldWhenTheOnDeviceRecogniserCannotRun() {
        installEnglishDictionary()
        val app = RuntimeEnvironment.getApplication()
        PrefHelper(app, "PREF_ZENDEVO").profile = UserProfile().apply { isSuper = "1"; token = "t" }
        val intent = Intent(app, DetailSearchActivity::class.java).putExtra("QUERY", "")
        val home = Robolectric.buildActivity(DetailSearchActivity::class.java, intent).setup().get().homeFragment
        home.binding!!.ivPen.performClick()
        waitUntil { home.childFragmentManager.fragments.any { it is HandWrittingBSDF && it.view != null } }
        val sheet = home.childFragmentManager.fragments.filterIsInstance<HandWrittingBSDF>().single().requireView()
        // The network goes while the sheet is open: the on-device recogniser, whose model is not here, cannot run.
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        connectivity.setActiveNetworkInfo(null)
        connectivity.setDefaultNetworkActive(false)
        sheet.findViewById<HandWriteCanvasView>(R.id.handwrite_canvas_view).stroke(100f)
        val message = sheet.findViewById<TextView>(R.id.tv_no_internet)
        waitUntil { message.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.handwrite_offline), message.text.toString())
    }
}

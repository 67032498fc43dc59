package com.belmevex.zendevo.translate

import android.content.Intent
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.activity.home.MainActivity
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
import org.junit.Assert.assertTrue
import com.belmevex.zendevo.drawnAtPhoneSize
import com.belmevex.zendevo.pngAtPhoneSize
import com.belmevex.zendevo.touchAtPhoneSize
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.zip.GZIPInputStream
import org.robolectric.Shadows.shadowOf

/** Handwriting on the home tab: 李 drawn by a finger gives 李 first, the other candidates beside it, and a pick shows in the open search box (李, then 这: 李这). */
@RunWith(RobolectricTestRunner::class)
class HandwritingTest {
    private fun HandWriteCanvasView.stroke(y: Float) {
        val t = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40f, y, 0))
        for (x in 60..400 step 20) dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x.toFloat(), y, 0))
        dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, 400f, y, 0))
    }

    /** [char]'s strokes as npm's hanzi-writer-data has them (its medians: [x, y] points in a 1024 box, y upwards from -124 to 900). */
    private fun medians(char: String): JSONArray {
        GZIPInputStream(File(".deps/npm/hanzi-writer-data-2.0.1.tgz").inputStream().buffered()).use { tar ->
            while (true) {
                val header = tar.readNBytes(512)
                if (header.size < 512 || header[0] == 0.toByte()) break
                val size = String(header, 124, 12, Charsets.US_ASCII).trim('\u0000', ' ').toInt(8)
                val body = tar.readNBytes(size)
                tar.skipNBytes(((512 - size % 512) % 512).toLong())
                if (String(header, 0, 100, Charsets.UTF_8).substringBefore('\u0000') == "package/$char.json") return JSONObject(String(body, Charsets.UTF_8)).getJSONArray("medians")
            }
        }
        error("no $char in hanzi-writer-data")
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aLiDrawnByFingerComesFirstBesideTheOthersAndPickingItThenZheShowsLiZheInTheOpenSearchBox() {
        installEnglishDictionary()
        val app = RuntimeEnvironment.getApplication()
        AppPreferences(app, "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        // A dictionary search reads the Sino-Vietnamese readings: from the user's dictionary, no other left behind empty.
        MiniKanjiHelper.initDB(app).getMiniKanji("你好")
        assertFalse(app.getDatabasePath(GlobalHelper.DB_NAME_VI).exists())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = activity.homeFragment!!
        touchAtPhoneSize(home.binding!!.ivPen, activity.window.decorView)
        waitUntil { home.childFragmentManager.fragments.any { it is HandWrittingBSDF && it.view != null } }
        val sheet = home.childFragmentManager.fragments.filterIsInstance<HandWrittingBSDF>().single()
        val root = sheet.dialog!!.window!!.decorView
        val canvas = sheet.requireView().findViewById<HandWriteCanvasView>(R.id.handwrite_canvas_view)
        assertTrue(drawnAtPhoneSize(root, canvas))
        // A finger draws 李 on the canvas, stroke by stroke in writing order, its box fitted into the canvas.
        val at = IntArray(2).also { canvas.getLocationInWindow(it) }
        val scale = minOf(canvas.width, canvas.height) / 1024f
        val left = at[0] + (canvas.width - 1024 * scale) / 2
        fun draw(char: String) {
            val medians = medians(char)
            for (i in 0 until medians.length()) {
                val stroke = medians.getJSONArray(i)
                val points = (0 until stroke.length()).map { stroke.getJSONArray(it) }
                    .map { floatArrayOf(left + it.getInt(0) * scale, at[1] + (900 - it.getInt(1)) * scale) }
                val t = SystemClock.uptimeMillis()
                root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, points[0][0], points[0][1], 0))
                points.drop(1).forEachIndexed { k, p -> root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * (k + 1), MotionEvent.ACTION_MOVE, p[0], p[1], 0)) }
                root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * points.size, MotionEvent.ACTION_UP, points.last()[0], points.last()[1], 0))
            }
        }
        draw("李")
        // Each stroke's end asks for candidates and drops the answer still due for the strokes before it: only the
        // whole character's answer comes, the main looper not idled until here.
        val words = sheet.requireView().findViewById<RecyclerView>(R.id.rv_words)
        waitUntil { (words.adapter?.itemCount ?: 0) > 0 }
        assertTrue(drawnAtPhoneSize(root, words))
        pngAtPhoneSize(root, "handwriting-li")
        // Several candidates stand side by side in the row, each readable: 18sp or more, dark on the white sheet.
        val shown = (0 until words.childCount).map { words.getChildAt(it) }.filter { it.left >= 0 && it.right <= words.width }
        assertTrue("${shown.size} candidates in the row", shown.size >= 3)
        for (tv in shown.map { it.findViewById<TextView>(R.id.word_tv) }) {
            assertTrue("${tv.textSize}px, ${Integer.toHexString(tv.currentTextColor)}", tv.textSize >= 18 * tv.resources.displayMetrics.scaledDensity
                && ColorUtils.calculateContrast(tv.currentTextColor, Color.WHITE) >= 7)
        }
        val texts = shown.map { it.findViewById<TextView>(R.id.word_tv).text.toString() }
        assertEquals("李", texts[0])
        // The second picked fills the search; backspace takes it away. 李 drawn again and picked, then 这: the home
        // tab's search box is open and shows 李这.
        touchAtPhoneSize(shown[1], root)
        assertEquals(texts[1], home.binding!!.searchView.query.toString())
        touchAtPhoneSize(sheet.requireView().findViewById(R.id.btn_backspace), root)
        for (char in listOf("李", "这")) {
            draw(char)
            waitUntil { (words.adapter?.itemCount ?: 0) > 0 }
            touchAtPhoneSize(words.findViewHolderForAdapterPosition(0)!!.itemView, root)
        }
        val box = home.binding!!.searchView
        pngAtPhoneSize(activity.window.decorView, "home-search-li-zhe")
        assertFalse("the search box is iconified", box.isIconified)
        assertTrue(drawnAtPhoneSize(activity.window.decorView, box.findViewById(androidx.appcompat.R.id.search_src_text)))
        assertEquals("李这", box.query.toString())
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

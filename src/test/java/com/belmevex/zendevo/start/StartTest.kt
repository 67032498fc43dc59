/*
 * Robolectric tests that run the app from SplashActivity as the system would, following the
 * activities and services it starts. follow loops: it idles the main looper, builds any started
 * service and the next started activity, and makes each new activity the current one. It stops
 * when a condition holds or after 60 s. launch points an intent at SplashActivity and follows it
 * only while activities keep being started. The tests cover the first launch through onboarding
 * and a dictionary download, a damaged download from a local HTTP server, and text shared into the
 * app.
 */
package com.belmevex.zendevo.start

import android.app.Activity
import android.app.Service
import android.content.Intent
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.activity.onboarding.OnboardingActivity
import com.belmevex.zendevo.activity.onboarding.SplashActivity
import com.belmevex.zendevo.api.Backend
import com.belmevex.zendevo.translate.installEnglishDictionary
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.zip.CRC32
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Runs the activities and services that [activity] starts, until [done] or 60 s. */
    private fun follow(activity: Activity, done: (Activity) -> Boolean = { false }): Activity {
        var current = activity
        val end = System.currentTimeMillis() + 60_000
        while (!done(current) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            shadowOf(app).nextStartedService?.let {
                val cls = Class.forName(it.component!!.className).asSubclass(Service::class.java)
                // The service is created and given one start command with flags 0 and start id 1.
                Robolectric.buildService(cls, it).create().startCommand(0, 1)
            }
            val next = shadowOf(app).nextStartedActivity
            if (next == null) {
                // Only the NONE object itself, compared by identity, ends the loop when nothing
                // new was started. Any other condition keeps polling, sleeping 50 ms so background
                // work can finish and start the next screen.
                if (done === NONE) break
                Thread.sleep(50)
                continue
            }
            val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            // Each activity goes through setup, so it is created, started and resumed before the
            // next turn.
            current = Robolectric.buildActivity(cls, next).setup().get()
        }
        ShadowLooper.idleMainLooper()
        return current
    }

    private fun launch(intent: Intent): Activity {
        // The class is set whatever the action, so a launcher intent and a share intent both reach
        // SplashActivity.
        intent.setClass(app, SplashActivity::class.java)
        return follow(Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get(), NONE)
    }

    @Test
    fun theFirstLaunchDownloadsTheChosenDictionaryAndOpensTheHome() {
        val onboarding = launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        // With no stored language, the launch ends on onboarding.
        assertTrue(onboarding is OnboardingActivity)
        onboarding.findViewById<android.view.View>(R.id.btnStart).performClick()
        ShadowLooper.idleMainLooper()
        onboarding.findViewById<android.view.View>(R.id.tvEng).performClick()
        // Choosing English starts the download; following stops once MainActivity is built.
        val main = follow(onboarding) { it is MainActivity }
        assertTrue(main is MainActivity)
        assertEquals(GlobalHelper.LANGUAGE_ENG, AppPreferences(app, "PREF_ZENDEVO").language)
        // The downloaded database exists and is not empty; File.length gives 0 for a missing file.
        assertTrue(app.getDatabasePath(GlobalHelper.DB_NAME_EN).length() > 0)
    }

    @Test
    fun aDamagedDictionaryArchiveOffersTheRetryAndNoHome() {
        // The server's archive with a byte of its database changed after it was packed: its checksum no longer matches.
        val data = "a dictionary".toByteArray()
        val archive = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use {
                // A STORED entry keeps the bytes uncompressed, so the text can be found in the
                // archive. Its size and CRC are those of the unchanged data.
                it.putNextEntry(ZipEntry(GlobalHelper.DB_NAME_EN).apply { method = ZipEntry.STORED; size = data.size.toLong(); crc = CRC32().apply { update(data) }.value })
                it.write(data)
            }
        }.toByteArray()
        // ISO-8859-1 maps each byte to one char, so the string index is the byte index. The first
        // occurrence of the text gets 'A' in place of 'a', which no longer matches the stored CRC.
        archive[String(archive, Charsets.ISO_8859_1).indexOf("a dictionary")] = 'A'.code.toByte()
        // Port 0 lets the system pick a free port, read back later through archives.address.
        val archives = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // Any path under /databases/ answers 200 with the damaged archive.
            createContext("/databases/") { it.sendResponseHeaders(200, archive.size.toLong()); it.responseBody.use { out -> out.write(archive) } }
            start()
        }
        // The backend URL is global state; the finally block restores it and stops the server, so
        // later tests see the original.
        val server = Backend.baseUrl
        try {
            val onboarding = launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
            onboarding.findViewById<android.view.View>(R.id.btnStart).performClick()
            ShadowLooper.idleMainLooper()
            Backend.baseUrl = "http://127.0.0.1:${archives.address.port}/"
            onboarding.findViewById<android.view.View>(R.id.tvEng).performClick()
            // Stops on whichever comes first, the home screen or a shown retry layout; the
            // assertion then requires the retry layout.
            val shown = follow(onboarding) { it is MainActivity || it.findViewById<android.view.View>(R.id.layoutRetry).isShown }
            assertTrue(shown.findViewById<android.view.View>(R.id.layoutRetry)?.isShown == true)
        } finally {
            Backend.baseUrl = server
            archives.stop(0)
        }
    }

    @Test
    fun sharedTextOpensTheHomeTabOnIt() {
        installEnglishDictionary()
        AppPreferences(app, "PREF_ZENDEVO").language = GlobalHelper.LANGUAGE_ENG
        val activity = launch(
            Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "你好")
        ) as MainActivity
        assertEquals("你好", activity.homeFragment!!.binding!!.searchView.query.toString())
        // The Vocabulary tab shows the word's result with its meaning (build/data.py: "hello; hi").
        val list = follow(activity) { it.findViewById<android.view.View>(R.id.rv_tuvung).isShown }.findViewById<android.view.View>(R.id.rv_tuvung)
        assertTrue(list.isShown)
        list.measure(1080, 4000)
        list.layout(0, 0, 1080, 4000)
        // The gathered texts serve as the failure message.
        assertTrue(texts(list).toString(), texts(list).any { it.contains("hello") })
    }

    /**
     * Collects TextView texts depth-first, skipping any view that is not shown together with all
     * its children.
     */
    private fun texts(view: android.view.View): List<String> = when {
        !view.isShown -> emptyList()
        view is android.widget.TextView -> listOf(view.text.toString())
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private companion object {
        /**
         * A distinct object that follow compares by identity, so it acts as a marker as well as a
         * condition.
         */
        val NONE: (Activity) -> Boolean = { false }
    }
}

package com.belmevex.zendevo

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.activity.onboarding.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream

/**
 * The README's start command (build/start): starts the app the way Android does (the
 * Application, the launcher activity, then each screen and service it starts). A first launch
 * goes through the onboarding, chooses English and downloads its dictionary from the stand-in
 * server; a later launch is handed a shared text. Each screen reached is written as a PNG into
 * target/start/ and its texts are printed. Its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLaunch {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun start() {
        val onboarding = launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        report("1-first-launch", onboarding)
        onboarding.findViewById<View>(R.id.btnStart).performClick()
        ShadowLooper.idleMainLooper()
        report("2-language", onboarding)
        onboarding.findViewById<View>(R.id.tvEng).performClick()
        report("3-home", follow(onboarding) { it is MainActivity })
        val text = System.getProperty("start.text")?.takeIf { it.isNotEmpty() } ?: "你好"
        val later = launch(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text))
        // As a user would, waits until the Vocabulary tab shows the search's result (its list, not its placeholder).
        report("4-later-launch-with-text", follow(later) { it.findViewById<View>(R.id.rv_tuvung)?.isShown == true })
    }

    private fun launch(intent: Intent): Activity {
        intent.setClass(app, SplashActivity::class.java)
        return follow(Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get(), null)
    }

    /** Runs the activities and services that [activity] starts, until [done] (or none is left) or 60 s. */
    private fun follow(activity: Activity, done: ((Activity) -> Boolean)?): Activity {
        var current = activity
        val end = System.currentTimeMillis() + 60_000
        while (done?.invoke(current) != true && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            shadowOf(app).nextStartedService?.let {
                val cls = Class.forName(it.component!!.className).asSubclass(Service::class.java)
                Robolectric.buildService(cls, it).create().startCommand(0, 1)
            }
            // Intents for other apps (the store, a browser) have no component here and are passed over.
            val next = shadowOf(app).nextStartedActivity?.takeIf { it.component != null }
            if (next == null) {
                if (done == null) break
                Thread.sleep(50)
                continue
            }
            val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            current = Robolectric.buildActivity(cls, next).setup().get()
        }
        ShadowLooper.idleMainLooper()
        return current
    }

    private fun report(name: String, activity: Activity) {
        val root = activity.window.decorView
        root.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, 1080, 2160)
        val bitmap = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val dir = File("target/start").apply { mkdirs() }
        val png = File(dir, "$name.png")
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== $name: ${activity.javaClass.simpleName} -> ${png.absolutePath}")
        texts(root).forEach { println("   $it") }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

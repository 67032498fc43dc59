/*
 * Runs the screen translation service under Robolectric with its capture path faked: the shadows
 * of MediaProjectionManager, MediaProjection and ImageReader make each acquired frame a copy of
 * the bitmap held in the companion's screen field. The test draws two Chinese characters on a
 * white 720×1280 bitmap, starts the service with a granted consent intent, taps the floating scan
 * button, taps one point inside each glyph on the mark view, then polls until the card's meaning
 * text is filled. screen has to be assigned before the service is started, because the reader
 * shadow reads it. press and tap hand raw touch events straight to a view.
 */
package com.belmevex.zendevo.lookup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.hardware.display.VirtualDisplay
import android.media.Image
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Handler
import android.os.SystemClock
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.camera.view.MarkWordImageView
import com.belmevex.zendevo.screenstran.ScreenTranslationService
import com.belmevex.zendevo.translate.installEnglishDictionary
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.nio.ByteBuffer

/** Screen translation: the scan button reads the screen, a marked word is looked up in the card. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ScreenTranslationTest.Projection::class, ScreenTranslationTest.ProjectionManager::class, ScreenTranslationTest.Reader::class])
class ScreenTranslationTest {

    @Test
    fun theScanButtonReadsTheScreenAndAMarkedWordIsLookedUp() {
        // The meaning asserted at the end is looked up in the dictionary installed here.
        installEnglishDictionary()
        // Overlay drawing is allowed before the service starts; its windows are read back from the
        // shadow window manager below.
        ShadowSettings.setCanDrawOverlays(true)
        val app = RuntimeEnvironment.getApplication()
        // Assigned before the service starts, since every frame the reader shadow hands out copies
        // this bitmap.
        screen = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        // The baseline is at y=600 and x starts at 160, so at size 140 the first glyph spans about
        // x 160–300 and the second about 300–440, rising well above 600; the taps at (230, 520)
        // and (370, 520) therefore land one in each glyph.
        Canvas(screen).drawText("你好", 160f, 600f, Paint().apply { textSize = 140f; color = Color.BLACK; isAntiAlias = true })
        // The screen-capture consent, as the system hands it back.
        val intent = Intent(app, ScreenTranslationService::class.java)
            .putExtra(ScreenTranslationService.EXTRA_RESULT_CODE, Activity.RESULT_OK)
            .putExtra(ScreenTranslationService.EXTRA_RESULT_INTENT, Intent())
        // Flags 0 and start id 1; the intent carries RESULT_OK and an empty result intent, which
        // the projection manager shadow ignores.
        Robolectric.buildService(ScreenTranslationService::class.java, intent).create().startCommand(0, 1)
        val windowManager = shadowOf(app.getSystemService(Context.WINDOW_SERVICE) as WindowManager) as ShadowWindowManagerImpl
        // A lambda, so each call re-reads the windows as the service adds or removes them.
        val windows = { windowManager.views }

        // single fails if no window, or more than one, has the scan button's id.
        val scan = windows().single { it.id == R.id.btnFloatingChathead }
        tap(scan, 0f, 0f)
        // firstNotNullOf throws if no window holds a mark view at this point.
        val marks = windows().firstNotNullOf { it.findViewById<MarkWordImageView>(R.id.mark_view) }
        // The words read on the screen are marked when the scan is done; both characters are picked.
        waitUntil { marks.isShown && press(marks, 0f, 0f) }
        tap(marks, 230f, 520f)
        tap(marks, 370f, 520f)

        waitUntil { windows().firstNotNullOfOrNull { it.findViewById<TextView>(R.id.tv_mean) }?.text?.isNotEmpty() == true }
        val mean = windows().firstNotNullOf { it.findViewById<TextView>(R.id.tv_mean) }
        assertEquals("hello; hi", mean.text.toString())
    }

    /**
     * Returns whether the view consumed the down event; the poll above retries this until the mark
     * view is shown and accepts touches. Down time and event time are equal.
     */
    private fun press(view: View, x: Float, y: Float): Boolean {
        val time = SystemClock.uptimeMillis()
        return view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
    }

    /**
     * A down followed by an up whose event time is 50 ms after the shared down time, both at the
     * same point.
     */
    private fun tap(view: View, x: Float, y: Float) {
        press(view, x, y)
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /** The screen-capture device: its projection shows [screen] in the capture reader. */
    @Implements(MediaProjectionManager::class)
    class ProjectionManager {
        /**
         * Ignores the result code and data and returns a bare MediaProjection built without
         * running its constructor.
         */
        @Implementation
        fun getMediaProjection(resultCode: Int, resultData: Intent): MediaProjection = Shadow.newInstanceOf(MediaProjection::class.java)
    }

    @Implements(MediaProjection::class)
    class Projection {
        /**
         * No virtual display is made; frames reach the service only through the reader shadow's
         * acquireLatestImage.
         */
        @Implementation
        fun createVirtualDisplay(name: String, width: Int, height: Int, dpi: Int, flags: Int, surface: Surface?, callback: VirtualDisplay.Callback?, handler: Handler?): VirtualDisplay? = null

        @Implementation
        fun stop() {}
    }

    /**
     * Replaces acquireLatestImage so it never returns null: each call wraps whatever bitmap screen
     * holds at that moment.
     */
    @Implements(ImageReader::class)
    class Reader {
        @Implementation
        fun acquireLatestImage(): Image = ScreenImage(screen)
    }

    /** One frame of the screen, RGBA rows without padding, as the capture reader hands it. */
    class ScreenImage(private val bitmap: Bitmap) : Image() {
        /**
         * A single plane with no row padding: for the 720-pixel screen the row stride is 720 × 4 =
         * 2880 bytes.
         */
        private val plane = object : Plane() {
            override fun getRowStride() = bitmap.width * 4
            override fun getPixelStride() = 4
            // Each call copies the whole bitmap (720 × 1280 × 4 = 3,686,400 bytes) into a fresh
            // buffer; rewind is needed because copyPixelsToBuffer leaves the position at the end.
            override fun getBuffer(): ByteBuffer = ByteBuffer.allocate(bitmap.byteCount).also { bitmap.copyPixelsToBuffer(it); it.rewind() }
        }

        /**
         * 1 is PixelFormat.RGBA_8888, matching the four bytes per pixel the plane reports.
         */
        override fun getFormat() = 1
        override fun getWidth() = bitmap.width
        override fun getHeight() = bitmap.height
        override fun getTimestamp() = 0L
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun getPlanes(): Array<Plane> = arrayOf(plane)
        /**
         * Nothing to release: each buffer is allocated per call and the bitmap is owned by the
         * test.
         */
        override fun close() {}
        /**
         * The crop covers the whole frame.
         */
        override fun getCropRect() = Rect(0, 0, bitmap.width, bitmap.height)
    }

    companion object {
        /**
         * Static so the shadow instances Robolectric creates can reach the test's bitmap; read
         * before assignment, it throws UninitializedPropertyAccessException.
         */
        lateinit var screen: Bitmap
    }
}

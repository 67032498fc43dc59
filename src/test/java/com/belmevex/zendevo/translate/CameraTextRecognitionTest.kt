package com.belmevex.zendevo.translate

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.activity.camera.CameraActivity
import com.belmevex.zendevo.camera.DetectFragment
import com.belmevex.zendevo.databinding.FragmentDetectBinding
import com.otaliastudios.cameraview.CameraView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The camera screen: a picture of printed Chinese is taken, read and the word looked up. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraTextRecognitionTest {
    @After
    fun tearDown() {
        System.clearProperty(CameraView.PROPERTY)
    }

    @Test
    fun aPictureOfPrintedWordsIsReadAndTheWordLookedUp() {
        installEnglishDictionary()
        val scene = Bitmap.createBitmap(640, 320, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        Canvas(scene).drawText("你好", 120f, 200f, Paint().apply { textSize = 140f; color = Color.BLACK; isAntiAlias = true })
        val file = File.createTempFile("scene", ".png").apply { outputStream().use { scene.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        System.setProperty(CameraView.PROPERTY, file.path)

        val activity = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.take_picture_fab).performClick()
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.cameraContainer) is DetectFragment }
        val detect = activity.supportFragmentManager.findFragmentById(R.id.cameraContainer) as DetectFragment
        val view = FragmentDetectBinding.bind(detect.requireView())

        view.btnScan.performClick()
        // The marks arrive when the reading is done; selecting them all looks the text up.
        waitUntil {
            view.btnSelectAll.performClick()
            view.linearBottom.visibility == View.VISIBLE
        }
        waitUntil { view.textMean.text.toString() == "hello; hi" }
        assertEquals("你好【nǐ hǎo】", view.textWord.text.toString())
    }
}

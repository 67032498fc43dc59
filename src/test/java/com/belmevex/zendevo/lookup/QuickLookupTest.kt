package com.belmevex.zendevo.lookup

import android.content.Context
import android.graphics.Point
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TabHost
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.adapter.dictionary.word_old.WordAdapter
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.ServerAccount.waitUntil
import com.belmevex.zendevo.new_chathead.view.FloatingTab
import com.belmevex.zendevo.translate.installEnglishDictionary
import com.belmevex.zendevo.utils_helper.app.Application
import com.belmevex.zendevo.utils_helper.chat_head.ChatHeadService
import com.belmevex.zendevo.utils_helper.chat_head.QuickLookupManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowViewGroup
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl

/** The quick lookup bubble over other apps: switched on, its panel translates what is typed. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [QuickLookupTest.RealTabHost::class, QuickLookupTest.RealTabSpec::class])
class QuickLookupTest {
    /** The search panel's tabs run as on a device (Robolectric's TabHost finds its tabs only in an activity). */
    @Implements(TabHost::class)
    class RealTabHost : ShadowViewGroup()

    @Implements(TabHost.TabSpec::class)
    class RealTabSpec

    private val app = RuntimeEnvironment.getApplication()
    private val windows get() = (shadowOf(app.getSystemService(Context.WINDOW_SERVICE) as WindowManager) as ShadowWindowManagerImpl).views
    private var service: ServiceController<ChatHeadService>? = null

    @After
    fun tearDown() {
        service?.destroy()
    }

    /** The settings switch turned on with the overlay permission granted: the bubble shows. */
    private fun showBubble(): FloatingTab {
        ShadowSettings.setCanDrawOverlays(true)
        Application.isInForeground = true
        QuickLookupManager.getInstance(app).setEnabled(true)
        val intent = shadowOf(app).nextStartedService
        assertEquals(ChatHeadService::class.java.name, intent.component?.className)
        service = Robolectric.buildService(ChatHeadService::class.java, intent).create().startCommand(0, 1)
        return windows.filterIsInstance<FloatingTab>().single()
    }

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
    }

    /** A tap on the bubble opens its menu on the search panel; [tab] 1 is the translate panel. */
    private fun openPanel(tab: Int, shows: Int): View {
        val bubble = showBubble()
        touch(bubble, MotionEvent.ACTION_DOWN, 0f, 0f)
        touch(bubble, MotionEvent.ACTION_UP, 0f, 0f)
        val menu = windows.single { it.findViewById<View>(R.id.tabselector) != null }
        if (tab > 0) ((menu.findViewById<ViewGroup>(R.id.tabselector).getChildAt(0) as ViewGroup).getChildAt(tab) as ViewGroup).getChildAt(0).performClick()
        waitUntil { menu.findViewById<View>(shows)?.isShown == true }
        return menu
    }

    @Test
    fun theBubbleLooksUpAWordTypedInItsSearchPanel() {
        installEnglishDictionary()
        val panel = openPanel(0, R.id.quick_search_view)

        panel.findViewById<SearchView>(R.id.quick_search_view).setQuery("你好", false)
        val words = panel.findViewById<RecyclerView>(R.id.rv_words)
        waitUntil { words.isShown && (words.adapter as? WordAdapter)?.listWord?.isNotEmpty() == true }
        val word = (words.adapter as WordAdapter).listWord[0]
        assertEquals("你好", word.word)
        assertEquals("hello; hi", word.getShortMeanLimit())
    }

    @Test
    fun theBubbleSwitchedOnTranslatesWhatIsTypedInItsPanel() {
        installEnglishDictionary()
        val panel = openPanel(1, R.id.edt_input_text)

        panel.findViewById<EditText>(R.id.edt_input_text).setText("你好")
        val answer = panel.findViewById<TextView>(R.id.tv_answ)
        waitUntil { answer.isShown && answer.text.isNotEmpty() }
        assertEquals("hello", answer.text.toString())
    }

    @Test
    fun theBubbleDroppedOnTheExitZoneCloses() {
        val tab = showBubble()
        val screen = Point().also { (app.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(it) }
        val size = app.resources.getDimensionPixelSize(R.dimen.hover_tab_size)
        val start = tab.layoutParams as WindowManager.LayoutParams
        // From where it shows to the exit zone at the bottom middle.
        val dx = screen.x / 2f - start.x
        val dy = screen.y - size * 3 / 2f - start.y
        touch(tab, MotionEvent.ACTION_DOWN, 0f, 0f)
        touch(tab, MotionEvent.ACTION_MOVE, dx / 2, dy / 2)
        touch(tab, MotionEvent.ACTION_MOVE, dx, dy)
        touch(tab, MotionEvent.ACTION_UP, dx, dy)
        assertTrue(shadowOf(service!!.get()).isStoppedBySelf)
    }

    @Test
    fun withoutTheOverlayPermissionTheSwitchStartsNoBubble() {
        ShadowSettings.setCanDrawOverlays(false)
        Application.isInForeground = true
        QuickLookupManager.getInstance(app).setEnabled(true)
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun conversationModeStaysLockedForAFreeUser() {
        val panel = openPanel(1, R.id.iv_conversation)
        panel.findViewById<View>(R.id.iv_conversation).performClick()
        val alert = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.update_premium_to_use_this_feature), alert.findViewById<TextView>(android.R.id.message).text.toString())
    }
}

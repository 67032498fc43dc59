package com.belmevex.zendevo.new_chathead

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.onboarding.SplashActivity
import com.belmevex.zendevo.chathead.hover.Content
import com.belmevex.zendevo.databinding.ViewHoverMenuContentBinding
import com.belmevex.zendevo.new_chathead.content.QuickSearchContent
import com.belmevex.zendevo.new_chathead.content.QuickTranslateContent
import com.belmevex.zendevo.new_chathead.helper.DragListener
import com.belmevex.zendevo.new_chathead.helper.DragViewHelper
import com.belmevex.zendevo.new_chathead.helper.WindowViewController
import com.belmevex.zendevo.new_chathead.view.ExitView
import com.belmevex.zendevo.new_chathead.view.FloatingTab
import com.belmevex.zendevo.new_chathead.view.TabItemView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * The chat head's windows over other apps: the floating tab, the exit zone shown while the tab is
 * dragged, and the menu it opens (the quick panels under a tab strip whose last tab opens the
 * app). A tap on the tab opens or closes the menu.
 */
class ChatHeadViewManager(context: Context) : DragListener {

    private val themed = ContextThemeWrapper(context, R.style.AppTheme)
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val windowViewController = WindowViewController(windowManager)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    val screenWidth: Int
    val screenHeight: Int

    private val exitView: ExitView
    private val floatingTab: FloatingTab
    private val menu = ViewHoverMenuContentBinding.inflate(LayoutInflater.from(themed))

    /** The panels in tab order, each with its tab's icon. */
    private val panels: List<Pair<Int, Content>> = listOf(
        R.drawable.ic_quick_dictionary to QuickSearchContent(context),
        R.drawable.ic_quick_translate to QuickTranslateContent(context)
    )

    val contents: List<Content> = panels.map { it.second }

    /** The translate panel reloads its history as it joins the window; the search panel's leaving ends it for good. */
    private val joining = contents.filterIsInstance<QuickTranslateContent>()

    var isExpanded = false
        private set

    private var shownTab = 0

    init {
        val size = Point().also { windowManager.defaultDisplay.getRealSize(it) }
        screenWidth = size.x
        screenHeight = size.y

        exitView = ExitView(themed, screenWidth, screenHeight).apply { visibility = View.GONE }
        windowViewController.addView(MATCH, MATCH, false, false, exitView)

        contents.forEach { content ->
            content.view?.let {
                it.visibility = View.GONE
                if (content !in joining) menu.viewContentContainer.addView(it, MATCH, MATCH)
            }
        }
        (panels.map { it.first } + R.mipmap.ic_launcher).forEach {
            menu.tabselector.addTab(TabItemView(themed).apply { setImageResource(it) })
        }
        menu.tabselector.onTabChange = ::showTab
        menu.root.visibility = View.GONE
        // Added once and kept, with the search panel; the translate panel is in it only while it shows (setMenuShown).
        windowViewController.addView(MATCH, MATCH, false, false, menu.root)

        floatingTab = FloatingTab(themed, windowViewController)
        windowViewController.addView(floatingTab.tabSize, floatingTab.tabSize, true, false, floatingTab)
        // At the right edge, a third down (the tab is not attached yet, so its window is placed directly).
        windowViewController.moveViewTo(floatingTab, screenWidth - floatingTab.tabSize, screenHeight / 3 - floatingTab.tabSize / 2)
        DragViewHelper(this, floatingTab, exitView, windowViewController, scope, this).applyForView()
    }

    private fun showTab(index: Int) {
        if (index >= contents.size) {
            // The last tab opens the app over the quick search and goes back to the panel it left.
            themed.startActivity(Intent(themed, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            collapse()
            menu.tabselector.selectedItem = shownTab
            return
        }
        contents.forEachIndexed { i, content ->
            if (i == index) {
                content.view?.visibility = View.VISIBLE
                content.onShown()
            } else if (content.view?.visibility == View.VISIBLE) {
                content.view?.visibility = View.GONE
                content.onHidden()
            }
        }
        shownTab = index
    }

    /** Opens the menu on the panel shown last (search the first time). */
    fun expand() {
        if (isExpanded) return
        isExpanded = true
        setMenuShown(true)
        if (contents.none { it.view?.visibility == View.VISIBLE }) menu.tabselector.selectedItem = shownTab
        else contents.getOrNull(shownTab)?.onShown()
    }

    fun collapse() {
        if (!isExpanded) return
        isExpanded = false
        setMenuShown(false)
    }

    /**
     * The menu takes touches and the keyboard only while it shows, so the app below stays usable.
     * The translate panel joins the window as it opens (reloading its history) and leaves it as it closes.
     */
    private fun setMenuShown(shown: Boolean) {
        val root = menu.root
        joining.forEach { content ->
            content.view?.let { if (shown) menu.viewContentContainer.addView(it, MATCH, MATCH) else menu.viewContentContainer.removeView(it) }
        }
        root.visibility = if (shown) View.VISIBLE else View.GONE
        val params = root.layoutParams as? WindowManager.LayoutParams ?: return
        params.flags = if (shown) params.flags and (WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE).inv() or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        else params.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        if (root.isAttachedToWindow) windowManager.updateViewLayout(root, params)
    }

    fun destroyView() {
        scope.cancel()
        windowViewController.removeView(floatingTab)
        windowViewController.removeView(menu.root)
        windowViewController.removeView(exitView)
    }

    override fun onPress(x: Float, y: Float) {}

    override fun onDragStart(x: Float, y: Float) {
        collapse()
        exitView.visibility = View.VISIBLE
    }

    override fun onDragTo(x: Float, y: Float) {}

    override fun onReleasedAt(x: Float, y: Float) {
        exitView.visibility = View.GONE
    }

    override fun onTap() {
        if (isExpanded) collapse() else expand()
    }

    private companion object {
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
    }
}

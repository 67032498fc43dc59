/*
 * Shows ranking pages for one exam type, one page per level, and lets the user switch type through
 * a popup. initViews builds the blurred backdrop and the pager, binds the back and type buttons,
 * and loads ads for non-premium profiles. Picking an entry in the popup calls setType, which
 * updates the type label, hides the tab strip for D4 and reruns setupPager, so the adapter,
 * fragments and tabs are all rebuilt. Because setupTabs can run many times, it detaches the
 * previous mediator and removes its font listener before adding them again, so selection is
 * handled only once.
 */
package com.belmevex.zendevo.activity.mock_test

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevex.zendevo.animation.Animations
import com.belmevex.zendevo.base.BaseActivity
import eightbitlab.com.blurview.RenderScriptBlur
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.belmevex.zendevo.databinding.ActivityTestRankBinding
import com.belmevex.zendevo.extensions.setPopupPosition
import com.belmevex.zendevo.extensions.setSafeClick
import com.belmevex.zendevo.fragment.mock_test.TestRankFragment
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.AdsInterval
import com.belmevex.zendevo.google.admob.EventType
import kotlin.math.max
import com.belmevex.zendevo.listener.DialogCallback
import com.belmevex.zendevo.adapter.ForumPagerAdapter
import com.belmevex.zendevo.R.id as IdRes
import com.belmevex.zendevo.R.layout as LayoutId
import com.belmevex.zendevo.R.string as StringRes
import com.belmevex.zendevo.extensions.disableOverScroll

class TestRankActivity : BaseActivity<ActivityTestRankBinding>(), View.OnClickListener {
    /**
     * Starts as HSK on every launch; only setType changes it.
     */
    private var type = "HSK"

    private val labels: Map<String, List<String>> by lazy { buildLabels() }
    /**
     * Level codes matched by index to labels; for example HSKK index 0 gives 32 to the first
     * TestRankFragment.
     */
    private var levels: Map<String, List<Int>> = mapOf(
        "HSK" to listOf(1, 2, 3, 4, 5, 6),
        "TOCFL" to listOf(7, 8, 9, 10),
        "D4" to listOf(0),
        "HSKK" to listOf(32, 33, 34)
    )
    private var adapter: ForumPagerAdapter? = null
    /**
     * Kept so a later setupTabs can detach the old binding before linking the tab layout again.
     */
    private var mediator: TabLayoutMediator? = null
    /**
     * One shared instance, so the remove-then-add pair in setupTabs leaves exactly one
     * registration.
     */
    private val tabFontListener = RankTabFontListener()

    override fun getViewBinding(): ActivityTestRankBinding =
        ActivityTestRankBinding.inflate(layoutInflater)

    override fun ActivityTestRankBinding.initConfig(savedInstanceState: Bundle?) {
        initViews(savedInstanceState)
    }

    override fun onClick(v: View?) {
        Animations.pressEffect(v, RankClickHandler(v, this), 0.96f)
    }

    private class RankClickHandler(private val view: View?, private val activity: TestRankActivity) : DialogCallback {
        override fun onAnimationEnd() {
            when (view?.id) {
                IdRes.btnBack -> activity.finish()
                // Opens the type picker anchored below the tapped label.
                IdRes.tvType -> activity.showCustomPopupWindow(view)
            }
        }
    }

    override fun onEventBus(event: EventType) {
        super.onEventBus(event)
        if (event == EventType.EVENT_PROFILE) {
            if (pref?.getProfile()?.isPremium() == true) {
                adsBanner?.hide()
            } else initAds()
        }
    }

    private fun initAds() {
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.show(binding.layoutAds.root, false)
        adsInterval = AdsInterval(this)
        adsInterval?.load()
    }

    private fun bindClicks() {
        binding.btnBack.setSafeClick(this)
        binding.tvType.setSafeClick(this)
    }

    private fun setupViews() {
        setupBlurView()
        setupPager()
    }

    private fun buildLabels(): Map<String, List<String>> = mapOf(
        "HSK" to listOf("HSK 1", "HSK 2", "HSK 3", "HSK 4", "HSK 5", "HSK 6"),
        "TOCFL" to listOf("Novice", "Band A", "Band B", "Band C"),
        "D4" to listOf(""),
        "HSKK" to listOf(getString(StringRes.hskkLevel1), getString(StringRes.hskkLevel2), getString(StringRes.hskkLevel3)),
    )

    private fun setupTabs() {
        val viewPager = binding.viewTabPager
        labels[type]?.apply {
            // Detaching first stops the old mediator from also driving the tab layout after the
            // adapter is replaced.
            mediator?.detach()
            mediator = TabLayoutMediator(viewPager.tabLayout, viewPager.viewPager) { tab, pos ->
                configureTab(this, tab, pos)
            }.also { it.attach() }
        }
        for (i in 0 until viewPager.tabLayout.tabCount) {
            val tab = viewPager.tabLayout.getTabAt(i) ?: continue
            val tabTextView = layoutInflater.inflate(LayoutId.item_tab_text, null) as CustomTextView
            tabTextView.text = tab.text
            tabTextView.ignoredResize = true
            // Emphasis follows whatever tab the layout reports as selected after attaching, not a
            // fixed index.
            tabTextView.setTextFont(if (viewPager.tabLayout.selectedTabPosition == i) "1" else "0")
            tab.customView = tabTextView
        }
        // Removing before adding prevents duplicate callbacks when setType rebuilds the tabs.
        viewPager.tabLayout.removeOnTabSelectedListener(tabFontListener)
        viewPager.tabLayout.addOnTabSelectedListener(tabFontListener)
    }

    private fun configureTab(labels: List<String>, tab: TabLayout.Tab, position: Int) {
        tab.text = labels[position]
    }

    private fun setupBlurView() {
        val rootView = window.decorView.rootView as ViewGroup
        val windowBackground = window.decorView.background

        binding.blurView.setupWith(rootView, RenderScriptBlur(this))
            .setFrameClearDrawable(windowBackground).setBlurRadius(6f).setBlurAutoUpdate(true)
    }

    private fun setupPager() {
        buildAdapter()
        binding.viewTabPager.viewPager.apply {
            this@TestRankActivity.adapter?.let { pagerAdapter ->
                adapter = pagerAdapter
                if (pagerAdapter.itemCount > 1) {
                    // With 6 HSK pages the limit is 5, so every page stays alive; a single page
                    // keeps the default.
                    offscreenPageLimit = max(1, pagerAdapter.itemCount - 1)
                }
            }
            disableOverScroll()
            isSaveEnabled = false
        }
        setupTabs()
    }

    private fun buildAdapter() {
        labels[type]?.also { labels ->
            val fragments = labels.mapIndexed { index, _ ->
                TestRankFragment.newInstance(
                    type,
                    levels[type]!![index]
                )
            }
            // Each call creates a new adapter and new fragments, replacing the previous ones.
            adapter = ForumPagerAdapter(fragments, supportFragmentManager, lifecycle)
        }
    }

    fun ActivityTestRankBinding.initViews(savedInstanceState: Bundle?) {
        setupViews()
        bindClicks()
        if (pref?.getProfile()?.isPremium() == true) return
        initAds()
    }

    private class RankTabFontListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.customView.let {
                if (it is CustomTextView) it
                else null
            }?.setTextFont("1")
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            tab?.customView.let {
                if (it is CustomTextView) it
                else null
            }?.setTextFont("0")
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
        }
    }

    fun showCustomPopupWindow(view: View) {
        val inflater = LayoutInflater.from(this)
        val popupView = inflater.inflate(LayoutId.popup_test_type, null)
        // Wraps its content and is focusable, so it takes input focus while shown.
        val popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        val hsk = popupView.findViewById<ConstraintLayout>(IdRes.layoutHsk)
        val tocfl = popupView.findViewById<ConstraintLayout>(IdRes.layoutTocfl)
        val d4 = popupView.findViewById<ConstraintLayout>(IdRes.layoutD4)
        val hskk = popupView.findViewById<ConstraintLayout>(IdRes.layoutHskk)

        hsk.setSafeClick { selectHsk(popupWindow, it) }
        tocfl.setSafeClick { selectTocfl(popupWindow, it) }
        d4.setSafeClick { selectD4(popupWindow, it) }
        hskk.setSafeClick { selectHskk(popupWindow, it) }

        // Posted to the anchor's message queue, so the popup is shown on a later pass rather than
        // during the click callback.
        view.post { showPopupAt(popupWindow, view) }
    }

    private fun showPopupAt(popupWindow: PopupWindow, anchorView: View) {
        // Any failure to show or position the popup is swallowed, and the popup simply does not
        // appear.
        try {
            popupWindow.showAsDropDown(anchorView)
            popupWindow.setPopupPosition()
        } catch (e: Exception) {
            // Ignore failures to show the popup
        }
    }

    /**
     * Each selector sets the type and then dismisses the popup; the view argument is not read.
     */
    private fun selectHsk(popup: PopupWindow, view: View?) {
        setType("HSK")
        popup.dismiss()
    }

    private fun selectTocfl(popup: PopupWindow, view: View?) {
        setType("TOCFL")
        popup.dismiss()
    }

    private fun selectD4(popup: PopupWindow, view: View?) {
        setType("D4")
        popup.dismiss()
    }

    private fun selectHskk(popup: PopupWindow, view: View?) {
        setType("HSKK")
        popup.dismiss()
    }

    /**
     * Rebuilds the whole pager even when the same type is picked again; the label shows the raw
     * key, e.g. "TOCFL".
     */
    fun setType(newType: String) {
        type = newType
        binding.tvType.text = type
        // D4 has a single unlabeled page, so its tab strip is hidden before the rebuild.
        binding.viewTabPager.tabLayout.visibility = if (type == "D4") View.GONE else View.VISIBLE
        setupPager()
    }
}

/*
 * Shows exam tips as one swipeable tab per level, opening on the level named in the TIPS_LEVEL
 * intent extra when it matches one. The base class calls initConfig, which runs setupViews:
 * background blur, pager and tabs, the back button, then ads only for non-premium users. Tab fonts
 * switch between bold and regular through a selection listener. A profile event re-checks premium
 * status and then either hides the banner or loads ads again.
 */
package com.belmevex.zendevo.activity.mock_test

import com.belmevex.zendevo.adapter.FeedbackPagerAdapter
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.AdsInterval
import com.belmevex.zendevo.google.admob.EventType
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.belmevex.zendevo.animation.Animations
import com.belmevex.zendevo.base.BaseActivity
import eightbitlab.com.blurview.RenderScriptBlur
import com.belmevex.zendevo.R
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.belmevex.zendevo.databinding.ActivityTestTipsBinding
import com.belmevex.zendevo.extensions.setSafeClick
import kotlin.math.max
import com.belmevex.zendevo.listener.DialogCallback
import com.belmevex.zendevo.model.TestLevel

class TestTipsActivity: BaseActivity<ActivityTestTipsBinding>(), View.OnClickListener {
    // [Nhóm biến dữ liệu (Variables Data)]
    private val pagerAdapter by lazy { createAdapter() }
    /**
     * Holds the TIPS_LEVEL extra. A missing extra becomes an empty string, which matches no level,
     * so the pager stays on its first page.
     */
    private var tipsLevel: String = ""
    /**
     * List order sets the tab positions and the indexes that setupData uses to pick the starting
     * page.
     */
    private val levels = mutableListOf("HSK 3", "HSK 4", "HSK 5", "HSK 6")

    // [Nhóm biến UI]
    private val adapter: FeedbackPagerAdapter get() = pagerAdapter

    override fun getViewBinding(): ActivityTestTipsBinding {
        return ActivityTestTipsBinding.inflate(layoutInflater)
    }

    // [Mục 1] Cấu hình UI (Blur, Ads)
    private fun setupViews(binding: ActivityTestTipsBinding, savedInstanceState: Bundle?) {
        setupBlurView()
        setupData()
        setupClicks()
        // A null pref or null settings does not count as premium, so ads still load in that case.
        if (pref?.prefSettings?.isPremium() == true) return
        initAds()
    }

    private fun initAds() {
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.load(binding.adsContainer.root, false)
        adsInterval = AdsInterval(this)
        adsInterval?.load()
    }

    private fun setupBlurView() {
        val decorView: ViewGroup =
            window.decorView.rootView as ViewGroup
        // Using the window background as the frame clear drawable gives the blur an opaque base to
        // draw the captured views on.
        val windowBackground = window.decorView.background
        binding.blurView
            .setupWith(decorView, RenderScriptBlur(this))
            .setFrameClearDrawable(windowBackground)
            .setBlurRadius(6f)
            .setBlurAutoUpdate(true)
    }

    private fun setupClicks() {
        binding.btnBack.setSafeClick(this)
    }

    // [Mục 2] Cấu hình Data (Adapter, ViewPager)
    @SuppressLint("InflateParams")
    private fun setupData() {
        tipsLevel = intent.getStringExtra("TIPS_LEVEL") ?: ""
        // Each level label becomes one page and also that page's tab title.
        levels.forEach { adapter.addPage(TestLevel.fromKey(it), it) }

        binding.viewPager.adapter = adapter
        // With four pages the limit is 3, which keeps every page alive. With a single page, max
        // keeps it at 1, because ViewPager2 rejects 0.
        binding.viewPager.offscreenPageLimit = max(1, adapter.itemCount - 1)

        // attach() creates the tabs, so it must run before the loop below, which would otherwise
        // find tabCount 0.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = adapter.getPageTitle(position)
        }.attach()

        binding.tabLayout.let { tabLayout ->
            for (i in 0 until tabLayout.tabCount) {
                tabLayout.getTabAt(i)?.let { tab ->
                    val customTabView = layoutInflater.inflate(R.layout.item_tab_text, null) as CustomTextView
                    customTabView.ignoredResize = true
                    // "1" marks the selected style and "0" the normal style. At this point the
                    // selection is still tab 0, before any setCurrentItem call.
                    customTabView.setTextFont(if (tabLayout.selectedTabPosition == i) "1" else "0")
                    customTabView.text = tab.text
                    tab.customView = customTabView
                }
            }
            // Only custom views that are CustomTextView change font. Tabs without one are skipped
            // by the safe cast.
            tabLayout.addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    (tab?.customView as? CustomTextView)?.setTextFont("1")
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    (tab?.customView as? CustomTextView)?.setTextFont("0")
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })
        }

        when {
            // This runs after the listener is added, so jumping to a page also restyles the tab
            // fonts. Matching is exact, so "hsk 4" selects nothing.
            this.tipsLevel == levels[0] -> binding.viewPager.setCurrentItem(0)
            this.tipsLevel == levels[1] -> binding.viewPager.setCurrentItem(1)
            this.tipsLevel == levels[2] -> binding.viewPager.setCurrentItem(2)
            this.tipsLevel == levels[3] -> binding.viewPager.setCurrentItem(3)
            else -> {
                //do nothing
            }
        }
    }

    private fun createAdapter(): FeedbackPagerAdapter {
        return FeedbackPagerAdapter(this)
    }

    override fun ActivityTestTipsBinding.initConfig(savedInstanceState: Bundle?) {
        setupViews(this, savedInstanceState)
    }

    // [Mục 3] Xử lý sự kiện (Events)
    override fun onClick(view: View?) {
        // The button scales to 0.96 first, and finish() runs only when that press animation ends.
        Animations.pressEffect(view, object : DialogCallback {
            override fun onAnimationEnd() {
                when (view?.id) {
                    R.id.btn_back -> finish()
                }
            }
        }, 0.96f)
    }

    override fun onEventBus(event: EventType) {
        super.onEventBus(event)

        when (event) {
            EventType.EVENT_PROFILE -> {
                // A non-premium user gets fresh banner and interstitial objects, which replace any
                // earlier references.
                if (pref?.prefSettings?.isPremium() == true) { adsBanner?.hide() } else { initAds() }
            }
            else -> {
                //do nothing
            }
        }
    }
}

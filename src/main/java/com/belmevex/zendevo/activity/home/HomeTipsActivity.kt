/*
 * Shows tips in three tabs, one per level, and opens on the level and tip named by the TIPS_LEVEL
 * and TIPS_ID extras. setupData builds a TipsFragment for each level, and only the level matching
 * the extra gets the tip id while the others get 0. It then links the pager to the tab strip and
 * gives each tab a custom text view whose font marks the selection. Ads load only for non-premium
 * settings and are checked again on profile events.
 */
package com.belmevex.zendevo.activity.home

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.belmevex.zendevo.databinding.ActivityHomeTipsBinding
import eightbitlab.com.blurview.RenderScriptBlur
import com.belmevex.zendevo.extensions.click
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.AdsInterval
import com.belmevex.zendevo.google.admob.EventType
import com.belmevex.zendevo.adapter.FeedbackPagerAdapter
import com.belmevex.zendevo.R.id as IdRes
import com.belmevex.zendevo.R.layout as LayoutId
import com.belmevex.zendevo.R.string as StringRes
import com.belmevex.zendevo.fragment.tips.TipsFragment
import com.belmevex.zendevo.utils.app.AnimationHelper
import kotlin.math.max

class HomeTipsActivity : BaseActivity<ActivityHomeTipsBinding>(), View.OnClickListener {
    private val adapter by lazy { FeedbackPagerAdapter(this) }
    private var tipId: Int = 0
    /**
     * Compared with the localized tab titles, so it selects a tab only when it equals one of those
     * strings exactly.
     */
    private var tipsLevel = ""
    override fun getViewBinding(): ActivityHomeTipsBinding {
        return ActivityHomeTipsBinding.inflate(layoutInflater)
    }

    override fun ActivityHomeTipsBinding.initConfig(savedInstanceState: Bundle?) {
        setupBlurView()
        setupData()
        setupClicks()
        if(pref?.getPrefSettings()?.isPremium() == true) {

        } else initAds()
    }

    private fun initAds() {
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.attach(binding.adsLayout.root, false)
        adsInterval = AdsInterval(this)
        adsInterval?.load()
    }

    private fun setupBlurView() {
        val decorView: View = window.decorView
        val rootView = decorView.rootView as ViewGroup
        val windowBackground = decorView.background
        binding.blurView.setupWith(rootView, RenderScriptBlur(this)).setFrameClearDrawable(windowBackground).setBlurRadius(6f).setBlurAutoUpdate(true)
    }

    private fun setupClicks() {
        binding.btnBack.click(this)
    }

    private fun setupData(): Unit = with(binding) {

        tipsLevel = intent.getStringExtra("TIPS_LEVEL") ?: ""
        // A missing TIPS_ID becomes 0, the same value the non-matching levels receive.
        tipId = intent.getIntExtra("TIPS_ID", 0)
        // Tabs setup
        val tipsBasics = getString(StringRes.tipsLevel1)
        val tipsHsk = getString(StringRes.tipsLevel2)
        val tipsCharacter = getString(StringRes.tipsLevel3)
        adapter.addFragment(TipsFragment.newInstance(tipsBasics, if (tipsLevel == tipsBasics) tipId else 0), tipsBasics)
        adapter.addFragment(TipsFragment.newInstance(tipsHsk, if (tipsLevel == tipsHsk) tipId else 0), tipsHsk)
        adapter.addFragment(TipsFragment.newInstance(tipsCharacter, if (tipsLevel == tipsCharacter) tipId else 0), tipsCharacter)
        viewPager.adapter = adapter
        if (adapter.itemCount > 1) {
            // With three pages the limit is 2, so all pages stay attached beside the visible one;
            // the enclosing check keeps a single page at the default.
            viewPager.offscreenPageLimit = max(1, adapter.itemCount - 1)
        }
        // attach creates the tabs from the adapter's page titles, so it must run before the loop
        // below replaces their views.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = adapter.getPageTitle(position)
        }.attach()

        // Each tab gets a custom text view, and the selected one is given font "1" while the
        // others get "0". The listener below keeps this in step when the selection changes.
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            if (tab != null) {
                val tabView = layoutInflater.inflate(LayoutId.tabTitle, null) as CustomTextView
                tabView.text = tab.text
                tabView.ignoredResize = true
                tabView.setTextFont(if (tabLayout.selectedTabPosition == i) "1" else "0")
                tab.customView = tabView
            }
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                (tab?.customView as? CustomTextView)?.setTextFont("0")
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                (tab?.customView as? CustomTextView)?.setTextFont("1")
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // A level matching no title leaves the pager on its first page.
        when (tipsLevel) {
            tipsBasics -> {
                viewPager.setCurrentItem(0)
            }
            tipsHsk -> {
                viewPager.setCurrentItem(1)
            }
            tipsCharacter -> {
                viewPager.setCurrentItem(2)
            }
        }
    }

    /**
     * A premium profile hides the banner, and otherwise ads are set up again.
     */
    override fun onEventBus(event: EventType) {
        super.onEventBus(event)
        if (event == EventType.EVENT_PROFILE) {
            if (pref?.getPrefSettings()?.isPremium() ?: false) {
                adsBanner?.hide()
            } else {
                initAds()
            }
        }
    }

    override fun onClick(view: View?) {
        // Back closes the screen from within the scaleAnimation callback, with 0.96f passed as the
        // scale.
        AnimationHelper.scaleAnimation(view, object : VoidCallback {
            override fun execute() {
                when (view?.id) {
                    IdRes.btnBack -> finish()
                }
            }
        }, 0.96f)
    }
}

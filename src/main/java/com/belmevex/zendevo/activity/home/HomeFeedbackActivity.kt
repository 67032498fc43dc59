/*
 * Builds a tabbed pager of FeedbackFragment pages from intent extras over a blurred window copy.
 * With no "COMMENT_REQUEST" extra, the "TOP_FEEDBACK" JSON is parsed into a FeedbackReport and
 * each of its groups becomes its own tab. Otherwise one page receives the raw data and the
 * "SELECTED_FEEDBACK" word, and the tab strip is hidden. Tabs get custom text views whose font
 * mark follows the selection, and ads are shown for non-premium users and re-evaluated when a
 * profile event arrives.
 */
package com.belmevex.zendevo.activity.home

import eightbitlab.com.blurview.RenderScriptBlur
import com.belmevex.zendevo.databinding.HomeFeedbackBinding
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.AdsInterval
import com.belmevex.zendevo.google.admob.EventType
import com.belmevex.zendevo.R.id as IdRes
import com.belmevex.zendevo.R.layout as LayoutId
import com.belmevex.zendevo.R.string as StringRes
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.api.model.FeedbackReport
import com.belmevex.zendevo.fragment.FeedbackFragment
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.belmevex.zendevo.utils.app.AnimationHelper
import kotlin.math.max
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.extensions.setOnClick
import com.belmevex.zendevo.adapter.FeedbackPagerAdapter

class HomeFeedbackActivity : BaseActivity<HomeFeedbackBinding>(), View.OnClickListener {
    /**
     * Created on first use in setupData; every tab must be added before the adapter is assigned to
     * the pager.
     */
    private val adapter: FeedbackPagerAdapter by lazy { FeedbackPagerAdapter(this) }

    override fun getViewBinding(): HomeFeedbackBinding {
        return HomeFeedbackBinding.inflate(layoutInflater)
    }

    override fun HomeFeedbackBinding.initConfig(savedInstanceState: Bundle?) {
        setupBlurView()
        setupData()
        setupClicks()
        // Also true when pref or its settings are null, so those users see ads.
        if (pref?.prefSettings?.isPremium() != true) initAds()
    }

    private fun setupBlurView() {
        val rootView = window.decorView.rootView as ViewGroup
        val windowBackground = window.decorView.background
        binding.blurView.setupWith(rootView, RenderScriptBlur(this@HomeFeedbackActivity))
            .setFrameClearDrawable(windowBackground)
            .setBlurRadius(6F)
            .setBlurAutoUpdate(true)
    }

    private fun setupData() {
        val data = intent.getStringExtra("TOP_FEEDBACK").orEmpty()
        val word = intent.getStringExtra("SELECTED_FEEDBACK").orEmpty()
        val typeRequest = intent.getStringExtra("COMMENT_REQUEST").orEmpty()

        if (typeRequest.isEmpty()) {
            val firstGroupTitle = resources.getString(StringRes.feedback_group_first)
            val thirdGroupTitle = resources.getString(StringRes.feedback_group_third)
            val secondGroupTitle = resources.getString(StringRes.feedback_group_second)

            // A missing or malformed payload falls back to empty groups
            val item = kotlin.runCatching {
                Gson().fromJson(data, FeedbackReport::class.java)
            }.getOrNull() ?: FeedbackReport()
            // Tabs are added in the order first, third, second, so position 1 carries the third
            // group's title and data.
            adapter.addTab(
                FeedbackFragment.newInstance(Gson().toJson(item.firstGroup), "", typeRequest),
                firstGroupTitle
            )
            // Each group is serialized back to JSON because the fragment takes its data as a
            // string.
            adapter.addTab(
                FeedbackFragment.newInstance(Gson().toJson(item.thirdGroup), "", typeRequest),
                thirdGroupTitle
            )
            adapter.addTab(
                FeedbackFragment.newInstance(Gson().toJson(item.secondGroup), "", typeRequest),
                secondGroupTitle
            )
        } else {
            // Only one page exists here, so the strip is hidden and the page title is left blank.
            binding.tabLayout.visibility = View.GONE
            adapter.addTab(
                FeedbackFragment.newInstance(data, word, typeRequest),
                ""
            )
        }

        binding.viewPager.adapter = adapter

        // With three tabs the limit is max(1, 2) = 2, so every page stays alive while swiping;
        // with one page the default is kept.
        if (adapter.itemCount > 1) binding.viewPager.offscreenPageLimit =
            max(1, adapter.itemCount - 1)

        // attach() creates the tabs from the adapter, so it has to run before the loop below,
        // which finds zero tabs otherwise.
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager
        ) { tab, position -> tab.setText(adapter.getPageTitle(position)) }.attach()

        val inflater = layoutInflater
        val tabLayout = binding.tabLayout
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            if (tab != null) {
                val customView =
                    inflater.inflate(LayoutId.item_tab_custom_text, null) as CustomTextView
                customView.ignoredResize = true
                // The font mark is "1" for the selected position and "0" for the rest; for
                // example, with tab 0 selected, tab 0 gets "1" and tabs 1 and 2 get "0".
                customView.setTextFont(
                    if (binding.tabLayout.selectedTabPosition == i)
                        "1"
                    else
                        "0")

                // The custom view replaces the default label, so the title set by the mediator is
                // copied onto it.
                customView.text = tab.text
                tab.setCustomView(customView)
            }
        }

        // Keeps the font marks in step: the unselected tab gets "0" and the selected one gets "1".
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                (tab?.customView as? CustomTextView)?.setTextFont("0")
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                (tab?.customView as? CustomTextView)?.setTextFont("1")
            }
        })
    }

    private fun setupClicks() {
        binding.btnBack.setOnClick(this)
    }

    /**
     * Each call creates a new banner and interval ad and replaces the stored references, including
     * the calls made from onEventBus.
     */
    private fun initAds() {
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.show(binding.containerBanner.root, false)
        adsInterval = AdsInterval(this, supportFragmentManager)
        adsInterval?.show()
    }

    override fun onClick(view: View?) {
        AnimationHelper.scaleAnimation(view, object : VoidCallback {
            override fun execute() {
                when (view?.id) {
                    IdRes.btnBack -> finish()
                }
            }
        }, 0.96f)
    }

    /**
     * The base handler runs first; on a profile event a premium user only has the banner
     * refreshed, while anyone else gets the ads set up again.
     */
    override fun onEventBus(event: EventType) {
        super.onEventBus(event)
        if (event == EventType.EVENT_PROFILE) {
            if (pref?.prefSettings?.isPremium() == true) adsBanner?.refresh()
            else initAds()
        }
    }
}

package com.belmevex.zendevo.activity.home

import Ce.BlurTarget
import D7.HomeFeedbackBinding
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.AdsInterval
import com.belmevex.zendevo.google.admob.EventType
import com.belmevex.zendevo.R.id as IdRes
import com.belmevex.zendevo.R.layout as LayoutId
import com.belmevex.zendevo.R.string as StringRes
import com.belmevex.zendevo.base.BaseActivity
import R5.FeedbackMessages
import a9.FeedbackFragment
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import k6.Animations
import kotlin.math.max
import com.belmevex.zendevo.listener.DialogCallback
import com.belmevex.zendevo.extensions.setOnClick
import w5.FeedbackPagerAdapter

/**
 * Has two modes, chosen by the "COMMENT_REQUEST" extra: three grouped tabs, or one untitled page.
 */
class HomeFeedbackActivity : BaseActivity<HomeFeedbackBinding>(), View.OnClickListener {
    private val adapter: FeedbackPagerAdapter by lazy { FeedbackPagerAdapter(this) }

    override fun getViewBinding(): HomeFeedbackBinding {
        return HomeFeedbackBinding.inflate(layoutInflater)
    }

    override fun HomeFeedbackBinding.initConfig(savedInstanceState: Bundle?) {
        setupBlurView()
        setupData()
        setupClicks()
        if (pref?.settings?.isPremium() != true) initAds()
    }

    private fun setupBlurView() {
        val rootView = window.decorView.rootView as ViewGroup
        val windowBackground = window.decorView.background
        binding.blurView.setupWith(rootView, BlurTarget(this@HomeFeedbackActivity))
            .setFrameClearDrawable(windowBackground)
            .setBlurRadius(6F)
            .setBlurAutoUpdate(true)
    }

    private fun setupData() {
        val data = intent.getStringExtra("TOP_FEEDBACK").orEmpty()
        val word = intent.getStringExtra("SELECTED_FEEDBACK").orEmpty()
        val typeRequest = intent.getStringExtra("COMMENT_REQUEST").orEmpty()

        // An empty request type means "TOP_FEEDBACK" is parsed into three tabs. Otherwise the raw
        // payload and the selected word go to a single page, and the tab strip is hidden.
        if (typeRequest.isEmpty()) {
            val title1 = resources.getString(StringRes.feedback_group_first)
            val title2 = resources.getString(StringRes.feedback_group_third)
            // Tabs are added in the order first, third, second group, each paired with its title
            // here, so a title and its group must move together.
            val title3 = resources.getString(StringRes.feedback_group_second)

            // A missing or malformed payload falls back to empty groups
            val item = kotlin.runCatching {
                Gson().fromJson(data, FeedbackMessages::class.java)
            }.getOrNull() ?: FeedbackMessages()
            adapter.addTab(
                FeedbackFragment.newInstance(Gson().toJson(item.firstGroup), "", typeRequest),
                title1
            )
            adapter.addTab(
                FeedbackFragment.newInstance(Gson().toJson(item.thirdGroup), "", typeRequest),
                title2
            )
            adapter.addTab(
                FeedbackFragment.newInstance(Gson().toJson(item.secondGroup), "", typeRequest),
                title3
            )
        } else {
            binding.tabLayout.visibility = View.GONE
            adapter.addTab(
                FeedbackFragment.newInstance(data, word, typeRequest),
                ""
            )
        }

        binding.viewPager.adapter = adapter

        // With N pages, N-1 stay kept offscreen (3 tabs gives 2), so every page stays alive. A
        // single page keeps the default.
        if (adapter.itemCount > 1) binding.viewPager.offscreenPageLimit =
            max(1, adapter.itemCount - 1)

        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager
        ) { tab, position -> tab.o(adapter.getPageTitle(position)) }.a()

        val inflater = layoutInflater
        val tabLayout = binding.tabLayout
        // Each tab's text is copied into an inflated CustomTextView. Font "1" marks the selected
        // position and "0" marks the rest.
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            if (tab != null) {
                val customView =
                    inflater.inflate(LayoutId.item_tab_custom_text, null) as CustomTextView
                customView.ignoredResize = true
                customView.textFont =
                    if (binding.tabLayout.selectedTabPosition == i)
                        "1"
                    else
                        "0"

                customView.text = tab.i()
                tab.setCustomView(customView)
            }
        }

        // Keeps the font marks in step: the tab passed to D gets "0" and the one passed to m gets
        // "1".
        binding.tabLayout.h(object : TabLayout.d_2 {
            override fun M(tab: TabLayout.Tab?) {

            }

            override fun D(tab: TabLayout.Tab?) {
                (tab?.customView as? CustomTextView)?.textFont = "0"
            }

            override fun m(tab: TabLayout.Tab?) {
                (tab?.customView as? CustomTextView)?.textFont = "1"
            }
        })
    }

    private fun setupClicks() {
        binding.btnBack.setOnClick(this)
    }

    /**
     * Creates both a banner and an interval ad. A later call replaces the fields' earlier
     * instances.
     */
    private fun initAds() {
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.show(binding.containerBanner.root, false)
        adsInterval = AdsInterval(this)
        adsInterval?.start()
    }

    override fun onClick(view: View?) {
        Animations.animateClick(view, object : DialogCallback {
            override fun onClickAnimated() {
                when (view?.id) {
                    IdRes.btnBack -> finish()
                }
            }
        }, 0.96f)
    }

    /**
     * After a profile event, a premium user's existing banner is refreshed. Otherwise ads are set
     * up again.
     */
    override fun onEventBus(event: EventType) {
        super.onEventBus(event)
        if (event == EventType.EVENT_PROFILE) {
            if (pref?.settings?.isPremium() == true) adsBanner?.refresh()
            else initAds()
        }
    }
}

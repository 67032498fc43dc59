/*
 * Shows a three-page forum ranking screen with a blurred background, a ViewPager2 linked to a
 * TabLayout, a back button, and ads for non-premium users. Setup runs once from initConfig: the
 * views are built, the view model is asked for the ranking by language and user id, and ads load
 * unless the user is premium. Profile events from the event bus check premium status again, then
 * hide the banner or load ads. The pager adapter feeds both the pager and the tabs, and each tab's
 * font switches between "1" and "0" as the selection changes.
 */
package com.belmevex.zendevo.activity.forum

import com.belmevex.zendevo.databinding.ActivityForumRankBinding
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.AdsInterval
import com.belmevex.zendevo.google.admob.EventType
import com.belmevex.zendevo.viewmodel.ForumViewModel
import com.belmevex.zendevo.R.layout as LayoutId
import com.belmevex.zendevo.R.string as StringRes
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.adapter.ForumPagerAdapter
import com.belmevex.zendevo.fragment.forum.ForumRankFragment
import eightbitlab.com.blurview.RenderScriptBlur
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.belmevex.zendevo.extensions.configurePager
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.belmevex.zendevo.extensions.setOnSafeClickListener
import com.belmevex.zendevo.repository.ProfileRepository

class ForumRankActivity : BaseActivity<ActivityForumRankBinding>() {

    val viewModel: ForumViewModel by viewModels()
    /**
     * Set by the page-change callback to the index of the page now selected.
     */
    private var currentPage = 0

    var pagerAdapter: ForumPagerAdapter? = null

    override fun getViewBinding(): ActivityForumRankBinding {
        return ActivityForumRankBinding.inflate(layoutInflater)
    }

    override fun ActivityForumRankBinding.initConfig(savedInstanceState: Bundle?) {
        initView(savedInstanceState)
    }

    private fun ActivityForumRankBinding.initView(savedInstanceState: Bundle?) {
        setupViews()
        loadRanking()
        setupBackButton()
        // Premium users get no ads
        if (pref?.getPrefSettings()?.isPremium() != true) {
            initAds()
        }
    }

    override fun onEventBus(event: EventType) {
        super.onEventBus(event)
        // Only profile events are handled here, since premium status can change while the screen
        // is open.
        if (event == EventType.EVENT_PROFILE) {
            if (pref?.getPrefSettings()?.isPremium() == true) {
                adsBanner?.hideBanner()
            } else {
                initAds()
            }
        }
    }

    private fun loadRanking() {
        // Falls back to "en" when pref is null or has no language stored.
        val language = pref?.getLanguage() ?: "en"
        val userId = ProfileRepository.getUserId(this)
        viewModel.fetchRanking(language, userId)
    }

    private fun setupBackButton() {
        binding.btnBack.setOnSafeClickListener {
            onBackClick()
        }
    }

    private fun onBackClick() = finish()

    private fun initAds() {
        // Builds new banner and interstitial objects on every call, so a second call from
        // onEventBus replaces the ones created at startup.
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.loadBanner(binding.adBanner.root, false)
        adsInterval = AdsInterval(this)
        adsInterval?.loadAd()
    }


    private fun setupViews() {
        setupBlurView()
        setupViewPager()
        setupTabs()
    }

    private fun setupBlurView() {
        // The blur samples the whole decor view, and the window background is drawn first so
        // transparent areas still blur over a solid frame.
        val rootView = window.decorView.rootView
        val windowBackground = window.decorView.background

        binding.blurView
            .setupWith(rootView as ViewGroup, RenderScriptBlur(this))
            .setFrameClearDrawable(windowBackground)
            .setBlurRadius(6f)
            .setBlurAutoUpdate(true)
    }

    private fun setupViewPager() {
        val forumFragments = listOf(
            ForumRankFragment.newInstance(0),
            ForumRankFragment.newInstance(1),
            ForumRankFragment.newInstance(2)
        )

        pagerAdapter = ForumPagerAdapter(forumFragments, supportFragmentManager, lifecycle)
        
        binding.tabPager.viewPager.run {
            this.adapter = pagerAdapter
            pagerAdapter?.let {
                // With three pages this gives a limit of 2, so every page stays created and none
                // is rebuilt when swiping between them.
                if (it.itemCount > 1) offscreenPageLimit = maxOf(1, it.itemCount - 1)
            }
            configurePager()
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    currentPage = position
                }
            })
        }
    }

    private fun setupTabs() {
        val tabPager = binding.tabPager
        // Tabs only exist once attach() fills them from the adapter, so this must run before the
        // loop below reads tabCount, which would otherwise be 0.
        TabLayoutMediator(
            tabPager.tabLayout,
            tabPager.viewPager
        ) { tab, position ->
            setTabTitle(tab, position)
        }.attach()

        val count = tabPager.tabLayout.tabCount
        for (i in 0 until count) {
            val tab = tabPager.tabLayout.getTabAt(i)
            tab?.let {
                // A custom text view replaces each tab's default label and copies the title set by
                // setTabTitle; the selected tab starts with font "1", the others with "0".
                val tabText = layoutInflater.inflate(LayoutId.item_tab_text, null) as CustomTextView
                tabText.ignoredResize = true
                tabText.setTextFont(if (tabPager.tabLayout.selectedTabPosition == i) "1" else "0")
                tabText.text = it.text
                it.customView = tabText
            }
        }

        // Keeps the fonts in step after the first pass: the newly selected tab gets "1" and the
        // one left gets "0".
        tabPager.tabLayout
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    (tab?.customView as? CustomTextView)?.setTextFont("1")
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    (tab?.customView as? CustomTextView)?.setTextFont("0")
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })
    }

    /**
     * Any position other than 0, 1 or 2 leaves the tab without text.
     */
    private fun setTabTitle(tab: TabLayout.Tab, position: Int) {
        when (position) {
            0 -> tab.text = getString(StringRes.rank_tab_first)
            1 -> tab.text = getString(StringRes.rank_tab_second)
            2 -> tab.text = getString(StringRes.rank_tab_third)
        }
    }
}

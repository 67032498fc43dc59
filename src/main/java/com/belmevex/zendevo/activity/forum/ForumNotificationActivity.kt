/*
 * Shows the signed-in user's forum notifications in three swipeable tabs, with the pages driven by
 * the shared ForumViewModel. initConfig builds the pager and then the tabs, wires the back button
 * and requests the first page. It then sets up the banner and AdsInterval only for users who are
 * not premium. The pager must be built before the tabs because TabLayoutMediator derives its tabs
 * from the adapter. An EVENT_PROFILE event repeats the premium check: premium users get the
 * existing banner reloaded, and everyone else gets fresh ad objects.
 */
package com.belmevex.zendevo.activity.forum

import com.belmevex.zendevo.databinding.ActivityForumNotificationBinding
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.AdsInterval
import com.belmevex.zendevo.google.admob.EventType
import com.belmevex.zendevo.viewmodel.ForumViewModel
import com.belmevex.zendevo.R.layout as LayoutId
import com.belmevex.zendevo.R.string as StringRes
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.adapter.ForumPagerAdapter
import com.belmevex.zendevo.fragment.forum.AllNotificationsFragment
import com.belmevex.zendevo.fragment.forum.MentionsNotificationsFragment
import com.belmevex.zendevo.fragment.forum.RepliesNotificationsFragment
import com.belmevex.zendevo.base.ReloadableActivity
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import android.os.Bundle
import com.belmevex.zendevo.extensions.configurePager
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayoutMediator
import com.belmevex.zendevo.extensions.setOnClick

class ForumNotificationActivity : BaseActivity<ActivityForumNotificationBinding>(),
    ReloadableActivity {

    var pagerAdapter: ForumPagerAdapter? = null

    val viewModel: ForumViewModel by viewModels()

    override fun getViewBinding(): ActivityForumNotificationBinding =
        ActivityForumNotificationBinding.inflate(layoutInflater)

    override fun ActivityForumNotificationBinding.initConfig(savedInstanceState: Bundle?) {
        setupViews()
        bindBackButton()
        reloadData()

        // Premium users get no ads
        pref?.getSettings()?.let { setting ->
            if (setting.isPremium() == true) return
        }
        // The return inside the let leaves initConfig, not just the lambda. Ads are therefore
        // created when pref or its settings are null, or when isPremium() is false or null.
        initAds()
    }

    override fun onRefresh() {
        viewModel.refresh()
    }

    override fun onEventBus(eventType: EventType) {
        super.onEventBus(eventType)
        when (eventType) {
            EventType.EVENT_PROFILE -> {
                // A premium user only gets reload() on whatever banner exists, which does nothing
                // if adsBanner is null. Every other case creates new AdsBanner and AdsInterval
                // objects, replacing the ones in the fields.
                pref?.getSettings()?.let { setting ->
                    if (setting.isPremium() == true) {
                        adsBanner?.reload()
                        return
                    }
                }
                initAds()
            }

            else -> {}
        }
    }

    private fun bindBackButton() {
        binding.btnBack.setOnClick {
            finishFromButton()
        }
    }
    private fun finishFromButton() = finish()

    /**
     * setupPager must run first, because TabLayoutMediator.attach in setupTabs needs the
     * ViewPager2 adapter to be set already.
     */
    private fun setupViews() {
        setupPager()
        setupTabs()
    }

    private fun initAds() {
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.attach(binding.layoutAds.root, false)
        adsInterval = AdsInterval(this)
        adsInterval?.load()
    }

    /**
     * attach() creates one tab per adapter item and names each through configureTab. With three
     * fragments, tabCount is therefore 3 in the loop below.
     */
    fun setupTabs() {
        val tabPager = binding.tabPager
        TabLayoutMediator(tabPager.tabLayout, tabPager.viewPager) { tab, position ->
            configureTab(tab, position)
        }.attach()

        // Each tab gets a custom text view whose font marks the selected tab
        val tabCount: Int = tabPager.tabLayout.getTabCount()
        for (i in 0..<tabCount) {
            val tab: TabLayout.Tab? = tabPager.tabLayout.getTabAt(i)
            if (tab != null) {
                val view = layoutInflater.inflate(
                    LayoutId.itemTabForum,
                    null
                ) as CustomTextView
                view.ignoredResize = true
                // Only the tab selected at setup time starts with font "1". The listener below
                // keeps this in sync afterwards.
                view.setTextFont(if (tabPager.tabLayout.getSelectedTabPosition() == i) "1" else "0")
                // The custom view hides the tab's own label, so the text assigned in configureTab
                // is copied into it.
                view.setText(tab.getText())
                tab.setCustomView(view)
            }
        }
        tabPager.tabLayout.addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) = Unit

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // The safe cast yields null for a tab without a CustomTextView, and the font
                // change is then skipped.
                val customTextView: CustomTextView? = tab?.customView as? CustomTextView
                customTextView?.setTextFont("0")
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val customTextView: CustomTextView? = tab?.customView as? CustomTextView
                customTextView?.setTextFont("1")
            }
        })
    }

    /**
     * Positions must match the fragment order in setupPager. Any position above 2 leaves the tab
     * without text.
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        when (position) {
            0 -> tab.text = getString(StringRes.notificationTabAll)
            1 -> tab.text = getString(StringRes.notificationTabMentions)
            2 -> tab.text = getString(StringRes.notificationTabReplies)
        }
    }

    fun setupPager() {
        val fragmentList = mutableListOf<Fragment>(
            AllNotificationsFragment(),
            MentionsNotificationsFragment(),
            RepliesNotificationsFragment()
        )
        pagerAdapter = ForumPagerAdapter(fragmentList, supportFragmentManager, lifecycle)
        val viewPager = binding.tabPager.viewPager
        viewPager.apply {
            pagerAdapter?.let { adapter ->
                this.adapter = adapter
                if (adapter.itemCount > 1) {
                    // With 3 fragments the limit is 2, so every page stays alive once created.
                    offscreenPageLimit = (adapter.itemCount - 1).coerceAtLeast(1)
                }
            }
        }
        viewPager.configurePager()
    }

    /**
     * Page 1 is requested before the view model's refresh runs.
     */
    fun reloadData() {
        loadPage(1)
        onRefresh()
    }

    override fun loadPage(nextPage: Int) {
        // Without a user id nothing is loaded. Without a language setting the request uses "en".
        viewModel.loadNotifications(pref?.getUserId() ?: return, pref?.getLanguage() ?: "en", nextPage)
    }
}

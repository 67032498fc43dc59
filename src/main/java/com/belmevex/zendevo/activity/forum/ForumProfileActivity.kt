/*
 * Shows a forum profile in three tabs: posts, comments and likes. The activity keeps its own
 * reference to each tab's fragment so it can refresh those pages directly. When the settings hold
 * no display name, a sign-in placeholder replaces the tab pager. The pager and tabs are still
 * built, so only visibility needs to change later. On EVENT_PROFILE the placeholder is hidden, all
 * three fragments are refreshed and the ads are updated as for the notification screen.
 */
package com.belmevex.zendevo.activity.forum

import com.belmevex.zendevo.databinding.ActivityForumProfileBinding
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.AdsInterval
import com.belmevex.zendevo.google.admob.EventType
import com.belmevex.zendevo.R.layout as LayoutId
import com.belmevex.zendevo.R.string as StringRes
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.adapter.ForumPagerAdapter
import com.belmevex.zendevo.fragment.forum.CommentsFragment
import com.belmevex.zendevo.fragment.forum.LikesFragment
import com.belmevex.zendevo.fragment.forum.OwnerPostFragment
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.belmevex.zendevo.extensions.configurePager
import com.belmevex.zendevo.activity.profile.SignInActivity
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab
import com.google.android.material.tabs.TabLayoutMediator
import com.belmevex.zendevo.extensions.hide
import com.belmevex.zendevo.extensions.setOnViewClick
import com.belmevex.zendevo.extensions.show

class ForumProfileActivity : BaseActivity<ActivityForumProfileBinding>() {

    var pagerAdapter: ForumPagerAdapter? = null
    /**
     * These three fields hold the same instances handed to the adapter, so a refresh() call
     * reaches the fragments the pager actually shows. They stay null until setupPager runs.
     */
    var firstFragment: OwnerPostFragment? = null
    var secondFragment: CommentsFragment? = null
    var thirdFragment: LikesFragment? = null

    override fun getViewBinding(): ActivityForumProfileBinding {
        return ActivityForumProfileBinding.inflate(layoutInflater)
    }

    override fun ActivityForumProfileBinding.initConfig(savedInstanceState: Bundle?) {
        setupViews()
        bindBackButton()

        // Premium users get no ads
        pref?.getSettings()?.let { setting ->
            if (setting.isPremium() == true) return
        }
        // The early return in the let skips this for premium users. Missing pref or settings still
        // lead here.
        initAds()

    }

    override fun onEventBus(eventType: EventType) {
        super.onEventBus(eventType)
        when (eventType) {
            EventType.EVENT_PROFILE -> {
                // The placeholder is hidden without checking the display name again.
                setPlaceholderVisible(false)
                firstFragment?.refresh()
                secondFragment?.refresh()
                thirdFragment?.refresh()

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
        binding.btnBack.setOnViewClick {
            onBackClick(it)
        }
    }
    fun onBackClick(view: View) {
        finish()
    }

    private fun openSignIn() {
        startActivity(Intent(this@ForumProfileActivity, SignInActivity::class.java))
    }

    /**
     * Only the fragment in secondFragment, the comments tab, is refreshed. The call does nothing
     * before setupPager.
     */
    fun refreshNotifications() {
        secondFragment?.refresh()
    }

    private fun initAds() {
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.attach(binding.layoutAds.root, false)
        adsInterval = AdsInterval(this)
        adsInterval?.load()
    }

    /**
     * The placeholder and the tab pager are kept mutually exclusive: exactly one of them is shown.
     */
    fun setPlaceholderVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.placeHolder.show()
            binding.tabPager.hide()
        } else {
            binding.placeHolder.hide()
            binding.tabPager.show()
        }
    }

    private fun setupViews() {
        // This runs before the pager is built, yet the pager and tabs are set up either way.
        updateLoginPlaceholder()
        setupPager()
        setupTabs()
    }

    // Without a display name the user is not signed in, so a sign-in placeholder is shown
    fun updateLoginPlaceholder() {
        // The whole chain counts as not signed in when pref, settings or the name is null, and
        // also when the name is "".
        if (!pref?.getSettings()?.getDisplayName().isNullOrEmpty()) return
        setPlaceholderVisible(true)
        binding.placeHolder.apply {
            // The placeholder's action starts SignInActivity.
            setupView(
                createLoginPlaceHolder {
                    openSignIn()
                }
            )
        }
    }

    private fun setupPager() {
        // After the activity is recreated, the fragment manager may already hold these fragments.
        // Reusing the first instance of each type keeps the fields pointing at the fragments on
        // screen. New instances are created only when none is found.
        val restored = supportFragmentManager.fragments
        firstFragment = restored.filterIsInstance<OwnerPostFragment>().firstOrNull() ?: OwnerPostFragment()
        secondFragment = restored.filterIsInstance<CommentsFragment>().firstOrNull() ?: CommentsFragment()
        thirdFragment = restored.filterIsInstance<LikesFragment>().firstOrNull() ?: LikesFragment()

        // The !! assertions cannot fail, since each field was just assigned a non-null value.
        val fragmentList = listOf(firstFragment!!, secondFragment!!, thirdFragment!!)

        pagerAdapter = ForumPagerAdapter(fragmentList, supportFragmentManager, lifecycle)
        val viewPager = binding.tabPager.viewPager
        viewPager.apply {
            pagerAdapter?.let { adapter ->
                this.adapter = adapter
                if (adapter.itemCount > 1) {
                    // For the three profile tabs this gives a limit of 2, which keeps all pages in
                    // memory.
                    offscreenPageLimit = (adapter.itemCount - 1).coerceAtLeast(1)
                }
            }
        }
        viewPager.configurePager()
    }

    private fun setupTabs() {
        val tabPager = binding.tabPager
        // attach() creates the tabs from the adapter, so it needs the adapter set in setupPager.
        TabLayoutMediator(tabPager.tabLayout, tabPager.viewPager) { tab, position ->
            configureTab(tab, position)
        }.attach()

        // Each tab gets a custom text view whose font marks the selected tab
        val tabCount: Int = tabPager.tabLayout.tabCount
        // Each tab's label is moved into a CustomTextView. Its font is "1" for the tab selected at
        // setup and "0" for the rest.
        for (i in 0..<tabCount) {
            val tab: Tab? = tabPager.tabLayout.getTabAt(i)
            if (tab != null) {
                val view = layoutInflater.inflate(
                    LayoutId.itemTabForum,
                    null
                ) as CustomTextView
                view.ignoredResize = true
                view.setTextFont(if (tabPager.tabLayout.selectedTabPosition == i) "1" else "0")
                view.setText(tab.getText())
                tab.setCustomView(view)
            }
        }
        // Selection changes flip the fonts between "1" and "0". Reselecting a tab changes nothing.
        tabPager.tabLayout.addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabReselected(tab: Tab?) = Unit

            override fun onTabUnselected(tab: Tab?) {
                val customTextView: CustomTextView? = tab?.customView as? CustomTextView
                customTextView?.setTextFont("0")
            }

            override fun onTabSelected(tab: Tab?) {
                val customTextView: CustomTextView? = tab?.customView as? CustomTextView
                customTextView?.setTextFont("1")
            }
        })
    }

    /**
     * The order must match the fragment list in setupPager: posts, comments, then likes.
     */
    private fun configureTab(tab: Tab, position: Int) {
        when (position) {
            0 -> tab.text = getString(StringRes.profileTabPosts)
            1 -> tab.text = getString(StringRes.profileTabComments)
            2 -> tab.text = getString(StringRes.profileTabLikes)
        }
    }
}

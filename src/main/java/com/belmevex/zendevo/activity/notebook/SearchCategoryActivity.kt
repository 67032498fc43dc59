/*
 * Searches categories across three tabs, each a CategoryFragment paged by the view pager and
 * titled through TabLayoutMediator. Every change or submit of the search text goes to all three
 * tabs' applyQuery, so each tab filters itself. Tab titles use custom text views whose font
 * switches between "1" and "0" with selection, and an intent extra chooses the first tab shown.
 * Ads load for non-premium users and follow profile changes.
 */
package com.belmevex.zendevo.activity.notebook

import adapter.ForumPagerAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import androidx.appcompat.widget.SearchView
import com.belmevex.zendevo.base.BaseActivity
import category.CategoryFragment
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.AdsInterval
import com.belmevex.zendevo.google.admob.EventType
import com.belmevex.zendevo.databinding.SearchCategoryBinding
import extensions.expandSearchView
import com.belmevex.zendevo.extensions.setOnClick
import kotlin.math.max
import com.belmevex.zendevo.R
import views.updateVisibility

class SearchCategoryActivity : BaseActivity<SearchCategoryBinding>(),
    SearchView.OnQueryTextListener {

    /**
     * Built once in createTabFragments with the three tabs in order.
     */
    private var pagerAdapter: ForumPagerAdapter? = null
    /**
     * Kept so filterFragments can reach each tab directly.
     */
    private var firstTab: CategoryFragment? = null
    private var secondTab: CategoryFragment? = null
    private var thirdTab: CategoryFragment? = null
    private var targetTab: Int = 0
    /**
     * The latest search text; it is only stored, since filtering happens at once in
     * filterFragments.
     */
    private var searchQuery: String? = null

    override fun getViewBinding(): SearchCategoryBinding {
        return SearchCategoryBinding.inflate(layoutInflater)
    }

    override fun SearchCategoryBinding.initConfig(savedInstanceState: Bundle?) {
        setupViews()
        setupBackButton()

        val isPremium = pref?.prefSettings?.isPremium() == true
        if (!isPremium) initAds()
    }

    private fun createTabFragments() {
        // Fragments already held by the manager under "f0" to "f2" are reused, so the fields point
        // at the fragments the pager shows rather than at new copies.
        firstTab = supportFragmentManager.findFragmentByTag("f0") as? CategoryFragment ?: CategoryFragment.create(0)
        secondTab = supportFragmentManager.findFragmentByTag("f1") as? CategoryFragment ?: CategoryFragment.create(1)
        thirdTab = supportFragmentManager.findFragmentByTag("f2") as? CategoryFragment ?: CategoryFragment.create(2)
        pagerAdapter = ForumPagerAdapter(
            arrayListOf(firstTab!!, secondTab!!, thirdTab!!), supportFragmentManager, lifecycle
        )
    }

    private fun setupBackButton() {
        binding.ibBack.setOnClick { finish() }
    }

    private fun setupViews() {
        setupSearchView()
        setupViewPager()
        setupTabLayout()
    }

    private fun initAds() {
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.attachTo(binding.adsContainer.root, false)
        adsInterval = AdsInterval(this)
        adsInterval?.load()
    }

    private fun setupSearchView() {
        binding.searchView.expandSearchView()
        binding.searchView.setOnQueryTextListener(this)
    }

    @SuppressLint("InflateParams")
    private fun setupTabLayout() {
        binding.tabPager.apply {
            binding.tabPager.tabLayout.apply {
                TabLayoutMediator(this, viewPager) { tab, index ->
                    applyTabTitle(tab, index)
                }.attach()

                // The mediator has already made one tab per page, so the custom title views go on
                // existing tabs; the selected one starts with font "1".
                repeat(tabCount) { index ->
                    getTabAt(index)?.let { tab ->
                        val view = layoutInflater.inflate(R.layout.layout_tab_title, null) as CustomTextView
                        view.ignoredResize = true
                        view.setTextFont(if (selectedTabPosition == index) "1" else "0")
                        view.text = tab.text
                        tab.customView = view
                    }
                }
            }
            binding.tabPager.tabLayout.addOnTabSelectedListener(TabFontListener())
        }
        selectTargetTab()
    }

    private fun applyTabTitle(tab: TabLayout.Tab, position: Int) {
        when (position) {
            0 -> tab.text = getString(R.string.first_category_tab)

            1 -> tab.text = getString(R.string.second_category_tab)

            2 -> tab.text = getString(R.string.third_category_tab)
        }
    }

    private fun setupViewPager() {
        createTabFragments()
        binding.tabPager.viewPager.apply {
            pagerAdapter?.let { pagerAdapter ->
                adapter = pagerAdapter
                if (pagerAdapter.itemCount > 1) {
                    offscreenPageLimit = max(1, pagerAdapter.itemCount - 1) // Limit to max tabs that can be preloaded
                }
            }
            updateVisibility()
        }
    }

    class TabFontListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            val view = tab?.customView as? CustomTextView
            view?.setTextFont("1")
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            val view = tab?.customView as? CustomTextView
            view?.setTextFont("0")
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {

        }
    }

    fun selectTargetTab() {
        targetTab = intent.getIntExtra("TARGET_TAB_KEY", 0)
        // Anything outside 0 to 2 falls back to the first tab, e.g. 5 becomes 0.
        if (targetTab < 0 || targetTab > 2) {
            targetTab = 0
        }
        // Tab 0 is selected by default, so only other targets move the tab and the pager.
        if (targetTab != 0) {
            binding.tabPager.tabLayout.getTabAt(targetTab)?.apply {
                select()
                binding.tabPager.viewPager.currentItem = targetTab
            }
        }
    }

    /**
     * Sends the same text, null included, to all three tabs and always reports the query as
     * handled.
     */
    fun filterFragments(text: String?): Boolean {
        firstTab?.applyQuery(text)
        secondTab?.applyQuery(text)
        thirdTab?.applyQuery(text)
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        this.searchQuery = query
        return filterFragments(query)
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        this.searchQuery = newText
        return filterFragments(newText)
    }

    /**
     * A profile change hides the banner for premium users and loads ads again for everyone else.
     */
    override fun onEventBus(event: EventType) {
        super.onEventBus(event)
        when (event) {
            EventType.EVENT_PROFILE -> {
                if (pref?.prefSettings?.isPremium() == true) {
                    adsBanner?.hide()
                } else {
                    initAds()
                }
            }

            else -> {}
        }
    }

    companion object
}

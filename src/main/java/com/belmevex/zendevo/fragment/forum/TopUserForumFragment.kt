/*
 * Shows a ranking of users under three tabs (week, month and year), loading the ranking once
 * through ForumClient with an offline database and switching the adapter between the three lists
 * of that result. onViewCreated builds the database, adapter, list and tabs. The first onResume
 * calls initData, which shows a loading state, fetches the ranking and fills the list for
 * currentTab. Tab selections refill the list from the cached topUserData. The list, the loading
 * state and the empty state share one placeholder area, so each of them switches the other views'
 * visibility.
 */
package com.belmevex.zendevo.fragment.forum

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.forum.TopUserAdapter
import com.belmevex.zendevo.api.forum.api.ForumClient
import com.belmevex.zendevo.api.forum.model.TopUserData
import com.belmevex.zendevo.base.BaseFragment
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databases.top_trend.TopTrendOfflineDatabase
import com.belmevex.zendevo.databinding.FragmentTopUserForumBinding
import com.google.android.material.tabs.TabLayout

class TopUserForumFragment : BaseFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; every view access goes through a safe
     * call, so callbacks that arrive after the view is gone change nothing.
     */
    private var binding: FragmentTopUserForumBinding? = null
    private var topTrendDB: TopTrendOfflineDatabase? = null
    private var topUserAdapter: TopUserAdapter? = null
    /**
     * Kept for the life of the fragment instance, so a rebuilt view reuses it without a new
     * request.
     */
    private var topUserData: TopUserData? = null
    /**
     * Tab position: 1 is month, 2 is year, and any other value falls through to week.
     */
    private var currentTab = 0
    /**
     * Public flag; onResume loads data only while it is true.
     */
    var firstTime = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTopUserForumBinding.inflate(inflater, container, false)
        return binding?.run { root }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no context (fragment detached), none of the view setup runs.
        context?.let { ctx ->
            topTrendDB = TopTrendOfflineDatabase(ctx)
            topUserAdapter = TopUserAdapter(ctx)
            binding?.rvTopUser?.apply {
                adapter = topUserAdapter
                layoutManager = WrapLinearLayoutManager(ctx)
            }
            // topUserAdapter was assigned just above, so the non-null assertion holds here.
            setupTabLayout(topUserAdapter!!)
            // A recreated view shows the loaded ranking again, on the tab it was on.
            topUserData?.let { initData() }
            // The listener is added after the tabs, so the automatic selection of the first tab
            // does not fire it. For currentTab 0, this call reselects tab 0 and reaches only the
            // empty onTabReselected. For 1 or 2, it fires onTabSelected, which fills the matching
            // list when data is cached.
            binding?.tabLayoutForum?.getTabAt(currentTab)?.select()
        }
    }

    private fun setupTabLayout(adapter: TopUserAdapter) {
        binding?.tabLayoutForum?.let {
            val tab1 = it.newTab()
            val tab2 = it.newTab()
            val tab3 = it.newTab()
            tab1.text = getString(R.string.week)
            tab2.text = getString(R.string.month)
            tab3.text = getString(R.string.year)
            // Clears the layout so that positions 0, 1 and 2 are exactly the week, month and year
            // tabs that the when blocks map.
            it.removeAllTabs()
            it.addTab(tab1)
            it.addTab(tab2)
            it.addTab(tab3)
            it.tabRippleColor = null
            it.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(selectedTab: TabLayout.Tab?) {
                    // Until data has loaded, a selection only records currentTab, and the list is
                    // filled for it once the data arrives.
                    selectedTab?.let { tab -> currentTab = tab.position }
                    // Example: selecting the "month" tab gives position 1, so data.month is shown.
                    topUserData?.let { data ->
                        selectedTab?.let { tab ->
                            currentTab = tab.position
                            when (currentTab) {
                                1 -> {
                                    topUserAdapter?.setData(data.month)
                                }
                                2 -> {
                                    topUserAdapter?.setData(data.year)
                                }
                                else -> {
                                    topUserAdapter?.setData(data.week)
                                }
                            }
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}
                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })
        }
    }

    /**
     * true shows the "no data" state with the empty image in place of the list; false shows the
     * list again.
     */
    private fun activePlaceHolder(isActive: Boolean = true) {
        if (!isSafe()) return
        binding?.let {
            if (isActive) {
                it.rvTopUser.visibility = View.GONE
                it.placeHolder.visibility = View.VISIBLE
                it.tvPlaceHolder.text = getString(R.string.no_data)
                it.ivPlaceHolder.setImageResource(R.drawable.empty)
            } else {
                it.rvTopUser.visibility = View.VISIBLE
                it.placeHolder.visibility = View.GONE
            }
        }
    }

    /**
     * Shares the placeholder views with activePlaceHolder; whichever runs last decides the image
     * and text shown.
     */
    private fun showLoading(isLoading: Boolean = true) {
        if (activity == null) return
        binding?.let {
            if (isLoading) {
                it.placeHolder.visibility = View.VISIBLE
                // Loads the loading drawable as an animated GIF into the placeholder image;
                // activePlaceHolder later replaces it with a static image.
                Glide.with(requireActivity())
                    .asGif()
                    .load(R.drawable.loading)
                    .placeholder(R.drawable.loading)
                    .into(it.ivPlaceHolder)
                it.tvPlaceHolder.text = getString(R.string.loading)
                it.rvTopUser.visibility = View.GONE
            } else {
                it.placeHolder.visibility = View.GONE
                it.rvTopUser.visibility = View.VISIBLE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Loads only once per fragment instance; initData(true) forces a new request after that.
        if (firstTime) {
            initData()
            firstTime = false
        }
    }

    /**
     * Fetches when nothing is cached or requireInit is true; otherwise it refills the adapter from
     * the cache without a request.
     */
    fun initData(requireInit: Boolean = false) {
        if (!isSafe()) return
        if (topUserData == null || requireInit) {
            showLoading()
            // Falls back to "en" when pref or its dbLanguage is null.
            ForumClient.getRankingUsers(pref?.dbLanguage ?: "en", topTrendDB, onSuccess = {
                it?.let { data ->
                    topUserData = data
                    when (currentTab) {
                        1 -> {
                            topUserAdapter?.setData(data.month)
                        }
                        2 -> {
                            topUserAdapter?.setData(data.year)
                        }
                        else -> {
                            topUserAdapter?.setData(data.week)
                        }
                    }
                }
                activePlaceHolder(it == null)
            }, onFailure = {
                activePlaceHolder()
            })
        } else {
            topUserData?.let { data ->
                when (currentTab) {
                    1 -> {
                        topUserAdapter?.setData(data.month)
                    }
                    2 -> {
                        topUserAdapter?.setData(data.year)
                    }
                    else -> {
                        topUserAdapter?.setData(data.week)
                    }
                }
            }
            // This branch runs only when topUserData is non-null, so it always shows the list.
            activePlaceHolder(topUserData == null)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not hold the destroyed view.
        binding = null
    }
}

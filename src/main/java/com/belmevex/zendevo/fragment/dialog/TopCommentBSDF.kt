/*
 * Shows a bottom sheet of top comments that the user can switch between day, week and month tabs.
 * onViewCreated first builds the adapter and loading placeholder, then requests the comments, then
 * adds the tabs. The response callback picks a list from the currently selected tab, and later tab
 * selections switch the adapter's list directly. Both paths map position 1 to "week", 2 to "month"
 * and anything else to "day". The binding is cleared in onDestroyView, and both network callbacks
 * call isSafe before touching views.
 */
package com.belmevex.zendevo.fragment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.top_comments.TopCommentAdapter
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databases.top_trend.TopTrendOfflineDatabase
import com.belmevex.zendevo.databinding.BsdfTopCommentBinding
import com.belmevex.zendevo.fragment.dialog.base.BaseBSDF
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab

class TopCommentBSDF : BaseBSDF() {
    private var binding: BsdfTopCommentBinding? = null
    private var topCommentAdapter: TopCommentAdapter? = null

    private var tabDay: Tab? = null
    private var tabWeek: Tab? = null
    private var tabMonth: Tab? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = BsdfTopCommentBinding.inflate(inflater, container, false)
        // binding was assigned on the previous line, so the non-null assertion holds here.
        return binding?.root!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupView must run before initData so the adapter exists when the response arrives.
        setupView()
        initData()
        setupTabLayout()
    }

    private fun setupView() {
        context ?: return
        topCommentAdapter = TopCommentAdapter(
            requireActivity(),
            false,
            hashMapOf()
        )
        binding!!.rvComment.apply {
            adapter = topCommentAdapter
            layoutManager = WrapLinearLayoutManager(context)
        }
        showLoading()
    }

    private fun initData() {
        context ?: return
        val db = TopTrendOfflineDatabase(requireActivity())
        // Falls back to "vi" when pref or its dbLanguage is null.
        val lang = pref?.dbLanguage ?: "vi"
        ClientAPI.getTopComments(requireActivity(), lang, false, db, onResponseCallback = {
            if (!isSafe()) return@getTopComments
            hidePlaceHolder()
            topCommentAdapter?.mapTopComment = it
            // Tab positions: 0 = day, 1 = week, 2 = month
            when (binding!!.tabLayout.selectedTabPosition) {
                // If the response comes before setupTabLayout adds tabs, selectedTabPosition is -1
                // and the else branch picks "day".
                1 -> topCommentAdapter?.switchToList("week")
                2 -> topCommentAdapter?.switchToList("month")
                else -> topCommentAdapter?.switchToList("day")
            }
        }, onFailureCallback = {
            if (isSafe()) {
                // On failure the spinner is replaced by the error image and no-data text, and the
                // list stays hidden.
                showNoResult()
            }
        })
    }

    private fun setupTabLayout() {
        binding?.tabLayout?.apply {
            tabDay = newTab()
            tabWeek = newTab()
            tabMonth = newTab()
            tabDay?.text = getString(R.string.day)
            tabWeek?.text = getString(R.string.week)
            tabMonth?.text = getString(R.string.month)
            // TabLayout selects the first tab added to an empty layout, so "day" is selected by
            // default.
            addTab(tabDay ?: return)
            addTab(tabWeek ?: return)
            addTab(tabMonth ?: return)
            // A null ripple color removes the touch ripple from the tabs.
            tabRippleColor = null
            addOnTabSelectedListener(object : OnTabSelectedListener {
                // Only a change of selection switches the list, and reselecting the current tab
                // does nothing.
                override fun onTabSelected(tab: Tab) {
                    when (tab.position) {
                        1 -> topCommentAdapter?.switchToList("week")
                        2 -> topCommentAdapter?.switchToList("month")
                        else -> topCommentAdapter?.switchToList("day")
                    }
                }

                override fun onTabUnselected(tab: Tab?) {
                }

                override fun onTabReselected(tab: Tab?) {
                }
            })
        }
    }

    private fun showLoading() {
        context ?: return
        binding?.apply {
            Glide.with(requireActivity())
                .asGif()
                .load(R.drawable.loading)
                .into(imgLoading)
            tvLoading.text = getString(R.string.loading)
            imgLoading.visibility = View.VISIBLE
            tvLoading.visibility = View.VISIBLE
            // INVISIBLE hides the list but keeps its layout space, while hidePlaceHolder uses GONE
            // for the placeholders.
            rvComment.visibility = View.INVISIBLE
        }
    }

    private fun showNoResult() {
        context ?: return
        binding?.apply {
            Glide.with(requireActivity())
                .load(R.drawable.error)
                .into(imgLoading)
            tvLoading.text = getString(R.string.no_data)
            imgLoading.visibility = View.VISIBLE
            tvLoading.visibility = View.VISIBLE
            rvComment.visibility = View.INVISIBLE
        }
    }

    private fun hidePlaceHolder() {
        binding?.apply {
            imgLoading.visibility = View.GONE
            tvLoading.visibility = View.GONE
            rvComment.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views held by the binding, and code that calls binding!! after this point
        // would throw.
        binding = null
    }
}

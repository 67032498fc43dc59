/*
 * Shows the user's forum posts in two tabs, their own posts and the posts they interacted with,
 * when a stored token is non-empty, and a not-logged-in placeholder otherwise. initData chooses
 * between these two states. onResume calls it once for each created view, and the LOGIN and LOGOUT
 * events call it again. The binding exists only from onCreateView to onDestroyView, and initData
 * returns early when the binding or the context is null.
 */
package com.belmevex.zendevo.fragment.forum

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.MyPagerAdapter
import com.belmevex.zendevo.base.BaseFragment
import com.belmevex.zendevo.databinding.FragmentProfileForumBinding
import com.belmevex.zendevo.google.admob.EventState

class ProfileForumFragment : BaseFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView, so code running after the view is gone
     * sees null.
     */
    private var binding: FragmentProfileForumBinding? = null
    var firstTime = true
    /**
     * These page instances last as long as the fragment and are reused each time the adapter is
     * rebuilt.
     */
    private val interactedPostFragment = InteractedPostFragment()
    private val ownerPostFragment = OwnerPostFragment()

    private var myAdapter: MyPagerAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentProfileForumBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset here so that a recreated view is set up again on its next resume.
        firstTime = true
    }

    override fun onResume() {
        super.onResume()
        // Setup runs only on the first resume after the view is created. After that, the page is
        // rebuilt only by the LOGIN and LOGOUT events, not by every return to this screen.
        if (firstTime) {
            initData()
            firstTime = false
        }
    }

    fun initData() {
        val context = context ?: return
        val binding = binding ?: return
        val userInfo = getPref()
        // A missing pref or a missing token counts as length 0, so both show the placeholder.
        val isLogin = (userInfo?.token?.length ?: 0) > 0
        if (isLogin) {
            binding.viewPager.visibility = View.VISIBLE
            binding.placeHolder.visibility = View.GONE
            binding.tabLayout.visibility = View.VISIBLE

            // A new adapter is built on every call, on the child manager, so the pages belong to
            // this fragment.
            myAdapter = MyPagerAdapter(context, childFragmentManager)
            myAdapter?.addFragment(ownerPostFragment, getString(R.string.your_post))
            myAdapter?.addFragment(interactedPostFragment, getString(R.string.interacted))
            binding.viewPager.adapter = myAdapter
            // This must come after the adapter is set, since the tabs are filled from the pager's
            // current adapter.
            binding.tabLayout.setupWithViewPager(binding.viewPager)

        } else {
            binding.viewPager.visibility = View.GONE
            binding.placeHolder.visibility = View.VISIBLE
            binding.tabLayout.visibility = View.GONE

            binding.ivPlaceHolder.setImageResource(R.drawable.hint)
            binding.tvPlaceHolder.text = getString(R.string.not_login)
            binding.tvHolderHint.text = getString(R.string.login_hint)
        }
    }

    /**
     * Other events are ignored.
     */
    override fun onEventBus(event: EventState) {
        super.onEventBus(event)
        when (event) {
            EventState.LOGIN -> {
                initData()
            }
            EventState.LOGOUT -> {
                initData()
            }
            else -> {}

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}

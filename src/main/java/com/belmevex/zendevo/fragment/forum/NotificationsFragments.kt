/*
 * Shows one tab of the forum notifications. Every tab observes the activity-scoped
 * ForumViewModel's notification page and keeps the notices its predicate accepts. Tapping a notice
 * starts the post detail screen. Scrolling down to the last row asks the host activity, if it is a
 * ReloadableActivity, to load the page after the view model's current one. The subclasses differ
 * only in the predicate: all notices, type "mention" or type "reply".
 */
package com.belmevex.zendevo.fragment.forum

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.forum.ForumPostDetailActivity
import com.belmevex.zendevo.adapter.forum.ForumNotificationAdapter
import com.belmevex.zendevo.api.forum.model.UserNotification
import com.belmevex.zendevo.base.BaseFragment
import com.belmevex.zendevo.base.ReloadableActivity
import com.belmevex.zendevo.databinding.FragmentTopUserBinding
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.viewmodel.ForumViewModel

/**
 * A tab of the forum notifications screen: the notices of the screen's view model that [accepts]
 * keeps. A tapped notice opens its post (which marks it read); the list's end asks the screen for
 * the next page.
 */
open class NotificationsFragment(private val accepts: (UserNotification.ItemNotice) -> Boolean = { true }) : BaseFragment() {
    private var binding: FragmentTopUserBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentTopUserBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = ViewModelProvider(requireActivity())[ForumViewModel::class.java]
        // post and id come from the receiver the adapter gives this lambda, the tapped notice.
        val adapter = ForumNotificationAdapter(requireContext(), lifecycleScope) {
            startActivity(ForumPostDetailActivity.newIntent(requireContext(), post, id.toString()))
        }
        binding!!.rvTopUser.adapter = adapter
        binding!!.rvTopUser.layoutManager = WrapLinearLayoutManager(requireContext())
        binding!!.rvTopUser.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // Before any page has arrived there is no page number to step from, so nothing is
                // requested.
                val page = viewModel.notificationLiveData.value ?: return
                // A request is made only while scrolling down with the adapter's last row visible;
                // currentPage 2 gives loadPage(3). If the host is not a ReloadableActivity,
                // nothing happens.
                if (dy > 0 && last == adapter.itemCount - 1) (activity as? ReloadableActivity)?.loadPage(page.currentPage + 1)
            }
        })
        viewModel.notificationLiveData.observe(viewLifecycleOwner) { notification ->
            val notices = notification?.dataField?.filter(accepts).orEmpty()
            adapter.replaceData(notices)
            // The list and the placeholder swap on each update, by whether the filtered list is
            // empty.
            binding?.rvTopUser?.visibility = if (notices.isEmpty()) View.GONE else View.VISIBLE
            binding?.tvPlaceHolder?.visibility = if (notices.isEmpty()) View.VISIBLE else View.GONE
            binding?.tvPlaceHolder?.text = getString(R.string.no_notification)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}

/**
 * The default predicate accepts every notice.
 */
class AllNotificationsFragment : NotificationsFragment()

/** Notices of comments that name the user ("@name"). */
class MentionsNotificationsFragment : NotificationsFragment({ it.type == "mention" })

/** Comments on the user's posts and replies to the user's comments. */
class RepliesNotificationsFragment : NotificationsFragment({ it.type == "reply" })

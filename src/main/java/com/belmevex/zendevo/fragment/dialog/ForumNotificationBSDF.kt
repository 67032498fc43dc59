/*
 * A full-screen bottom sheet shows three tabbed lists (notifications, comment history and
 * reactions), all fed by a shared ForumViewModel. setupView builds the tabs, adapters and recycler
 * views, and setupViewModel then gets the view model, observes notification and user-activity data
 * and starts the first fetches. Its lambdas reach forumViewModel only through safe calls when they
 * are invoked, so the view model being assigned after setupView is fine. One placeholder covers
 * the whole list area whenever the visible tab has no rows. Notifications page in through
 * load-more and are fetched again when the sheet closes.
 */
package com.belmevex.zendevo.fragment.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.forum.CommentHistoryForumAdapter
import com.belmevex.zendevo.adapter.forum.ForumNotificationAdapter
import com.belmevex.zendevo.adapter.forum.ReactionNotificationAdapter
import com.belmevex.zendevo.base.BaseFullScreenBSDF
import com.belmevex.zendevo.view.custom.MyRecyclerView
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databinding.BsdfForumNotificationBinding
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.viewmodel.ForumViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

class ForumNotificationBSDF : BaseFullScreenBSDF() {
    private var binding: BsdfForumNotificationBinding? = null
    private var forumViewModel: ForumViewModel? = null
    /**
     * This scope belongs to the fragment instance rather than its view. It is shared by all three
     * adapters and cancelled only in onDestroy.
     */
    private var scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    private var forumNotificationAdapter: ForumNotificationAdapter? = null
    private var commentHistoryForumAdapter: CommentHistoryForumAdapter? = null
    private var reactionNotificationAdapter: ReactionNotificationAdapter? = null
    private var canLoadMore = true
    /**
     * The order here must match the tab order (0 notifications, 1 comments, 2 reactions), because
     * the tab handler indexes this list by tab position.
     */
    private val listRv: MutableList<MyRecyclerView> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BsdfForumNotificationBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupView()
        setupViewModel()
    }

    private fun setupView() {
        listRv.addAll(listOf(binding!!.rvNotification, binding!!.rvComment, binding!!.rvReaction))
        binding!!.stairTab.addTab(getString(R.string.notification))
        binding!!.stairTab.addTab(getString(R.string.comment))
        binding!!.stairTab.addTab(getString(R.string.reaction))
        // Every list is hidden and then only the selected one is shown. Tabs 1 and 2 refetch user
        // activities and leave the placeholder to that observer, while tab 0 decides it at once
        // from the cached notification value.
        binding!!.stairTab.setOnTabSelected { i ->
            listRv.forEach { it.visibility = View.GONE }
            if (i > 0) forumViewModel?.fetchAllUserActivities()
            else if (forumViewModel?.notificationLiveData?.value?.dataField.isNullOrEmpty()) showPlaceHolder()
            else hidePlaceHolder()
            listRv[i].visibility = View.VISIBLE
        }
        // If there is no context, the return exits setupView before any list gets an adapter or
        // the close button gets its listener.
        context?.also { context ->
            forumNotificationAdapter =
                ForumNotificationAdapter(context, scope) { val notification = this
                    if (notification.id != (forumViewModel?.currentPostLiveData?.value?.id)) {
                        forumViewModel?.fetchDetailPost(
                            pref?.token ?: return@ForumNotificationAdapter,
                            notification.post,
                            pref?.dbLanguage ?: "en"
                        )
                    } else {
                        forumViewModel?.currentPostLiveData?.postValue(forumViewModel?.currentPostLiveData?.value)
                    }

                    // Only unread notifications trigger a mark-read request.
                    if (!notification.read) forumViewModel?.readNotification(
                        pref?.token ?: return@ForumNotificationAdapter,
                        notification.id
                    )
                }
            commentHistoryForumAdapter = CommentHistoryForumAdapter(context, scope)
            reactionNotificationAdapter = ReactionNotificationAdapter(context, scope)
        } ?: return
        binding!!.rvNotification.also {
            it.adapter = forumNotificationAdapter
            it.layoutManager = WrapLinearLayoutManager(it.context)
            // Load-more is wired only for notifications. It needs both a token and a language,
            // unlike the other calls, which default the language to "en".
            it.setOnLoadMore {
                if (canLoadMore) forumViewModel?.fetchNextPageNotification(
                    pref?.token ?: return@setOnLoadMore,
                    pref?.dbLanguage ?: return@setOnLoadMore
                )
            }
        }
        binding!!.rvReaction.also {
            it.adapter = reactionNotificationAdapter
            it.layoutManager = WrapLinearLayoutManager(it.context)
        }
        binding!!.rvComment.also {
            it.adapter = commentHistoryForumAdapter
            it.layoutManager = WrapLinearLayoutManager(it.context)
        }
        binding!!.imgClose.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    dismiss()
                }
            }, 0.96f)
        }
    }

    private fun setupViewModel() {
        forumViewModel = ForumViewModel.getInstance(this)
        // Null emissions are ignored. An empty list shows the placeholder only while tab 0 is
        // selected, and it does not clear the rows already in rvNotification.
        forumViewModel?.notificationLiveData?.observe(viewLifecycleOwner) { notification ->
            if (notification == null) return@observe
            if (notification.dataField.isEmpty()) {
                if (binding!!.stairTab.selectedItem == 0) showPlaceHolder()
            } else {
                binding!!.rvNotification.replaceData(notification.dataField)
                hidePlaceHolder()
            }
        }
        // Both lists are replaced on every emission, with a null activity or section becoming an
        // empty list. The placeholder is updated only for the selected tab: reports for tab 1,
        // rates for tab 2.
        forumViewModel?.userActivityLiveData?.observe(viewLifecycleOwner) { activity ->
            binding!!.rvReaction.replaceData(activity?.rates?.dataField ?: mutableListOf<Any>())
            binding!!.rvComment.replaceData(activity?.reports?.dataField ?: mutableListOf<Any>())

            if (binding!!.stairTab.selectedItem == 1) {
                if (activity?.reports?.dataField.isNullOrEmpty()) showPlaceHolder()
                else hidePlaceHolder()
            } else if (binding!!.stairTab.selectedItem == 2) {
                if (activity?.rates?.dataField.isNullOrEmpty()) showPlaceHolder()
                else hidePlaceHolder()
            }
        }
        // Notifications are fetched only when nothing is cached. Without a token, setupViewModel
        // returns here, which also skips fetchAllUserActivities.
        if (forumViewModel?.notificationLiveData?.value == null) forumViewModel?.fetchAllNotifications(
            pref?.token ?: return,
            pref?.dbLanguage ?: "en"
        )
        forumViewModel?.fetchAllUserActivities()
    }

    /**
     * If a token exists, all notifications are refetched when the sheet closes.
     */
    override fun onDismiss(dialog: DialogInterface) {
        pref?.token?.let { token ->
            forumViewModel?.fetchAllNotifications(token, pref?.dbLanguage ?: "en")
        }
        super.onDismiss(dialog)
    }

    /**
     * The placeholder hides the whole recycler container and shows the same no_notification text
     * for every tab.
     */
    private fun showPlaceHolder() {
        binding?.also {
            it.placeHolder.visibility = View.VISIBLE
            it.ivPlaceHolder.setImageResource(R.drawable.empty)
            it.tvPlaceHolder.text = getString(R.string.no_notification)
            it.lnRecyclerView.visibility = View.GONE
        }
    }

    private fun hidePlaceHolder() {
        binding?.also {
            it.placeHolder.visibility = View.GONE
            it.lnRecyclerView.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Observers are tied to viewLifecycleOwner, so they stop before their binding!! accesses
        // could see null.
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops any work the adapters launched in the shared scope.
        scope.cancel()
    }
}

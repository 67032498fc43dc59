/*
 * Builds the forum screen: a tab pager of six child forum pages under a header with the avatar, an
 * online indicator, a notification badge, a post prompt and search, filter and notification
 * buttons. onCreateView inflates the binding. onViewCreated then reads the push arguments, wires
 * the ForumViewModel observers and builds the pager, in that order. The first onResume calls
 * initData, which refreshes the header and every page. Login and logout events run initData again.
 * newInstance writes a post slug and a notification id into the arguments, and getFCM reads them
 * back so setupViewModel can load that post and mark the notification read.
 */
package com.belmevex.zendevo.fragment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.fragment.app.Fragment
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.forum.PostEditorActivity
import com.belmevex.zendevo.adapter.MyPagerAdapter
import com.belmevex.zendevo.base.BaseFragment
import com.belmevex.zendevo.databinding.FragmentForumBinding
import com.belmevex.zendevo.fragment.dialog.ProfileBSDF
import com.belmevex.zendevo.fragment.dialog.ReplyPostBSDF
import com.belmevex.zendevo.fragment.dialog.SearchArticleBSDF
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.fragment.forum.BookMarkForumFragment
import com.belmevex.zendevo.fragment.forum.FavoriteForumFragment
import com.belmevex.zendevo.fragment.forum.HomeForumFragment
import com.belmevex.zendevo.fragment.forum.ProfileForumFragment
import com.belmevex.zendevo.fragment.forum.TopTrendForumFragment
import com.belmevex.zendevo.fragment.forum.TopUserForumFragment
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.UtilsHelper
import com.belmevex.zendevo.viewmodel.ForumViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import org.greenrobot.eventbus.Subscribe

class ForumFragment : BaseFragment() {
    /**
     * Also acts as a flag: while it is null, initData builds the pager through setupView instead
     * of refreshing the pages.
     */
    internal var homeForumFragment: HomeForumFragment? = null
    private var profileForumFragment: ProfileForumFragment? = null
    private var favoriteForumFragment: FavoriteForumFragment? = null
    private var bookMarkForumFragment: BookMarkForumFragment? = null
    private var topTrendForumFragment: TopTrendForumFragment? = null
    private var topUserForumFragment: TopUserForumFragment? = null
    private var binding: FragmentForumBinding? = null
    /**
     * Bundle key under which the pager adapter's state is saved and restored.
     */
    private val MAIN_KEY = "FORUM_KEY"
    /**
     * Lazy, so requireActivity is only called once the fragment is attached. The adapter belongs
     * to the fragment instance, not the view, so its pages outlive a recreated view.
     */
    private val adapter by lazy {
        MyPagerAdapter(requireActivity(), childFragmentManager)
    }
    private var slugFCM: String? = null
    private var notiID: String? = null
    internal var profileBSDF: ProfileBSDF? = null
    internal var searchArticleBSDF: SearchArticleBSDF? = null
    /**
     * Makes initData run on the first onResume only.
     */
    private var isFirstInit: Boolean = false
    /**
     * Kept so setupUserInfo can cancel the running blink before it starts a new one.
     */
    private var anim: ObjectAnimator? = null
    private var forumViewModel: ForumViewModel? = null
    /**
     * Stored for setupView, which may also be reached later from initData and then reads this same
     * bundle.
     */
    private var savedInstanceState: Bundle? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is cleared in onDestroyView, which is why later callbacks go through
        // binding?.
        binding = FragmentForumBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Restored in setupView under the same key.
        outState.putParcelable(MAIN_KEY, adapter.saveState())
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.savedInstanceState = savedInstanceState
        // getFCM must run before setupViewModel, because setupViewModel reads slugFCM and notiID.
        if (activity != null) {
            getFCM()
            setupViewModel()
            setupView()
        }
    }

    override fun onResume() {
        super.onResume()
        // Later resumes do not reload; after the first one, reloads come only from login and
        // logout events.
        if (!isFirstInit) {
            initData()
            isFirstInit = true
        }
    }

    private fun getFCM() {
        // These keys match the ones newInstance writes. Without arguments, both fields stay null.
        slugFCM = arguments?.getString("FCM_POST_SLUG")
        notiID = arguments?.getString("FCM_NOTI_ID")
    }

    private fun setupViewModel() {
        forumViewModel = ForumViewModel.getInstance(this)
        forumViewModel?.notificationLiveData?.observe(viewLifecycleOwner) { notifications ->
            notifications ?: return@observe
            // Counts the notifications whose read flag is false. For example, five notifications
            // with two unread show "2", and zero unread hides the badge.
            val unread = notifications.dataField.count { !it.read }
            binding?.let {
                if (unread > 0) {
                    it.tvBadge.text = unread.toString()
                    it.tvBadge.visibility = View.VISIBLE
                } else {
                    it.tvBadge.visibility = View.GONE
                }
            }
        }

        // Notifications are fetched only for a non-empty token, with "en" as the fallback
        // language.
        val token = getPref()?.token
        if (!token.isNullOrEmpty()) {
            forumViewModel?.fetchAllNotifications(
                token,
                getPref()?.dbLanguage ?: "en"
            )
        }

        // Each non-null post opens a new reply sheet and switches the bottom navigation to the
        // secondary item.
        forumViewModel?.currentPostLiveData?.observe(viewLifecycleOwner) {
            it ?: return@observe
            val replyPostBSDF = ReplyPostBSDF(ReplyPostHandler)
            replyPostBSDF.showSheet(childFragmentManager, it)
            // The forum is in the main screen's secondary tab.
            activity?.findViewById<BottomNavigationView>(R.id.navigation)?.selectedItemId = R.id.nav_secondary
        }

        // Runs only when opened from a push with a slug. Each `?: return` ends setupViewModel
        // early, which is harmless because this is its last step.
        if (!slugFCM.isNullOrEmpty()) {
            forumViewModel?.fetchDetailPost(
                getPref()?.token ?: "",
                slugFCM ?: return,
                getPref()?.dbLanguage ?: "en"
            )
            if (notiID.isNullOrEmpty()) return
            // The notification is marked read only when there is a token and the id parses as an
            // Int. For example, "42" becomes 42, while "abc" throws NumberFormatException, becomes
            // null and returns without a call.
            forumViewModel?.readNotification(
                getPref()?.token ?: return,
                try {
                    notiID?.toInt()
                } catch (e: NumberFormatException) {
                    null
                } ?: return
            )
        }
    }

    private fun setupView() {
        // A fresh search sheet is created on every setupView call.
        searchArticleBSDF = SearchArticleBSDF()

        val savedState: Parcelable? = when {
            // API 33 and later use the typed getParcelable overload; older versions use the
            // untyped one.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> savedInstanceState?.getParcelable(
                MAIN_KEY, Parcelable::class.java
            )

            else -> savedInstanceState?.getParcelable(MAIN_KEY)
        }
        // savedState is null on a first creation.
        adapter.restoreState(savedState, requireActivity().classLoader)

        // Pages are added only once; a recreated view reuses the adapter and its pages.
        if (adapter.count == 0) {

        // Each page reuses an unattached child fragment of its class if one exists, otherwise a
        // new instance is created.
        bookMarkForumFragment = findFragmentInViewPager<BookMarkForumFragment>()
            ?: BookMarkForumFragment()
        favoriteForumFragment = findFragmentInViewPager<FavoriteForumFragment>()
            ?: FavoriteForumFragment()
        homeForumFragment =
            findFragmentInViewPager<HomeForumFragment>() ?: HomeForumFragment()
        profileForumFragment =
            findFragmentInViewPager<ProfileForumFragment>() ?: ProfileForumFragment()
        topTrendForumFragment =
            findFragmentInViewPager<TopTrendForumFragment>() ?: TopTrendForumFragment()
        topUserForumFragment =
            findFragmentInViewPager<TopUserForumFragment>() ?: TopUserForumFragment()

        // The nesting fixes the page order: home 0, profile 1, favorite 2, bookmark 3, trending 4,
        // top users 5. toFragment(0) depends on home being at position 0. All six fields were just
        // assigned non-null values, so every page is added.
        homeForumFragment?.let {
            adapter.addFragmentWithIconAndTitle(
                it,
                R.drawable.ic_baseline_home_24,
                R.drawable.ic_outline_home_24,
                R.string.latest
            )
            profileForumFragment?.let {
                adapter.addFragmentWithIconAndTitle(
                    it,
                    R.drawable.ic_account_circle_black_24dp,
                    R.drawable.ic_outline_account_circle_24,
                    R.string.personal
                )
                favoriteForumFragment?.let {
                    adapter.addFragmentWithIconAndTitle(
                        it,
                        R.drawable.ic_baseline_favorite_white_24,
                        R.drawable.ic_baseline_favorite_border_24_gray,
                        R.string.popular
                    )
                    bookMarkForumFragment?.let {
                        adapter.addFragmentWithIconAndTitle(
                            it,
                            R.drawable.ic_baseline_bookmark_24,
                            R.drawable.ic_bookmark_outline,
                            R.string.suggestions
                        )
                        topTrendForumFragment?.let {
                            adapter.addFragmentWithIconAndTitle(
                                it,
                                R.drawable.ic_baseline_mode_comment_24,
                                R.drawable.ic_outline_mode_comment_24,
                                R.string.trending
                            )
                            topUserForumFragment?.let {
                                adapter.addFragmentWithIconAndTitle(
                                    it,
                                    R.drawable.ic_baseline_insert_chart_24,
                                    R.drawable.ic_outline_insert_chart_24,
                                    R.string.charts
                                )
                            }
                        }
                    }
                }
            }
        }
        }

        binding?.run {
            tabLayout.apply {
                addOnTabSelectedListener(object :
                    TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        // Every tab is first reset to its unselected text, then the selected tab
                        // gets its selected text. getTabAt!! assumes the tab count equals
                        // iconList.size.
                        for (i in 0 until adapter.iconList.size) {
                            val tabAt = tabLayout.getTabAt(i)!!
                            tabAt.text = adapter.getSpannableStringFromIcon(false, i)
                        }
                        tab.text = adapter.getSpannableStringFromIcon(
                            true,
                            tabLayout.selectedTabPosition
                        )
                    }

                    override fun onTabReselected(tab: TabLayout.Tab) {}

                    override fun onTabUnselected(tab: TabLayout.Tab) {}
                })
            }
            viewPager.adapter = adapter
            tabLayout.setupWithViewPager(viewPager)
            // The limit equals the page count, so all six pages stay alive offscreen.
            viewPager.offscreenPageLimit = adapter.count
            tabLayout.tabRippleColor = null

            tvPost.setOnClickListener {
                // With no token, an alert is shown whose login button runs SignInCallback.
                // Otherwise the post editor opens.
                if (getPref()?.token.isNullOrEmpty()) {
                    SimpleAlert.showAlert(
                        context ?: return@setOnClickListener,
                        getString(R.string.not_login),
                        getString(R.string.login_to_use_this_feture),
                        getString(R.string.login),
                        getString(R.string.cancel),
                        positiveCallback = SignInCallback(this@ForumFragment)
                    )
                } else {
                    startActivity(Intent(context, PostEditorActivity::class.java))
                }
            }
            tvPost.text = getString(R.string.what_are_you_thinking)
            // The button scales to 0.96 as a press effect before its callback runs.
            imgSearch.setOnClickListener { view ->
                AnimationHelper.scaleAnimation(
                    view,
                    SearchArticleCallback(this@ForumFragment),
                    0.96f
                )
            }
            imgFilter.setOnClickListener { view ->
                AnimationHelper.scaleAnimation(
                    view,
                    CategorySelectCallback(this@ForumFragment),
                    0.96f
                )
            }
            // This callback also receives the binding, unlike the search and filter callbacks.
            imgNotification.setOnClickListener { view ->
                AnimationHelper.scaleAnimation(
                    view,
                    NotificationCallback(this@ForumFragment, this@run),
                    0.96f
                )
            }
        }
        setupUserInfo()
    }

    private fun setupUserInfo() {
        binding?.run {
            UtilsHelper.setAvatarImage(
                context,
                getPref()?.userAvatarUrl ?: "",
                imgAvatar
            )
            // INVISIBLE keeps the crown's layout space when it is hidden.
            ivCrowns.visibility = if (getPref()?.profile?.isSuperr == true) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
            // Cancels any previous blink so that repeated calls do not stack endless animators.
            anim?.cancel()
            // A present but empty token hides the online dot and fades the offline icon's alpha to
            // 0 and back every 800 ms, forever. A null token or any non-empty token takes the else
            // branch.
            if (getPref()?.token?.isEmpty() == true) {
                imgOnline.alpha = 0F
                anim = ObjectAnimator.ofFloat(imgOffline, "alpha", 0F).apply {
                    duration = 800
                    interpolator = LinearInterpolator()
                    repeatMode = ValueAnimator.REVERSE
                    repeatCount = ValueAnimator.INFINITE
                }
                anim?.start()
            } else {
                imgOnline.alpha = 1F
            }
            imgAvatar.setOnClickListener { view ->
                AnimationHelper.scaleAnimation(
                    view,
                    ProfileCallback(this@ForumFragment),
                    0.96f
                )
            }
        }
    }

    // Reuses the first child fragment of type F only if it is not attached yet
    private inline fun <reified F : Fragment> findFragmentInViewPager(): F? {
        // reified allows the runtime `is F` check. If the first matching fragment is already
        // added, the result is null even when a later match exists.
        return childFragmentManager.fragments.firstOrNull {
            it is F
        }?.takeIf { !it.isAdded } as? F
    }

    private fun toFragment(position: Int) {
        // false jumps straight to the page without a scroll animation.
        binding?.viewPager?.setCurrentItem(position, false)
    }

    override fun onEventBus(event: EventState) {
        super.onEventBus(event)
        when (event) {
            EventState.LOGIN, EventState.LOGOUT -> {
                // The context check skips reloading while the fragment is detached.
                if (context != null) {
                    initData()
                }
            }

            else -> {}
        }
    }

    @Suppress("UNUSED")
    @Subscribe
    fun selectAchievement(message: EventMessage) {
        when (message.event) {
            // Reloads the avatar after an achievement is selected. binding!! assumes the view
            // still exists.
            EventState.EVENT_SELECT_ACHIEVEMENT -> UtilsHelper.setAvatarImage(
                context,
                getPref()?.userAvatarUrl ?: "",
                binding!!.imgAvatar
            )

            // After a post is edited, the pager jumps to the home page at position 0.
            EventState.EVENT_EDIT_POST -> toFragment(0)
            else -> {}
        }
    }

    fun initData() {
        // The first call here builds the pager and returns without refreshing the pages.
        if (homeForumFragment == null) {
            setupView()
            return
        }
        setupUserInfo()
        homeForumFragment?.initData()
        profileForumFragment?.initData()
        // Four pages receive true while home and profile take no argument.
        bookMarkForumFragment?.initData(true)
        favoriteForumFragment?.initData(true)
        topTrendForumFragment?.initData(true)
        topUserForumFragment?.initData(true)
    }

    override fun onDestroy() {
        // Cleared in onDestroy rather than onDestroyView, so ViewModel work spans the fragment's
        // lifetime rather than its view's.
        forumViewModel?.clearDisposable()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held.
        binding = null
    }

    companion object {
        fun newInstance(slug: String?, notiID: String?): ForumFragment {
            val fragment = ForumFragment()
            // Without a slug, no arguments are set at all, so newInstance(null, "7") ignores the
            // id.
            if (slug.isNullOrEmpty()) {
                return fragment
            }
            val bundle = Bundle()
            bundle.putString("FCM_POST_SLUG", slug)
            bundle.putString("FCM_NOTI_ID", notiID)
            fragment.arguments = bundle
            return fragment
        }
    }

}

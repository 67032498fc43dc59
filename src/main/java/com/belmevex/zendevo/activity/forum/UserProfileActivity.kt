package com.belmevex.zendevo.activity.forum

import Ce.l_2
import adapter.ExampleAdapter
import adapter.ExampleItemList
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.base.BaseActivity
import base.ProfileArgs
import chat.ChatFragment
import com.belmevex.zendevo.core.base.custom.ViewPlaceHolder
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.AdsInterval
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventType
import com.belmevex.zendevo.databases.history_sqlite.HistoryDb
import databinding.UserProfileBinding
import com.belmevex.zendevo.di.ProfileEntryPoint
import dialog.ReportBottomSheet
import event.EditPayload
import com.belmevex.zendevo.extensions.gone
import com.belmevex.zendevo.extensions.setOnSafeClickListener
import com.belmevex.zendevo.extensions.visible
import helpers.addFragment
import helpers.hideKeyboard
import helpers.showConfirmDialog
import items.PostItem
import listener.PostActionListener
import loading.LoadingAdapter
import menu.ActionMenu
import model.Ranking.UserRank
import model.UserPostPage
import model.UserPostPage.UserAuthor
import model.UserPostPage.UserPost
import network.ForumRepository
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import dagger.hilt.android.EntryPointAccessors
import repository.ProfileRepository
import com.belmevex.zendevo.R.string as StringRes
import utils.getConfirmTexts
import utils.showLoginDialog
import com.belmevex.zendevo.extensions.showMessage
import utils.showPopupMenu
import utils.showReportDialog
import com.belmevex.zendevo.extensions.showSnackbar
import utils.toPostItems

class UserProfileActivity :
    BaseActivity<UserProfileBinding>(),
    PostActionListener {

    companion object {
        /**
         * A null photo is passed as "" because ProfileArgs receives a non-null value here.
         */
        fun start(context: Context, author: UserAuthor) {
            start(
                context,
                author,
                ProfileArgs(author.photo ?: "", author.username, author.level, author.rank)
            )
        }

        fun start(context: Context, author: UserAuthor, profileArgs: ProfileArgs) {
            val intent = Intent(context, UserProfileActivity::class.java).apply {
                putExtra("AUTHOR_KEY", Gson().toJson(author))
                putExtra("PROFILE_ARGS_KEY", profileArgs)
            }
            context.startActivity(intent)
        }

        fun start(context: Context, userRank: UserRank) {
            val author = UserAuthor(
                userRank.id,
                userRank.username,
                userRank.photo,
                userRank.score,
                userRank.postCount
            )
            start(
                context,
                author,
                ProfileArgs(
                    userRank.photo ?: "",
                    userRank.username ?: "",
                    userRank.level,
                    userRank.rank
                )
            )
        }
    }

    private var historyDb: HistoryDb? = null
    val messageList: ExampleItemList by lazy { ExampleItemList() }
    private val postAdapter: ExampleAdapter by lazy { ExampleAdapter() }

    private var canLoadMore: Boolean = true
    private var isNavigating: Boolean = false

    private var profileArgs: ProfileArgs? = null

    private var userAuthor: UserAuthor? = null
    private var page: Int = 1
    private var userPostPage: UserPostPage? = null
    private var bottomState: Int = 0

    private val profileRepository: ProfileRepository by lazy {
        EntryPointAccessors.fromApplication(this, ProfileEntryPoint::class.java).profileRepository()
    }
    private val loadingAdapter: LoadingAdapter by lazy { LoadingAdapter() }

    private fun setPlaceHolderVisible(visible: Boolean) {
        if (visible) {
            binding.placeHolder.visible()
            binding.recyclerView.gone()
        } else {
            binding.placeHolder.gone()
            binding.recyclerView.visible()
        }
    }

    private fun readAuthorFromIntent(): Unit {
        profileArgs = intent.getParcelableExtra<ProfileArgs>("PROFILE_ARGS_KEY")
        // A missing extra or malformed JSON leaves userAuthor null. Later calls then send -1 as
        // the author id, and the chat button does nothing.
        val json = intent.getStringExtra("AUTHOR_KEY") ?: return
        userAuthor =
            try {
                Gson().fromJson(json, UserAuthor::class.java)
            } catch (_: JsonSyntaxException) {
                null
            } catch (_: JSONException) {
                null
            }
    }

    private fun setupBlurView(): Unit {
        val root = window.decorView.rootView as ViewGroup
        val backgroundDrawable = window.decorView.background
        binding.blurView
            .setupWith(root, l_2(this))
            .setFrameClearDrawable(backgroundDrawable)
            .setBlurRadius(6.0f)
            .a(true)
    }

    private fun showPlaceHolderEmpty() {
        setPlaceHolderVisible(true)
        val ph = binding.placeHolder
        ph.setupView(ph.createEmptyPlaceHolder())
    }

    private fun showPlaceHolderNoResult() {
        setPlaceHolderVisible(true)
        val ph = binding.placeHolder
        ph.setupView(ph.createNoResultPlaceHolder())
    }

    private fun showPlaceHolderLoading() {
        setPlaceHolderVisible(true)
        binding.placeHolder.setupView(ViewPlaceHolder.State.Loading)
    }

    private fun initAds(): Unit {
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.loadBanner(binding.adsLayout.root, false)
        adsInterval = AdsInterval(this)
        adsInterval?.loadAds()
    }

    private fun setupTitleAndList(): Unit {
        // Without an author the empty placeholder is shown at once; otherwise the loading one
        // stays until the first page returns.
        if (userAuthor == null) showPlaceHolderEmpty() else showPlaceHolderLoading()
        setupBlurView()
        // The title prefers a non-empty profileArgs username, then the author's username, and
        // otherwise an empty string.
        val name: CharSequence? = this.profileArgs?.username?.takeIf { it.length > 0 }
            ?: userAuthor.let { author -> if (author != null) author.username else "" }
        binding.tvTitle.text = String.format(getString(StringRes.userPostsTitle), name)
        postAdapter.addSection(messageList)

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@UserProfileActivity)
            adapter = postAdapter
            m(buildScrollListener())
        }
    }

    private fun bindBackAndChat(): Unit {
        binding.btnBack.setOnSafeClickListener { finish() }
        binding.fabChat.setOnSafeClickListener { onFabChatClick() }
    }

    private fun onFabChatClick(): Unit {
        val author = userAuthor ?: return
        // An empty stored phone is treated as not logged in, so a login prompt is shown instead of
        // opening chat.
        if (getPrefPhone().length == 0) {
            showLoginDialog()
        } else {
            showPostPage(author)
        }
    }

    private fun getPrefPhone(): String {
        return pref?.phone ?: ""
    }

    private fun getPrefUserId(): Int {
        return pref?.userId ?: 0
    }

    private fun loadNextPage(): Unit {
        // Cleared before the request so that further scroll events cannot start a second request
        // for the same page. It is set back to true at 233 or 247.
        canLoadMore = false
        // The loading row is appended at the end and removed again when the page arrives (229) or
        // on failure (243).
        messageList.addItem(loadingAdapter)
        ForumRepository.getUserPosts(
            getPrefPhone(),
            userAuthor?.id ?: -1,
            getPrefLanguage(),
            page + 1,
            historyDb,
            profileRepository,
            { result, _ ->
                if (!isFinishing && !isDestroyed) {
                    if (result != null) {
                        // Never null here, because loadNextPage is only reached from the scroll
                        // listener after its userPostPage null check. Appending keeps
                        // data.posts.size in step with the rows, which the end check at 268 relies
                        // on.
                        userPostPage!!.posts.addAll(result.posts)
                        messageList.removeItem(loadingAdapter)
                        messageList.addItems(result.posts.toPostItems(getPrefUserId(), this@UserProfileActivity))
                        // The page only advances on a non-null result. A null result keeps the
                        // same page number, so the next scroll to the end asks for that page
                        // again.
                        page++
                    }
                    canLoadMore = true
                }
            },
            { showEndMessage() }
        )
    }

    private fun getPrefLanguage(): String = pref?.language ?: ""
    private fun showEndMessage(): Unit {
        // The callback can arrive after the screen has closed, so the UI is left alone in that
        // case.
        if (isFinishing || isDestroyed) return
        messageList.removeItem(loadingAdapter)
        val root = binding.root
        val msg = getString(StringRes.somethingWentWrong)
        root.showMessage(msg)
        canLoadMore = true
    }

    private fun bindPosts(userPostPage: UserPostPage) {
        this.userPostPage = userPostPage
        messageList.setItems(userPostPage.posts.toPostItems(getPrefUserId(), this))
        binding.recyclerView.w1(0)
        setPlaceHolderVisible(false)
    }

    fun buildScrollListener(): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // FAB anim
                if (dy > 0) hideFab() else if (dy < 0) showFab()

                // Load the next page once the last post is visible
                val data = userPostPage ?: return
                val total = data.posts.size
                val last = (recyclerView.layoutManager as LinearLayoutManager).n2()

                // The last visible index is compared with the post count, not the adapter count,
                // so the loading row never counts as the end. With 20 posts the next page is
                // requested once position 19 is visible.
                val reachedEnd = (last == total - 1)
                // Paging stops once page reaches totalPages. For example, with page 3 of 3 no
                // request is made.
                val canMore = page < data.totalPages
                if (reachedEnd && canMore && canLoadMore) {
                    loadNextPage()
                }
            }
        }
    }

    fun hideFab() {
        val fab = binding.fabChat
        // The state guard stops every scrolled pixel from restarting the animation. The initial 0
        // equals View.VISIBLE, so the FAB starts shown and the first showFab is a no-op.
        if (bottomState == View.GONE) return
        bottomState = View.GONE
        // Cancelling drops any pending end action, so a hide that is interrupted by showFab cannot
        // set the FAB to GONE afterwards.
        fab.animate().cancel()
        fab.animate()
            .translationY(fab.height.toFloat())
            .scaleX(0f)
            .scaleY(0f)
            .alpha(0f)
            .setDuration(200)
            .setInterpolator(AccelerateInterpolator())
            .withEndAction { fab.visibility = View.GONE }
            .start()
    }

    fun showFab() {
        val fab = binding.fabChat
        if (bottomState == View.VISIBLE) return
        bottomState = View.VISIBLE
        fab.animate().cancel()
        fab.visibility = View.VISIBLE
        // The FAB starts one height below its place so it slides up into view, mirroring hideFab.
        fab.translationY = fab.height.toFloat()
        fab.animate()
            .translationY(0f)
            .scaleX(1f)
            .scaleY(1f)
            .alpha(1f)
            .setDuration(250)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    // PostActionListener impls
    override fun onLikePost(slug: String) {
        // Likes and unlikes need a stored phone; both callbacks are empty, so the result is not
        // reflected here.
        if (getPrefPhone().length == 0) {
            showLoginDialog()
        } else {
            ForumRepository.likePost(
                getPrefPhone(),
                slug,
                {},
                {}
            )
        }
    }

    override fun onMoreClick(
        view: View,
        isMine: Boolean,
        data: UserPost,
        position: Int
    ) {
        val (mainMenu, subMenu) = ActionMenu.createMenus(this, isMine) { item ->
            onMenuItem(
                view,
                data,
                position,
                item
            )
        }
        view.showPopupMenu(mainMenu, subMenu)
    }

    private fun onMenuItem(
        view: View,
        data: UserPost,
        position: Int,
        item: ActionMenu.Item
    ) {
        val (title, message) = view.context.getConfirmTexts(item)

        when (item) {
            ActionMenu.Item.EDIT ->
                openEditPost(
                    data,
                    position
                )

            ActionMenu.Item.DELETE ->
                view.context.showConfirmDialog(title, message) {
                    deletePost(
                        view,
                        data,
                        position
                    )
                }

            ActionMenu.Item.BLOCK ->
                view.context.showConfirmDialog(title, message) { blockUser(view, data) }

            ActionMenu.Item.REPORT ->
                view.context.showReportDialog(title, message) { report: String ->
                    reportPost(
                        view,
                        data,
                        report
                    )
                }

            else -> {}
        }
    }

    private fun openEditPost(item: UserPost, position: Int) {
        val intent = Intent(this, ForumCreatePostActivity::class.java)
        intent.putExtra("POST_POSITION", position)
        intent.putExtra("POST_EDIT", Gson().toJson(item))
        startActivity(intent)
    }

    private fun deletePost(
        view: View,
        item: UserPost,
        position: Int
    ) {
        ForumRepository.deletePost(
            getPrefPhone(),
            item.slug,
            { editPost(position, item, view) },
            { showDeleteFailed(view) }
        )
    }

    private fun blockUser(
        view: View,
        item: UserPost
    ) {
        ForumRepository.blockUser(historyDb, item.userId)
        view.showSnackbar(getString(StringRes.userBlocked))
        // Subscribers react to the block; here that triggers a reload of the first page.
        EventBus.getDefault().post(EventMessage(EventType.EVENT_BLOCKED_USER, null))
    }

    private fun editPost(
        position: Int,
        item: UserPost,
        view: View
    ) {
        // Action 2 marks the post at this position as deleted for every subscriber, including this
        // screen's eventMessage.
        EventBus.getDefault().post(EventMessage(EventType.EVENT_EDIT_POST, EditPayload(position, item, 2)))
        view.showSnackbar(getString(StringRes.deleteSuccess))
    }

    private fun showDeleteFailed(view: View) {
        view.showSnackbar(getString(StringRes.somethingWentWrong))
    }

    private fun reportPost(
        view: View,
        item: UserPost,
        report: String
    ) {
        ForumRepository.reportPost(
            getPrefPhone(),
            item.slug,
            getPrefLanguage(),
            report,
            { showReportOk(view) },
            { showDeleteFailed(view) }
        )
    }

    private fun showReportOk(view: View) {
        view.showSnackbar(getString(StringRes.reportSuccess))
    }

    override fun openPostDetail(userId: Int, slug: String, action: Int) {
        startActivity(ForumPostDetailActivity.createIntent(this, userId, slug, action))
    }

    override fun onUnlikePost(slug: String) {
        if (getPrefPhone().length == 0) {
            showLoginDialog()
        } else {
            ForumRepository.unlikePost(
                getPrefPhone(),
                slug,
                {},
                {}
            )
        }
    }

    override fun openReportSheet() {
        ReportBottomSheet().show(supportFragmentManager, null)
    }

    override fun getViewBinding(): UserProfileBinding = UserProfileBinding.inflate(layoutInflater)

    override fun UserProfileBinding.initConfig(bundle: Bundle?) {
        historyDb = HistoryDb.getInstance(this@UserProfileActivity)
        readAuthorFromIntent()
        setupTitleAndList()
        bindBackAndChat()
        loadPostItems()
        // Ads are loaded only when the user is not premium. A profile event at 528 can later hide
        // the banner or load ads.
        if (pref?.settings?.isPremium != true) initAds()
    }

    private fun loadPostItems(): Unit {
        ForumRepository.getUserPosts(
            getPrefPhone(),
            userAuthor?.id ?: -1,
            getPrefLanguage(),
            1,
            historyDb,
            profileRepository,
            { result, _ ->
                if (!isFinishing && !isDestroyed) {
                    // Every full load, including the reload after a block, resets paging to the
                    // first page.
                    page = 1
                    // An empty first page shows the no-result placeholder, while a failed request
                    // shows the empty placeholder.
                    if (result != null && result.posts.isNotEmpty()) {
                        bindPosts(result)
                    } else {
                        showPlaceHolderNoResult()
                    }
                }
            },
            { showPlaceHolderEmpty() }
        )
    }

    @Subscribe
    fun eventMessage(eventMessage: EventMessage) {
        when (eventMessage.type) {
            EventType.EVENT_EDIT_POST -> {
                if (!isSafe()) return
                // A payload of another type, or none at all, falls back to reloading the first
                // page.
                val p = eventMessage.payload as? EditPayload ?: return loadPostItems()
                val item = messageList.getItem(p.position) as? PostItem
                // The stored position may no longer point at a post, for example after removals or
                // a reload. In that case the list is rebuilt instead of touching the wrong row.
                if (item == null) return loadPostItems()
                // Action 1 updates the row in place and action 2 removes it. editPost sends action
                // 2 after a successful delete.
                when (p.action) {
                    1 -> {
                        item.updatePost(p.post)
                        messageList.notifyItemChanged(p.position)
                    }

                    2 -> {
                        binding.root.showSnackbar(getString(StringRes.deleteSuccess))
                        messageList.removeItem(item)
                    }
                }
            }

            EventType.EVENT_BLOCKED_USER -> {
                loadPostItems()
            }

            else -> {}
        }
    }

    override fun onEventBus(eventType: EventType) {
        super.onEventBus(eventType)
        if (eventType == EventType.EVENT_PROFILE) {
            if (pref?.settings?.isPremium == true) adsBanner?.hideBanner() else initAds()
        }
    }

    fun showPostPage(authorArg: UserAuthor) {
        val safeAuthorId = authorArg.id

        // Guard: chống click lặp
        if (isNavigating) return
        // Set before any work and cleared only on the next main-loop pass, so repeated taps in the
        // meantime cannot add a second ChatFragment.
        isNavigating = true

        hideKeyboard()

        // Chuẩn hoá input
        val safeUserName =
            (profileArgs?.username?.takeIf { it.isNotEmpty() } ?: authorArg.username).orEmpty()
        val safeUserPhoto =
            (profileArgs?.photo ?: authorArg.photo).orEmpty()

        // Tạo fragment
        val frag = ChatFragment.newInstance(
            safeAuthorId,
            safeUserName,
            safeUserPhoto
        )

        // Commit UI
        supportFragmentManager.addFragment(android.R.id.content, frag)

        // Kết thúc guard khi UI đã ổn định
        binding.root.post { isNavigating = false }
    }
}

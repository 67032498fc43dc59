/*
 * Shows one forum author's posts in a paged list, with a chat button and actions on each post. A
 * `start` overload puts the author into the Intent as Gson JSON together with a `ProfileArgs`.
 * `initConfig` reads them back, builds the title and list, then loads page one. The scroll
 * listener fetches further pages into the single `messageList` section while `userPostPage` and
 * `page` track what has been loaded. Post actions go through `ForumClient`, and EventBus events
 * later update, remove or reload items by their position in `messageList`.
 */
package com.belmevex.zendevo.activity.forum

import eightbitlab.com.blurview.RenderScriptBlur
import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.Section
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
import com.belmevex.zendevo.base.ProfileArgs
import com.belmevex.zendevo.feature.chat.ui.chat.ChatFragment
import com.belmevex.zendevo.core.base.custom.ViewPlaceHolder
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.AdsInterval
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventType
import com.belmevex.zendevo.databases.history_sqlite.HistoryDb
import com.belmevex.zendevo.databinding.UserProfileBinding
import com.belmevex.zendevo.fragment.dialog.PostEditorBSDF
import com.belmevex.zendevo.api.forum.model.PostPayload
import com.belmevex.zendevo.extensions.gone
import com.belmevex.zendevo.extensions.setOnSafeClickListener
import com.belmevex.zendevo.extensions.visible
import com.belmevex.zendevo.extensions.addFragment
import com.belmevex.zendevo.utils_helper.app.ImageLoader
import com.belmevex.zendevo.view.home.DialogUtils
import com.belmevex.zendevo.adapter.forum.PostItem
import com.belmevex.zendevo.listener.PostActionListener
import com.belmevex.zendevo.adapter.LoadingAdapter
import com.belmevex.zendevo.view.home.ActionPopup
import com.belmevex.zendevo.view.home.PostMenuAction
import com.belmevex.zendevo.view.home.ViewUtils
import com.belmevex.zendevo.api.forum.model.TopUserData.UserRank
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.api.forum.model.PostData.Author
import com.belmevex.zendevo.api.forum.model.PostData.Post
import com.belmevex.zendevo.api.forum.api.ForumClient
import com.belmevex.zendevo.databases.top_trend.TopTrendOfflineDatabase
import com.belmevex.zendevo.view.dialog.LoginDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import com.belmevex.zendevo.R.string as StringRes
import com.belmevex.zendevo.extensions.showMessage
import com.belmevex.zendevo.extensions.showSnackbar
import com.belmevex.zendevo.adapter.forum.toPostItems

class UserProfileActivity :
    BaseActivity<UserProfileBinding>(),
    PostActionListener {

    companion object {
        /**
         * Builds default `ProfileArgs` from the author's own image and username, with zero for
         * both numeric values.
         */
        fun start(context: Context, author: Author) {
            start(
                context,
                author,
                ProfileArgs(author.image, author.username, 0, 0)
            )
        }

        /**
         * The author travels as a JSON string under "AUTHOR_KEY" and the args as a parcelable;
         * `readAuthorFromIntent` reads both back with the same keys.
         */
        fun start(context: Context, author: Author, profileArgs: ProfileArgs) {
            val intent = Intent(context, UserProfileActivity::class.java).apply {
                putExtra("AUTHOR_KEY", Gson().toJson(author))
                putExtra("PROFILE_ARGS_KEY", profileArgs)
            }
            context.startActivity(intent)
        }

        /**
         * Converts a ranking entry into an `Author` and passes the user's rank as the fourth
         * `ProfileArgs` value.
         */
        fun start(context: Context, userRank: UserRank) {
            val author = Author(
                userRank.userId,
                userRank.username,
                userRank.image
            )
            start(
                context,
                author,
                ProfileArgs(
                    userRank.image,
                    userRank.username,
                    0,
                    userRank.rank
                )
            )
        }
    }

    /**
     * Assigned in `initConfig` before the first load and handed to `ForumClient` as-is, so
     * requests may receive null if it is unset.
     */
    private var historyDb: HistoryDb? = null
    /**
     * The one section added to `postAdapter`; it holds post items plus a temporary loading row,
     * and event positions index into it.
     */
    val messageList: Section by lazy { Section() }
    private val postAdapter: GroupieAdapter by lazy { GroupieAdapter() }

    /**
     * False while a next-page request is in flight, so repeated scroll callbacks cannot start a
     * second request; both the success and failure paths set it back to true.
     */
    private var canLoadMore: Boolean = true
    /**
     * Blocks repeated chat opening until the fragment transaction has had a frame to settle.
     */
    private var isNavigating: Boolean = false

    private var profileArgs: ProfileArgs? = null

    private var userAuthor: Author? = null
    /**
     * Number of the last page loaded; set to 1 by the first load and raised only after a later
     * page arrives.
     */
    private var page: Int = 1
    /**
     * The first page's `PostData`; later pages are appended to its `data`, so its size and
     * `last_page` drive paging, and it stays null until page one is bound.
     */
    private var userPostPage: PostData? = null
    /**
     * Starts at 0, which equals `View.VISIBLE`, so `showFab` does nothing until `hideFab` has run
     * once.
     */
    private var bottomState: Int = 0

    private val loadingAdapter: LoadingAdapter by lazy { LoadingAdapter() }

    /**
     * Keeps the placeholder and the list mutually exclusive on screen.
     */
    private fun setPlaceHolderVisible(visible: Boolean) {
        if (visible) {
            binding.placeHolder.visible()
            binding.recyclerView.gone()
        } else {
            binding.placeHolder.gone()
            binding.recyclerView.visible()
        }
    }

    /**
     * Args are read first; without an author extra, or when the JSON fails to parse, `userAuthor`
     * stays null and the screen later shows the empty placeholder.
     */
    private fun readAuthorFromIntent(): Unit {
        profileArgs = intent.getParcelableExtra<ProfileArgs>("PROFILE_ARGS_KEY")
        val json = intent.getStringExtra("AUTHOR_KEY") ?: return
        userAuthor =
            try {
                Gson().fromJson(json, Author::class.java)
            } catch (_: JsonSyntaxException) {
                null
            } catch (_: JSONException) {
                null
            }
    }

    /**
     * Blurs the window's root view behind `blurView`, clearing each frame with the decor
     * background and refreshing automatically.
     */
    private fun setupBlurView(): Unit {
        val root = window.decorView.rootView as ViewGroup
        val backgroundDrawable = window.decorView.background
        binding.blurView
            .setupWith(root, RenderScriptBlur(this))
            .setFrameClearDrawable(backgroundDrawable)
            .setBlurRadius(6.0f)
            .setBlurAutoUpdate(true)
    }

    private fun showPlaceHolderEmpty() {
        setPlaceHolderVisible(true)
        val ph = binding.placeHolder
        ph.setupView(ph.createEmptyPlaceHolder())
    }

    private fun showPlaceHolderNoResult() {
        setPlaceHolderVisible(true)
        val ph = binding.placeHolder
        ph.setupView(ph.createNoResultPlaceHolder(userAuthor?.username.orEmpty()))
    }

    private fun showPlaceHolderLoading() {
        setPlaceHolderVisible(true)
        binding.placeHolder.setupView(ViewPlaceHolder.State.Loading)
    }

    /**
     * Runs from `initConfig` for non-premium users and again from `onEventBus` when a profile
     * event reports non-premium settings.
     */
    private fun initAds(): Unit {
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.loadBanner(binding.adsLayout.root, false)
        adsInterval = AdsInterval(this)
        adsInterval?.loadAds()
    }

    /**
     * Must run after `readAuthorFromIntent`: a null author shows the empty state, otherwise
     * loading.
     */
    private fun setupTitleAndList(): Unit {
        if (userAuthor == null) showPlaceHolderEmpty() else showPlaceHolderLoading()
        setupBlurView()
        // Title name prefers a non-empty args username, then the author's username, then "". For
        // example, args username "" with author "ann" gives "ann".
        val name: CharSequence? = this.profileArgs?.username?.takeIf { it.length > 0 }
            ?: userAuthor.let { author -> if (author != null) author.username else "" }
        binding.tvTitle.text = String.format(getString(StringRes.userPostsTitle), name)
        postAdapter.add(messageList)

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@UserProfileActivity)
            adapter = postAdapter
            addOnScrollListener(buildScrollListener())
        }
    }

    private fun bindBackAndChat(): Unit {
        binding.btnBack.setOnSafeClickListener { finish() }
        binding.fabChat.setOnSafeClickListener { onFabChatClick() }
    }

    /**
     * Needs a parsed author; an empty value from `getPrefPhone` counts as logged out and opens the
     * login dialog instead of chat.
     */
    private fun onFabChatClick(): Unit {
        val author = userAuthor ?: return
        if (getPrefPhone().length == 0) {
            LoginDialog.show(supportFragmentManager)
        } else {
            showPostPage(author)
        }
    }

    /**
     * Returns the stored access token, or an empty string when `pref` is null.
     */
    private fun getPrefPhone(): String {
        return pref?.accessToken ?: ""
    }

    /**
     * A missing or non-numeric stored id becomes 0.
     */
    private fun getPrefUserId(): Int {
        return pref?.getUserId()?.toIntOrNull() ?: 0
    }

    /**
     * Marks loading busy, appends the loading row and requests `page + 1`. On success the posts go
     * into both `userPostPage.data` and `messageList`, so the scroll check's count matches the
     * list. For example, page 1 of `last_page` 3 requests page 2 and then sets `page` to 2.
     * Failure routes to `showEndMessage`.
     */
    private fun loadNextPage(): Unit {
        canLoadMore = false
        messageList.add(loadingAdapter)
        ForumClient.getArticlesOfUser(
            getPrefPhone(),
            userAuthor?.id ?: -1,
            getPrefLanguage(),
            page + 1,
            historyDb,
            TopTrendOfflineDatabase(this),
            { result, _ ->
                if (!isFinishing && !isDestroyed) {
                    messageList.remove(loadingAdapter)
                    if (result != null) {
                        // Non-null here because the scroll listener only calls `loadNextPage` once
                        // `userPostPage` is set.
                        userPostPage!!.data.addAll(result.data)
                        messageList.addAll(result.data.toPostItems(getPrefUserId(), this@UserProfileActivity))
                        page++
                    }
                    canLoadMore = true
                }
            },
            { showEndMessage() }
        )
    }

    private fun getPrefLanguage(): String = pref?.getLanguage() ?: ""
    /**
     * Failure path: removes the loader, shows an error and re-enables loading, so a later scroll
     * retries the same page.
     */
    private fun showEndMessage(): Unit {
        if (isFinishing || isDestroyed) return
        messageList.remove(loadingAdapter)
        val root = binding.root
        val msg = getString(StringRes.somethingWentWrong)
        root.showMessage(msg)
        canLoadMore = true
    }

    /**
     * Replaces the section contents with page one and keeps that page as the base for appending.
     */
    private fun bindPosts(userPostPage: PostData) {
        this.userPostPage = userPostPage
        messageList.update(userPostPage.data.toPostItems(getPrefUserId(), this))
        binding.recyclerView.scrollToPosition(0)
        setPlaceHolderVisible(false)
    }

    fun buildScrollListener(): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            /**
             * Each scroll event moves the FAB by direction and checks whether the last loaded post
             * is visible. For example, with 20 posts loaded, last visible position 19 and `page` 1
             * below `last_page` 3, the next page loads. The loader row at index 20 cannot
             * retrigger loading because `canLoadMore` is false.
             */
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // FAB anim
                if (dy > 0) hideFab() else if (dy < 0) showFab()

                // Load the next page once the last post is visible
                val data = userPostPage ?: return
                val total = data.data.size
                val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                val reachedEnd = (last == total - 1)
                val canMore = page < data.last_page
                if (reachedEnd && canMore && canLoadMore) {
                    loadNextPage()
                }
            }
        }
    }

    /**
     * The state guard stops every downward scroll event from restarting the animation; the cancel
     * stops a running show animation, and the view becomes GONE only when the hide finishes.
     */
    fun hideFab() {
        val fab = binding.fabChat
        if (bottomState == View.GONE) return
        bottomState = View.GONE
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

    /**
     * The button is made visible and placed one height below its resting spot before sliding up,
     * so it enters from below even after a cancelled hide.
     */
    fun showFab() {
        val fab = binding.fabChat
        if (bottomState == View.VISIBLE) return
        bottomState = View.VISIBLE
        fab.animate().cancel()
        fab.visibility = View.VISIBLE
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
    override fun onLike(slug: String) {
        // Logged-out users get the login dialog; otherwise the vote is sent with empty callbacks,
        // so nothing on screen changes here.
        if (getPrefPhone().length == 0) {
            LoginDialog.show(supportFragmentManager)
        } else {
            ForumClient.voteArticle(
                getPrefPhone(),
                slug,
                {},
                {}
            )
        }
    }

    override fun showItemMenu(
        view: View,
        isMine: Boolean,
        data: Post,
        position: Int
    ) {
        // `isMine` decides which menus are built; any selection is routed to `onMenuItem` with the
        // same view, post and position.
        val (mainMenu, subMenu) = ActionPopup.create(this, isMine) { item ->
            onMenuItem(
                view,
                data,
                position,
                item
            )
        }
        ViewUtils.showMenu(view, mainMenu, subMenu)
    }

    private fun onMenuItem(
        view: View,
        data: Post,
        position: Int,
        item: PostMenuAction
    ) {
        // Dialog texts are fetched for every action, including edit, which does not use them.
        val (title, message) = DialogUtils.getDialogTexts(view.context, item, true)

        // Edit opens at once, delete and block ask for confirmation first, report collects text
        // input, and any other action does nothing.
        when (item) {
            PostMenuAction.EDIT ->
                openEditPost(
                    data,
                    position
                )

            PostMenuAction.DELETE ->
                DialogUtils.showConfirmDialog(view.context, title, message) {
                    deletePost(
                        view,
                        data,
                        position
                    )
                }

            PostMenuAction.BLOCK ->
                DialogUtils.showConfirmDialog(view.context, title, message) { blockUser(view, data) }

            PostMenuAction.REPORT ->
                DialogUtils.showInputDialog(view.context, title, message) { report: String ->
                    reportPost(
                        view,
                        data,
                        report
                    )
                }

            else -> {}
        }
    }

    /**
     * The list position goes along with the post JSON so an edit result can be matched to this
     * list's item.
     */
    private fun openEditPost(item: Post, position: Int) {
        val intent = Intent(this, ForumCreatePostActivity::class.java)
        intent.putExtra("POST_POSITION", position)
        intent.putExtra("POST_EDIT", Gson().toJson(item))
        startActivity(intent)
    }

    private fun deletePost(
        view: View,
        item: Post,
        position: Int
    ) {
        // On success `editPost` posts a type-2 payload, which `eventMessage` treats as a removal
        // at that position.
        ForumClient.deleteArticle(
            getPrefPhone(),
            item.slug,
            { editPost(position, item, view) },
            { showDeleteFailed(view) }
        )
    }

    private fun blockUser(
        view: View,
        item: Post
    ) {
        // The block is stored only when `historyDb` exists, yet the snackbar and event always
        // follow; the blocked-user event makes this screen reload page one.
        historyDb?.handleBlockUser?.blockUser(item.author)
        view.showSnackbar(getString(StringRes.userBlocked))
        EventBus.getDefault().post(EventMessage(EventType.EVENT_BLOCKED_USER, ""))
    }

    private fun editPost(
        position: Int,
        item: Post,
        view: View
    ) {
        // Type 2 in `PostPayload` marks a deletion in `eventMessage`, while type 1 marks an
        // in-place update.
        EventBus.getDefault().post(EventMessage(EventType.EVENT_EDIT_POST, PostPayload(position, item, 2)))
        view.showSnackbar(getString(StringRes.deleteSuccess))
    }

    /**
     * Shared failure message for both delete and report requests.
     */
    private fun showDeleteFailed(view: View) {
        view.showSnackbar(getString(StringRes.somethingWentWrong))
    }

    private fun reportPost(
        view: View,
        item: Post,
        report: String
    ) {
        // Sends the report text with the current language; success and failure each show a
        // snackbar on the menu's view.
        ForumClient.reportArticle(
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

    override fun onUnlike(slug: String) {
        if (getPrefPhone().length == 0) {
            LoginDialog.show(supportFragmentManager)
        } else {
            ForumClient.voteArticle(
                getPrefPhone(),
                slug,
                {},
                {}
            )
        }
    }

    override fun showCreateDialog() {
        PostEditorBSDF().show(supportFragmentManager, null)
    }

    override fun getViewBinding(): UserProfileBinding = UserProfileBinding.inflate(layoutInflater)

    /**
     * `historyDb` is set before any load, and the author is read before the title and placeholder
     * depend on it; ads start only when settings are not premium.
     */
    override fun UserProfileBinding.initConfig(bundle: Bundle?) {
        historyDb = HistoryDb.getInstance(this@UserProfileActivity)
        readAuthorFromIntent()
        setupTitleAndList()
        bindBackAndChat()
        loadPostItems()
        if (pref?.getSettings()?.isPremium() != true) initAds()
    }

    /**
     * Fetches page one and resets `page`. An empty or null result shows the no-result placeholder,
     * and failure shows the empty one. Also reused for reloads after a block or an unusable edit
     * event.
     */
    private fun loadPostItems(): Unit {
        ForumClient.getArticlesOfUser(
            getPrefPhone(),
            userAuthor?.id ?: -1,
            getPrefLanguage(),
            1,
            historyDb,
            TopTrendOfflineDatabase(this),
            { result, _ ->
                if (!isFinishing && !isDestroyed) {
                    page = 1
                    if (result != null && result.data.isNotEmpty()) {
                        bindPosts(result)
                    } else {
                        showPlaceHolderNoResult()
                    }
                }
            },
            { showPlaceHolderEmpty() }
        )
    }

    /**
     * Edit events address items by position in `messageList`. For example, position 3 in a 10-item
     * section selects item 3. Type 1 updates that item, and type 2 removes it from both
     * `userPostPage.data` and the section so paging counts stay aligned. A missing payload, an
     * out-of-range position or a non-post item triggers a full reload.
     */
    @Subscribe
    fun eventMessage(eventMessage: EventMessage) {
        when (eventMessage.event) {
            EventType.EVENT_EDIT_POST -> {
                if (!isSafe) return
                val payload = eventMessage.data as? PostPayload ?: return loadPostItems()
                val item = (if (payload.position in 0 until messageList.getItemCount()) messageList.getItem(payload.position) else null) as? PostItem
                if (item == null) return loadPostItems()
                when (payload.type) {
                    1 -> {
                        item.updatePost(payload.post)
                    }

                    2 -> {
                        binding.root.showSnackbar(getString(StringRes.deleteSuccess))
                        userPostPage?.data?.removeAt(payload.position)
                        messageList.remove(item)
                    }
                }
            }

            EventType.EVENT_BLOCKED_USER -> {
                loadPostItems()
            }

            else -> {}
        }
    }

    /**
     * On a profile event, premium users have the banner hidden and other users have ads
     * initialised again.
     */
    override fun onEventBus(eventType: EventType) {
        super.onEventBus(eventType)
        if (eventType == EventType.EVENT_PROFILE) {
            if (pref?.getSettings()?.isPremium() == true) adsBanner?.hideBanner() else initAds()
        }
    }

    /**
     * Chat opens as a fragment over `android.R.id.content`, using the args username when it is
     * non-empty and the args photo whenever it is non-null; the guard is cleared in a runnable
     * posted to the root view.
     */
    fun showPostPage(authorArg: Author) {
        val safeAuthorId = authorArg.id

        // Guard: chống click lặp
        if (isNavigating) return
        isNavigating = true

        ImageLoader.hideKeyboard(this)

        // Chuẩn hoá input
        val safeUserName =
            (profileArgs?.username?.takeIf { it.isNotEmpty() } ?: authorArg.username).orEmpty()
        val safeUserPhoto =
            (profileArgs?.photo ?: authorArg.image).orEmpty()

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

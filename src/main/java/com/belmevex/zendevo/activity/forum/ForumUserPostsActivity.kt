/*
 * Shows one author's forum posts in a paged list. launch passes the author in as JSON, and startup
 * parses it back. initViews sets up the header, list and login listener, then requests page 1;
 * onPostsLoaded then chooses the empty state or showPosts. Scrolling to the last post makes
 * loadMorePosts append the next page into the same Section. Menu actions and follow taps call
 * ForumClient, and taps made while logged out wait in pendingLoginAction until the login dialog
 * reports success. EVENT_EDIT_POST and EVENT_BLOCKED_USER reach eventMessage, which patches or
 * removes one row, or reloads.
 */
package com.belmevex.zendevo.activity.forum

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.EventBus
import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.Section
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.core.base.custom.ViewPlaceHolder
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.AdsInterval
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventType
import com.belmevex.zendevo.databases.history_sqlite.HistoryDb
import com.belmevex.zendevo.databinding.ForumUserPostsBinding
import com.belmevex.zendevo.view.dialog.LoginDialog
import com.belmevex.zendevo.fragment.dialog.PostEditorBSDF
import com.belmevex.zendevo.view.home.DialogUtils
import com.belmevex.zendevo.api.forum.model.PostPayload
import com.belmevex.zendevo.extensions.hideView
import com.belmevex.zendevo.extensions.setOnClick
import com.belmevex.zendevo.extensions.showView
import com.belmevex.zendevo.adapter.forum.PostItem
import com.belmevex.zendevo.listener.PostActionListener
import com.belmevex.zendevo.adapter.LoadingAdapter
import com.belmevex.zendevo.view.home.ActionPopup
import com.belmevex.zendevo.view.home.PostMenuAction
import com.belmevex.zendevo.view.home.ViewUtils
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.api.forum.api.ForumClient
import com.belmevex.zendevo.databases.top_trend.TopTrendOfflineDatabase
import eightbitlab.com.blurview.RenderScriptBlur
import org.json.JSONException
import com.belmevex.zendevo.repository.ProfileRepository
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.string as StringRes
import com.belmevex.zendevo.extensions.showMessage
import com.belmevex.zendevo.extensions.showSnackbar
import com.belmevex.zendevo.adapter.forum.toPostItems

class ForumUserPostsActivity : BaseActivity<ForumUserPostsBinding>(), PostActionListener {

    private var accountRepo: ProfileRepository? = null
    /**
     * Set in initViews and passed to every getArticlesOfUser call and to blockUser; null before
     * initViews runs.
     */
    private var session: HistoryDb? = null

    /**
     * Null when the AUTHOR_KEY extra is missing or Gson cannot parse it; requests then use author
     * id -1.
     */
    private var author: PostData.Author? = null
    /**
     * Becomes true after the first showPosts, so later reloads update the Section instead of
     * adding it to postAdapter a second time.
     */
    private var initialized = false
    /**
     * Holds the latest page-1 result, and loadMorePosts appends to its data list, so its size
     * tracks the post rows used by the scroll check and by removeAt in eventMessage.
     */
    private var postsResult: PostData? = null

    /**
     * postAdapter feeds the RecyclerView and holds one Section of post rows; footerAdapter sits at
     * the end of that Section only while a next page is loading.
     */
    private val postAdapter by lazy { this.createPostAdapter() }
    private val contentAdapter by lazy { this.createContentAdapter() }
    private val footerAdapter by lazy { this.createFooterAdapter() }

    /**
     * Guard against overlapping page requests: cleared when loadMorePosts starts, set again on
     * success or failure.
     */
    private var canLoadMore = true
    /**
     * Reset to 1 on every reload and raised only when a next page arrives.
     */
    private var currentPage = 1
    /**
     * A follow or unfollow retry to run after a successful login; cleared after any login result.
     */
    private var pendingLoginAction: (() -> Unit)? = null

    /**
     * Empty when pref or the stored id is missing; the follow handlers treat empty as logged out,
     * and row builders use toIntOrNull, so a non-numeric id becomes 0.
     */
    private val userId: String
        get() = pref?.getUserId() ?: ""

    private val accessToken: String
        get() = pref?.accessToken ?: ""

    override fun getViewBinding(): ForumUserPostsBinding {
        return ForumUserPostsBinding.inflate(layoutInflater)
    }

    override fun ForumUserPostsBinding.initConfig(bundle: Bundle?) {
        initViews(this, bundle)
    }

    /**
     * Order matters: the author must be read before setupHeader picks a state and builds the
     * title, and before reloadPosts sends its id. Premium users return early, so no ads are
     * created.
     */
    fun initViews(viewBinding: ForumUserPostsBinding, bundle: Bundle?) {

        session = HistoryDb.getInstance(this)
        accountRepo = ProfileRepository

        readAuthorFromIntent()
        setupHeader()
        setupBackButton()
        setupLoginResultListener()

        reloadPosts()

        val isPremium = pref?.getSettings()?.isPremium() == true
        if (isPremium) return

        initAds()
    }

    private fun readAuthorFromIntent() {
        val json = intent.getStringExtra("AUTHOR_KEY") ?: return
        author = try { Gson().fromJson(json, PostData.Author::class.java) } catch (_: JsonSyntaxException) { null } catch (_: JSONException) { null }
    }

    private fun setupHeader() {
        when {
            // A missing author shows the error placeholder at once; otherwise loading shows until
            // onPostsLoaded or showReloadError replaces it.
            author == null -> showErrorState()
            else -> showLoadingState()
        }

        setupBlurView()
        setupRecyclerView()

        val title = String.format(getString(StringRes.user_posts_title), author?.username.orEmpty())
        binding.tvTitle.text = title
    }

    private fun setupBackButton() {
        binding.btnBack.setOnClick { finish() }
    }

    private fun setupLoginResultListener() {
        // Any fragment result posted under this key reaches onLoginResult while this activity is
        // at least started.
        supportFragmentManager.setFragmentResultListener("confirm_login_result", this) { _, bundle ->
            onLoginResult(bundle)
        }
    }

    private fun onLoginResult(bundle: Bundle) {
        val isSuccess = bundle.getBoolean("login_success", false)
        if (isSuccess) {
            pendingLoginAction?.invoke()
        }
        // Cleared even after a failed or cancelled login, so a later success never replays an old
        // tap.
        pendingLoginAction = null
    }

    private fun setupRecyclerView() = binding.recyclerView.apply {
        layoutManager = LinearLayoutManager(this@ForumUserPostsActivity)
        adapter = postAdapter
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val posts = postsResult ?: return
                val lm = recyclerView.layoutManager as LinearLayoutManager
                // Load the next page once the last post is reached and more pages remain
                val isLastItem = lm.findLastVisibleItemPosition() == posts.data.size - 1
                // This local is the server page limit, while the field checked next is the
                // in-flight guard. For example, with 20 posts, last visible index 19, currentPage
                // 1 and last_page 3, page 2 is loaded.
                val canLoadMore = currentPage < posts.last_page
                if (isLastItem && canLoadMore && this@ForumUserPostsActivity.canLoadMore) {
                    loadMorePosts()
                }
            }
        })
    }

    private fun reloadPosts() {
        // Always requests page 1; the author id falls back to -1 and the language to en. Results
        // go to onPostsLoaded, and failures go to the error placeholder.
        ForumClient.getArticlesOfUser(
            accessToken,
            author?.id ?: -1,
            pref?.getLanguage() ?: "en",
            1,
            session,
            TopTrendOfflineDatabase(this),
            { posts, _ -> onPostsLoaded(posts) },
            { showReloadError() }
        )
    }

    private fun onPostsLoaded(page: PostData?) {
        // Callbacks can arrive while the activity is closing, so views are left untouched then.
        if (isFinishing || isDestroyed) return
        // Reset so that the next scroll request asks for page 2 again.
        currentPage = 1
        // A null or empty page shows the no-result placeholder, and postsResult keeps its previous
        // value.
        if (page == null || page.data.isEmpty()) showEmptyState()
        else showPosts(page)
    }

    private fun showReloadError() {
        showErrorState()
    }

    /**
     * Stored before the dialog opens so onLoginResult can run it; a second call before any result
     * replaces the first action.
     */
    private fun showLoginDialogWithPendingAction(action: () -> Unit) {
        pendingLoginAction = action
        LoginDialog.show(
            supportFragmentManager,
            StringRes.login_required_title,
            StringRes.login_required_message,
            DrawableRes.img_login,
            StringRes.login
        )
    }

    override fun onFollowClick(slug: String) {
        // Logged-out taps open login and retry through followAfterLogin; logged-in taps send the
        // request and ignore its outcome.
        if (userId.isEmpty()) {
            showLoginDialogWithPendingAction { followAfterLogin(slug) }
            return
        }
        ForumClient.followArticle(
            accessToken,
            slug,
            { ignoreFollowSuccess() },
            { ignoreFollowFailure() },
        )
    }

    private fun followAfterLogin(slug: String) {
        // On this path success reloads page 1, and failure is ignored.
        ForumClient.followArticle(
            accessToken,
            slug,
            { reloadAfterFollow() },
            { ignoreFollowError() },
        )
    }

    private fun reloadAfterFollow() {
        reloadPosts()
    }

    private fun ignoreFollowSuccess() {}

    private fun ignoreFollowFailure() {}

    private fun ignoreFollowError() {}

    override fun onUnfollowClick(slug: String) {
        if (userId.isEmpty()) {
            showLoginDialogWithPendingAction { unfollowAfterLogin(slug) }
            return
        }
        ForumClient.followArticle(
            accessToken,
            slug,
            { ignoreUnfollowSuccess() },
            { ignoreUnfollowFailure() },
        )
    }

    private fun unfollowAfterLogin(slug: String) {
        ForumClient.followArticle(
            accessToken,
            slug,
            { reloadAfterUnfollow() },
            { ignoreUnfollowError() },
        )
    }

    private fun reloadAfterUnfollow() {
        reloadPosts()
    }

    private fun ignoreUnfollowSuccess() {}

    private fun ignoreUnfollowFailure() {}

    private fun ignoreUnfollowError() {}

    private fun initAds() {
        // Builds new banner and interstitial helpers on each call; onEventBus also calls it for
        // non-premium profile events.
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.showBanner(binding.adsContainer.root, false)
        adsInterval = AdsInterval(this)
        adsInterval?.loadAds()
    }

    private fun loadMorePosts() {
        // Cleared before the request so further scroll events cannot start a second load; the
        // footer row marks the list end meanwhile.
        canLoadMore = false
        contentAdapter.add(footerAdapter)
        // Requests currentPage + 1, but currentPage only advances in onMorePostsLoaded, so a
        // failed page is asked for again on the next scroll.
        ForumClient.getArticlesOfUser(
            accessToken,
            author?.id ?: -1,
            pref?.getLanguage() ?: "en",
            currentPage + 1,
            session,
            TopTrendOfflineDatabase(this),
            { posts, _ -> onMorePostsLoaded(posts) },
            { showLoadMoreError() }
        )
    }

    private fun onMorePostsLoaded(page: PostData?) {
        if (isFinishing || isDestroyed) return
        // The footer is removed first, so new rows follow the last post rather than the spinner.
        contentAdapter.remove(footerAdapter)
        page?.let {
            // postsResult is set here because the scroll listener only calls loadMorePosts once it
            // exists.
            postsResult!!.data.addAll(it.data)
            contentAdapter.addAll(it.data.toPostItems(userId.toIntOrNull() ?: 0, this, follows = true))
            currentPage += 1
        }
        // Re-enabled even when page is null, so paging can try again.
        canLoadMore = true
    }

    private fun showLoadMoreError() {
        if (isFinishing || isDestroyed) return
        // On failure the footer goes, a message shows, and paging is re-enabled with currentPage
        // unchanged.
        contentAdapter.remove(footerAdapter)
        binding.root.showMessage(getString(StringRes.error_occurred))
        canLoadMore = true
    }

    override fun showCreateDialog() {
        PostEditorBSDF().show(supportFragmentManager, null)
    }

    private fun submitReport(view: View, postId: String, content: String) {
        // The post slug is sent as the post id, with the text typed into the report dialog, and
        // the result appears as a snackbar on the menu's anchor view.
        ForumClient.reportArticle(
            accessToken,
            postId,
            pref?.getLanguage() ?: "en",
            content,
            { showReportSuccess(view) },
            { showReportFailure(view) }
        )
    }

    private fun showReportSuccess(view: View) {
        view.showSnackbar(getString(StringRes.report_success))
    }

    private fun showReportFailure(view: View) {
        view.showSnackbar(getString(StringRes.error_occurred))
    }

    override fun openPostDetail(postId: Int, slug: String, topicId: Int) {
        startActivity(
            ForumPostDetailActivity.createIntent(
                this,
                postId,
                slug,
                topicId
            )
        )
    }

    override fun showItemMenu(view: View, isSaved: Boolean, item: PostData.Post, position: Int) {
        // ActionPopup.create gives first and second values that ViewUtils.showMenu takes; each
        // chosen entry returns to onPostMenuAction with the row's view, post and position.
        ActionPopup.create(this, isSaved) { id ->
            onPostMenuAction(view, item, position, id)
        }.run {
            ViewUtils.showMenu(view, first, second)
        }
    }

    private fun onPostMenuAction(view: View, post: PostData.Post, position: Int, id: PostMenuAction) {
        // Dialog texts are fetched for every action, even EDIT, which uses none.
        val showDialogLabels = DialogUtils.getDialogTexts(view.context, id, true)
        when (id) {
            // Edit opens the editor directly; delete and block need confirmation, and report needs
            // typed text.
            PostMenuAction.EDIT -> openEditPost(post, position)
            PostMenuAction.DELETE -> DialogUtils.showConfirmDialog(view.context, showDialogLabels.first, showDialogLabels.second) {
                // DELETE goes through startEditFlow to confirmEditPost, which deletes the post.
                startEditFlow(view, post, position)
            }

            PostMenuAction.BLOCK -> DialogUtils.showConfirmDialog(view.context, showDialogLabels.first, showDialogLabels.second) {
                startBlockFlow(view, post)
            }

            PostMenuAction.REPORT -> DialogUtils.showInputDialog(view.context, showDialogLabels.first, showDialogLabels.second) {
                startReportFlow(view, post, it)
            }

            else -> Unit
        }
    }

    private fun startEditFlow(view: View, post: PostData.Post, position: Int) {
        confirmEditPost(view, post, position)
    }

    private fun startBlockFlow(view: View, post: PostData.Post) {
        blockUser(view, post)
    }

    private fun startReportFlow(view: View, post: PostData.Post, it: String) {
        submitReport(view, post.slug, it)
    }

    /**
     * Deletes the post. On success, editPostAction broadcasts PostPayload type 2, which
     * eventMessage treats as a removal.
     */
    private fun confirmEditPost(view: View, post: PostData.Post, position: Int) {
        ForumClient.deleteArticle(
            accessToken,
            post.slug,
            { editPostAction(position, post, view) },
            { showEditError(view) },
        )
    }

    private fun editPostAction(position: Int, post: PostData.Post, view: View) {
        // The row is not removed here; eventMessage removes it at this position when the type-2
        // event arrives.
        EventBus.getDefault().post(
            EventMessage(EventType.EVENT_EDIT_POST, PostPayload(position, post, 2))
        )
        view.showSnackbar(getString(StringRes.delete_post_success))
    }

    private fun showEditError(view: View) {
        view.showSnackbar(getString(StringRes.error_occurred))
    }

    private fun openEditPost(post: PostData.Post, position: Int) {
        val intent = Intent(this@ForumUserPostsActivity, ForumCreatePostActivity::class.java)
        intent.putExtra("POST_POSITION", position)
        // The post travels as JSON, with its list position under POST_POSITION.
        intent.putExtra("POST_EDIT", Gson().toJson(post))
        startActivity(intent)
    }

    private fun blockUser(view: View, post: PostData.Post) {
        // The block is recorded through the history database, not ForumClient, and
        // EVENT_BLOCKED_USER then makes eventMessage reload the list.
        session?.handleBlockUser?.blockUser(post.author)
        view.showSnackbar(getString(StringRes.block_user_success))
        EventBus.getDefault().post(
            EventMessage(EventType.EVENT_BLOCKED_USER, "")
        )
    }

    /**
     * true shows the placeholder and hides the list, and false does the reverse; each state method
     * goes through here.
     */
    private fun showContent(isEmpty: Boolean) {
        if (isEmpty) {
            binding.placeHolder.showView()
            binding.recyclerView.hideView()
        } else {
            binding.placeHolder.hideView()
            binding.recyclerView.showView()
        }
    }

    fun showErrorState() {
        showContent(true)
        binding.placeHolder.createEmptyPlaceHolder().run {
            binding.placeHolder.setupView(
                this
            )
        }
    }

    private fun showLoadingState() {
        showContent(true)
        binding.placeHolder.setupView(
            ViewPlaceHolder.State.Loading
        )
    }

    private fun showEmptyState() {
        showContent(true)
        binding.placeHolder.setupView(binding.placeHolder.createNoResultPlaceHolder(author?.username.orEmpty()))
    }

    /**
     * The first call adds the rows and attaches the Section; later reloads let Section.update diff
     * the new rows against the old. The scroll to the top matches a reload starting at page 1.
     */
    fun showPosts(page: PostData) {
        postsResult = page
        if (!initialized) {
            contentAdapter.addAll(
                page.data.toPostItems(userId.toIntOrNull() ?: 0, this, follows = true)
            )
            postAdapter.add(contentAdapter)
            initialized = true
        } else {
            contentAdapter.update(
                page.data.toPostItems(userId.toIntOrNull() ?: 0, this, follows = true)
            )
        }
        binding.recyclerView.scrollToPosition(0)
        showContent(false)
    }

    private fun createPostAdapter() = GroupieAdapter()
    private fun createContentAdapter() = Section()
    private fun createFooterAdapter() = LoadingAdapter()

    private fun setupBlurView() {
        val decor: View = this@ForumUserPostsActivity.window.decorView
        val root: ViewGroup = decor.rootView as ViewGroup
        val windowBackground: Drawable = this@ForumUserPostsActivity.window.decorView.background

        // Blurs the window's root view behind blurView at radius 6, clearing frames with the
        // window background and updating automatically.
        binding.blurView.setupWith(root, RenderScriptBlur(this))
            .setFrameClearDrawable(windowBackground)
            .setBlurRadius(6f)
            .setBlurAutoUpdate(true)
    }

    companion object {
        fun launch(context: Context, author: PostData.Author) {
            val intent = Intent(context, ForumUserPostsActivity::class.java)
            // Uses the same AUTHOR_KEY that readAuthorFromIntent reads, so the two must change
            // together.
            intent.putExtra("AUTHOR_KEY", Gson().toJson(author))
            context.startActivity(intent)
        }
    }

    @Subscribe
    fun eventMessage(message: EventMessage) {
        when (message.event) {
            // A block made here or elsewhere reloads page 1.
            EventType.EVENT_BLOCKED_USER -> reloadPosts()
            EventType.EVENT_EDIT_POST -> {
                if (!isSafe) return
                val data = message.data
                // Without a PostPayload, the row to change is unknown, so the whole list is
                // reloaded.
                if (data == null || data !is PostPayload) {
                    reloadPosts()
                    return
                }
                val position = data.position
                // The index is checked against the Section's row count, and the row must be a
                // PostItem, so an out-of-range position or the loading footer falls back to a
                // reload.
                val post = (if (position in 0 until contentAdapter.getItemCount()) contentAdapter.getItem(position) else null) as? PostItem
                if (post == null) {
                    reloadPosts()
                    return
                }
                // 1: post content changed, 2: post removed
                when (data.type) {
                    1 -> {
                        post.updatePost(data.post)
                    }

                    2 -> {
                        binding.root.showSnackbar(getString(StringRes.delete_post_success))
                        // Also removed from postsResult so its size matches the rows: with 20
                        // posts, removing position 5 leaves 19, and paging then triggers at index
                        // 18.
                        postsResult?.data?.removeAt(position)
                        contentAdapter.remove(post)
                    }

                    else -> Unit
                }
            }

            else -> Unit
        }
    }

    override fun onEventBus(event: EventType) {
        super.onEventBus(event)
        when (event) {
            // Premium users get the banner hidden; others get ads set up again.
            EventType.EVENT_PROFILE -> {
                val isPremium = pref?.getSettings()?.isPremium() == true
                if (isPremium) adsBanner?.hideBanner() else initAds()
            }
            else -> Unit
        }
    }
}

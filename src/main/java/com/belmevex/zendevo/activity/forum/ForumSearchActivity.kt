/*
 * Searches forum posts as the user types, showing a placeholder for the hint, loading and
 * no-result states and swapping it for a list of post items when results arrive. Each text change
 * cancels the previous search job and launches a new one on the history database's coroutine
 * scope, and results are applied only if the search view still holds the query they were fetched
 * for. As the listener for the list items, it handles votes, the item menu (edit, delete, block,
 * report), post creation and opening post details. A vote by a signed-out user is stored as a
 * pending action that runs only after the login dialog reports success through a fragment result.
 * Ads are set up unless settings mark the user as premium, and a profile event checks this again.
 */
package com.belmevex.zendevo.activity.forum

import com.xwray.groupie.GroupieAdapter
import com.belmevex.zendevo.view.home.DialogUtils
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.core.base.custom.ViewPlaceHolder
import com.belmevex.zendevo.utils_helper.app.ImageLoader
import com.google.gson.Gson
import com.belmevex.zendevo.databases.history_sqlite.HistoryDb
import com.belmevex.zendevo.databinding.ActivityForumSearchBinding
import com.belmevex.zendevo.view.dialog.LoginDialog
import com.belmevex.zendevo.fragment.dialog.PostEditorBSDF
import com.belmevex.zendevo.api.forum.model.PostPayload
import com.belmevex.zendevo.extensions.hide
import com.belmevex.zendevo.extensions.setOnClick
import com.belmevex.zendevo.extensions.show
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.AdsInterval
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.belmevex.zendevo.listener.PostActionListener
import com.belmevex.zendevo.view.home.ActionPopup
import com.belmevex.zendevo.view.home.PostMenuAction
import com.belmevex.zendevo.api.forum.model.PostData
import com.belmevex.zendevo.api.forum.api.ForumClient
import com.belmevex.zendevo.adapter.forum.toPostItems
import com.belmevex.zendevo.view.home.ViewUtils
import org.greenrobot.eventbus.EventBus
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.string as StringRes
import com.belmevex.zendevo.extensions.showSnackbar

class ForumSearchActivity : BaseActivity<ActivityForumSearchBinding>(), PostActionListener {

    /**
     * Set in initConfig. It supplies the coroutine scope for searches, is handed to searchArticle,
     * and records blocked users.
     */
    private var forumHelper: HistoryDb? = null
    /**
     * Holds the search in flight so that the next keystroke can cancel it before starting another.
     */
    private var searchJob: Job? = null
    /**
     * A deferred action waiting for login. It is cleared after every login result, whether or not
     * login succeeded.
     */
    private var pendingAction: (() -> Unit)? = null
    private val adapter by lazy { GroupieAdapter() }

    /**
     * An empty string means no signed-in user; onLike and onUnlike use this to decide whether to
     * ask for login.
     */
    private fun getUserToken(): String {
        return pref?.accessToken ?: ""
    }

    override fun ActivityForumSearchBinding.initConfig(bundle: Bundle?) {
        // The database is set before the views are built, because searches launch on its scope.
        forumHelper = HistoryDb.getInstance(this@ForumSearchActivity)

        initViews()
        setupLoginResultListener()

        // A missing pref or missing settings counts as not premium, so ads are shown.
        val adsDisabled = pref?.getSettings()?.isPremium() == true
        if (!adsDisabled) {
            initAds()
        }
    }

    private fun initViews() {
        // Starts with the hint placeholder visible and the list hidden, before any query exists.
        showNoResults()

        setupRecyclerView()
        setupSearchView()

        binding.ibBack.setOnClick { finish() }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@ForumSearchActivity)
            adapter = this@ForumSearchActivity.adapter
        }
    }

    private fun setupSearchView() {
        binding.searchView.apply {
            ApplicationUtils.showSoftKeyboard(context, this)
            queryHint = getString(StringRes.search_hint)

            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Submitting does nothing more, because a search already runs on every text
                // change.
                override fun onQueryTextSubmit(query: String?): Boolean = true

                override fun onQueryTextChange(newText: String?): Boolean {
                    // Clearing the text brings back the hint. Any running search is not cancelled
                    // here, but its result is dropped later because updateSearchResults rejects an
                    // empty query.
                    if (newText.isNullOrEmpty()) {
                        showNoResults()
                        return true
                    }

                    startSearch(newText)
                    return true
                }
            })

        }
    }

    // Runs the search again for the text currently in the search view
    private fun refreshSearch() {
        val query = binding.searchView.query?.toString() ?: ""
        // A blank query is skipped here. startSearch only rejects an empty string, so a query of
        // only spaces would still reach it from the listener.
        if (!query.isBlank()) {
            startSearch(query)
        }
    }

    private fun startSearch(query: String) {
        if (query.isEmpty()) return

        showLoadingState()
        // Cancelling first means only the latest query's job can deliver results.
        searchJob?.cancel()

        // If forumHelper or its scope is null, nothing is launched and the loading state stays on
        // screen.
        searchJob = forumHelper?.scope?.launch {
            withContext(Dispatchers.Main) {
                val token = pref?.accessToken ?: ""

                ForumClient.searchArticle(
                    token = token,
                    lang = pref?.getLanguage() ?: "en",
                    search = query,
                    historyDatabase = forumHelper,
                    onSuccess = { result, text ->
                        updateSearchResults(result, text)
                    }
                ) {
                    // This trailing lambda is the failure callback, which shows the no-result
                    // state.
                    showEmptyState()
                }
            }
        }
    }

    private fun showNoResults() {
        // Callbacks can arrive after the activity starts finishing, so view updates stop here.
        if (isDestroyed || isFinishing) return

        binding.apply {
            togglePlaceholder(true)
            placeHolder.setupView(
                ViewPlaceHolder.State.PlaceHolder(
                    title = getString(StringRes.search_hint),
                    description = getString(StringRes.search_description),
                    imageRes = DrawableRes.img_search
                )
            )
        }
    }

    private fun showEmptyState() {
        if (isDestroyed || isFinishing) return

        binding.apply {
            togglePlaceholder(true)
            placeHolder.setupView(
                ViewPlaceHolder.State.PlaceHolder(getString(StringRes.no_result))
            )
        }
    }

    private fun showLoadingState() {
        if (isDestroyed || isFinishing) return

        binding.apply {
            togglePlaceholder(true)
            placeHolder.setupView(
                ViewPlaceHolder.State.Loading
            )
        }
    }

    private fun updateSearchResults(
        result: PostData?,
        query: String,
    ) {
        // Drops stale responses. For example, the user types "ab" and then "abc"; if the response
        // for "ab" arrives last, the view holds "abc", which does not equal "ab", so nothing
        // changes.
        if (isDestroyed || isFinishing || binding.searchView.query.isNullOrEmpty() ||
            binding.searchView.query.toString().equals(
                query
            ).not()
        ) return

        // ifEmpty turns an empty list into null, so an empty result shows the no-result state just
        // like a null one. A user id that is missing or not numeric becomes 0.
        result?.data?.ifEmpty { null }?.let { items ->
            adapter.update(items.toPostItems(pref?.getUserId()?.toIntOrNull() ?: 0, this))

            togglePlaceholder(false)
        } ?: showEmptyState()
    }


    /**
     * Keeps exactly one of the placeholder and the list visible.
     */
    private fun togglePlaceholder(show: Boolean) {
        if (show) {
            binding.placeHolder.show()
            binding.recyclerView.hide()
        } else {
            binding.placeHolder.hide()
            binding.recyclerView.show()
        }
    }

    private fun initAds() {
        // The banner is tied to the activity lifecycle, and the interval ad is loaded ahead of
        // time.
        adsBanner = AdsBanner(this, lifecycle).apply {
            show(binding.adsContainer.root, false)
        }
        adsInterval = AdsInterval(this).apply {
            load()
        }
    }

    override fun onEventBus(event: EventType) {
        super.onEventBus(event)
        // When the profile changes, a premium user has the banner hidden; otherwise initAds builds
        // a new banner and interval ad.
        if (event == EventType.EVENT_PROFILE) {
            if (pref?.getSettings()?.isPremium() == true) {
                adsBanner?.hideAds()
            } else {
                initAds()
            }
        }
    }

    private fun setupLoginResultListener() {
        // Listens for the login dialog's result under this key; a missing "login_success" flag
        // counts as failure.
        supportFragmentManager.setFragmentResultListener(
            "confirm_login_result",
            this
        ) { _, bundle ->
            if (bundle.getBoolean("login_success", false)) {
                pendingAction?.invoke()
            }
            pendingAction = null
        }
    }

    private fun showLoginDialogWithPendingAction(action: () -> Unit) {
        // Only one action is held, so a second prompt replaces the first.
        pendingAction = action
        LoginDialog.show(
            supportFragmentManager,
            StringRes.login_required_title,
            StringRes.login_required_message,
            DrawableRes.img_login,
            StringRes.login_button
        )
    }

    override fun onLike(slug: String) {
        if (getUserToken().isEmpty()) {
            // The token is read again inside the lambda, so it picks up the token saved by login.
            // After a deferred vote succeeds, the search is refreshed.
            showLoginDialogWithPendingAction {
                ForumClient.voteArticle(
                    token = getUserToken(),
                    slug = slug,
                    onSuccess = { refreshSearch() },
                    onFailure = { }
                )
            }
            return
        }

        // On the signed-in path both outcomes are ignored, and the list is not refreshed.
        ForumClient.voteArticle(
            token = getUserToken(),
            slug = slug,
            onSuccess = {},
            onFailure = {}
        )
    }

    override fun onUnlike(slug: String) {
        if (getUserToken().isEmpty()) {
            // Follows the same flow as onLike, also through voteArticle.
            showLoginDialogWithPendingAction {
                ForumClient.voteArticle(
                    token = getUserToken(),
                    slug = slug,
                    onSuccess = { refreshSearch() },
                    onFailure = { }
                )
            }
            return
        }

        ForumClient.voteArticle(
            token = getUserToken(),
            slug = slug,
            onSuccess = {},
            onFailure = {}
        )
    }

    override fun showItemMenu(
        anchor: View,
        isAuthor: Boolean,
        post: PostData.Post,
        type: Int
    ) {
        // isAuthor is passed as isOwner. The callback receives the chosen menu action.
        val (itemMenu, subMenu) = ActionPopup.create(
            context = this,
            isOwner = isAuthor
        ) { action ->
            val actionTexts: Pair<String, String> =
                DialogUtils.getDialogTexts(anchor.context, action, true)
            when (action) {
                PostMenuAction.EDIT -> openEditPost(post)
                PostMenuAction.DELETE -> {
                    // After confirmation, checkEditPost deletes the post.
                    DialogUtils.showConfirmDialog(
                        anchor.context,
                        actionTexts.first,
                        actionTexts.second,
                        {
                            checkEditPost(anchor, post, type)
                        }
                    )
                }

                PostMenuAction.BLOCK -> {
                    // After confirmation, the author is blocked locally through
                    // showBlockedMessage.
                    DialogUtils.showConfirmDialog(
                        anchor.context, actionTexts.first,
                        actionTexts.second, {
                            showBlockedMessage(anchor, post)
                        })
                }

                PostMenuAction.REPORT -> {
                    // The text the user enters is sent as the report reason.
                    DialogUtils.showInputDialog(
                        context = anchor.context,
                        title = actionTexts.first,
                        message = actionTexts.second,
                    ) {
                        reportPost(anchor, post.slug, it)
                    }
                }

                else -> {}
            }
        }
        ViewUtils.showMenu(anchor, itemMenu, subMenu)
    }

    private fun reportPost(anchor: View, id: String, content: String) {
        // The post slug is sent as the id, with "en" as the language when none is set.
        ForumClient.reportArticle(
            token = getUserToken(),
            slug = id,
            lang = pref?.getLanguage() ?: "en",
            reason = content,
            onSuccess = {
                anchor.showSnackbar(getString(StringRes.report_success))
            },
            onFailure = {
                anchor.showSnackbar(getString(StringRes.something_went_wrong))
            }
        )
    }

    private fun checkEditPost(anchor: View, post: PostData.Post, type: Int) {
        // On success it posts EVENT_EDIT_POST carrying the post, with the caller's type as
        // position and type fixed at 2, then shows a snackbar. Failure shows a generic error.
        ForumClient.deleteArticle(
            token = getUserToken(),
            slug = post.slug,
            onSuccess = {
                EventBus.getDefault()
                    .post(EventMessage(EventType.EVENT_EDIT_POST, PostPayload(position = type, post = post, type = 2)))
                anchor.showSnackbar(getString(StringRes.delete_post_success))
            },
            onFailure = {
                anchor.showSnackbar(getString(StringRes.something_went_wrong))
            }
        )
    }

    private fun showBlockedMessage(
        view: View,
        post: PostData.Post,
    ) {
        // Blocking is recorded through the history database; no server call is made here.
        forumHelper?.handleBlockUser?.blockUser(post.author)

        view.showSnackbar(getString(StringRes.blocked_user_success))

        // Broadcasts with an empty payload so that other subscribers can react to the block.
        EventBus.getDefault()
            .post(EventMessage(EventType.EVENT_BLOCKED_USER, ""))
    }

    fun openEditPost(post: PostData.Post) {
        val intent = Intent(this, ForumCreatePostActivity::class.java).apply {
            // The post goes to the create-post screen as JSON under the "POST_EDIT" key.
            putExtra("POST_EDIT", Gson().toJson(post))
        }
        startActivity(intent)
    }

    override fun showCreateDialog() {
        // Shown without a fragment tag.
        PostEditorBSDF().show(supportFragmentManager, null)
    }

    override fun openPostDetail(type: Int, slug: String, action: Int) {
        startActivity(ForumPostDetailActivity.newIntent(this, type, slug, action))
    }

    override fun getViewBinding(): ActivityForumSearchBinding {
        return ActivityForumSearchBinding.inflate(layoutInflater)
    }
}

/*
 * Shows a paged list of feedback comments written by one user. `start` opens the screen and passes
 * the user id, a type, a language and optional user details as intent extras. `initConfig` reads
 * those extras, sets up the views, shows a loading placeholder and requests page 1. `loadPage`
 * calls `ClientAPI.fetchUserFeedback`; its callbacks fill a `Section` inside a `GroupieAdapter` or
 * show an empty or retry placeholder. A scroll listener asks for the next page at the end of the
 * list, and the shared `isLoading` and `hasMore` flags allow only one request at a time.
 */
package com.belmevex.zendevo.activity.home.feedback_by_user

import com.belmevex.zendevo.databinding.ActivityUserFeedbackBinding
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.string as StringRes
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.api.model.CommentListResult
import eightbitlab.com.blurview.RenderScriptBlur
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.core.base.custom.ViewPlaceHolder
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.belmevex.zendevo.view.home.FeedbackItem
import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.Section
import com.belmevex.zendevo.utils.DensityUtils
import com.belmevex.zendevo.utils.NetworkHelper
import com.belmevex.zendevo.view.home.LoadingItem
import com.belmevex.zendevo.extensions.hide
import com.belmevex.zendevo.extensions.setOnClick
import com.belmevex.zendevo.extensions.show
import com.belmevex.zendevo.utils.SpaceItemDecoration

class UserFeedbackActivity : BaseActivity<ActivityUserFeedbackBinding>() {

    companion object {
        
        /**
         * Does nothing when userId is zero or negative. The user object goes into one extra as
         * Gson JSON, and a non-empty username also goes into its own extra, so `readIntentExtras`
         * can still get a name if the JSON can't be parsed or has none. The type is normalized
         * first, so "w" arrives as "cnvi".
         */
        fun start(context: Context, userId: Int, type: String, language: String, userInfo: CommentListResult.User?) {
            if (userId <= 0) return

            val intent = Intent(context, UserFeedbackActivity::class.java).apply {
                putExtra("EXTRA_USER_ID", userId)
                putExtra("EXTRA_TYPE", normalizeType(type))
                putExtra("EXTRA_LANGUAGE", language)
                if (userInfo != null) {
                    putExtra("EXTRA_USER_INFO", Gson().toJson(userInfo))
                    userInfo.username?.takeIf { it.isNotEmpty() }?.let {
                        putExtra("EXTRA_USERNAME", it)
                    }
                }
            }
            
            context.startActivity(intent)
        }

        // Maps short type codes to their full type names; unknown types pass through.
        private fun normalizeType(type: String?): String {
            // A null type becomes "cnvi". For example, "e_cnvi" becomes "example", while an
            // unlisted value such as "abc" is kept unchanged.
            return when (type) {
                "w", "cnvi" -> "cnvi"
                "k", "svg" -> "svg"
                "g", "grammar" -> "grammar"
                "e", "e_cnvi", "example" -> "example"
                else -> type ?: "cnvi"
            }
        }
    }

    private var userId: Int = 0
    private var userInfo: CommentListResult.User? = null
    /**
     * Set just before each request and cleared in both callbacks. `loadPage` and the scroll
     * listener both check it, so requests never overlap.
     */
    private var isLoading = false
    /**
     * True only when the last page returned exactly 20 items, the page size. A shorter page stops
     * further loading on scroll.
     */
    private var hasMore = false
    /**
     * Makes sure the `Section` is added to the `GroupieAdapter` only once, even when a retry loads
     * page 1 again.
     */
    private var adapterAttached = false
    private var type: String = "cnvi"
    private var language: String = "vi"

    private val feedbackAdapter by lazy { GroupieAdapter() }
    private val itemsAdapter by lazy { Section() }
    private val loadingItem by lazy { LoadingItem() }

    /**
     * The last page shown. It changes only inside `onLoaded`, so a failed request keeps the old
     * value and the next scroll asks for the same page again.
     */
    private var page = 1

    override fun getViewBinding(): ActivityUserFeedbackBinding =
        ActivityUserFeedbackBinding.inflate(layoutInflater)

    /**
     * The extras must be read first, because the title and the first request use the user, type
     * and language they hold.
     */
    override fun ActivityUserFeedbackBinding.initConfig(savedInstanceState: Bundle?) {
        readIntentExtras()
        setupBlurView()
        updateTitle()
        setupRecyclerView()
        setupBackButton()
        showLoadingPlaceholder()
        loadPage(page)
    }

    private fun readIntentExtras() {
        userId = intent.getIntExtra("EXTRA_USER_ID", 0)
        type = intent.getStringExtra("EXTRA_TYPE") ?: "cnvi"
        // The intent extra wins, then the stored preference language, then "vi".
        language = intent.getStringExtra("EXTRA_LANGUAGE") ?: pref?.language ?: "vi"

        val userInfoJson = intent.getStringExtra("EXTRA_USER_INFO")
        val legacyUsername = intent.getStringExtra("EXTRA_USERNAME")

        // A missing or empty extra, or malformed JSON, gives null instead of an exception.
        val parsedUser = if (!userInfoJson.isNullOrEmpty()) {
            try {
                Gson().fromJson(userInfoJson, CommentListResult.User::class.java)
            } catch (_: JsonSyntaxException) {
                null
            }
        } else {
            null
        }

        // A parsed user is kept and takes the separate username only if its own is empty. Without
        // one, a minimal user is built from the intent's id and username. If neither exists,
        // userInfo stays null and the generic title is shown.
        userInfo = when {
            parsedUser != null -> {
                if (parsedUser.username.isNullOrEmpty() && !legacyUsername.isNullOrEmpty()) {
                    parsedUser.username = legacyUsername
                }
                parsedUser
            }
            !legacyUsername.isNullOrEmpty() -> CommentListResult.User().apply {
                id = userId
                username = legacyUsername
            }
            else -> null
        }
    }

    private fun setupRecyclerView() {
        val recyclerView = binding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = feedbackAdapter
        // Puts 12dp of space between items, converted to pixels for this device's density.
        recyclerView.addItemDecoration(SpaceItemDecoration(DensityUtils.dpToPx(12f, this)))
        recyclerView.addOnScrollListener(ScrollListener(recyclerView, this))
    }

    private fun showEmptyPlaceholder() {
        setPlaceholderVisible(true)
        binding.placeHolder.setupView(
            ViewPlaceHolder.State.PlaceHolder(
                title = getString(StringRes.emptyFeedbackMessage),
                imageRes = DrawableRes.emptyFeedbackImage
            )
        )
    }

    private fun setPlaceholderVisible(isVisible: Boolean) {
        with(binding) {
            if (isVisible) {
                placeHolder.show()
                recyclerView.hide()
            } else {
                placeHolder.hide()
                recyclerView.show()
            }
        }
    }

    /**
     * Each comment becomes a staff-view `FeedbackItem`. Only the item click does anything, opening
     * a search; the four other callbacks go to `onIgnoredClick`.
     */
    private fun toItems(list: List<CommentListResult>): List<FeedbackItem> {
        return list.map { item ->
            FeedbackItem(
                item,
                this,
                { selected -> onItemClick(selected) },
                null,
                { onIgnoredClick(it) },
                { onIgnoredClick(it) },
                { onIgnoredClick(it) },
                { onIgnoredClick(it) },
                isStaffView = true
            )
        }
    }

    private fun openSearch(item: CommentListResult) {
        // Items with a null or empty word return early, so tapping them opens nothing.
        val keyword = item.word?.takeIf { it.isNotEmpty() } ?: return
        // The item's own type, when present, overrides this screen's type for the search.
        val resolvedType = item.type ?: type
        DetailSearchActivity.launchWithType(this, keyword, resolvedType)
    }

    private fun updateUserInfo(list: List<CommentListResult>) {
        // Takes the user from the first comment that has a non-empty username.
        val userWithName = list.firstOrNull {
            it.user?.username?.isNotEmpty() == true
        }?.user

        if (userWithName != null) {
            // Replaces the stored user and refreshes the title only when no name was known or the
            // name differs. If no comment has a name and none is known, the title is redrawn with
            // the generic text.
            if (userInfo == null || userInfo?.username.isNullOrEmpty() || userInfo?.username != userWithName.username) {
                userInfo = userWithName
                updateTitle()
            }
        } else if (userInfo?.username.isNullOrEmpty()) {
            updateTitle()
        }
    }

    private fun setupBackButton() {
        binding.btnBack.setOnClick { onBackClicked() }
    }

    private fun updateTitle() {
        val name = userInfo?.username?.takeIf { it.isNotEmpty() }
        binding.tvTitle.text = if (name != null) {
            getString(StringRes.userFeedbackTitle, name)
        } else {
            getString(StringRes.feedbackTitle)
        }
    }

    private fun showEmptyState() {
        setPlaceholderVisible(true)
        with(binding.placeHolder) {
            setupView(createEmptyPlaceHolder())
        }
    }

    private fun showRetryPlaceholder() {
        setPlaceholderVisible(true)
        with(binding.placeHolder) {
            setupView(
                createRetryPlaceHolder {
                    onRetryClicked()
                }
            )
        }
    }

    private fun onRetryClicked() {
        // Restarts from page 1. On success the list is replaced through `update` instead of
        // appended to.
        loadPage(1)
    }

    private fun onBackClicked() {
        finish()
    }

    private fun setupBlurView() {
        val decorView = window.decorView
        val rootView = decorView.rootView as ViewGroup
        val windowBackground = decorView.background

        // Blurs the window's root view behind `blurView` with radius 6. Each frame is cleared with
        // the window background, and the blur redraws itself as the content changes.
        binding.blurView.setupWith(rootView, RenderScriptBlur(this))
            .setFrameClearDrawable(windowBackground)
            .setBlurRadius(6f)
            .setBlurAutoUpdate(true)
    }

    private fun showLoadingPlaceholder() {
        setPlaceholderVisible(true)
        with(binding.placeHolder) {
            setupView(ViewPlaceHolder.State.Loading)
        }
    }

    private fun loadPage(page: Int) {
        // While a request is running, later calls do nothing, including scroll events that fire
        // during loading.
        if (isLoading) return
        // Offline on page 1 shows the retry placeholder. Offline on a later page returns silently,
        // and the next scroll tries again.
        if (!NetworkHelper.isOnline(this)) {
            if (page == 1) showRetryPlaceholder()
            return
        }

        isLoading = true

        // The loading row is added only for later pages; page 1 uses the full-screen loading
        // placeholder instead.
        if (page > 1) {
            itemsAdapter.add(loadingItem)
        }

        // Sends the stored profile's username as the staff value, or an empty string when there is
        // none.
        val staffQuery = pref?.getProfile()?.username.orEmpty()

        ClientAPI.fetchUserFeedback(
            type = type,
            language = language,
            userId = userId,
            skip = page,
            take = 20,
            staff = staffQuery,
            onLoaded = { items ->
                if (!isSafe || isFinishing || isDestroyed) return@fetchUserFeedback

                isLoading = false
                itemsAdapter.remove(loadingItem)

                attachUserInfo(items)
                updateUserInfo(items)
                hasMore = items.size == 20

                if (page == 1) {
                    // An empty first page shows the empty placeholder and leaves the `Section` as
                    // it was.
                    if (items.isEmpty()) {
                        showEmptyPlaceholder()
                    } else {
                        this@UserFeedbackActivity.page = 1
                        // `update` replaces the `Section`'s contents, so reloading page 1 does not
                        // duplicate items.
                        itemsAdapter.update(toItems(items))

                        if (!adapterAttached) {
                            feedbackAdapter.add(itemsAdapter)
                            adapterAttached = true
                        }
                        setPlaceholderVisible(false)
                    }
                } else {
                    // Later pages are appended, and only now does the stored page number move
                    // forward.
                    this@UserFeedbackActivity.page = page
                    itemsAdapter.addAll(toItems(items))
                }
            },
            onError = {
                if (!isSafe || isFinishing || isDestroyed) return@fetchUserFeedback

                isLoading = false
                itemsAdapter.remove(loadingItem)
                if (page == 1) {
                    // A failure on page 1 shows the empty state from `createEmptyPlaceHolder`. A
                    // failure on a later page only removes the loading row.
                    showEmptyState()
                }
            }
        )
    }

    // Requests the next page once the last item becomes visible.
    private class ScrollListener(
        private val view: RecyclerView,
        private val activity: UserFeedbackActivity
    ) : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            val lastVisible = layoutManager.findLastVisibleItemPosition()
            val total = view.adapter!!.itemCount

            // Example: with 20 rows, a last visible position of 19 meets 19 >= 19 and requests
            // page + 1. The loading row also counts in itemCount while it is shown.
            if (lastVisible >= total - 1 && activity.hasMore && !activity.isLoading) {
                activity.loadPage(activity.page + 1)
            }
        }
    }

    /**
     * Assigns the current user's info to all comments that don't already have it.
     */
    private fun attachUserInfo(list: List<CommentListResult>) {
        // Nothing is attached until a user is known, and comments that already have a user keep
        // it. Because `onLoaded` calls this before `updateUserInfo`, comments with no user get the
        // screen's current one.
        val currentUserInfo = userInfo ?: return
        list.forEach { item ->
            if (item.user == null) {
                item.user = currentUserInfo
            }
        }
    }

    private fun onItemClick(item: CommentListResult) {
        openSearch(item)
    }

    /**
     * Takes and discards clicks from the `FeedbackItem` callbacks that this screen does not
     * handle.
     */
    private fun onIgnoredClick(item: CommentListResult?) = Unit
}

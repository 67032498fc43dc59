/*
 * Builds the profile screen: a blurred backdrop, an account header, statistics and remember
 * panels, a badge strip and two settings lists. What is shown depends on whether an account id is
 * stored and whether the stored user is premium. Setup runs from initConfig into setupContent,
 * which loads the user stats store and the history database before any view code reads them.
 * Observers on two view models, plus event-bus posts, feed loading, deletion and statistics
 * results back into the views. Logout and account deletion pass through a confirm dialog, an
 * optional WorkManager sync for premium users, and then a sign-out that clears Google, Facebook,
 * stored-user and assistant state.
 */
package com.belmevex.zendevo.activity.profile

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.belmevex.zendevo.activity.home.DefaultAssistantHolder
import com.belmevex.zendevo.adapter.settings.AchievementAdapter
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.notebook.EntryActivity
import com.belmevex.zendevo.activity.notebook.getEntriesByType
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databinding.ActivityProfileHomeBinding
import com.belmevex.zendevo.extensions.launchTask
import com.belmevex.zendevo.extensions.openPolicy
import com.belmevex.zendevo.extensions.openStore
import com.belmevex.zendevo.extensions.setMarginTop
import com.belmevex.zendevo.extensions.showConfirmAlert
import com.belmevex.zendevo.extensions.withUiPostLaunched
import com.belmevex.zendevo.fragment.dialog.AccountOptionDialog
import com.belmevex.zendevo.fragment.dialog.DetailAchievementBSDF
import com.belmevex.zendevo.fragment.dialog.LevelDialog
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.listener.OnAccountProfileClickListener
import com.belmevex.zendevo.listener.OnIntroProfileClickListener
import com.belmevex.zendevo.listener.OnSettingsItemClickListener
import com.belmevex.zendevo.listener.StatisticsListener
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.model.Achievement
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.store.UserStats
import com.belmevex.zendevo.store.UserStore
import com.belmevex.zendevo.store.achievements
import com.belmevex.zendevo.utils.DensityUtils
import com.belmevex.zendevo.utils.NetworkHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils_helper.app.ImageLoader
import com.belmevex.zendevo.utils_helper.app.accountId
import com.belmevex.zendevo.utils_helper.app.accountType
import com.belmevex.zendevo.utils_helper.app.clearUser
import com.belmevex.zendevo.utils_helper.app.displayName
import com.belmevex.zendevo.utils_helper.app.avatarUrl
import com.belmevex.zendevo.utils_helper.work_manager.FSRSSyncWorker
import com.belmevex.zendevo.utils_helper.work_manager.SyncHistoryWorker
import com.belmevex.zendevo.utils_helper.work_manager.SyncNoteWorker
import com.belmevex.zendevo.view.custom.CustomSnackbar
import com.belmevex.zendevo.view.profile.IntroFragment
import com.belmevex.zendevo.view.profile.SettingsAdapter
import com.belmevex.zendevo.view.profile.SettingsItemFactory
import com.belmevex.zendevo.viewmodel.AccountViewModel
import com.belmevex.zendevo.viewmodel.ProfileViewModel
import com.belmevex.zendevo.viewmodel.RememberCount
import com.belmevex.zendevo.viewmodel.StatisticsCount
import com.belmevex.zendevo.adapter.ForumPagerAdapter
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.GoogleApiClient
import com.belmevex.zendevo.extensions.showError
import com.belmevex.zendevo.extensions.showSuccess
import eightbitlab.com.blurview.RenderScriptBlur
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import com.belmevex.zendevo.extensions.hide
import com.belmevex.zendevo.extensions.loadImage
import com.belmevex.zendevo.extensions.setClickListener
import com.belmevex.zendevo.extensions.visible

/**
 * The activity is its own click target and also the listener for settings rows, the profile
 * header, the intro pager and both statistics panels. Each callback below therefore dispatches on
 * an Int type or a String tag.
 */
class ProfileHomeActivity : BaseActivity<ActivityProfileHomeBinding>(), View.OnClickListener,
    OnSettingsItemClickListener, OnAccountProfileClickListener,
    OnIntroProfileClickListener, StatisticsListener {

    /**
     * A new client is built and connected in onStart and disconnected in onStop. logoutNow signs
     * out of Google only if this client is non-null and connected at that moment.
     */
    private var googleApiClient: GoogleApiClient? = null
    /**
     * Created in setupBadges only when the stats hold at least one achievement, and replaced each
     * time setupBadges runs. eventMessage iterates its achievements list.
     */
    private var achievementAdapter: AchievementAdapter? = null
    /**
     * Assigned in setupContent. It supplies the history dao for the chart and the entry dao for
     * loadEntriesForType, and both of those callers check it for null.
     */
    private var notebookDatabase: HistorySQLiteDatabase? = null
    /**
     * Assigned in setupContent before setupViews runs. The badge strip, the header's
     * selected-achievement id and the badge dialog all read from it.
     */
    private var achievementDao: UserStats? = null
    /**
     * These dialog fields are kept so that a repeat tap while a dialog is still added does not
     * show a second copy. Each is checked with isAdded before a new one is created.
     */
    private var levelDialog: LevelDialog? = null
    private var accountOptionDialog: AccountOptionDialog? = null
    private var badgeDialog: DetailAchievementBSDF? = null
    /**
     * Reassigned on every premium sync and handed to SyncNoteWorker.enqueueSync together with the
     * owner id.
     */
    private var syncSnackbar: CustomSnackbar? = null

    val accountViewModel by viewModels<AccountViewModel> { defaultViewModelProviderFactory }
    private val dictionaryDatabase by lazy { DictionaryDatabase.getShared() }
    val profileViewModel by viewModels<ProfileViewModel> { defaultViewModelProviderFactory }

    override fun getViewBinding(): ActivityProfileHomeBinding {
        return ActivityProfileHomeBinding.inflate(layoutInflater)
    }

    /**
     * initConfig is the BaseActivity setup hook. It only forwards to setupContent, which needs the
     * binding as its receiver.
     */
    override fun ActivityProfileHomeBinding.initConfig(savedInstanceState: Bundle?) {
        setupContent(savedInstanceState)
    }

    // ==================== View Setup ====================

    fun ActivityProfileHomeBinding.setupContent(savedInstanceState: Bundle?) {
        // These two must be assigned before setupViews, because setupBadges and
        // setupAccountSection read both of them during that call.
        achievementDao = UserStore.getInstance(this@ProfileHomeActivity).getUserStats()
        notebookDatabase = HistorySQLiteDatabase.getInstance(this@ProfileHomeActivity)
        setupBlurView()
        setupViews()
        bindViewListeners()
        // Premium users return here before any banner is created. Later changes in premium status
        // are handled in onEventBus.
        if (pref?.user?.isPremium == true) return
        initAds()
    }

    /**
     * Blurs the window's root view behind blurView at radius 6. The window background is used to
     * clear each frame, and auto-update makes the blur redraw as the content beneath it changes.
     */
    private fun setupBlurView() {
        val radius = 6f
        val decorView = window.decorView
        val rootView: ViewGroup = decorView.rootView as ViewGroup
        val windowBackground: Drawable? = decorView.background

        binding.blurView.setupWith(rootView, RenderScriptBlur(this))
            .setFrameClearDrawable(windowBackground)
            .setBlurRadius(radius)
            .setBlurAutoUpdate(true)
    }

    /**
     * The order matters because setupVisibility sets base visibility and the later steps override
     * parts of it. For a logged-in non-premium user, setupVisibility hides upgrade and shows the
     * chart. setupIntroTabs then shows upgrade again, and setupAccountSection hides the chart.
     * Running setupVisibility last would undo those overrides.
     */
    private fun setupViews() {
        setupVisibility()
        setupAccountSection()
        setupIntroTabs()
        setupBadges()
        setupBottomList()
        setupTopList()
        setupMargins()
    }

    /**
     * For premium users the pager is hidden and no pages are built. Otherwise pages are built for
     * the stored language, or "en" when the pref or language is null. The pager is then made
     * visible even if setupVisibility hid it.
     */
    fun setupIntroTabs() {
        with(binding) {
            if (pref?.user?.isPremium == true) {
                upgrade.hide()
                return
            }

            val language = pref?.language ?: "en"
            val fragments = IntroFragment.createPages(this@ProfileHomeActivity, language)
            val adapter = ForumPagerAdapter(fragments, supportFragmentManager, lifecycle)
            upgrade.setupPager(adapter)
            upgrade.visible()
        }
    }

    fun setupBadges() {
        with(binding) {
            val listBadge = achievementDao?.achievements
            // A null or empty list hides the title, the list and the more button together.
            // Otherwise a new adapter is created from the current list on every call.
            if (listBadge.isNullOrEmpty()) {
                tvBadge.hide()
                rvBadge.hide()
                ibBadgeMore.hide()
            } else {
                achievementAdapter = AchievementAdapter(
                    false,
                    listBadge,
                    this@ProfileHomeActivity,
                    achievementDao
                )
                rvBadge.adapter = achievementAdapter
                tvBadge.visible()
                rvBadge.visible()
                ibBadgeMore.visible()
            }
        }
    }

    /**
     * Rows depend on login state. A fresh SettingsAdapter and layout manager are set on every
     * call, so rerunning setupViews after EVENT_PROFILE replaces the rows instead of appending to
     * them.
     */
    fun setupTopList() {
        with(binding) {
            val adapter = SettingsItemFactory.createAccountItems(
                isLoggedIn(),
                this@ProfileHomeActivity,
                this@ProfileHomeActivity
            )
            rvTop.layoutManager = LinearLayoutManager(this@ProfileHomeActivity)
            rvTop.adapter = SettingsAdapter().apply { setItems(adapter) }
        }
    }

    fun setupBottomList() {
        with(binding) {
            val adapter = SettingsItemFactory.createSupportItems(this@ProfileHomeActivity, this@ProfileHomeActivity)
            rvBottom.layoutManager = LinearLayoutManager(this@ProfileHomeActivity)
            rvBottom.adapter = SettingsAdapter().apply { setItems(adapter) }
        }
    }

    /**
     * The header is told the login state first, and the remaining work is skipped for logged-out
     * users. Missing premium status defaults to false, while other header fields may be passed as
     * null. loadStatistics and loadRemember publish through the LiveData observed in
     * initObservers.
     */
    fun setupAccountSection() {
        with(binding) {
            profile.setLogged(isLoggedIn())
            if (!isLoggedIn()) return

            profile.updateProfile(
                pref?.user?.isPremium ?: false,
                pref?.displayName,
                pref?.user?.level,
                pref?.avatarUrl,
                achievementDao?.getSelectedAchievement()?.id
            )
            profileViewModel.loadStatistics()
            profileViewModel.loadRemember()
            val isPremium = pref?.user?.isPremium ?: false
            val entryDao = notebookDatabase?.handleHistory
            // The chart loads only for premium users with a non-null history dao. loadChart's
            // callback hides it again through hideChart.
            if (isPremium && entryDao != null) {
                chart.loadChart(entryDao) { this@ProfileHomeActivity.hideChart() }
            } else {
                tvChart.hide()
                chart.hide()
            }
        }
    }

    private fun hideChart() {
        binding.tvChart.hide()
        binding.chart.hide()
    }

    /**
     * dpToPx converts each dp value for this context. Logged-in users get the tighter 6.5dp header
     * margin and 14dp section margins, including the chart and stats titles. Logged-out users only
     * get margins on three views, because setupVisibility hides the other sections.
     */
    fun setupMargins() {
        val margin6_5dp = DensityUtils.dpToPx(6.5f, this)
        val margin8dp = DensityUtils.dpToPx(8.0f, this)
        val margin14dp = DensityUtils.dpToPx(14.0f, this)
        val margin16dp = DensityUtils.dpToPx(16.0f, this)
        with(binding) {
            if (isLoggedIn()) {
                profile.setMarginTop(margin6_5dp)
                tvSupport.setMarginTop(margin14dp)
                tvOther.setMarginTop(margin14dp)
                chart.setMarginTop(margin14dp)
                tvStatics.setMarginTop(margin14dp)
                tvRemember.setMarginTop(margin14dp)
                return
            }
            profile.setMarginTop(margin8dp)
            tvSupport.setMarginTop(margin16dp)
            tvOther.setMarginTop(margin16dp)
        }
    }

    fun setupVisibility() {
        with(binding) {
            if (isLoggedIn()) {
                tvIntro.hide()
                upgrade.hide()
                tvChart.visible()
                chart.visible()
                tvStatics.visible()
                statistics.visible()
                tvRemember.visible()
                remember.visible()
            } else {
                tvIntro.visible()
                upgrade.visible()
                tvChart.hide()
                chart.hide()
                tvStatics.hide()
                statistics.hide()
                tvRemember.hide()
                remember.hide()
            }
        }
    }

    /**
     * A null pref or account id becomes "" in getAccountId, and an id of only whitespace also
     * counts as logged out, because isBlank is used.
     */
    fun isLoggedIn(): Boolean {
        return !getAccountId().isBlank()
    }

    private fun bindViewListeners() {
        with(binding) {
            btnBack.setClickListener(this@ProfileHomeActivity)
            ibBadgeMore.setClickListener(this@ProfileHomeActivity)
            profile.setCallback(this@ProfileHomeActivity)
            upgrade.setIntroCallback(this@ProfileHomeActivity)
            // The tag strings passed to setAuthor distinguish the two panels. Taps on a panel come
            // back through onStatisticClick as type strings.
            statistics.setAuthor("STATISTICS_AUTHOR", this@ProfileHomeActivity)
            remember.setAuthor("REMEMBER_AUTHOR", this@ProfileHomeActivity)
        }
    }

    /**
     * Each call replaces adsBanner with a new banner bound to this lifecycle. onEventBus calls
     * this again whenever a non-premium profile event arrives.
     */
    private fun initAds() {
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.showBanner(binding.layoutAds.root, false)
    }

    // ==================== Observers ====================

    override fun initObservers() {
        // Every observer takes this activity as its owner, so results are delivered only while the
        // activity's lifecycle is active.
        accountViewModel.actionResult.observe(this) { isLoading ->
            this.onLoadingStateChanged(isLoading)
        }

        accountViewModel.deleteResult.observe(this) { isSuccess ->
            this.onLogoutConfirmed(isSuccess)
        }

        profileViewModel.statistics.observe(this) { stats ->
            this.onBadgeStatsChanged(stats)
        }

        profileViewModel.remember.observe(this) { stats ->
            this.onRememberStatsChanged(stats)
        }
    }

    /**
     * The value comes from AccountOptionDialog and the branches are checked in order. A match with
     * the stored account type asks for logout and then signs out. A null or empty value asks for
     * account deletion and then syncs first. Any other value shows progress and calls
     * deleteAccount with it directly. When both the value and the stored type are null, the first
     * branch wins, because null == null.
     */
    private fun onAccountIdChanged(accountId: String?) {
        when {
            pref?.accountType == accountId -> {
                showConfirmDialog(isSync = false) { this.syncDataSilently() }
            }

            accountId.isNullOrEmpty() -> {
                this.showConfirmDialog(isSync = true) { this.syncDataFromCallback() }
            }

            else -> {
                binding.layoutProgress.visible()
                accountViewModel.deleteAccount(accountId)
            }
        }
    }

    /**
     * Signs out on the server for the current account id. The first callback leads to the error
     * message and the second to the local logout in logoutNow.
     */
    private fun syncDataSilently() {
        ClientAPI.signOut(
            this,
            getAccountId(),
            object : VoidCallback {
                override fun execute() {
                    this@ProfileHomeActivity.showAccountStatus()
                }
            },
            object : VoidCallback {
                override fun execute() {
                    this@ProfileHomeActivity.logoutNow()
                }
            }
        )
    }

    /**
     * Progress is hidden in both branches. A true value shows the logout-success text, and any
     * other value shows the error message from showAccountStatus.
     */
    private fun onLoadingStateChanged(isLoading: Boolean) {
        binding.layoutProgress.visibility = View.GONE
        when (isLoading) {
            true -> {
                binding.layoutProgress.hide()
                binding.root.showSuccess(getString(R.string.logout_success))
            }

            else -> this.showAccountStatus()
        }
    }

    /**
     * Chooses the message by connectivity: the generic error when a network is available, and the
     * no-internet text when it is not.
     */
    fun showAccountStatus() {
        binding.layoutProgress.hide()
        val message = if (NetworkHelper.isInternetAvailable(this@ProfileHomeActivity)) {
            getString(R.string.something_went_wrong)
        } else {
            getString(R.string.no_internet)
        }
        binding.root.showError(message)
    }

    /**
     * A successful deletion result runs the same local logout as a confirmed sign-out, and a
     * failure shows the status error.
     */
    private fun onLogoutConfirmed(isSuccess: Boolean) {
        when (isSuccess) {
            true -> {
                binding.layoutProgress.visibility = View.GONE
                this.logoutNow()
            }

            else -> this.showAccountStatus()
        }
    }

    private fun syncDataFromCallback() {
        this.syncData(needShowAlert = true)
    }

    /**
     * Nothing happens when the activity is finishing or destroyed, or when no account id is
     * stored. Without a network the user only sees the no-internet error. needShowAlert chooses
     * the final step: true deletes the account with a null id, false signs out through
     * syncDataSilently.
     */
    fun syncData(needShowAlert: Boolean) {
        if (isDestroyed || isFinishing || this.getAccountId().isBlank()) return

        if (!NetworkHelper.isInternetAvailable(this@ProfileHomeActivity)) {
            binding.root.showError(getString(R.string.no_internet))
            return
        }

        binding.layoutProgress.visible()
        // Premium users upload history and notes first, and the final step waits for the note
        // work's result. Non-premium users enqueue the FSRS sync and go straight to the final step
        // without waiting for it.
        if (pref?.user?.isPremium == true) {
            val noteOwner = this.getAccountId()
            // -2: the snackbar stays until it is dismissed
            syncSnackbar = CustomSnackbar.make(binding.root, getString(R.string.syncing_data), -2)
            // The history sync is enqueued but never observed. Only the work id returned for the
            // note sync drives handleSyncResult.
            SyncHistoryWorker.enqueueSync(this@ProfileHomeActivity, noteOwner, true)
            WorkManager.getInstance(this@ProfileHomeActivity)
                .getWorkInfoByIdLiveData(
                    SyncNoteWorker.enqueueSync(this@ProfileHomeActivity, noteOwner, syncSnackbar, true)
                )
                .observe(this@ProfileHomeActivity) { workInfo ->
                    this.handleSyncResult(needShowAlert, workInfo)
                }
            return
        }
        FSRSSyncWorker.enqueueSync(this@ProfileHomeActivity)
        when (needShowAlert) {
            true -> accountViewModel.deleteAccount(null)
            else -> this.syncDataSilently()
        }
    }

    /**
     * Progress is hidden on the first non-null state, which is often ENQUEUED, before the work has
     * finished. The final step runs only on SUCCEEDED. For example, a sequence of ENQUEUED,
     * RUNNING, SUCCEEDED hides progress at ENQUEUED and acts at SUCCEEDED. FAILED or CANCELLED end
     * without any further call.
     */
    private fun handleSyncResult(needShowAlert: Boolean, workInfo: WorkInfo?) {
        if (workInfo != null) {
            binding.layoutProgress.hide()
            if (workInfo.state == WorkInfo.State.SUCCEEDED) {
                when (needShowAlert) {
                    true -> accountViewModel.deleteAccount(null)
                    else -> this.syncDataSilently()
                }
            }
        }
    }

    /**
     * The view update is deferred through withUiPostLaunched rather than applied directly in the
     * observer.
     */
    private fun onBadgeStatsChanged(stats: StatisticsCount) {
        this.withUiPostLaunched {
            this.updateBadgeStats(stats)
        }
    }

    private fun updateBadgeStats(stats: StatisticsCount) {
        binding.statistics.showAuthorStats(
            stats.vocabulary,
            stats.character,
            stats.grammar,
            stats.example
        )
    }

    private fun onRememberStatsChanged(stats: RememberCount) {
        this.withUiPostLaunched {
            this.updateRememberStats(stats)
        }
    }

    private fun updateRememberStats(stats: RememberCount) {
        binding.remember.showStats(
            stats.favorite,
            stats.remember,
            stats.dontKnown,
            stats.notSure
        )
    }

    /**
     * The tapped view scales to 0.96 first, and the action runs from the animation's callback. Ids
     * other than the two listed do nothing.
     */
    override fun onClick(v: View?) {
        AnimationHelper.scaleAnimation(v, object : VoidCallback {
            override fun execute() {
                when (v?.id) {
                    R.id.btnBack -> this@ProfileHomeActivity.finish()
                    R.id.ibBadgeMore -> this@ProfileHomeActivity.startActivity(
                        Intent(
                            this@ProfileHomeActivity,
                            ProfileAchievementActivity::class.java
                        )
                    )
                }
            }
        }, 0.96f)
    }

    /**
     * Type codes: 0 shares, 1 sends feedback, 2 opens the store page, 3 opens a web page, 4 shows
     * account options, and 5 asks to log out and then runs syncData(false). Any other value is
     * ignored.
     */
    override fun onSettingsItemClick(type: Int) {
        when (type) {
            0 -> shareApp()
            1 -> sendFeedback()
            2 -> rateApp()
            3 -> {
                val intent = Intent(
                    Intent.ACTION_VIEW, Uri.parse("http://www.dictionary.example")
                )
                // The page is opened only if at least one installed activity resolves the intent.
                // Otherwise the tap does nothing, and startActivity is never reached without a
                // handler.
                val list = packageManager.queryIntentActivities(intent, 0)
                if (list.isNotEmpty()) {
                    startActivity(intent)
                }
            }

            4 -> showAccountOptionDialog()
            5 -> showConfirmDialog(false) {
                syncData(false)
            }
        }
    }

    /**
     * Tags come from the profile header. NOTE_TAG opens the same achievements screen as the
     * badge-more button.
     */
    override fun onAction(tag: String) {
        when (tag) {
            "NOTE_TAG" -> startActivity(
                Intent(
                    this,
                    ProfileAchievementActivity::class.java
                )
            )

            "UPDATE_TAG" -> startActivity(
                Intent(
                    this,
                    ProfileDetailActivity::class.java
                )
            )

            "BADGE_TAG" -> {
                val badgeId = achievementDao?.getSelectedAchievement()?.id
                // The badge dialog opens only when an achievement is selected and no earlier badge
                // dialog is still added.
                if (badgeId != null && badgeDialog?.isAdded != true) {
                    badgeDialog = DetailAchievementBSDF.newInstance(badgeId, false).apply { show(supportFragmentManager, null) }
                }
            }

            "LEVEL_TAG" -> {
                if (levelDialog?.isAdded == true) return
                // The dialog starts at the header's current level, and the user's choice returns
                // through onLevelSelected.
                levelDialog = LevelDialog.newInstance(binding.profile.getLevel(), ::onLevelSelected)
                levelDialog?.show(supportFragmentManager, null)
            }
        }
    }

    override fun onIntroAction(tag: String) {
        when (tag) {
            "UPGRADE_TAG" -> {
                trackEvent("settings", "upgrade", "")
                PremiumBSDF.show(supportFragmentManager)
            }

            "POLICY_AND_TERM_TAG" -> {
                this@ProfileHomeActivity.openPolicy()
            }
        }
    }

    /**
     * Both paths open SignInActivity. The IS_REGISTER extra is added only when isSignIn is false.
     */
    override fun onLoginRegister(isSignIn: Boolean) {
        if (isSignIn) {
            startActivity(Intent(this, SignInActivity::class.java))
            return
        }
        val intent = Intent(this, SignInActivity::class.java)
        intent.putExtra("IS_REGISTER", true)
        startActivity(intent)
    }

    /**
     * The base handler runs first. Sync-note and profile events rebuild every section and then add
     * or remove the banner to match the current premium status. logoutNow posts EVENT_PROFILE, so
     * a logout refreshes this screen here whenever that event reaches the activity.
     */
    override fun onEventBus(event: EventState) {
        super.onEventBus(event)
        when (event) {
            EventState.EVENT_SYNC_NOTE,
            EventState.EVENT_PROFILE -> {
                setupViews()
                if (pref?.user?.isPremium == true) {
                    adsBanner?.removeBanner()
                } else {
                    initAds()
                }
            }

            EventState.EVENT_FLASHCARD_REMEMBER -> {
                profileViewModel.loadRemember()
            }

            else -> {}
        }
    }

    override fun onStart() {
        super.onStart()
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()

        // A fresh client is built on every start, requesting email with the default sign-in
        // options.
        googleApiClient = GoogleApiClient.Builder(this@ProfileHomeActivity)
            .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
            .build()
        googleApiClient?.connect()
    }

    override fun onStop() {
        // The client built in onStart is let go here; the next start builds and connects a new one.
        googleApiClient?.disconnect()
        super.onStop()
    }

    /**
     * When an achievement is selected, its select value is copied onto the matching item and every
     * other item is set to 0, so at most one item keeps a non-zero value. For example, ids 1, 2, 3
     * with incoming id 2 and select 1 become 0, 1, 0. The whole list is then redrawn, and the
     * avatar is reloaded from the stored URL, or "" when none is stored.
     */
    @Subscribe
    @SuppressLint("NotifyDataSetChanged")
    fun eventMessage(message: EventMessage) {
        when (message.event) {
            EventState.EVENT_SELECT_ACHIEVEMENT -> {
                val achievement = message.data as Achievement
                for (item in achievementAdapter!!.achievements) {
                    if (item.id == achievement.id) {
                        item.select = achievement.select
                    } else {
                        item.select = 0
                    }
                }
                achievementAdapter?.notifyDataSetChanged()
                binding.profile.updateNote()
                val avatar = pref?.avatarUrl ?: ""
                ImageLoader.loadAvatar(this@ProfileHomeActivity, avatar, binding.profile.ivAvatar)
            }

            // The as? cast skips any payload that is not a Uri, so only Uri payloads are loaded
            // into the header avatar.
            EventState.EVENT_UPDATE_AVATAR -> {
                this.withUiPostLaunched {
                    (message.data as? Uri)?.let { uri ->
                        binding.profile.ivAvatar.loadImage(uri)
                    }
                }
            }

            else -> {}
        }
    }

    // ==================== Settings Dialogs ====================

    fun shareApp() {
        // Sends plain text with a localized subject through a chooser, so the user picks the
        // target app.
        trackEvent("settings", "share_app", "")
        val intent = Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_app));
        intent.putExtra(Intent.EXTRA_TEXT, GlobalHelper.getShareAppText());
        startActivity(Intent.createChooser(intent, getString(R.string.share_app)))
    }

    /**
     * The body begins with the device's Android release. If no activity can take the chooser, the
     * resulting ActivityNotFoundException becomes an error message.
     */
    fun sendFeedback() {
        trackEvent("settings", "feedback", "")
        val email = Intent(Intent.ACTION_SEND)
        email.setType("message/rfc822");
        val emailTo = arrayOf("feedback@support.example");
        email.putExtra(Intent.EXTRA_EMAIL, emailTo);
        email.putExtra(Intent.EXTRA_SUBJECT, "Feedback Zendevo Android");
        email.putExtra(
            Intent.EXTRA_TEXT, "Android ver: ${Build.VERSION.RELEASE}\n" +
                    "App ver: 6.9.4\n" +
                    "----------------------------\n"
        );
        try {
            startActivity(Intent.createChooser(email, getString(R.string.send_email)))
        } catch (ex: ActivityNotFoundException) {
            binding.root.showError(getString(R.string.no_email_client))
        }
    }

    fun rateApp() {
        trackEvent("settings", "rate_app", "")
        this@ProfileHomeActivity.openStore("com.belmevex.zendevo")
    }

    /**
     * Steps run in order. Google sign-out runs only on a connected client, and any exception from
     * it is swallowed so the Facebook logout and local clearing still run. The stored user and
     * assistant data are then cleared. EVENT_PROFILE is posted so that views rebuild in the
     * logged-out state, and finally progress is hidden and success is shown.
     */
    private fun logoutNow() {
        try {
            val client = googleApiClient
            if (client != null && client.isConnected) {
                Auth.GoogleSignInApi.signOut(client)
            }
        } catch (_: Exception) {
        }

        LoginManager.getInstance().logOut()

        pref?.clearUser()

        this@ProfileHomeActivity.clearAssistantData()

        EventBus.getDefault().post(EventState.EVENT_PROFILE)

        binding.layoutProgress.hide()
        binding.root.showSuccess(getString(R.string.logout_success))
    }

    fun clearAssistantData() {
        DefaultAssistantHolder.clear()
    }

    // ==================== Navigation ====================

    fun showConfirmDialog(isSync: Boolean, action: (() -> Unit)) {
        // The title is chosen by isSync, either delete account or logout. The message is the
        // premium warning for premium users and the plain logout text otherwise. action runs only
        // when the user confirms.
        val isPremium = pref?.user?.isPremium ?: false
        val title = if (isSync) getString(R.string.delete_account) else getString(R.string.logout)
        val message = if (isPremium) getString(R.string.logout_premium_warning) else getString(R.string.logout_message)
        showConfirmAlert(title, message, action)
    }

    /**
     * Each opener passes a localized title and the loaded entries to EntryActivity.start.
     */
    private fun openVocabularyEntries(type: String, data: List<Entry>) {
        EntryActivity.start(this, getString(R.string.title_vocabulary), data)
    }

    private fun openCharacterEntries(type: String, data: List<Entry>) {
        EntryActivity.start(this, getString(R.string.title_character), data)
    }

    private fun openGrammarEntries(type: String, data: List<Entry>) {
        EntryActivity.start(this, getString(R.string.title_grammar), data)
    }

    private fun openExampleEntries(type: String, data: List<Entry>) {
        EntryActivity.start(this, getString(R.string.title_example), data)
    }

    /**
     * The four remember-panel types open EntryActivity with a fixed number each. The four author
     * types first load entries by a one-letter code and then open the matching titled list.
     */
    override fun onStatisticClick(type: String) {
        when (type) {
            "FAVORITE" -> EntryActivity.startActivity(this@ProfileHomeActivity, 4)
            "REMEMBER" -> EntryActivity.startActivity(this@ProfileHomeActivity, 3)
            "NOT_SURE" -> EntryActivity.startActivity(this@ProfileHomeActivity, 2)
            "DONT_KNOWN" -> EntryActivity.startActivity(this@ProfileHomeActivity, 1)

            "VOCABULARY" -> {
                loadEntriesForType("w") { data ->
                    openVocabularyEntries("w", data)
                }
            }

            "CHARACTER" -> {
                loadEntriesForType("k") { data ->
                    openCharacterEntries("k", data)
                }
            }

            "GRAMMAR" -> {
                loadEntriesForType("g") { data ->
                    openGrammarEntries("g", data)
                }
            }

            "EXAMPLE" -> {
                loadEntriesForType("e") { data ->
                    openExampleEntries("e", data)
                }
            }
        }
    }

    /**
     * Runs through launchTask on lifecycleScope, so the work is tied to the activity's lifecycle.
     * A null database or an empty result returns silently and opens nothing. Otherwise the
     * callback runs on the main dispatcher.
     */
    fun loadEntriesForType(type: String, onLoaded: (List<Entry>) -> Unit) {
        lifecycleScope.launchTask {
            val result = notebookDatabase?.handleEntry?.getEntriesByType(type)
            if (result.isNullOrEmpty()) return@launchTask
            withContext(Dispatchers.Main) {
                onLoaded(result)
            }
        }
    }

    /**
     * Sends the chosen level with the account id and language, passing null for the third
     * argument. The first lambda leads to the error message, and the second stores the level and
     * updates the header.
     */
    fun onLevelSelected(level: String) {
        val lang = pref?.language ?: "en"
        ClientAPI.changeUserName(
            getAccountId(),
            lang,
            null,
            level,
            { this.onLevelUpdateFailed() },
            { this.onLevelUpdated(level, it) }
        )
    }

    private fun onLevelUpdated(level: String, result: JSONObject) {
        // The changed user object is assigned back through pref.user, so the setter receives the
        // new level. With no stored user this step is skipped, but the header still shows the new
        // level.
        pref?.user?.let {
            it.level = level
            pref?.user = it
        }
        binding.profile.setLevel(level)
        binding.root.showSuccess(getString(R.string.update_success))
    }

    private fun onLevelUpdateFailed() {
        binding.root.showError(getString(R.string.something_went_wrong))
    }

    // ==================== Access Account ID ====================

    private fun getAccountId(): String = pref?.accountId ?: ""

    fun showAccountOptionDialog() {
        // Returns early while an earlier option dialog is still added. The dialog's chosen value
        // is routed to onAccountIdChanged.
        if (accountOptionDialog?.isAdded == true) return
        accountOptionDialog = AccountOptionDialog().apply {
            open(supportFragmentManager) { value -> onAccountIdChanged(value) }
        }
    }
}

/*
 * Hosts the app's main screen: a bottom navigation bar over five tab fragments, plus the popups,
 * permission prompts and notification deep links that show on top of them. Setup runs initConfig,
 * then parseIntent, then initHome, which creates the home fragment, the sync and billing view
 * models, ads or history sync, and the floating buttons. Launch extras go through parseIntent into
 * plain fields. initHome, onNewIntent and setupMainFragment read those fields to choose what opens
 * first. Tab switches go through selectTab and showOnlyFragment, which show one fragment from
 * fragmentStack and hide the rest. Popups at startup are gated by the init-data observer in
 * setupViewModel, using counters and timestamps kept in pref.
 */
package com.belmevex.zendevo.activity.home

import com.belmevex.zendevo.databases.achievement.AchievementDatabase
import com.belmevex.zendevo.databases.zhuyin.ZhuYinDatabase
import com.belmevex.zendevo.utils.app.CoroutineHelper
import com.belmevex.zendevo.view.dialog.CustomAlertDialog
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.LocaleManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.transition.Fade
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.util.Log
import android.view.ContextMenu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.viewmodel.ReviewViewModel
import com.belmevex.zendevo.feature.chat.ui.chat.ChatFragment
import com.belmevex.zendevo.feature.chat.ui.chatbot.ChatbotFragment
import com.belmevex.zendevo.activity.camera.CameraActivity
import com.belmevex.zendevo.activity.forum.ForumPostDetailActivity
import com.belmevex.zendevo.activity.notebook.practice.PracticeActivity
import com.belmevex.zendevo.utils_helper.app.Application
import dagger.hilt.android.EntryPointAccessors
import com.belmevex.zendevo.utils_helper.app.BottomNavHelper
import com.belmevex.zendevo.utils_helper.app.RegionHelper
import com.belmevex.zendevo.utils_helper.work_manager.SyncHistoryWorker
import com.belmevex.zendevo.view.custom.CustomScrollView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.belmevex.zendevo.databinding.ActivityMainBinding
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.di.LanguageEntryPoint
import com.belmevex.zendevo.di.ThemeEntryPoint
import com.belmevex.zendevo.view.dialog.DialogHelper
import com.belmevex.zendevo.view.dialog.KanjiListDialog
import com.belmevex.zendevo.view.dialog.LoginDialog
import com.belmevex.zendevo.view.dialog.ReviewCardsDialog
import com.belmevex.zendevo.view.dialog.VoiceSearchDialog
import com.belmevex.zendevo.view.dialog.WordListDialog
import com.belmevex.zendevo.extensions.addFragment
import com.belmevex.zendevo.extensions.openPlayStore
import com.belmevex.zendevo.model.Card
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.utils_helper.app.EventHelper
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventType
import com.belmevex.zendevo.utils_helper.app.LanguageConfigLoader
import java.io.IOException
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import com.belmevex.zendevo.listener.DialogClickListener
import com.belmevex.zendevo.fragment.NotebookFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.belmevex.zendevo.utils.NotificationPermissionHelper
import com.belmevex.zendevo.fragment.dialog.PremiumBottomSheet
import com.belmevex.zendevo.R
import com.belmevex.zendevo.fragment.ReviewFragment
import com.belmevex.zendevo.fragment.HomeFragment
import com.belmevex.zendevo.fragment.SecondaryFragment
import com.belmevex.zendevo.fragment.TranslateFragment
import com.belmevex.zendevo.activity.ConversationActivity
import com.belmevex.zendevo.fragment.SettingsFragment
import com.belmevex.zendevo.extensions.shareView
import com.belmevex.zendevo.model.StreakItem
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.AppUtils
import com.belmevex.zendevo.utils.Converter
import com.belmevex.zendevo.utils.FadeAnimator
import com.belmevex.zendevo.new_chathead.OverlayPermission
import com.belmevex.zendevo.extensions.gone
import com.belmevex.zendevo.extensions.hide
import com.belmevex.zendevo.extensions.selectItem
import com.belmevex.zendevo.extensions.visible
import com.belmevex.zendevo.utils.app.BillingHelper
import com.belmevex.zendevo.viewmodel.MainViewModel
import com.belmevex.zendevo.viewmodel.SyncError
import com.belmevex.zendevo.viewmodel.SyncErrorReason
import com.belmevex.zendevo.viewmodel.SyncViewModel
import com.belmevex.zendevo.viewmodel.InitLoginViewModel
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.view.custom.CustomSnackbar

class MainActivity : BaseActivity<ActivityMainBinding>(), LifecycleOwner,
    BottomNavigationView.OnNavigationItemSelectedListener,
    CustomScrollView.ScrollDirectionListener, AssistantActionListener {

    /**
     * The language manager is fetched from the Hilt application entry point on first use, so it is
     * never touched before the activity has a context.
     */
    private val localeStoreLazy by lazy {
        EntryPointAccessors.fromApplication(this, LanguageEntryPoint::class.java).languageManager()
    }

    /**
     * Stays null until setupViewModel runs. Every use goes through a safe call, so sync calls made
     * before then do nothing.
     */
    private var homeViewModel: SyncViewModel? = null
    var billingHelper: BillingHelper? = null
        private set
    /**
     * Becomes true the first time the init data is observed. Refreshes and the premium sheet wait
     * for it.
     */
    private var dataLoaded = false
    /**
     * Read from the launch extras and cleared once the premium popup has been shown, so it shows
     * at most once per launch.
     */
    private var showPremiumSheet = true
    /**
     * A positive value is a premium sheet type to open once home is ready. -1 means none.
     */
    private var pendingPremiumSheetType = -1
    /**
     * Guards against opening two chatbot fragments from taps that land before the next frame. It
     * is reset by a post on the root view.
     */
    private var chatFragmentShown = false
    /**
     * The tab index used by selectTab, where 0 is home, 1 notebook, 2 secondary, 3 review and 4
     * settings.
     */
    private var currentTab = 0
    /**
     * Time of the last back press that showed the exit snackbar, used for the press-again-to-exit
     * window.
     */
    private var lastBackPressTime = 0L
    private var currentEvent: EventHelper.Event? = null

    var homeFragment: HomeFragment? = null
        private set
    private var notebookFragment: NotebookFragment? = null
    private var reviewFragment: ReviewFragment? = null
    private var secondaryFragment: SecondaryFragment? = null
    private var settingsFragment: SettingsFragment? = null
    /**
     * The tab fragments created so far, in creation order. showOnlyFragment walks this list, so a
     * tab fragment shows only after it has been appended here.
     */
    val fragmentStack: MutableList<Fragment> by lazy { ArrayList<Fragment>() }

    /**
     * These strings come from launch extras. Each defaults to empty rather than null, so later
     * checks use isBlank or isNotEmpty.
     */
    private var widgetWord = ""
    private var processText = ""
    private var fcmText = ""
    private var fcmNotebook = ""
    private var forumPostSlug = ""
    private var notificationId = ""
    private var chatConversationId = ""
    /**
     * These fields hold the pending chat notification. consumeChatNotification reads them and then
     * resets them to these defaults.
     */
    private var chatConversationType = 1
    private var chatTitle = ""
    private var chatAvatar = ""
    private var chatRecipientIdValue = -1
    private var chatLastMessageId = ""
    /**
     * Nullable so that an extra missing from the intent is left out of the chat fragment's
     * arguments, rather than being sent as 0.
     */
    private var senderIsPremium: Int? = null
    private var senderPremiumExpiredValue: Long? = null
    private var senderAiExpiredValue: Long? = null
    /**
     * Runs only after the login dialog reports success. setupLoginResultListener clears it after
     * any result.
     */
    private var pendingLoginAction: (() -> Unit)? = null

    var searchType = "word"

    /**
     * Set when the activity is started through newIntent with isFromRestart true. It delays
     * initHome until the first layout and fades out the loading overlay.
     */
    val isNewLayout by lazy { intent.getBooleanExtra("from_restart", false) }

    val mainViewModel: MainViewModel by viewModels()
    val reviewViewModel: ReviewViewModel by viewModels()

    /**
     * True while consumeChatNotification is adding a chat fragment. A second notification that
     * arrives in that window is dropped.
     */
    private var chatOpening = false

    /**
     * Holds the overlay dialog that is showing, so another is not stacked on top. Both of its
     * buttons set this back to null.
     */
    private var overlayPermissionDialog: CustomAlertDialog? = null

    private var snackbar: CustomSnackbar? = null

    /**
     * Created at the start of initConfig, before initHome calls prepare on it.
     */
    lateinit var defaultAssistantHolder: DefaultAssistantHolder
        private set

    /**
     * Registered as a field initializer, so it exists before the activity starts, as the Activity
     * Result API requires. The result is only reported to analytics.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            trackEvent("noti_permission", "value", if (granted) "allow" else "not allow")
        }

    companion object {
        /**
         * Builds the intent that starts this activity. isFromRestart turns on the delayed layout
         * and fade path through isNewLayout.
         */
        fun newIntent(context: Context, isFromRestart: Boolean): Intent {
            return Intent(context, MainActivity::class.java)
                .putExtra("from_restart", isFromRestart)
        }
    }

    /**
     * Installs the bundled databases and applies night mode from the theme manager (2 and 1 are
     * AppCompat's yes and no night modes). It then parses the intent and starts initHome, at once
     * or after the first layout.
     */
    override fun ActivityMainBinding.initConfig(savedInstanceState: Bundle?) {
        defaultAssistantHolder = DefaultAssistantHolder(this@MainActivity)
        ZhuYinDatabase.installDatabase(this@MainActivity, CoroutineHelper(this@MainActivity))
        AchievementDatabase.installDatabase(this@MainActivity, CoroutineHelper(this@MainActivity))
        AppCompatDelegate.setDefaultNightMode(
            if (EntryPointAccessors.fromApplication(this@MainActivity, ThemeEntryPoint::class.java).themeManager().isDarkMode()) 2 else 1
        )

        // On recreation, the restored fragments and view models are thrown away. fragmentStack
        // starts empty, so restored fragments would not be tracked by showOnlyFragment and would
        // never be hidden.
        if (savedInstanceState != null) {
            viewModelStore.clear()
            supportFragmentManager.fragments.forEach { fragment ->
                supportFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
            }
        }

        parseIntent()

        // For a restart, initHome waits until the root view has been laid out. If it has already
        // been laid out and no layout is pending, initHome starts in a coroutine instead.
        if (!isNewLayout) {
            initHome()
        } else {
            val rootView = binding.root
            if (rootView.isLaidOut && !rootView.isLayoutRequested) {
                lifecycleScope.launch { initHome() }
            } else {
                rootView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        // The listener removes itself first so that later layout passes do not run
                        // initHome again.
                        v.removeOnLayoutChangeListener(this)
                        lifecycleScope.launch { initHome() }
                    }
                })
            }
        }
    }

    override fun getViewBinding(): ActivityMainBinding = ActivityMainBinding.inflate(layoutInflater)

    override fun initViewModel() {
        mainViewModel.loadInitData()
    }

    override fun initObservers() {
        // homeViewModel is assigned in setupViewModel, so this call observes only if that has
        // already happened. Otherwise it is skipped.
        homeViewModel?.getSyncError()?.observe(this) { handleSyncError(it) }
        pref?.getUnreadCount()?.observe(this) { }
        // Every back press goes through handleBackPress while this activity is alive, so the
        // fragments and the exit snackbar are asked in a fixed order.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPress()
            }
        })
    }

    /**
     * Passes the banner height on to the home fragment after the base class has handled it.
     */
    override fun updateBannerHeight(adsBannerHeight: Int) {
        super.updateBannerHeight(adsBannerHeight)
        homeFragment?.updateBannerHeight(
            adsBannerHeight ,
        )
    }

    /**
     * Applies all four system-bar insets as margins on the root view, so the whole layout sits
     * inside the safe area.
     */
    override fun onConfigEdgeToEdge(insets: WindowInsetsCompat, activityInsets: Insets): Boolean {
        val root = binding.root
        val params = root.layoutParams as ViewGroup.MarginLayoutParams
        params.leftMargin = activityInsets.left
        params.rightMargin = activityInsets.right
        params.bottomMargin = activityInsets.bottom
        params.topMargin = activityInsets.top
        root.layoutParams = params
        return true
    }

    private fun initAds() {
        // Premium profiles (isSuperr) get no banner. Otherwise a new AdsBanner bound to this
        // lifecycle loads into the ads container.
        if (pref?.getProfile()?.isSuperr == true) return
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.load(binding.adsContainer.root, false)
    }

    private fun setupLoginResultListener() {
        // The login dialog posts its result under this key. The stored action runs only when
        // login_success is true.
        supportFragmentManager.setFragmentResultListener("confirm_login_result", this) { _, bundle ->
            if (bundle.getBoolean("login_success", false)) pendingLoginAction?.invoke()
            pendingLoginAction = null
        }
    }

    /**
     * Stores the action to run after a successful sign-in, then shows the login dialog. A later
     * call replaces an action that has not run yet.
     */
    private fun showLoginDialogWithPendingAction(action: () -> Unit) {
        pendingLoginAction = action
        LoginDialog.show(
            supportFragmentManager,
            R.string.sync_data_to_cloud,
            R.string.do_you_want_to_sign_in, R.drawable.ic_dialog_login,
            R.string.login
        )
    }

    /**
     * Asks in order: home's own handling, then the notebook, review and settings sub-pages, then
     * home's back stack (only while the home tab is selected), then the exit window. For example,
     * presses 2000 ms apart exit the app. Presses 3000 ms apart show the snackbar again and
     * restart the window.
     */
    fun handleBackPress() {
        when {
            homeFragment?.handleBack() == true -> {
                // handled by fragment
            }
            notebookFragment?.canGoBack() == true -> {
                notebookFragment!!.goBack()
            }
            reviewFragment?.canGoBack() == true -> {
                reviewFragment!!.goBack()
            }
            settingsFragment?.canGoBack() == true -> {
                settingsFragment!!.goBack()
            }
            homeFragment?.hasBackStack() == true && binding.navigation.selectedItemId == R.id.nav_home -> {
                EventBus.getDefault().post(EventType.EVENT_BACK_STACK_HOME)
            }
            lastBackPressTime + 2500 > System.currentTimeMillis() -> {
                finishAllActivityTask()
            }
            else -> {
                val msg = resources.getString(R.string.thoat)
                CustomSnackbar.make(
                    binding.parent,
                    msg,
                    Snackbar.LENGTH_SHORT
                )?.setIcon(R.drawable.ic_check, null)?.show()
                lastBackPressTime = System.currentTimeMillis()
            }
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Any speech playing on home is stopped before the switch, even when the new tab is home.
        homeFragment?.getSpeechHelper()?.stop()
        when (item.itemId) {
            R.id.nav_home -> selectTab(0)
            R.id.nav_notebook -> selectTab(1)
            R.id.nav_secondary -> selectTab(2)
            R.id.nav_review -> selectTab(3)
            R.id.nav_settings -> selectTab(4)
            else -> return false
        }
        return true
    }

    /**
     * Creates a tab's fragment on first use and appends it to fragmentStack once. It then shows
     * that fragment alone and updates the navigation bar. Tab 0, like any other unknown index,
     * shows homeFragment and returns early if it is null.
     */
    fun selectTab(index: Int) {
        this.currentTab = index
        when (index) {
            1 -> {
                if (notebookFragment == null) {
                    notebookFragment = NotebookFragment.newInstance(fcmNotebook, source = "FROM_MAIN_ACTIVITY")
                    fragmentStack.add(notebookFragment ?: return)
                }
                showOnlyFragment(notebookFragment ?: return)
            }
            2 -> {
                if (secondaryFragment == null) {
                    secondaryFragment = SecondaryFragment()
                    fragmentStack.add(secondaryFragment ?: return)
                }
                showOnlyFragment(secondaryFragment ?: return)
            }
            3 -> {
                if (reviewFragment == null) {
                    reviewFragment = ReviewFragment.newInstance()
                    fragmentStack.add(reviewFragment ?: return)
                }
                // The review tip overlay shows only if the tip was never marked shown and its
                // count is still 0.
                if (pref?.isReviewTipShown() == false && pref?.getReviewTipCount() == 0) {
                    setTipsVisible(true)
                }
                showOnlyFragment(reviewFragment ?: return)
            }
            4 -> {
                if (settingsFragment == null) {
                    settingsFragment = SettingsFragment()
                    fragmentStack.add(settingsFragment ?: return)
                }
                if (pref?.isSettingsTipShown() == false) {
                    setTipsVisible(true)
                }
                showOnlyFragment(settingsFragment ?: return)
            }
            else -> {
                showOnlyFragment(homeFragment ?: return)
            }
        }
        binding.navigation.selectItem(index, true)
        // Tabs other than home force the bar visible. On home, the scroll callbacks control it.
        if (index != 0) {
            binding.navigation.visible()
        }
    }

    /**
     * Builds one transaction: the target is shown, or added to fragment_container if the manager
     * does not yet hold it. Every other tracked fragment that the manager holds is hidden. The
     * transaction commits synchronously, so the next call sees the result.
     */
    @Synchronized
    private fun showOnlyFragment(fragment: Fragment) {
        val ft = supportFragmentManager.beginTransaction()
        for (f in fragmentStack) {
            if (f == fragment) {
                if (supportFragmentManager.fragments.contains(fragment)) {
                    ft.show(fragment)
                } else {
                    ft.add(R.id.fragment_container, fragment)
                }
            } else if (supportFragmentManager.fragments.contains(f)) {
                ft.hide(f)
            }
        }
        ft.commitNowAllowingStateLoss()
    }

    fun setTipsVisible(visible: Boolean) {
        val tips = binding.viewToolTipsContainer
        if (visible) tips.visible()
        else tips.gone()
    }

    fun getTooltipsContainer(): ConstraintLayout {
        return binding.viewToolTipsContainer
    }

    fun getNavigationHeight(): Int {
        return binding.navigation.height
    }

    /**
     * True when a notification text or a process-text or "word" extra is waiting to be searched on
     * home.
     */
    fun hasSearchIntent(): Boolean {
        return !fcmText.isBlank() || !processText.isBlank()
    }

    /**
     * Shows the navigation bar with a 250 ms transition, and does nothing if it is already
     * visible.
     */
    override fun onScrollUp() {
        if (binding.navigation.visibility == View.VISIBLE) return
        val tran = TransitionSet().apply {
            ordering = TransitionSet.ORDERING_TOGETHER
            duration = 250L
            interpolator = AccelerateDecelerateInterpolator()
        }
        TransitionManager.beginDelayedTransition(binding.parent, tran)
        binding.navigation.visibility = View.VISIBLE
    }

    /**
     * Hides the bar with a fade but keeps its space (INVISIBLE, not GONE), so the layout does not
     * jump.
     */
    override fun onScrollDown() {
        if (binding.navigation.visibility == View.INVISIBLE) return
        val tran = TransitionSet().apply {
            ordering = TransitionSet.ORDERING_TOGETHER
            duration = 250L
            interpolator = AccelerateDecelerateInterpolator()
            addTransition(Fade())
        }
        TransitionManager.beginDelayedTransition(binding.parent, tran)
        binding.navigation.visibility = View.INVISIBLE
    }

    /**
     * Places both floating buttons 16dp above the visible navigation and ads containers. For
     * example, a 150 px nav bar, a hidden ads container and a 16dp conversion of 48 px give a
     * margin of 198. Layout params are set again only when the value changes, so this
     * layout-listener callback does not cause endless relayouts.
     */
    fun updateFabMargins() {
        val navHeight = if (binding.containerNavigation.visibility == View.VISIBLE) binding.containerNavigation.height else 0
        val adsHeight = if (binding.adsContainer.root.visibility == View.VISIBLE) binding.adsContainer.root.height else 0
        val bottomMargin = navHeight + adsHeight + Converter.dp2px(16f, this)

        listOf(
            binding.fabContainer,
            binding.fabChatbotContainer
        ).forEach { view ->
            (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
                if (lp.bottomMargin != bottomMargin) {
                    lp.bottomMargin = bottomMargin
                    view.layoutParams = lp
                }
            }
        }
    }

    /**
     * Called through EventBus. Events that arrive after the activity has started finishing are
     * ignored.
     */
    @Subscribe
    fun eventMessage(message: EventMessage) {
        if (!isDestroyed && !isFinishing) {
            when (message.event) {
                EventType.EVENT_STREAK_DRAW -> {
                    // A payload that is not a StreakItem is dropped without drawing.
                    val info = message.data as? StreakItem ?: return
                    binding.streakView.setupViews(info)
                }
                EventType.EVENT_STREAK_SHARE -> {
                    val visibility = binding.streakShareLayout.visibility
                    // A streak layout that is GONE is not shared. A visible or invisible one is.
                    if (visibility != View.VISIBLE && visibility != View.INVISIBLE) return
                    shareView(binding.streakShareLayout, "Zendevo Streak")
                }
                else -> {}
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so a language picked in the system's per-app settings is
        // applied when the user comes back.
        syncAppLocale()
    }

    override fun onCreateContextMenu(
        menu: ContextMenu?,
        v: View?,
        menuInfo: ContextMenu.ContextMenuInfo?
    ) {
        super.onCreateContextMenu(menu, v, menuInfo)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * A profile change hides the banner for premium users or loads it for others. Coming to the
     * foreground or changing language refreshes data once it has loaded, then shows the current
     * tab again.
     */
    override fun onEventBus(event: EventType) {
        super.onEventBus(event)
        when (event) {
            EventType.EVENT_PROFILE ->
                if (pref?.getProfile()?.isSuperr == true) adsBanner?.hide() else initAds()
            EventType.EVENT_FOREGROUND, EventType.EVENT_CHANGE_LANGUAGE -> {
                if (dataLoaded) mainViewModel.refresh()
                selectTab(currentTab)
            }
            else -> {}
        }
    }

    /**
     * setIntent comes first so that later calls to getIntent, such as removing the chat extra, act
     * on the new intent. A chat notification wins over everything. Without a home fragment, the
     * full init runs instead. Otherwise the first non-blank target in this order is opened:
     * notebook, notification text, widget word, process text, forum post.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        parseIntent(intent)
        if (consumeChatNotification()) return
        val home = homeFragment
        if (home == null) {
            initHome()
            return
        }
        when {
            fcmNotebook.isNotBlank() -> {
                notebookFragment?.addNewFCMNotebook(fcmNotebook)
                selectTab(1)
            }
            fcmText.isNotBlank() -> home.search(fcmText)
            widgetWord.isNotBlank() -> home.showWidgetWord(widgetWord)
            processText.isNotBlank() -> home.search(processText)
            forumPostSlug.isNotBlank() -> startActivity(
                ForumPostDetailActivity.newIntent(this, forumPostSlug, notificationId)
            )
        }
    }

    /**
     * Results are handled inside withResumed, so dialogs and activities start only once the
     * activity is resumed. Request code 1 opens CameraActivity when granted. Code 4 opens
     * ConversationActivity when granted. Code 2 opens voice search. A denied camera or microphone
     * request shows a snackbar that links to the app's settings page.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (isSafe && !isFinishing && lifecycleScope.isActive) {
            lifecycleScope.launch {
                withResumed {
                    if (requestCode == 1) {
                        // An empty grantResults (a cancelled request) counts as denied.
                        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            startActivity(Intent(this@MainActivity, CameraActivity::class.java))
                        } else {
                            val bar = CustomSnackbar.make(
                                binding.parent,
                                resources.getString(R.string.camera_permission_denied),
                                Snackbar.LENGTH_SHORT
                            )
                            bar?.setAction(getString(R.string.not_settings)) { openAppDetailsSettings() }
                            bar?.setIcon(R.drawable.ic_settings, R.color.color_primary)
                            bar?.show()
                        }
                    } else if (requestCode == 4 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        startActivity(Intent(this@MainActivity, ConversationActivity::class.java))
                    } else if (requestCode == 2) {
                        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            showVoiceSearchDialog()
                            trackEvent("dialog_micro_access", "value", "true")
                        } else {
                            trackEvent("dialog_micro_access", "value", "false")
                            val bar = CustomSnackbar.make(
                                binding.parent,
                                resources.getString(R.string.micro_permission_denied),
                                Snackbar.LENGTH_SHORT
                            )
                            bar?.setAction(getString(R.string.not_settings)) { openAppDetailsSettings() }
                            bar?.setIcon(R.drawable.ic_settings, R.color.color_primary)
                            bar?.show()
                        }
                    }
                }
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Opens the system page for this app's details, where the user can grant permissions by hand.
     */
    private fun openAppDetailsSettings() {
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        intent.data = Uri.parse("package:$packageName")
        startActivity(intent)
    }

    /**
     * With no argument, reads the activity's current intent. Every field is overwritten each time,
     * so extras left out of a new intent reset to their defaults.
     */
    fun parseIntent(intent: Intent? = null) {
        val src = intent ?: getIntent()
        showPremiumSheet = src.getBooleanExtra("SHOW_PREMIUM_BSDF", true)
        widgetWord = src.getStringExtra("WIDGET_WORD_TEXT") ?: ""
        processText = src.getStringExtra("ACTION_PROCESS_TEXT") ?: ""
        fcmText = src.getStringExtra("FCM_TEXT") ?: ""
        // A shared notebook ({"n": name, "a": words}) pushed with the message opens the notebook tab.
        fcmNotebook = src.getStringExtra("FCM_ARRAY") ?: ""
        forumPostSlug = src.getStringExtra("FCM_POST_SLUG") ?: ""
        notificationId = src.getStringExtra("FCM_NOTI_ID") ?: ""
        // A pushed notebook forces tab 1, whatever FCM_TAB says.
        currentTab = if (fcmNotebook.isNotEmpty()) 1 else src.getIntExtra("FCM_TAB", 0)
        pendingPremiumSheetType = src.getIntExtra("SHOW_PREMIUM_BSDF_FROM_HEADCHAT", -1)
        // The "word" extra is used only when no process text came in.
        if (processText.isEmpty()) processText =
            src.getStringExtra("word") ?: ""
        chatConversationId = src.getStringExtra("FCM_CHAT_CONVERSATION_ID") ?: ""
        chatConversationType = src.getIntExtra("FCM_CHAT_CONVERSATION_TYPE", 1)
        chatTitle = src.getStringExtra("FCM_CHAT_TITLE") ?: ""
        chatAvatar = src.getStringExtra("FCM_CHAT_AVATAR") ?: ""
        chatRecipientIdValue = src.getIntExtra("FCM_CHAT_RECIPIENT_ID", -1)
        chatLastMessageId = src.getStringExtra("FCM_CHAT_LAST_MESSAGE_ID") ?: ""
        // hasExtra is checked first, so that a missing value stays null instead of turning into
        // the default 0.
        senderIsPremium = if (src.hasExtra("FCM_CHAT_SENDER_IS_PREMIUM")) src.getIntExtra("FCM_CHAT_SENDER_IS_PREMIUM", 0) else null
        senderPremiumExpiredValue = if (src.hasExtra("FCM_CHAT_SENDER_PREMIUM_EXPIRED")) src.getLongExtra("FCM_CHAT_SENDER_PREMIUM_EXPIRED", 0L) else null
        senderAiExpiredValue = if (src.hasExtra("FCM_CHAT_SENDER_AI_EXPIRED")) src.getLongExtra("FCM_CHAT_SENDER_AI_EXPIRED", 0L) else null
    }

    /**
     * Returns true whenever a chat conversation id was pending, even when that chat is already
     * open or another chat is still opening. Returns false only when there is nothing to open, so
     * callers fall through to their other targets.
     */
    fun consumeChatNotification(): Boolean {
        if (chatConversationId.isEmpty()) {
            return false
        }
        Log.d(
            "ChatPanelDbg",
            "MainActivity.consumeChatNotification " +
                "conv=$chatConversationId type=$chatConversationType " +
                "recipientId=$chatRecipientIdValue lastMsg=$chatLastMessageId"
        )
        // The pending values are copied and then cleared at once, so a second call does not open
        // the same chat again. Removing the extra keeps a later parseIntent of this intent from
        // reading the id again.
        val conversationId = chatConversationId
        val title = chatTitle
        val avatar = chatAvatar
        val type = chatConversationType
        // A recipient id of 0 or below, including the -1 default, becomes null. An empty
        // last-message id also becomes null.
        val recipientId = chatRecipientIdValue.takeIf { it > 0 }
        val lastMessageId = chatLastMessageId.ifEmpty { null }
        val initialIsPremium = senderIsPremium
        val initialPremiumExpired = senderPremiumExpiredValue
        val initialAiExpired = senderAiExpiredValue
        chatConversationId = ""
        chatTitle = ""
        chatAvatar = ""
        chatRecipientIdValue = -1
        chatLastMessageId = ""
        senderIsPremium = null
        senderPremiumExpiredValue = null
        senderAiExpiredValue = null
        intent?.removeExtra("FCM_CHAT_CONVERSATION_ID")

        val existingChat = supportFragmentManager.fragments
            .filterIsInstance<ChatFragment>()
            .firstOrNull { it.isAdded && it.arguments?.getString("arg_conversation_id") == conversationId }
        // A chat for the same conversation is already on screen, so it is kept as it is.
        if (existingChat != null) {
            return true
        }

        // Any chat or chatbot fragment already added is taken down before the new chat is shown,
        // so only one is stacked on the content view.
        val fragmentsToPop = supportFragmentManager.fragments
            .filter { it.isAdded && (it is ChatFragment || it is ChatbotFragment) }
            .toList()

        val newChat = ChatFragment.newInstance(
            conversationId = conversationId,
            title = title,
            type = type,
            lastMessageId = lastMessageId,
            avatarUrl = avatar,
            recipientId = recipientId
        )
        // Sender premium values are added only when the notification carried them.
        newChat.arguments = (newChat.arguments ?: Bundle()).apply {
            initialIsPremium?.let {
                putInt("arg_initial_is_premium", it)
            }
            initialPremiumExpired?.let {
                putLong("arg_initial_premium_expired", it)
            }
            initialAiExpired?.let {
                putLong("arg_initial_ai_expired", it)
            }
        }

        if (chatOpening) return true
        chatOpening = true
        // Each old chat fragment is popped off the back stack one entry at a time until it is
        // gone. If it is still attached, it is then removed. With old fragments present, the new
        // chat appears without an enter animation. Otherwise it slides in. chatOpening is cleared
        // in finally, even if the transaction throws.
        val doShow = {
            try {
                fragmentsToPop.forEach { f ->
                    while (f.isAdded && supportFragmentManager.backStackEntryCount > 0 && supportFragmentManager.popBackStackImmediate()) { }
                    if (f.isAdded) supportFragmentManager.beginTransaction().remove(f).commitNow()
                }
                supportFragmentManager.beginTransaction()
                    .let { tx ->
                        if (fragmentsToPop.isNotEmpty()) {
                            tx.setCustomAnimations(0, 0, 0, R.anim.fragment_fade_out)
                        } else {
                            tx.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.fragment_fade_out)
                        }
                    }
                    .add(android.R.id.content, newChat, newChat.javaClass.name)
                    .addToBackStack(null)
                    .commit()
                supportFragmentManager.executePendingTransactions()
                // Asks for insets to be dispatched again so the new chat over android.R.id.content
                // gets the window insets.
                ViewCompat.requestApplyInsets(binding.root)
            } finally {
                chatOpening = false
            }
        }

        fun runIfAlive(block: () -> Unit) {
            // If the activity is gone by the time the delayed show runs, chatOpening is still
            // reset so that later notifications are not blocked.
            if (!isFinishing && !isDestroyed) block() else chatOpening = false
        }

        val imeRoot = ViewCompat.getRootWindowInsets(binding.root)
        val imeVisible = imeRoot?.isVisible(WindowInsetsCompat.Type.ime()) == true
        // While the keyboard is up, it is hidden and focus cleared. The chat is added 450 ms
        // later, after the keyboard has moved away. Errors while hiding it are ignored.
        if (imeVisible) {
            try {
                currentFocus?.let { focus ->
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(focus.windowToken, 0)
                    focus.clearFocus()
                }
            } catch (_: Throwable) { }
            binding.root.postDelayed({ runIfAlive(doShow) }, 450)
        } else {
            doShow()
        }
        return true
    }

    /**
     * Parses a JSON list of cards with Gson. Bad JSON leaves cards null and nothing happens. Cards
     * with null or empty content are dropped. The dialog opens only when loadCards returns a
     * non-empty list, and its result starts a practice session.
     */
    override fun openReviewCards(cardsJson: String) {
        var cards: List<Card>? = null
        try {
            val type = object : TypeToken<List<Card>>() {}.type
            cards = GsonBuilder().create().fromJson<List<Card>>(cardsJson, type)
        } catch (_: Exception) { }
        if (cards != null) {
            val validCards = cards.filter { !it.content.isNullOrEmpty() }
            if (validCards.isNotEmpty()) {
                lifecycleScope.launch {
                    val result = reviewViewModel.loadCards(validCards)
                    if (result.isEmpty()) return@launch
                    ReviewCardsDialog.newInstance(result) { list ->
                        PracticeActivity.start(this@MainActivity, "\u00d4n t\u1eadp", list)
                    }.show(supportFragmentManager, null)
                }
            }
        }
    }

    override fun showWordList(wordDocListJson: String) {
        WordListDialog.show(supportFragmentManager, wordDocListJson)
    }

    override fun showKanjiList(kanjiDocListJson: String) {
        KanjiListDialog.show(supportFragmentManager, kanjiDocListJson)
    }

    /**
     * Opens the premium sheet with type 2.
     */
    override fun openPremium() {
        PremiumBottomSheet.show(supportFragmentManager, 2)
    }

    /**
     * The recognized text goes to a home search only when home is the current tab and reports
     * isSafe. Otherwise it goes to the visible TranslateFragment inside the secondary tab, if
     * there is one.
     */
    fun showVoiceSearchDialog() {
        if (!isFinishing && !isDestroyed) {
            val dialog = VoiceSearchDialog()
            dialog.setOnResult { text ->
                if (currentTab == 0 && homeFragment?.isSafe() == true) {
                    homeFragment?.search(text)
                } else {
                    // The translate tab's microphone, granted just now: what was said goes to its input.
                    secondaryFragment?.childFragmentManager?.fragments?.filterIsInstance<TranslateFragment>()
                        ?.firstOrNull { it.isVisible }?.setTextForEdtInput(text)
                }
            }
            dialog.show(supportFragmentManager, dialog.tag)
        }
    }

    /**
     * Returns true when notifications are not granted. In that case the permission request, or the
     * settings dialog if the request cannot launch, has just been shown. The startup observer uses
     * that true to show no other popup on that load.
     */
    fun requestNotificationPermissionIfNeeded(): Boolean {
        if (!NotificationPermissionHelper.isGranted(this)) {
            try {
                notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
            } catch (_: ActivityNotFoundException) {
                showNotificationSettings()
            } catch (_: Exception) {
                showNotificationSettings()
            }
            return true
        }
        return false
    }

    /**
     * The prompt time is saved before showing, so it counts as shown even if the window is gone.
     * BadTokenException is swallowed for that case.
     */
    fun showRatingPrompt() {
        pref?.setLastRatePromptTime(System.currentTimeMillis())
        try {
            DialogHelper.showDialog(
                this,
                getString(R.string.rate_app),
                getString(R.string.rate_app_content),
                getString(R.string.rate_now),
                getString(R.string.later),
                onPositive = object : DialogClickListener {
                    override fun onClick() {
                        pref?.setRated()
                        // Marks the app as rated before opening its store page, so the rating
                        // prompt checks stop firing.
                        openPlayStore(this@MainActivity, "com.belmevex.zendevo")
                    }
                },
                cancelable = false,
                iconRes = R.drawable.ic_dialog_info
            )
        } catch (_: WindowManager.BadTokenException) { }
    }

    /**
     * Its positive button marks the app as shared, then opens the system share chooser with the
     * app's share text.
     */
    fun showShareDialog() {
        try {
            DialogHelper.showDialog(
                this,
                getString(R.string.support_app),
                getString(R.string.share_app_content),
                getString(R.string.shared),
                getString(R.string.later),
                onPositive = object : DialogClickListener {
                    override fun onClick() {
                        pref?.setShared()
                        val shareIntent = Intent("android.intent.action.SEND")
                        shareIntent.type = "text/plain"
                        val shareBody = GlobalHelper.getShareAppText()
                        shareIntent.putExtra("android.intent.extra.SUBJECT", getString(R.string.support_app))
                        shareIntent.putExtra("android.intent.extra.TEXT", shareBody)
                        startActivity(Intent.createChooser(shareIntent, getString(R.string.support_app)))
                    }
                },
                cancelable = false,
                iconRes = R.drawable.ic_dialog_warning
            )
        } catch (_: WindowManager.BadTokenException) { }
    }

    /**
     * On API 26 and up, opens the app's notification settings page. On older versions, it opens
     * the app details page. A finishing activity shows nothing.
     */
    fun showNotificationSettings() {
        if (isFinishing || isDestroyed) return
        val onOpenSettings = object : DialogClickListener {
            override fun onClick() {
                val settingsIntent: Intent
                if (Build.VERSION.SDK_INT >= 26) {
                    settingsIntent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                    settingsIntent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                    settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                } else {
                    settingsIntent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                    settingsIntent.data = Uri.parse("package:$packageName")
                    settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(settingsIntent)
            }
        }
        CustomAlertDialog.Builder(this)
            .setTitle(getString(R.string.turn_on_noti))
            .setMessage(getString(R.string.turn_on_noti_content))
            .setPositiveText(getString(R.string.not_settings))
            .setNegativeText(getString(R.string.cancel))
            .setOnPositive(onOpenSettings)
            .build()
            .show()
    }

    /**
     * Returns true when the caller should show no further popup. That covers popups being turned
     * off, this dialog already showing, or this dialog just being shown. Returns false when the
     * permission is held, or when the user chose not to be asked again. A null pref still asks.
     */
    fun showOverlayPermissionDialogIfNeeded(): Boolean {
        if (pref?.canShowPopups() == false) return true
        // The held reference keeps a second copy from stacking. Either button clears it.
        if (overlayPermissionDialog != null) return true
        if (!OverlayPermission.hasRuntimePermissionToDrawOverlay(this)) {
            val pref = pref
            if (pref == null || pref.shouldAskOverlayPermission()) {
                val dialog = CustomAlertDialog.Builder(this)
                    .setTitle(getString(R.string.overlay_permission_title))
                    .setMessage(getString(R.string.overlay_permission_content))
                    .setIcon(R.drawable.ic_dialog_overlay)
                    .setPositiveText(getString(R.string.allow))
                    .setNegativeText(getString(R.string.dont_ask_again))
                    .setOnPositive(object : DialogClickListener {
                        override fun onClick() {
                            overlayPermissionDialog = null
                            startActivity(OverlayPermission.requestOverlayPermission(applicationContext))
                        }
                    })
                    .setOnNegative(object : DialogClickListener {
                        override fun onClick() {
                            // Don't ask again is saved, so shouldAskOverlayPermission returns
                            // false on later startups.
                            this@MainActivity.pref?.setAskOverlayPermission(false)
                            overlayPermissionDialog = null
                        }
                    })
                    .build()
                overlayPermissionDialog = dialog
                dialog?.show()
                return true
            }
        }
        return false
    }

    /**
     * Does nothing before the init data loads, or while less than the premium interval has passed
     * since the sheet was last shown. For example, with an interval of 300000 the sheet cannot
     * show again until 300000 ms after the last time.
     */
    fun openPremiumIfAllowed() {
        if (dataLoaded) {
            val pref = pref
            if (pref != null &&
                System.currentTimeMillis() < pref.getLastPremiumShownTime() + pref.getPremiumInterval()
            ) return
            PremiumBottomSheet.show(supportFragmentManager)
        }
    }

    /**
     * Pushes the paid flag, device id, FCM token and user id to Analytics and Crashlytics. The
     * token arrives later through a listener and is also saved in pref. Failed token tasks are
     * skipped.
     */
    fun syncAnalyticsUser() {
        if (isFinishing || isDestroyed) return
        pref ?: return
        try {
            val isPaid = pref?.getProfile()?.isSuperr == true
            Firebase.analytics.setUserProperty("android_purchased_user", isPaid.toString())
            pref?.getDeviceId()?.let { deviceId ->
                Firebase.analytics.setUserProperty("device_id", deviceId)
            }
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener { task ->
                    if (!task.isSuccessful) return@addOnCompleteListener
                    pref?.setFcmToken(task.result)
                    Firebase.analytics.setUserProperty("fcm_token", task.result)
                }
            pref?.getUserId()?.let { userId ->
                Firebase.crashlytics.setUserId(userId)
                Firebase.analytics.setUserId(userId)
            }
        } catch (e: IllegalStateException) {
            Firebase.crashlytics.recordException(e)
        } catch (e: RuntimeException) {
            Firebase.crashlytics.recordException(e)
        } catch (e: IOException) {
            Firebase.crashlytics.recordException(e)
        }
    }

    /**
     * On API 33 and up, reads the per-app locale set by the system and keeps only the language
     * part. For example, a tag of zh-TW gives zh. When that language differs from pref.language,
     * and no change is already in progress or the manager's current language, it is applied and
     * saved. An empty tag list gives an empty string, and nothing changes.
     */
    fun syncAppLocale() {
        if (Build.VERSION.SDK_INT >= 33) {
            val pref = pref ?: return
            val curLocale = pref.language ?: return
            val locale = getSystemService(LocaleManager::class.java).applicationLocales
                .toLanguageTags().split("-").getOrNull(0)

            if (locale != null && curLocale != locale) {
                if (locale.isEmpty()) return
                if (!localeStoreLazy.isChanging()) {
                    val appLanguage = AppUtils.toAppLanguage(locale)
                    if (!localeStoreLazy.isCurrent(appLanguage)) {
                        localeStoreLazy.apply(appLanguage)
                        this.pref?.language = locale
                    }
                }
            }
        }
    }

    /**
     * Returns false inside the 90-day window after lastPromptMs. A value of 0 or below means never
     * prompted. Past the window, it returns true only if the premium sheet was never shown or its
     * interval has passed. For example, a premium sheet shown 60000 ms ago with a 300000 interval
     * gives false. Without pref, the interval falls back to 300000.
     */
    fun isPromptDue(lastPromptMs: Long): Boolean {
        val nowMs = System.currentTimeMillis()
        if (lastPromptMs > 0L &&
            nowMs - lastPromptMs < 7776000000L) return false
        val noncePeriodMs = pref?.getPremiumInterval()
            ?: 300000
        val lastNonce = pref?.getLastPremiumShownTime() ?: 0L
        return lastNonce <= 0L || nowMs - lastNonce >= noncePeriodMs
    }

    /**
     * A true result blocks the premium popup. That happens when the device's country differs from
     * the saved one while region checks are on and isSpecialRegion holds, or when the last app
     * popup was within the premium interval. Otherwise the open count is bumped by one each call.
     * At counts 5 and 10 the rating or share dialog shows and it returns true. Other counts return
     * true only when pref is missing or popups are off.
     */
    fun shouldShowPrompt(): Boolean {
        val countryCode = RegionHelper.getCountryCode(this)
        if (countryCode.isNotEmpty()) {
            val savedCountry = pref?.getSavedCountry()
            if (!savedCountry.isNullOrEmpty() && pref?.getSavedCountry() != countryCode &&
                pref?.isRegionCheckEnabled() == true && RegionHelper.isSpecialRegion(countryCode)
            ) return true
        }
        val noncePeriodMs = pref?.getPremiumInterval()
            ?: 300000
        val lastEventMs = Application.getLastPopupTime()
        if (lastEventMs > 0L && System.currentTimeMillis() - lastEventMs < noncePeriodMs)
            return true
        var count = pref?.getAppOpenCount() ?: 0
        // A count of 0 or below is stored as 0 before it is incremented, so the first call leaves
        // 1.
        if (count <= 0) pref?.setAppOpenCount(0)
        val handledFor = when (count) {
            5 -> { showRatingPrompt(); true }
            10 -> { showShareDialog(); true }
            else -> false
        }
        pref?.setAppOpenCount(++count)
        if (!handledFor && pref?.canShowPopups() == true) return false
        return true
    }

    // Rate prompt: at most once per 90 days and not within the premium prompt interval.
    fun requestInAppReviewIfDue() {
        val pref = pref ?: return
        if (isFinishing || isDestroyed || pref.isRated()) return
        if (!isPromptDue(pref.getLastRatePromptTime())) return
        pref.setLastRatePromptTime(System.currentTimeMillis())
        requestInAppReview()
    }

    // Share prompt: at most once per 90 days and not within the premium prompt interval.
    fun shareAppIfDue() {
        val pref = pref ?: return
        if (isFinishing || isDestroyed || pref.isShared()) return
        if (!isPromptDue(pref.getLastSharePromptTime())) return
        pref.setLastSharePromptTime(System.currentTimeMillis())
        showShareDialog()
    }

    /**
     * Runs the Play in-app review flow. The flow launches only if the request succeeds and the
     * activity is still alive. All errors are swallowed, since it is optional.
     */
    fun requestInAppReview() {
        try {
            val reviewManager = ReviewManagerFactory.create(this)
            val request = reviewManager.requestReviewFlow()
            request.addOnCompleteListener { task ->
                if (!isFinishing && !isDestroyed && task.isSuccessful) {
                    reviewManager.launchReviewFlow(this, task.result)
                }
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * For premium profiles, the history database version is read on the IO dispatcher. Sync runs
     * on the main thread only when that version reads exactly 27. Other profiles sync straight
     * away.
     */
    fun checkDatabaseMigration() {
        if (pref?.getProfile()?.isSuperr == true) {
            lifecycleScope.launch(Dispatchers.IO) {
                val version = HistorySQLiteDatabase.getInstance(this@MainActivity).readableDatabase.version
                if (version == 27) {
                    launch(Dispatchers.Main) {
                        homeViewModel?.sync()
                    }
                }
            }
        } else {
            homeViewModel?.sync()
        }
    }

    /**
     * Without a user id, the login dialog is shown and this method runs again after a successful
     * sign-in. After that, one chatbot fragment at most is added, and repeat taps before the next
     * frame are ignored.
     */
    fun showChatFragment() {
        if (pref?.getUserId().isNullOrEmpty()) {
            showLoginDialogWithPendingAction { showChatFragment() }
            return
        }
        if (chatFragmentShown) return
        if (supportFragmentManager.fragments.any { it is ChatbotFragment && it.isAdded }) return
        chatFragmentShown = true
        supportFragmentManager.addFragment(
            containerViewId = android.R.id.content,
            fragment = ChatbotFragment.newInstance()
        )
        binding.root.post { chatFragmentShown = false }
    }

    /**
     * The login button appears only when showLogin is true (an empty label otherwise). It runs
     * onOk after a successful login. By default, OK retries the sync.
     */
    fun showSyncErrorDialog(
        title: String = "",
        message: String,
        iconRes: Int,
        showLogin: Boolean,
        onOk: () -> Unit = { homeViewModel?.sync() }
    ) {
        val okLabel = getString(R.string.ok)
        val loginLabel = if (showLogin) getString(R.string.login) else ""
        val onOkClick = object : DialogClickListener {
            override fun onClick() {
                onOk()
            }
        }
        DialogHelper.showDialog(
            this,
            title,
            message,
            okLabel,
            loginLabel,
            if (showLogin) object : DialogClickListener {
                override fun onClick() {
                    showLoginDialogWithPendingAction(onOk)
                }
            } else null,
            onOkClick,
            cancelable = false,
            iconRes = iconRes
        )
    }

    /**
     * A 401 shows a session notice whose OK signs the user out. A 403 with a device reason offers login.
     * MAX_DEVICE's OK runs checkDatabaseMigration instead. Other codes are ignored.
     */
    fun handleSyncError(error: SyncError) {
        if (error.code == 401) {
            showSyncErrorDialog(
                message = getString(R.string.session_expired),
                iconRes = R.drawable.ic_dialog_warning,
                showLogin = false,
                // The ended session is signed out (retrying the sync would only ask again).
                onOk = { InitLoginViewModel(application).apply { pref = PrefHelper(this@MainActivity, "PREF_ZENDEVO") }.signOut() }
            )
            return
        }
        if (error.code == 403) {
            when (error.reason) {
                SyncErrorReason.DEVICE_REQUIRED, SyncErrorReason.DEVICE_NOT_EXIST -> showSyncErrorDialog(
                    getString(R.string.device_not_registered_title),
                    getString(R.string.device_not_registered_content),
                    R.drawable.ic_dialog_warning,
                    true
                )
                SyncErrorReason.MAX_DEVICE -> showSyncErrorDialog(
                    message = getString(R.string.max_device_reached),
                    iconRes = R.drawable.ic_dialog_login,
                    showLogin = true,
                    onOk = { checkDatabaseMigration() }
                )
                SyncErrorReason.UNKNOWN -> {}
            }
        }
    }

    /**
     * Sets up billing, the sync view model and the startup popup chain. The sync snackbar uses
     * duration -2, which is Snackbar's indefinite length.
     */
    fun setupViewModel() {
        billingHelper = BillingHelper.getInstance(this)
        val token = pref?.getSyncToken() ?: ""
        snackbar = CustomSnackbar.make(
            binding.parent,
            getString(R.string.dong_bo_khong_thanh_cong),
            -2
        )
        homeViewModel = ViewModelProvider(this)[SyncViewModel::class.java]
        homeViewModel?.init(token, snackbar)
        // The start's sign-in check and sync: a refused account or device is reported here.
        homeViewModel?.getSyncError()?.observe(this) { handleSyncError(it) }
        checkDatabaseMigration()
        // On the first open (count below 1), only shouldShowPrompt runs, to start the counter. On
        // later opens the checks run in order: notification permission, a live activity, an open
        // premium sheet, overlay permission, then a random roll. Each of them can end the chain.
        mainViewModel.getInitData().observe(this) {
            dataLoaded = true
            if ((pref?.getAppOpenCount() ?: 0) < 1) {
                shouldShowPrompt()
                return@observe
            }
            val blocked = shouldShowPrompt()
            if (requestNotificationPermissionIfNeeded()) return@observe
            if (isFinishing || isDestroyed) return@observe
            if (PremiumBottomSheet.getCurrent()?.dialog?.isShowing == true) return@observe
            if (showOverlayPermissionDialogIfNeeded()) return@observe
            // The popup rate (default 1.0) becomes a percent, and roll falls in 1 to 99. For
            // example, a rate of 0.3 gives 30, so rolls 1 to 30 continue and 31 to 99 stop here.
            val showRate = ((pref?.getPremiumPopupRate() ?: 1.0f) * 100.0f).toInt()
            val roll = Random.nextInt(1, 100)
            if (roll !in 1..showRate) return@observe
            // A promotion popup is preferred when the view model has one for this pref. Its button
            // leads to the premium sheet, and otherwise the sheet opens directly. Either way, the
            // source is recorded and the shown time is saved.
            if (!blocked && pref?.getProfile()?.isSuperr != true && showPremiumSheet) {
                val popup = mainViewModel.getPromotion().value?.getPopup(pref)
                if (popup != null) {
                    DialogHelper.showPromotion(this, popup, { openPremiumIfAllowed() })
                    pref?.setPremiumSource("popup")
                } else {
                    openPremiumIfAllowed()
                    pref?.setPremiumSource("premiumVC")
                }
                showPremiumSheet = false
                pref?.saveLastPremiumShown()
            }
        }
        // Pending purchases are checked only for non-premium profiles. A purchase notice shows an
        // info dialog with a single OK button.
        if (pref?.getProfile()?.isSuperr != true) {
            billingHelper?.checkPurchases()
            billingHelper?.getPurchaseNotice()?.observe(this) {
                DialogHelper.showDialog(
                    this,
                    getString(R.string.purchase_notice_title),
                    getString(R.string.purchase_notice_content),
                    getString(R.string.ok),
                    "",
                    iconRes = R.drawable.ic_dialog_info
                )
            }
        }
    }

    /**
     * The home fragment opens on the notification text first, then the widget word, then the
     * process text. It is the first entry in fragmentStack.
     */
    private fun setupMainFragment() {
        homeFragment = if (fcmText.length > 0) HomeFragment.newInstance(null, null, fcmText)
        else if (widgetWord.length > 0) HomeFragment.newInstanceWithWord(widgetWord)
        else HomeFragment.newInstance(null, null, processText)
        val home = homeFragment ?: return
        fragmentStack.add(home)
        binding.navigation.setOnNavigationItemSelectedListener(this)
        BottomNavHelper.setup(binding.navigation, this)
        // The empty click listener lets the tooltip overlay take taps, so they do not reach the
        // views under it.
        binding.viewToolTipsContainer.setOnClickListener { }
        // For a restart, the loading overlay fades to 0 over 1000 ms after a 200 ms delay, once
        // the container has been laid out, and is then hidden. Otherwise it is hidden at once.
        if (isNewLayout) {
            binding.container.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    val animator = FadeAnimator.fade(binding.constraintLoading, 0.0f, 1000L)
                    animator.startDelay = 200L
                    animator.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            binding.constraintLoading.hide()
                        }
                    })
                    animator.start()
                }
            })
        } else {
            binding.constraintLoading.hide()
        }
        showOnlyFragment(homeFragment ?: return)
    }

    /**
     * Order matters here. setupMainFragment must create homeFragment before selectTab, which
     * otherwise returns without showing anything. The chat notification is consumed after home is
     * shown so the chat sits on top.
     */
    fun initHome() {
        // The language store syncs on the IO dispatcher. Its errors are ignored, so startup goes
        // on without it.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                localeStoreLazy.sync()
            } catch (_: Exception) {}
        }
        setupViewModel()
        setupMainFragment()
        defaultAssistantHolder.prepare()
        // Premium profiles queue a background history sync with the sync token. Others load the ad
        // banner.
        if (pref?.getProfile()?.isSuperr == true) {
            SyncHistoryWorker.enqueueSync(this, pref?.getSyncToken() ?: "")
        } else {
            initAds()
        }
        syncAnalyticsUser()
        lifecycleScope.launch {
            LanguageConfigLoader(this@MainActivity) { config -> localeStoreLazy.updateConfig(config) }.load()
        }
        selectTab(currentTab)
        setupLoginResultListener()
        setupFloatingEvent()
        // A forum post link takes priority. When there is one, no chat is opened and no pending
        // premium sheet is shown on this start.
        if (forumPostSlug.isNotEmpty()) {
            startActivity(
                ForumPostDetailActivity.newIntent(this, forumPostSlug, notificationId)
            )
        } else if (!consumeChatNotification() && pendingPremiumSheetType > 0) {
            PremiumBottomSheet.show(supportFragmentManager, pendingPremiumSheetType)
            pendingPremiumSheetType = -1
        }
    }

    /**
     * When the event button is dismissed, the chatbot button comes back. The event button is set
     * up only when pref exists, and its login requirement goes through the pending-action login.
     */
    fun setupFloatingEvent() {
        binding.fabContainer.onDismissed = {
            binding.fabChatbotContainer.visibility = View.VISIBLE
        }
        pref?.let { pref ->
            currentEvent = pref.getCurrentEvent()
            binding.fabContainer.setup(
                pref = pref,
                getUserId = { pref.getUserId() },
                onLoginRequired = {
                    showLoginDialogWithPendingAction { binding.fabContainer.onLoginSuccess() }
                }
            )
        }
        setupChatbotButton()
    }

    fun setupChatbotButton() {
        // Hide the chatbot button while the floating event is visible
        binding.fabChatbotContainer.visibility = if (binding.fabContainer.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        binding.fabChatbotContainer.setOnTap { showChatFragment() }
        setupFabLayoutListeners()
    }

    /**
     * Both floating buttons are placed again whenever the ads or navigation container is laid out
     * again. The post runs the first placement after the current layout pass, once the heights are
     * known.
     */
    fun setupFabLayoutListeners() {
        val listener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateFabMargins()
        }
        binding.adsContainer.root.addOnLayoutChangeListener(listener)
        binding.containerNavigation.addOnLayoutChangeListener(listener)
        binding.fabChatbotContainer.post { updateFabMargins() }
    }
}

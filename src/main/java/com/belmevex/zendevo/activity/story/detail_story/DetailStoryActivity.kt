/*
 * Shows one story chapter as four swipeable tabs with a header, a practice entry, auto-play and an
 * end-of-chapter test. The chapter comes from the "chapter_detail" extra and goes to
 * storyViewModel. The detailState observer fills the header and either loads the chapter's content
 * or closes the screen. The contentState observer then pushes one UiState into each tab fragment.
 * Auto-play state lives in aiViewModel and is mirrored into the icon and the current tab. A passed
 * test either swaps in the next chapter or closes the activity.
 */
package com.belmevex.zendevo.activity.story.detail_story

import com.belmevex.zendevo.adapter.StoryAdapter
import com.belmevex.zendevo.viewmodel.AiViewModel
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.viewmodel.StoryViewModel
import com.belmevex.zendevo.activity.mock_test.TestQuestionActivity
import com.belmevex.zendevo.activity.notebook.practice.PracticeActivity
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.google.android.material.tabs.TabLayoutMediator
import com.belmevex.zendevo.page.TabContent
import com.belmevex.zendevo.page.AiConversationPage
import com.belmevex.zendevo.databinding.DetailStoryBinding
import com.belmevex.zendevo.view.dialog.InputDialog
import com.belmevex.zendevo.google.admob.EventType
import com.belmevex.zendevo.extensions.applyTextColor
import com.belmevex.zendevo.extensions.hideView
import com.belmevex.zendevo.extensions.onClick
import com.belmevex.zendevo.extensions.onClickView
import com.belmevex.zendevo.extensions.showView
import com.belmevex.zendevo.page.FirstPage
import com.belmevex.zendevo.extensions.getAttrColor
import com.belmevex.zendevo.extensions.getColorCompat
import com.belmevex.zendevo.extensions.getArg
import com.belmevex.zendevo.extensions.putExtras
import com.belmevex.zendevo.listener.OnInputListener
import com.belmevex.zendevo.viewmodel.mock_test.HskViewModel
import com.belmevex.zendevo.data.ChapterList
import com.belmevex.zendevo.model.StoryArcList
import com.belmevex.zendevo.data.StoryContentState
import com.belmevex.zendevo.page.PageFragment
import com.belmevex.zendevo.premium.PremiumGate
import com.belmevex.zendevo.R.attr as AttrRes
import com.belmevex.zendevo.R.color as ColorRes
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.layout as LayoutId
import com.belmevex.zendevo.R.string as StringRes
import com.belmevex.zendevo.page.SecondPage
import com.belmevex.zendevo.viewmodel.SettingsViewModel
import com.belmevex.zendevo.sheet.ItemPicker
import com.belmevex.zendevo.sheet.StorySettingsSheet
import com.belmevex.zendevo.state.UiState
import com.belmevex.zendevo.page.ThirdPage
import com.belmevex.zendevo.extensions.loadImage
import com.belmevex.zendevo.extensions.showSnackbar

class DetailStoryActivity : BaseActivity<DetailStoryBinding>() {

    private val appHelper: SpeakTextHelper by lazy { SpeakTextHelper.createAppHelper(this) }
    val pagerAdapter: StoryAdapter by lazy { StoryAdapter() }
    val firstFragment: FirstPage by lazy { FirstPage(this) }
    val secondFragment: SecondPage by lazy { SecondPage(this) }
    val thirdFragment: ThirdPage by lazy { ThirdPage(this) }
    val aiConversationFragment: AiConversationPage by lazy { AiConversationPage(this, true) }
    /**
     * The list order is the pager order, so index 3 is the AI conversation tab, which the
     * settings-button check in onPageSelected depends on.
     */
    private val fragments: List<PageFragment> by lazy { listOf(firstFragment, secondFragment, thirdFragment, aiConversationFragment) }
    /**
     * Stays null until the first onPageSelected callback, so auto-play changes before then reach
     * no fragment.
     */
    private var currentFragment: PageFragment? = null
    /**
     * Mirrors the last value passed to updateAutoPlayIcon; the auto-play button sends its negation
     * to toggle.
     */
    private var autoPlayEnabled: Boolean = false
    private val storyViewModel: StoryViewModel by viewModels()
    val settingsViewModel: SettingsViewModel by viewModels()
    private val aiViewModel: AiViewModel by viewModels()
    /**
     * Runs at most once: the login result listener invokes it only on success and clears it after
     * every result.
     */
    private var pendingLoginAction: (() -> Unit)? = null
    /**
     * Registered during construction because activity result launchers must be registered before
     * the activity reaches STARTED.
     */
    private val testLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::onTestResult
    )

    override fun getViewBinding(): DetailStoryBinding = DetailStoryBinding.inflate(layoutInflater)

    /**
     * Reads the same key that createIntent writes.
     */
    override fun initViewModel() = storyViewModel.setChapter(intent.getArg("chapter_detail"))

    override fun DetailStoryBinding.initConfig(savedInstanceState: Bundle?) {
        setupViews(this)
    }

    override fun DetailStoryBinding.initListener() {
        setupListeners(this)
    }

    override fun initObservers() {
        storyViewModel.detailState.observe(this) { state ->
            bindChapter(state)
        }
        storyViewModel.contentState.observe(this) { state ->
            bindContentState(state)
        }
        settingsViewModel.loginRequired.observe(this) {
            binding.constraintPractice.visibility = if (it) View.VISIBLE else View.GONE
        }
        // Every change updates the icon and starts or stops playback on whichever tab is current
        // at that moment.
        aiViewModel.autoPlay.observe(this) { isPlaying ->
            updateAutoPlayIcon(isPlaying)
            if (isPlaying) {
                currentFragment?.startAutoPlay()
            } else {
                currentFragment?.stopAutoPlay()
            }
        }
        aiViewModel.progress.observe(this) {
            //reduce header height
            binding.appBarLayout.setExpanded(false, true)
        }
    }

    private fun setupViews(binding: DetailStoryBinding) {
        setupLoginResultListener()
        // The adapter must be set before TabLayoutMediator.attach, which fails on a ViewPager2
        // without an adapter.
        pagerAdapter.pager = fragments
        binding.viewPager.adapter = pagerAdapter
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = fragments[position].getTabTitle()
        }.attach()
        // Every tab shows Loading until contentState delivers data or null.
        fragments.forEach { f -> f.setState(UiState.Loading()) }

        // Replaces each tab label with a CustomTextView, using font "1" for the selected tab and
        // "0" for the rest, the same values TabFontListener switches between.
        for (i in 0 until binding.tabLayout.tabCount) {
            val tab = binding.tabLayout.getTabAt(i)
            if (tab != null) {
                val customView: CustomTextView =
                    layoutInflater.inflate(LayoutId.item_tab, null) as CustomTextView
                customView.ignoredResize = true
                customView.setTextFont(
                    if (binding.tabLayout.selectedTabPosition == i) "1" else "0"
                )
                customView.text = tab.text
                tab.customView = customView
            }
        }
    }

    private fun setupLoginResultListener() {
        supportFragmentManager.setFragmentResultListener(
            "confirm_login_result",
            this
        ) { _, bundle ->
            // Nếu đăng nhập thành công -> thực hiện hành động đang chờ
            if (bundle.getBoolean("login_success", false)) {
                pendingLoginAction?.invoke()
            }
            // Cleared even when login fails or is cancelled, so a stale action cannot fire on a
            // later success.
            pendingLoginAction = null
        }
    }

    private fun setupListeners(binding: DetailStoryBinding) {
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Assumes pager positions map one-to-one onto the fragments list.
                currentFragment = fragments[position]
                currentFragment?.onPageSelected()
                // Switching tabs always turns auto-play off; through the autoPlay observer this
                // resets the icon and calls stopAutoPlay on the newly selected tab.
                aiViewModel.setAutoPlay(false)
                // The settings button only appears on the AI conversation tab.
                binding.btnSettings.visibility = if (position == 3) View.VISIBLE else View.GONE
            }
        })
        binding.tabLayout.addOnTabSelectedListener(TabFontListener())
        binding.btnSettings.onClick { StorySettingsSheet().show(supportFragmentManager, null) }
        binding.btnReport.onClick { showFeedbackDialog() }
        binding.tvPractice.onClick { onPracticeClicked() }
        binding.btnBack.onClick { finish() }
        binding.tvStart.onClick { startTest() }
        binding.imgAutoPlay.onClickView { aiViewModel.setAutoPlay(!autoPlayEnabled) }
    }

    private fun onPracticeClicked() {
        // Does nothing until content has loaded.
        val data = storyViewModel.contentState.value?.data ?: return
        val list = data.content.items.map { it.text }
        // PracticeActivity receives both the full text list and the subset picked in the sheet.
        ItemPicker.newInstance(list) { items ->
            PracticeActivity.start(this, data.id, list, selectedItems = items)
        }.show(supportFragmentManager, null)
    }

    private fun startTest() {
        // Both the chapter and its exam are required; if either is missing the tap is ignored.
        val chapter = storyViewModel.detailState.value ?: return
        val exam = storyViewModel.contentState.value?.data?.content?.exam ?: return
        // The same exam object from contentState is handed over on every launch, so it is reset
        // first.
        exam.reset()
        val intent = TestQuestionActivity.newIntent(
            this,
            exam,
            true,
            HskViewModel.StoryArgument(chapter.novelId, chapter.arcId, chapter.id)
        )
        testLauncher.launch(intent)
    }

    private fun bindChapter(chapter: ChapterList.Chapter?) {
        // A null chapter also reaches here, so the header is cleared before the activity finishes.
        binding.imgContent.loadImage(chapter?.image)
        binding.tvLessonName.text = chapter?.name
        binding.tvLessonName.applyTextColor(getColorCompat(ColorRes.text_color), true)
        val id = chapter?.id
        // Only a chapter with an id triggers a content load; any chapter without one closes the
        // screen.
        if (id != null) {
            storyViewModel.loadDetail(id)
            return
        }
        finish()
    }

    private fun bindContentState(state: StoryContentState?) {
        binding.tvTitle.text = state?.data?.title ?: ""
        // Null state means loading failed: all four tabs show Error and the practice and auto-play
        // controls are hidden.
        if (state == null) {
            for (fragment in fragments) {
                fragment.setState(UiState.Error())
            }
            binding.tvPractice.hideView()
            binding.imgAutoPlay.hideView()
            binding.viewPlayBackground.hideView()
            return
        }
        binding.tvPractice.showView()
        binding.imgAutoPlay.showView()
        binding.viewPlayBackground.showView()
        // A non-null state without content shows the controls but leaves the tabs in their
        // previous state, for example Loading.
        val content = state.data?.content ?: return
        val firstContent = TabContent.First(content.items)
        firstFragment.setState(UiState.Success(firstContent))
        secondFragment.setState(UiState.Success(TabContent.Second(content.secondTabData)))
        thirdFragment.setState(UiState.Success(TabContent.Third(content.thirdTabData, content.thirdTabExtra)))
        aiConversationFragment.setState(UiState.Success(TabContent.AiConversation(content.conversationData)))
        // The AI tab also receives the first tab's items as source material.
        aiConversationFragment.setSourceContent(firstContent)
    }

    private fun onTestResult(result: ActivityResult) {
        // Any result other than RESULT_OK, such as leaving the test with back, closes this screen
        // too.
        if (result.resultCode == RESULT_OK) {
            val nextChapter = result.data?.getArg<ChapterList.Chapter>("next_chapter")
            val nextArc = result.data?.getArg<StoryArcList.ArcStory>("next_arc")
            // The fourth argument is true when there is no next arc or its status is 2. For
            // example, nextArc null gives (null ?: 2) == 2, which is true, while an arc with
            // status 1 gives false. The third argument is true only for a next chapter of type 1.
            if (PremiumGate.check(
                    this,
                    true,
                    nextChapter != null && nextChapter.type == 1,
                    (nextArc?.status ?: 2) == 2
                )
            ) {
                // Reuses the current screen for the next chapter instead of starting a new
                // activity.
                storyViewModel.setChapter(nextChapter)
                return
            }
            // When the gate refuses and a next arc exists, the screen closes; otherwise it stays
            // on the current chapter.
            if (nextArc != null) {
                finish()
            }
            return
        }
        finish()
    }

    fun updateAutoPlayIcon(isPlaying: Boolean) {
        binding.viewPlayBackground.background?.let { background ->
            val wrappedDrawable = background.mutate()
            if (wrappedDrawable is GradientDrawable) {
                val color = if (isPlaying) getAttrColor(AttrRes.active_background) else getColorCompat(ColorRes.inactive_background)
                wrappedDrawable.setColor(color)
            }
        }
        binding.imgAutoPlay.setColorFilter(if (isPlaying) getColorCompat(ColorRes.active_tint) else getColorCompat(ColorRes.text_color))
        binding.imgAutoPlay.setImageResource(if (isPlaying) DrawableRes.ic_auto_play_active else DrawableRes.ic_auto_play_idle)
        // Updated last so the toggle button always negates the state currently shown.
        autoPlayEnabled = isPlaying
    }

    fun showFeedbackDialog() {
        val title = getString(StringRes.report_title)
        val desc = getString(StringRes.report_message)
        val positive = getString(StringRes.report_confirm)
        val builder = InputDialog.Builder(this)
            .title(title)
            .message(desc)
            .positive(positive)
            .onInput(object : OnInputListener {
                override fun onSubmit(str: String) {
                    // Empty input is dropped without sending or confirming.
                    if (str.isEmpty()) return
                    storyViewModel.submitFeedback(str)
                    binding.root.showSnackbar(getString(StringRes.report_sent))
                }
            })
        builder.create().show()
    }

    override fun onDestroy() {
        // The helper is released before the base class tears down the activity.
        appHelper.release()
        super.onDestroy()
    }

    override fun onEventBus(event: EventType) {
        super.onEventBus(event)
        // Only the AI conversation settings event is handled here; every other event is left to
        // the base class.
        when (event) {
            EventType.EVENT_AI_CONVERSATION_SETTINGS -> {
                aiConversationFragment.onConversationSettings()
            }
            else -> {}
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the foreground always stops auto-play, so it never resumes on its own.
        aiViewModel.setAutoPlay(false)
    }

    companion object {
        /**
         * Returns null when PremiumGate.check refuses, so callers must handle a missing intent.
         * The second argument is true for premium users or any chapter with status 2.
         */
        fun createIntent(context: Context, novelChapter: ChapterList.Chapter, isPremium: Boolean): Intent? {
            return if (PremiumGate.check(context, isPremium || novelChapter.status == 2, novelChapter.type == 1, true)) {
                Intent(context, DetailStoryActivity::class.java).apply {
                    putExtras(mapOf("chapter_detail" to novelChapter))
                }
            } else null
        }
    }
}

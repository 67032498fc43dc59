/*
 * Shows a lesson screen made of four swipeable pages (main, practice, quiz, conversation) in a
 * ViewPager2 linked to a TabLayout. TinyLessonViewModel is loaded from the intent's name and level
 * extras, and its LiveData streams feed each page's state. LessonViewModel holds the shared
 * auto-play flag and the scroll events. Selecting a page records it in the view model and makes it
 * the target of auto-play start and stop. The header's height is tracked by a TitleMarginUpdater
 * that a LayoutListenerDetacher unregisters when the header detaches.
 */
package com.belmevex.zendevo.activity.tiny_lesson

import com.belmevex.zendevo.adapter.StoryAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.graphics.Insets
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.notebook.practice.PracticeActivity
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.google.android.material.tabs.TabLayoutMediator
import com.belmevex.zendevo.page.ConversationPageView
import com.belmevex.zendevo.databinding.ActivityTinyLessonBinding
import com.belmevex.zendevo.sheet.ConversationSettingsDialog
import com.belmevex.zendevo.sheet.PracticeTypeDialog
import com.belmevex.zendevo.google.admob.EventType
import com.belmevex.zendevo.extensions.click
import com.belmevex.zendevo.extensions.gone
import com.belmevex.zendevo.extensions.setTextColor
import com.belmevex.zendevo.viewmodel.LessonViewModel
import com.belmevex.zendevo.level.LevelNames
import com.belmevex.zendevo.listener.OnTextSubmitListener
import com.belmevex.zendevo.page.MainPageView
import com.belmevex.zendevo.page.BasePageView
import com.belmevex.zendevo.page.PracticePageView
import com.belmevex.zendevo.view.dialog.InputDialog
import com.belmevex.zendevo.page.QuizPageView
import com.belmevex.zendevo.extensions.showSuccess
import com.belmevex.zendevo.extensions.showWarning
import com.belmevex.zendevo.state.UiState
import com.belmevex.zendevo.extensions.collectFlow
import com.belmevex.zendevo.extensions.formatText
import com.belmevex.zendevo.extensions.getColorCompat
import com.belmevex.zendevo.viewmodel.TinyLessonViewModel
import kotlin.math.max

class TinyLessonActivity :
    BaseActivity<ActivityTinyLessonBinding>() {

    private val lessonViewModel: LessonViewModel by viewModels()
    private val practiceViewModel: TinyLessonViewModel by viewModels()

    /**
     * The adapter receives the pages list in setupTabs before the mediator attaches.
     */
    private val storyAdapter by lazy { StoryAdapter() }

    private val conversationPage by lazy { ConversationPageView(this) }
    private val practicePage by lazy { PracticePageView(this) }
    private val quizPage by lazy { QuizPageView(this) }
    private val mainPage by lazy { MainPageView(this) }

    /**
     * Order matters: a list index is the tab position, the pager position and the index sent with
     * reports. Index 3, the conversation page, is the only one that shows the settings button.
     */
    private val pages: List<BasePageView> by lazy {
        listOf(
            mainPage,
            practicePage,
            quizPage,
            conversationPage,
        )
    }

    /**
     * Mirrors the last state drawn by updateAutoPlay, so the auto-play button can toggle against
     * it.
     */
    private var autoPlay = false

    /**
     * Stays null until the first onPageSelected call, so auto-play changes before then reach no
     * page.
     */
    private var currentPage: BasePageView? = null

    override fun getViewBinding() =
        ActivityTinyLessonBinding.inflate(layoutInflater)

    override fun initViewModel() {
        // A missing name becomes an empty string, and a missing level defaults to 1.
        practiceViewModel.load(intent.getStringExtra("lesson_name").orEmpty(), intent.getIntExtra("lesson_level", 1))
    }

    override fun ActivityTinyLessonBinding.initConfig(
        savedInstanceState: Bundle?
    ) {
        setupTabs(this, savedInstanceState)
    }

    override fun onConfigEdgeToEdge(
        insets: WindowInsetsCompat,
        activityInsets: Insets
    ): Boolean {
        // Keep the content above the keyboard or the navigation bar, whichever is taller.
        val bottomInset = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        val root = binding.root
        (root.layoutParams as ViewGroup.MarginLayoutParams).apply {
            leftMargin = activityInsets.left
            rightMargin = activityInsets.right
            // Example: with the keyboard open, an ime inset of 800 beats a navigation inset of 48,
            // giving 800. With the keyboard hidden the ime inset is 0, so 48 is used.
            bottomMargin = max(bottomInset, activityInsets.bottom)
            // The top inset is applied as padding on layoutTop below, not as a margin on the root.
            topMargin = 0
        }
        // Reassigning the mutated params makes the root apply the new margins and lay out again.
        root.layoutParams = root.layoutParams
        binding.layoutTop.setPadding(
            binding.layoutTop.paddingStart,
            activityInsets.top,
            binding.layoutTop.paddingEnd,
            binding.layoutTop.paddingBottom
        )
        return true
    }

    override fun ActivityTinyLessonBinding.initListener() {
        setupListeners(this)
    }

    override fun initObservers() {
        collectFlow(practiceViewModel.lessonName) { title ->
            binding.tvLessonNamme.text = title.formatText()
            binding.tvLessonNamme.setTextColor(getColorCompat(R.color.onBackground), true)
        }
        collectFlow(practiceViewModel.lessonLevel) { page ->
            binding.tvLevel.text = mapPageNames().getOrNull(page - 1) ?: ""
        }
        // A scroll event collapses the app bar with animation and hides the practice panel.
        lessonViewModel.scrollEvent.observe(this) {
            binding.appBarLayout.setExpanded(false, true)
            binding.constraintPractice.gone()
        }
        // The icon and the stored flag are updated before the current page is told to start or
        // stop.
        lessonViewModel.autoPlayState.observe(this) {
            updateAutoPlay(it)
            if (it) {
                currentPage?.startAutoPlay()
            } else {
                currentPage?.stopAutoPlay()
            }
        }
        practiceViewModel.lessonData.observe(this) {
            mainPage.setState(it)
            if (it is UiState.Success) {
                // Practice is offered only when the loaded lesson has at least one item. The
                // observer below turns this into the practice panel's visibility.
                practiceViewModel.setPracticeAvailable(!it.data.items.isEmpty())
                conversationPage.setLesson(it.data)
            }
        }
        practiceViewModel.practiceData.observe(this) {
            practicePage.setState(it)
        }
        practiceViewModel.quizData.observe(this) {
            quizPage.setState(it)
        }
        practiceViewModel.conversationData.observe(this) {
            conversationPage.setState(it)
        }
        practiceViewModel.practiceAvailable.observe(this) {
            binding.constraintPractice.isVisible = it
        }
    }

    override fun onEventBus(event: EventType) {
        super.onEventBus(event)
        // Only the conversation page reacts to the settings event, by reloading its settings.
        if (event == EventType.EVENT_AI_CONVERSATION_SETTINGS) {
            conversationPage.reloadSettings()
        }
    }

    private fun setupTabs(binding: ActivityTinyLessonBinding, savedInstanceState: Bundle?) {
        // The adapter must be set before attach(), because TabLayoutMediator needs the pager's
        // adapter to create the tabs.
        storyAdapter.setItems(pages)
        binding.viewPager.adapter = storyAdapter
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager
        ) { tab, position ->
            tab.setText(pages[position].title)
        }.attach()
        binding.tabLayout.let {
            with(it) {
                // Runs after attach(), so tabCount equals the number of pages.
                for (i in 0 until tabCount) {
                    getTabAt(i)?.let { tab ->
                        val customTextView = layoutInflater.inflate(R.layout.custom_tab, null) as CustomTextView
                        customTextView.ignoredResize = true
                        // The starting font comes from the selected position, because
                        // TabFontListener only reacts to later selection changes.
                        customTextView.setTextFont(
                            if (binding.tabLayout.selectedTabPosition == i) {
                                "1"
                            } else {
                                "0"
                            }
                        )
                        // Copies the title the mediator set, since the custom view replaces the
                        // tab's default text view.
                        customTextView.text = tab.text
                        tab.setCustomView(customTextView)
                    }
                }
            }
        }
    }

    private fun setupListeners(binding: ActivityTinyLessonBinding) {
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The position is stored in the view model before the matching page becomes
                // currentPage and is notified.
                practiceViewModel.setCurrentPage(position)
                currentPage = pages[position]
                currentPage?.onSelected()
                // Every page change requests auto-play off, so the observer also calls
                // stopAutoPlay on the newly selected page.
                lessonViewModel.setAutoPlay(false)
                binding.btnSettings.visibility = if (position != 3) View.GONE else View.VISIBLE
            }
        })
        binding.tabLayout.addOnTabSelectedListener(TabFontListener())
        binding.layoutHeader.let {
            // The same instance is passed to the detacher so it can remove exactly this listener
            // later.
            val listener = TitleMarginUpdater(binding, this)
            it.viewTreeObserver.addOnGlobalLayoutListener(listener)
            it.addOnAttachStateChangeListener(LayoutListenerDetacher(listener))
        }
        binding.btnBack.click {
            finish()
        }
        binding.constraintPracticeBtn.click {
            // Does nothing until the lesson data has loaded successfully.
            val state = practiceViewModel.lessonData.value
            if (state is UiState.Success) {
                // The word list is built once and passed both to the dialog and to
                // PracticeActivity along with the chosen practice types.
                val words = state.data.items.map { item -> item.word }
                PracticeTypeDialog.newInstance(words) { items ->
                    PracticeActivity.start(
                        this,
                        practiceViewModel.lessonName.value,
                        words,
                        practiceTypes = items
                    )
                }.show(supportFragmentManager, null)
            }
        }
        binding.constraintAutoPlay.click {
            // Toggles against the value last drawn by updateAutoPlay. The autoPlayState observer
            // then updates the icon and starts or stops the page.
            lessonViewModel.setAutoPlay(!autoPlay)
        }
        binding.btnSettings.click {
            ConversationSettingsDialog().show(supportFragmentManager, null)
        }
        binding.btnReport.click {
            showRenameDialog()
        }
    }

    private fun mapPageNames(): List<String> {
        // The returned list is indexed by level minus one in the lessonLevel observer.
        return LevelNames.getNames(this)
    }

    private fun showRenameDialog() {
        val hint = getString(R.string.provide_your_feedback)
        val body = getString(R.string.share_your_thoughts_about_it)
        val positiveText = getString(R.string.send)
        InputDialog.Builder(this)
            .setTitle(hint)
            .setMessage(body)
            .setPositiveText(positiveText)
            .setOnSubmitListener(object : OnTextSubmitListener {
                override fun onSubmit(text: String) {
                    // Blank input only shows a warning, and nothing is sent.
                    if (text.isBlank()) {
                        binding.root.showWarning("aa")
                        return
                    }
                    // The visible pager index is sent with the report and matches the position in
                    // the pages list.
                    binding.viewPager.currentItem.let { pos ->
                        practiceViewModel.sendReport(text, pos)
                        binding.root.showSuccess(
                            getString(R.string.your_feedback_has_been_received_tks)
                        )
                    }
                }
            }).build().show()
    }

    fun updateAutoPlay(isAuto: Boolean) {
        binding.ivAutoPlay.setImageResource(
            if (isAuto) {
                // The flag is set as a side effect while choosing the icon, so it always matches
                // the drawable shown.
                autoPlay = true
                R.drawable.ic_auto_play_on
            } else {
                autoPlay = false
                R.drawable.ic_auto_play_off
            }
        )
    }

    companion object {
        /**
         * The extra keys must match the ones read in initViewModel.
         */
        fun createIntent(
            context: Context,
            lessonName: String,
            lessonLevel: Int
        ): Intent {
            return Intent(context, TinyLessonActivity::class.java).apply {
                putExtras(
                    bundleOf(
                        "lesson_name" to lessonName,
                        "lesson_level" to lessonLevel,
                    )
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the foreground always turns auto-play off, so playback does not continue in the
        // background.
        lessonViewModel.setAutoPlay(false)
    }

}

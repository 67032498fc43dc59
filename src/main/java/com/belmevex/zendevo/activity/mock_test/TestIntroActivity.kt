/*
 * Shows the introduction screen for one mock exam before the exam itself starts. The test id,
 * type, name, level and list position come from the launching intent, and HskViewModel loads the
 * exam detail, which is drawn as a table of sections with question counts, minutes and points. A
 * loading placeholder shows first and is replaced by either the table or an empty or no-connection
 * placeholder with a retry button. Saved settings from the history view model decide whether the
 * start button reads as "continue" with a percentage and whether restart is offered. Starting
 * needs an access token; without one, a login dialog opens and the start is replayed once a
 * success result comes back.
 */
package com.belmevex.zendevo.activity.mock_test

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import androidx.activity.viewModels
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.listener.DialogCallback
import com.bumptech.glide.Glide
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.belmevex.zendevo.databinding.ActivityTestIntroBinding
import com.belmevex.zendevo.extensions.isSimplified
import com.belmevex.zendevo.extensions.setClickListener
import com.belmevex.zendevo.extensions.setSimplified
import eightbitlab.com.blurview.RenderScriptBlur
import com.belmevex.zendevo.view.dialog.LoginDialog
import com.belmevex.zendevo.fragment.mock_test.TestHistoryDialog
import com.belmevex.zendevo.entity.ExamSnapshot
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.EventType
import com.belmevex.zendevo.model.ExamSettings
import com.belmevex.zendevo.model.HskExam
import com.belmevex.zendevo.R.color as ColorRes
import com.belmevex.zendevo.R.dimen as DimenRes
import com.belmevex.zendevo.R.drawable as DrawableRes
import com.belmevex.zendevo.R.id as IdRes
import com.belmevex.zendevo.R.string as StringRes
import com.belmevex.zendevo.animation.Animations
import com.belmevex.zendevo.utils.NetworkHelper
import com.belmevex.zendevo.viewmodel.mock_test.HskHistoryViewModel
import com.belmevex.zendevo.viewmodel.mock_test.HskViewModel

/**
 * Implements View.OnClickListener so that one onClick handles, by view id, every button wired in
 * setupClicks and the placeholder's retry button.
 */
@Keep
class TestIntroActivity : BaseActivity<ActivityTestIntroBinding>(), View.OnClickListener {

    /**
     * Scoped to this activity; its examLiveData feeds both the table and the exam that is
     * launched.
     */
    private val hskViewModel: HskViewModel by viewModels()
    /**
     * Obtained through getInstance in initConfig rather than by viewModels, and null before that,
     * so every use goes through a null-safe call.
     */
    var hskHistoryViewModel: HskHistoryViewModel? = null

    /**
     * Holds the action to run after login; it is set when the login dialog opens and cleared by
     * the login result listener on every result, success or not.
     */
    private var pendingNavigationAction: (() -> Unit)? = null

    /**
     * Lowercase keys compared with testType.lowercase() in setupData to pick the analytics event;
     * HSKK_TYPE is also compared with the exam type when laying out the header.
     */
    companion object {
        const val HSK_TYPE = "hsk"
        const val HSKK_TYPE = "hskk"
        const val TOCFL_TYPE = "tocfl"
        const val D4_TYPE = "d4"
    }

    /**
     * Read from the "TEST_ID" extra (default 0) and sent to loadTestDetail and to the history
     * dialog.
     */
    var testId = 0
    private var testType = ""
    private var testLevel = 1
    private var examName = ""
    /**
     * Stays -1 when the intent has no position and is passed unchanged to TestQuestionActivity.
     */
    private var listPosition = -1

    override fun getViewBinding(): ActivityTestIntroBinding {
        return ActivityTestIntroBinding.inflate(layoutInflater)
    }
    
    /**
     * Order matters: the history view model must exist before setupViewModel observes it and hands
     * it to requestTestDetail, and setupData must set testId before the request goes out.
     */
    override fun ActivityTestIntroBinding.initConfig(savedInstanceState: Bundle?) {
        hskHistoryViewModel = HskHistoryViewModel.getInstance(this@TestIntroActivity)
        setupBlurView()
        setupData()
        setupClicks()
        setupViewModel()
        setupLoginResultListener()
    }

    @SuppressLint("SetTextI18n")
    private fun setupViewModel() {
        // Initial state
        showLoadingPlaceholder()
        // Keeps the layout's original start label so it can be put back when the saved settings
        // later turn null after "continue" text was shown.
        val startText = binding.tvStart.text

        HskHistoryViewModel.clearCache()

        // A null exam shows the empty placeholder; any other value rebuilds the whole table.
        hskViewModel.examLiveData?.observe(this) { hskExam ->
            if (hskExam == null) {
                showEmptyPlaceholder(true)
                return@observe
            }
            setupTestIntro(hskExam)
        }

        // Any non-null login result starts the exam without saved settings.
        hskHistoryViewModel?.loginResult()?.observe(this) {
            it?.let { startDoExam(null) }
        }

        // With settings present the label becomes the continue text plus a percentage, for example
        // progressPercent 40 gives "... (40%)", and a null percentage shows 0%.
        hskHistoryViewModel?.examSettings()?.observe(this) { settings ->
            if (settings == null) {
                binding.tvRestart.isGone = true
                binding.tvStart.text = startText
            } else {
                binding.tvRestart.isVisible = true
                val text = this@TestIntroActivity.getString(StringRes.continue_test).plus(" (${settings.progressPercent ?: "0"}%)")
                binding.tvStart.text = text
            }
        }

        // Sent last so that all observers are attached before any result can arrive.
        requestTestDetail()
    }

    fun requestTestDetail() {
        // A null or empty access token falls back to a fixed guest token, and the language falls
        // back to "en" when pref is null.
        val token = pref?.accessToken.takeUnless { it.isNullOrEmpty() } ?: "YOUR_GUEST_TOKEN"
        hskViewModel.loadTestDetail(testId, pref?.getLanguage() ?: "en", token, hskHistoryViewModel)
    }

    private fun showLoadingPlaceholder() {
        // Avoids touching views after the activity is destroyed.
        if (isDestroyed) return
        binding.placeholder.apply {
            image.isInvisible = true
            btnCreate.isGone = true
            extraView.isGone = true
            message.text = getString(StringRes.loading)
            progress.isVisible = true
            progress.playAnimation()
            root.isVisible = true
        }
        binding.btnHistory.isGone = true
        binding.bottomLayout.isGone = true
        binding.contentLayout.isGone = true
    }

    /**
     * When necessary is false, the placeholder is hidden and the content, bottom bar and history
     * button come back; when true, the content is hidden and the empty state is shown.
     */
    private fun showEmptyPlaceholder(necessary: Boolean) {
        if (!necessary) {
            binding.placeholder.root.isGone = true
            binding.bottomLayout.isVisible = true
            binding.contentLayout.isVisible = true
            binding.btnHistory.isVisible = true
            return
        }
        binding.placeholder.apply {
            image.isVisible = true
            progress.isGone = true
            Glide.with(this@TestIntroActivity).load(DrawableRes.img_placeholder).into(image)
            val isConnected = NetworkHelper.isConnected(this@TestIntroActivity)
            // Without a connection, the message says there is no connection and the retry button
            // stays hidden, so retrying is only offered while online.
            message.text = if (isConnected) getString(StringRes.no_data) else getString(StringRes.no_connection)
            btnCreate.text = getString(StringRes.retry)
            btnCreate.isVisible = isConnected
            // Retry reaches onClick with the btnCreate id, which calls requestTestDetail again.
            btnCreate.setClickListener(this@TestIntroActivity)
            root.isVisible = true
        }
        binding.bottomLayout.isGone = true
        binding.contentLayout.isGone = true
        binding.btnHistory.isGone = true
    }


    private fun setupData() {
        testId = intent.getIntExtra("TEST_ID", 0)
        // Missing extras fall back to defaults; the default type "HSK" lowercases to "hsk" and
        // logs the test_hsk event, while an unknown type logs no event.
        testType = intent?.getStringExtra("TEST_TYPE") ?: "HSK"
        examName = intent?.getStringExtra("TEST_NAME") ?: "Test 1"
        testLevel = intent?.getIntExtra("TEST_LEVEL", 1) ?: 1
        listPosition = intent?.getIntExtra("TEST_LIST_POSITION", -1) ?: -1
        Firebase.crashlytics.log("Test ID: $testId, Level: $testLevel, Type: $testType, Name: $examName")
        when (testType.lowercase()) {
            HSK_TYPE -> trackEvent("test_hsk", "open", testType)
            HSKK_TYPE -> trackEvent("test_hskk", "open", testType)
            TOCFL_TYPE -> trackEvent("test_tocfl", "open", testType)
            D4_TYPE -> trackEvent("test_d4", "open", testType)
        }
        updateTitle()
        // Premium users return here and never create a banner.
        if (pref?.prefSettings?.isPremium == true) return
        initAds()
    }

    private fun setupBlurView() {
        val rootView = window.decorView.rootView as ViewGroup
        val windowBackground = window.decorView.background
        // Blurs the window content behind blurView at radius 6, clears each frame with the window
        // background, and redraws the blur automatically.
        binding.blurView.setupWith(rootView, RenderScriptBlur(this))
            .setFrameClearDrawable(windowBackground)
            .setBlurRadius(6f).setBlurAutoUpdate(true)
    }

    private fun setupClicks() {
        binding.btnBack.setClickListener(this)
        binding.btnHistory.setClickListener(this)
        binding.tvChangeMode.setClickListener(this)
        binding.tvRestart.setClickListener(this)
        binding.tvStart.setClickListener(this)
    }

    private fun addDivider(linearLayout: LinearLayout, color: Int = ColorRes.divider) {
        // Draws a divider only between children, using the given color resource.
        linearLayout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        linearLayout.dividerDrawable = ColorDrawable(ContextCompat.getColor(this, color))
    }

    private fun addTableLayoutParams(view: View, weight: Float = 1f) {
        // Zero width with a weight lets the TableRow split width by weight, so weights 2, 1 and 1
        // give a half, a quarter and a quarter.
        view.layoutParams = TableRow.LayoutParams(
            0,
            TableRow.LayoutParams.MATCH_PARENT,
            weight
        )
    }

    private fun addTextView(
        tableRow: ViewGroup,
        text: String,
        weight: Float = 1f,
        color: Int = ColorRes.text_primary,
        changeSingleLineMode: Boolean = true,
        bold: Boolean = false,
    ) {
        // Each cell is a centered 15sp CustomTextView with cell_padding on every side; by default
        // it is a single line ellipsized at the end.
        val textView = CustomTextView(this, null)
        textView.text = text
        textView.gravity = Gravity.CENTER
        addTableLayoutParams(textView, weight)
        val padding = textView.resources.getDimension(DimenRes.cell_padding).toInt()
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        textView.setPadding(padding, padding, padding, padding)
        textView.setTextColor(ContextCompat.getColor(this, color))
        if (bold) textView.setTypeface(null, Typeface.BOLD)
        if (changeSingleLineMode) {
            textView.setLines(1)
            textView.ellipsize = TextUtils.TruncateAt.END
        }
        tableRow.addView(textView)
    }

    @SuppressLint("SetTextI18n")
    private fun setupTestIntro(hskExam: HskExam) {
        // Old rows are removed because this runs again on every non-null exam emission.
        binding.sectionsContainer.removeAllViews()
        hskHistoryViewModel?.setExam(ExamSnapshot.from(hskExam))
        showEmptyPlaceholder(false)
        hskExam.setType(testType)
        hskExam.setName(examName)
        hskExam.setLevel(testLevel)
        binding.tvStart.isVisible = true
        // Question count, time and score are reset before they are summed so a re-render does not
        // add to the previous totals.
        hskExam.setTotalQuestions(0)
        hskExam.setTotalTimeMillis(0)
        hskExam.setScore(0f)
        // For HSKK the header title column gets twice the weight of each of the score and time
        // columns.
        if (hskExam.type() == HSKK_TYPE) {
            (binding.titleLayout.layoutParams as LinearLayout.LayoutParams).weight = 2f
            (binding.scoreLayout.layoutParams as LinearLayout.LayoutParams).weight = 1f
            (binding.timeLayout.layoutParams as LinearLayout.LayoutParams).weight = 1f
        }
        for (section in hskExam.sections()) {
            // Each pass stores durationMinutes plus this section's minutes through
            // setTotalTimeMillis; after the loop that stored value is replaced with
            // durationMinutes in milliseconds.
            hskExam.setTotalTimeMillis((hskExam.durationMinutes()
                ?: 0L) + section.minutes())
            val tableRow = TableRow(this)
            addDivider(tableRow)
            // Parts numbered 46 and up are shown as a single row without their question groups
            if ((section.partNumber() ?: 0) >= 46) {
                addTextView(tableRow, section.title() ?: "", 2f)
                var sumQuestions = 0
                for (group in section.groups()) {
                    sumQuestions += group.count()
                }
                // When totalQuestions() is null the safe call keeps it null, and the label below
                // then shows 0.
                hskExam.setTotalQuestions(hskExam.totalQuestions()?.plus(sumQuestions))
                addTextView(tableRow, sumQuestions.toString(), 1f)
                addTextView(tableRow, "${section.minutes()}'", 1f)
            } else {
                addTextView(
                    tableRow, section.title() ?: "", 2f, ColorRes.text_highlight,
                    changeSingleLineMode = false,
                    bold = true
                )
                // Group titles, counts and points go into three nested tables weighted 3.5, 2 and
                // 3.5, placed between the section title (2), the question sum (1.5) and the
                // minutes (1.5).
                val tlContainer = TableLayout(this)
                addTableLayoutParams(tlContainer, 3.5f)
                addDivider(tlContainer)
                val tlCount = TableLayout(this)
                addDivider(tlCount)
                addTableLayoutParams(tlCount, 2f)
                val tlPoint = TableLayout(this)
                addDivider(tlPoint)
                addTableLayoutParams(tlPoint, 3.5f)
                var sumQuestions = 0
                for (group in section.groups()) {
                    sumQuestions += group.count()
                    var row = TableRow(this)
                    addDivider(row)
                    addTextView(row, group.title())
                    tlContainer.addView(row)
                    row = TableRow(this)
                    addDivider(row)
                    addTextView(row, group.count().toString())
                    tlCount.addView(row)
                    row = TableRow(this)
                    addDivider(row)
                    // A group's points are points times count shown with no decimals, so 2.5
                    // points for 10 questions shows "25", and the same product is added to the
                    // exam score.
                    addTextView(row, String.format("%.0f ${getString(StringRes.points)}", (group.points() * group.count())))
                    hskExam.setScore(hskExam.score() + group.points() * group.count())
                    tlPoint.addView(row)
                }
                hskExam.setTotalQuestions(hskExam.totalQuestions()?.plus(sumQuestions))
                tableRow.addView(tlContainer)
                addTextView(tableRow, sumQuestions.toString(), 1.5f, ColorRes.text_highlight,
                    bold = true
                )
                tableRow.addView(tlCount)
                addTextView(tableRow, "${section.minutes()}'", 1.5f, ColorRes.text_highlight,
                    bold = true
                )
                tableRow.addView(tlPoint)
            }
            binding.sectionsContainer.addView(tableRow)
        }

        // Labels show 0 when totals are null; the time label uses durationMinutes, not the summed
        // section minutes.
        binding.scoreText.text = this.getString(StringRes.total_questions).plus(": ${hskExam.totalQuestions() ?: 0}")
        binding.timeText.text = this.getString(StringRes.total_time).plus(": ${hskExam.durationMinutes() ?: 0}'")
        // Minutes to milliseconds
        hskExam.setTotalTimeMillis((hskExam.durationMinutes() ?: 0L) * 60 * 1000L)
        hskExam.setDurationMinutes(hskExam.durationMinutes())
        hskHistoryViewModel?.setExamId(hskExam.id())
    }


    override fun onClick(v: View?) {
        // The action runs in the click animation's callback, which scales the view to 0.96.
        Animations.clickAnimation(v, object : DialogCallback {
            override fun execute() {
                when (v?.id) {
                    IdRes.btnBack -> finish()

                    IdRes.btnCreate -> requestTestDetail()

                    IdRes.btnHistory -> {
                        // The tag lookup stops repeated taps from opening a second history dialog.
                        if (supportFragmentManager.findFragmentByTag(TestHistoryDialog::class.java.name) == null) {
                            TestHistoryDialog().apply {
                                arguments = Bundle().apply {
                                    putInt("TEST_ID", testId)
                                }
                            }.show(supportFragmentManager, TestHistoryDialog::class.java.name)
                        }
                    }

                    IdRes.tvChangeMode -> {
                        // Flips the stored script preference, with null read as traditional, then
                        // updates the title and asks the view model to refresh the exam.
                        pref?.setSimplified(!(pref?.isSimplified() ?: false))
                        updateTitle()
                        hskViewModel.refreshExam()
                    }


                    // Passes the current saved settings so the exam can resume; null means a fresh
                    // start.
                    IdRes.tvStart -> startDoExam(hskHistoryViewModel?.examSettings()?.value)

                    IdRes.tvRestart -> {
                        // Restart needs both the loaded exam's id and the history view model and
                        // does nothing if either is missing.
                        val examId: Int? = hskViewModel.examLiveData?.value?.id()
                        val historyViewModel = hskHistoryViewModel ?: return
                        examId?.let { id ->
                            historyViewModel.resetExam(id)
                        }
                    }
                }
            }

        }, 0.96F)
    }

    fun startDoExam(settings: ExamSettings?) {
        // Without a token, a call to this method with the same settings is stored and runs only
        // after a successful login result.
        if (pref?.accessToken.isNullOrEmpty()) {
            showLoginDialogWithPendingAction {
                startDoExam(settings)
            }
            return
        }
        // The exam is prepared before settings are applied, and nothing is launched when no exam
        // is loaded.
        hskViewModel.prepareExam()
        settings?.let { settings ->
            hskViewModel.examLiveData.value?.applySettings(settings)
        }
        val exam = hskViewModel.examLiveData.value ?: return
        startActivity(TestQuestionActivity.newIntent(this, exam, false, null, listPosition))
        // Finishing keeps this intro screen out of the back stack once the exam opens.
        finish()
    }

    private fun showLoginDialogWithPendingAction(pendingAction: () -> Unit) {
        pendingNavigationAction = pendingAction
        // The outcome comes back through the "confirm_login_result" fragment result handled in
        // setupLoginResultListener.
        LoginDialog.show(
            supportFragmentManager, StringRes.login_required_title,
            StringRes.login_required_message,
            DrawableRes.img_placeholder,
            StringRes.login
        )
    }

    private fun setupLoginResultListener() {
        // Bound to this activity's lifecycle; the pending action is cleared after every result so
        // a stale start cannot run later.
        supportFragmentManager.setFragmentResultListener(
            "confirm_login_result",
            this
        ) { _, result ->
            val loginSuccess = result.getBoolean("login_success", false)
            if (loginSuccess) {
                pendingNavigationAction?.invoke()
            }
            pendingNavigationAction = null
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateTitle() {
        // Reads as traditional when pref is null.
        var isSimplified = false
        pref?.let {
            isSimplified = it.isSimplified()
        }
        // The title becomes the exam name followed by the current script in parentheses.
        val titleMode = getString(if (!isSimplified) StringRes.traditional else StringRes.simplified)
        binding.titleText.text = "$examName ($titleMode)"

        val switchText = if (!isSimplified) getString(StringRes.switch_to_simplified) else getString(StringRes.switch_to_traditional)
        val targetWord = getString(if (!isSimplified) StringRes.simplified else StringRes.traditional)
        val finalSpannable = SpannableString(switchText)
        val startIndex = switchText.indexOf(targetWord)
        // Only a target word found after index 0 is bolded; a word at the very start or missing
        // (-1) stays plain. With a switch text of 20 characters ending in a 10-letter target word,
        // the span covers 10 to 20.
        if (startIndex > 0) {
            val endIndex = startIndex + targetWord.length
            finalSpannable.setSpan(
                StyleSpan(Typeface.BOLD),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.tvChangeMode.text = finalSpannable
    }

    /**
     * On a profile event, a premium user gets the existing banner refreshed, if there is one;
     * anyone else gets a new banner from initAds.
     */
    override fun onEventBus(eventType: EventType) {
        when (eventType) {
            EventType.EVENT_PROFILE -> {
                if (pref?.prefSettings?.isPremium == true) {
                    adsBanner?.refresh()
                    return
                }
                initAds()
            }
            else -> {}
        }
    }

    private fun initAds() {
        // Creates a lifecycle-bound banner and attaches it to adContainer in its non-small form.
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.attach(binding.adContainer, isSmall = false)
    }

}

/*
 * A ConstraintLayout that shows a translation in two tabs: a plain output text and an AI
 * translation from an AITranslator. configure stores the word, output, tab state, layout mode and
 * translator, and the layout is applied on attach, or at once for mode 2. Showing tab 2 clears
 * currentText, starts the translator with observerDataResult as its callback, and animates dots
 * until content arrives. Unfinished chunks replace the shown text; a finished chunk sets the final
 * text, reports it through onTranslateComplete and deducts quota. Detaching cancels the animation
 * and releases the translator.
 */
package com.belmevex.zendevo.view.ai_translate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import clipboard.copyToClipboard
import com.belmevex.zendevo.activity.others.OpenWordActivity
import com.belmevex.zendevo.api.translation.model.AITranslationContent
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.utils_helper.app.ImageLoader
import com.belmevex.zendevo.utils_helper.app.StringUtils
import databinding.ViewAiTranslateBinding
import com.belmevex.zendevo.extensions.hide
import com.belmevex.zendevo.extensions.onClick
import com.belmevex.zendevo.extensions.show
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import com.belmevex.zendevo.databases.history_database.model.FlashCard
import premium.LearningPrefs
import premium.PremiumHelper
import com.belmevex.zendevo.R
import translation.AITranslator
import utils.DensityUtils
import com.belmevex.zendevo.utils.NetworkHelper

class AITranslateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Passing true for attachToParent adds the inflated layout to this view directly.
     */
    private val binding = ViewAiTranslateBinding.inflate(LayoutInflater.from(context), this, true)

    private val prefs = AppPreferences(context, "PREF_ZENDEVO")
    private val quota = LearningPrefs(context)

    /**
     * Holds the AI result shown in tvResult; appendResult and applyFirstResult replace its
     * contents rather than adding to them.
     */
    var currentText = StringBuilder()
    /**
     * Set true when a translation request starts and false once the finished chunk is applied.
     */
    var waiting = false

    /**
     * Plain translation for the non-AI tab, passed through StringUtils.formatOutput before
     * display.
     */
    var output: String? = null
    private var word: FlashCard? = null

    var onDetailClickListener: (() -> Unit)? = null
    var onImproveClickListener: (() -> Unit)? = null
    private var copyOnClick = false
    var inputWord: String? = null
    var onTranslateComplete:((String) -> Unit)? = null

    private var translateJob: AITranslator? = null
    private var loadingJob: Job? = null
    private var onTabChanged: ((Int) -> Unit)? = null
    /**
     * mode picks the layout variant (0, 1 or 2); state is the selected tab id, where 2 is the AI
     * result.
     */
    private var mode = 1
    private var state = 1

    /**
     * Gates updateLayoutForMode, so attaching before configure changes nothing.
     */
    private var configured = false
    private var translating = false
    /**
     * True while tab 2 is selected; together with the resultLayout visibility it decides which
     * text textRead, tvOutput and copyText use.
     */
    private var showingResult = false

    // Quote pairs that are stripped from around a translated result
    private val quotePairs = listOf(
        '"' to '"',
        '\'' to '\'',
        '“' to '”',
        '‘' to '’',
        '「' to '」',
        '『' to '』'
    )

    /**
     * Every opening and closing character from quotePairs, used to test whether inputWord contains
     * quotes.
     */
    private val quoteChars = quotePairs.flatMap { it.toList() }.toSet()

    /**
     * Reads the AI text while the result is visible, otherwise the raw output.
     */
    val textRead: String?
        get() = if (isResultVisible()) currentText.toString() else output

    val tvOutput: CustomTextView
        get() = if (isResultVisible()) binding.tvResult else binding.tvOutput

    init {
        ImageLoader.prepareTextView(binding.tvResult)
        binding.tvImproveTransOrCount.setOnClickListener { openWordDetail() }
        // Tab 2 is the AI result; a user tap on it may be blocked by the quota
        binding.aiButton.setOnTabSelected { id, isUserTap ->
            val shouldBlock = (quota.isAiLimitReached() || quota.isAiLocked()) && isUserTap && (id == 2)
            // Returning false rejects the tab change: a free user at the limit who taps tab 2 gets
            // the upgrade screen and the tab stays put, while programmatic selections always pass.
            if (shouldBlock) {
                openAiFeature()
                false
            } else {
                showingResult = (id == 2)
                onTabChanged?.invoke(id)
                updateOutputView()
                // state is stored only after updateOutputView has run for the new tab.
                state = id
                true
            }
        }
        binding.btnDetailMean.onClick { onDetailClickListener?.invoke() }
        binding.resultLayout.onClick { if (copyOnClick) copyText() }
    }

    /**
     * Modes 0 and 1 show the tab control with the result hidden, mode 1 also showing the improve
     * label; mode 2 shows only the result and detail button, with no tabs.
     */
    private fun updateLayoutForMode() {
        if (!configured) return
        when (mode) {
            0 -> {
                binding.resultLayout.hide()
                binding.btnDetailMean.hide()
                binding.ivError.hide()
                binding.aiButton.show()
                binding.tvImproveTransOrCount.hide()
                applyResultPadding(false)
            }

            1 -> {
                binding.resultLayout.hide()
                binding.btnDetailMean.hide()
                binding.ivError.hide()
                binding.aiButton.show()
                binding.tvImproveTransOrCount.show()
                binding.tvImproveTransOrCount.text = context.getString(R.string.improve_translation)
                applyResultPadding(false)
            }

            2 -> {
                binding.resultLayout.show()
                binding.tvOutput.hide()
                binding.btnDetailMean.show()
                binding.aiButton.hide()
                binding.ivError.hide()
                binding.tvImproveTransOrCount.hide()
                applyResultPadding(true)
            }
        }
        binding.aiButton.selectTab(state, false)
    }

    private fun applyResultPadding(isResult: Boolean) {
        binding.tvResult.apply {
            // Only top and bottom padding change: 8dp in the mode 2 result layout, 12dp otherwise.
            val dp = if (isResult) DensityUtils.dpToPx(8f, context) else DensityUtils.dpToPx(12f, context)
            setPadding(paddingLeft, dp, paddingRight, dp)
        }
    }

    /**
     * Remaining and total counts come from the premium or the free quota depending on isPremium.
     */
    private fun getRemainingAITranslateCount(): Int =
        if (isPremium()) quota.getPremiumRemainingCount() else quota.getFreeRemainingCount()

    private fun getTotalAITranslateCount(): Int =
        if (isPremium()) quota.getPremiumTotalCount() else quota.getFreeTotalCount()

    private fun updateCountText() {
        // With 3 remaining of 5 this produces "3/5", which is inserted into the ai_translate_count
        // format.
        val count = "${getRemainingAITranslateCount()}/${getTotalAITranslateCount()}"
        binding.tvImproveTransOrCount.text =
            String.format(context.getString(R.string.ai_translate_count), count)
    }

    /**
     * Switches back to the plain output tab and hands tvOutput to the caller to fill; the icon
     * flag is kept so updateOutputView can restore it later.
     */
    fun showResult(showErrorIcon: Boolean = false, listener: (CustomTextView) -> Unit) {
        state = 1
        binding.resultLayout.hide()
        binding.tvOutput.show()
        showIcon = showErrorIcon
        binding.ivError.visibility = if (showErrorIcon) VISIBLE else GONE
        listener(binding.tvOutput)
    }

    private var showIcon: Boolean = false

    /**
     * Stops only the dot animation; the translator itself is released in onDetachedFromWindow.
     */
    fun cancelTranslation() {
        loadingJob?.cancel()
        translating = false
    }

    /**
     * Null data or blank content is ignored. A finished chunk becomes the final result, and quota
     * is deducted only when isSuccess is true, so failure messages cost nothing; an unfinished
     * chunk replaces the shown text.
     */
    fun handleTranslationResult(isSuccess: Boolean, data: AITranslationContent?) {
        if (data == null) return
        val text = data.content
        if (text.isNullOrBlank()) return
        if (data.isFinished == true) {
            applyFirstResult(data)
            if (isSuccess) consumeQuota(data)
        } else appendResult(text)
    }

    /**
     * Only stores values; apart from mode 2, the layout waits for onAttachedToWindow.
     */
    fun configure(
        word: FlashCard?,
        output: String?,
        state: Int,
        mode: Int,
        translateJob: AITranslator?,
        onTabChanged: ((Int) -> Unit)? = null,
        copyOnClick: Boolean = true
    ) {
        this.configured = true
        this.word = word
        this.output = output
        this.mode = mode
        this.translateJob = translateJob
        this.state = state
        this.copyOnClick = copyOnClick
        this.onTabChanged = onTabChanged
        if (mode == 2) updateLayoutForMode()
    }

    fun isResultVisible(): Boolean = showingResult && binding.resultLayout.visibility == VISIBLE

    fun isPremium(): Boolean = prefs.getPremiumInfo()?.isPremium() == true

    /**
     * Matches the translating string without its ellipsis followed by any number of dots, which
     * covers every frame of the loading animation. It also returns true for any text while
     * currentText is empty or holds the failure message.
     */
    fun isPlaceholderText(text: String): Boolean {
        val base = context.getString(R.string.translating).removeSuffix("…")
        return text.matches(Regex(Regex.escape(base) + "\\.*")) || isCurrentTextEmpty()
    }

    fun isCurrentTextEmpty(): Boolean {
        return currentText.isEmpty()
                || currentText.toString() == context.getString(R.string.translate_failed)
    }

    /**
     * Callback given to the translator; it first stops the dot animation if one is running.
     */
    fun observerDataResult(isSuccess: Boolean, content: AITranslationContent?) {
        if (translating) { cancelTranslation() }
        if (!isSuccess) {
            // The failure message depends on connectivity and is wrapped as a finished content
            // with a null count.
            val msg =
                if (NetworkHelper.isConnected(context)) context.getString(R.string.translate_failed) else context.getString(
                    R.string.no_internet
                )
            handleTranslationResult(false, AITranslationContent(msg, true, null))
        } else handleTranslationResult(true, content)
    }

    fun updateOutputView() {
        updateVisibility(showingResult)

        if (showingResult) {
            binding.tvOutput.hide()
            binding.resultLayout.show()
            // Each time tab 2 is shown, the old result is cleared and a new request is made, so
            // refreshCurrentText sees empty text and starts the animation.
            currentText.clear()
            translateJob?.translate(::observerDataResult)
            waiting = true
            refreshCurrentText()
            updateImproveLabel()
        } else {
            val text = StringUtils.formatOutput(output, prefs)
            binding.tvOutput.text = text

            val baseSize = if (StringUtils.needsLargeFont(text)) 18f else 17f
            // Scales by the font size preference: a preference of 8 gives 18 * 18 / 18 = 18sp, and
            // a preference of 14 with base 17 gives 17 * 24 / 18, about 22.7sp.
            binding.tvOutput.setTextSize(baseSize * (prefs.getFontSize() + 10f) / 18f)
            binding.tvOutput.text = text
            binding.resultLayout.hide()
            binding.tvOutput.show()
            // One-shot listener that copies tvOutput's measured height into tvResult's minHeight,
            // so the result area is at least as tall; it removes itself after the first layout.
            binding.tvOutput.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    binding.tvResult.minHeight = view.measuredHeight
                }
            })
            binding.ivError.visibility = if (showIcon) VISIBLE else GONE
        }
    }

    fun copyText() {
        val label = if (isResultVisible()) binding.tvResult.text.toString() else binding.tvOutput.text.toString()
        val cleaned = label.trim()
        // Loading dots and failure states are never copied.
        if (isPlaceholderText(cleaned)) return
        binding.root.copyToClipboard(cleaned)
    }

    fun openWordDetail() {
        // The label reads improve_translation only in mode 1 outside the result tab; otherwise it
        // shows the count, and a tap opens the upgrade screen.
        val isWaiting = binding.tvImproveTransOrCount.text == context.getString(R.string.improve_translation)
        val isImprove = mode == 1

        if (isWaiting && isImprove && word != null) {
            onImproveClickListener?.invoke()
            OpenWordActivity.start(context, null, word, 0)
        } else openAiFeature()
    }

    fun setToolbarVisible(visible: Boolean) {
        binding.constraintToolbar.visibility = if (visible) VISIBLE else GONE
    }

    fun openAiFeature() {
        PremiumHelper.openUpgrade(context, PremiumHelper.Feature.TRANSLATE)
    }

    fun startLoadingAnimation() {
        // Trailing dots and ellipsis are trimmed so the animation can add its own.
        val baseText = context.getString(R.string.translating).trimEnd('.', '…')
        binding.tvResult.text = baseText
        loadingJob?.cancel()
        // Cycles 0..3 trailing dots while the result is pending
        loadingJob = CoroutineScope(Dispatchers.Main).launch {
            var dots = 0
            while (isActive) {
                binding.tvResult.text = baseText + ".".repeat(dots)
                // dots cycles 0, 1, 2, 3, 0 and so on, one step every 200ms.
                dots = (dots + 1) % (3 + 1)
                delay(200)
            }
        }
        translating = true
    }

    /**
     * Example: with input hello, a result of “Hola” becomes Hola. Mismatched ends such as “Hola'
     * are left as they are. A match returns the inside of the trimmed text; no match returns the
     * original, untrimmed text.
     */
    fun stripQuotes(text: String): String {
        // Quotes are kept when the input itself contains quote characters
        if (inputWord?.any { it in quoteChars } == true) {
            return text
        }
        val t = text.trim()

        // An empty or single-character text cannot hold a pair.
        if (t.length < 2) return text

        val first = t.first()
        val last = t.last()

        val matched = quotePairs.any { (open, close) -> first == open && last == close }
        return if (matched) t.substring(1, t.length - 1) else text
    }

    /**
     * Premium: remaining becomes total minus the reported count, so total 100 and count 30 gives
     * 70; a null or non-positive count changes nothing. Free: one is deducted unless count is
     * exactly 0, a null count included, and never below zero.
     */
    fun consumeQuota(content: AITranslationContent) {
        if (isPremium()) {
            content.count?.takeIf { it > 0 }
                ?.let { quota.setPremiumRemainingCount(quota.getPremiumTotalCount() - it) }
        } else {
            val current = quota.getFreeRemainingCount()
            if (current > 0 && content.count != 0) quota.setFreeRemainingCount(current - 1)
        }
        if (showingResult) {
            updateImproveLabel()
        }
    }

    /**
     * Mode 0 always shows the count; mode 1 shows the count on the result tab and the improve text
     * otherwise; mode 2 hides the label.
     */
    fun updateImproveLabel() {
        val tv = binding.tvImproveTransOrCount
        when (mode) {
            1 -> {
                tv.show()
                if (showingResult) updateCountText()
                else tv.text = tv.context.getString(R.string.improve_translation)
            }
            0 -> {
                tv.show()
                updateCountText()
            }
            2 -> tv.hide()
        }
    }

    /**
     * Empty or failed text starts the dot animation instead of displaying anything.
     */
    fun refreshCurrentText() {
        if (isCurrentTextEmpty()) {
            startLoadingAnimation()
            return
        }
        if (currentText.isNotBlank()) {
            binding.tvResult.text = currentText
            binding.tvResult.scrollY = 0
        }
    }

    /**
     * handleTranslationResult calls this only after checking that the content is not blank.
     */
    fun applyFirstResult(content: AITranslationContent) {
        waiting = false
        currentText = StringBuilder(stripQuotes(content.content!!))
        binding.tvResult.text = currentText.toString()
        binding.tvResult.scrollY = 0
        onTranslateComplete?.invoke(currentText.toString())
    }

    /**
     * Replaces the shown text with the latest chunk rather than appending it.
     */
    fun appendResult(txt: String) {
        currentText.clear()
        currentText.append(stripQuotes(txt))
        binding.tvResult.text = currentText.toString()
        binding.tvResult.scrollY = 0
    }


    /**
     * The mode 1 check reads the showingResult field, while resultLayout follows the argument;
     * mode 2 only toggles resultLayout.
     */
    fun updateVisibility(showResult: Boolean) {
        with(binding) {
            when (mode) {
                1 -> if (!showingResult) {
                    tvImproveTransOrCount.show()
                    tvImproveTransOrCount.text = context.getString(R.string.improve_translation)
                }
                0 -> if (showResult) tvImproveTransOrCount.show() else tvImproveTransOrCount.hide()
            }
            if (showResult) resultLayout.show() else resultLayout.hide()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateLayoutForMode()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the animation coroutine before the translator is released.
        cancelTranslation()
        translateJob?.release()
    }
}

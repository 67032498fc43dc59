/*
 * Combines a ring chart with four labelled count items for the remember, not-sure, don't-know and
 * favorite word groups. The constructor reads styled attributes into fields. setupViews then
 * pushes sizes and text settings into the ring, and applyAllStyles pushes the item styling into
 * the four items. setupData stores a NotebookStatistics and fills both the item counts and the
 * ring segments. A tap on an item plays a press animation, and ClickCallback then maps the item's
 * id to a mode from 1 to 4 for openEntries, which starts EntryActivity.
 */
package com.belmevex.zendevo.view.notebook.chart_notebook

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.belmevex.zendevo.animation.Animations
import com.belmevex.zendevo.listener.DialogCallback
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.notebook.EntryActivity
import com.belmevex.zendevo.activity.notebook.starter
import com.belmevex.zendevo.view.notebook.ViewCircleAnalysisNotebook
import com.belmevex.zendevo.databinding.ViewCircleChartBinding
import com.belmevex.zendevo.extensions.setOnClick
import model.NotebookStatistics
import com.belmevex.zendevo.utils.AppLauncher

class ViewCircleChartNotebook @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Inflated with attachToParent set to true, so the layout's views belong to this view. Padding
     * and ConstraintSet changes below are made on binding.root.
     */
    private val binding = ViewCircleChartBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Whether this is null decides how openEntries starts EntryActivity: with a word list when
     * statistics are set, or by rememberType when they are null.
     */
    private var statistics: NotebookStatistics? = null

    /** The statistics shown, null until setupData. */
    fun getStatistics(): NotebookStatistics? = statistics

    /**
     * Exposes the inner ring so callers can tune it directly. applyChartSize overwrites the size,
     * stroke and text settings set here.
     */
    val chart: ViewCircleAnalysisNotebook get() = binding.chart

    /**
     * A value of 0 means "not set" for the padding and both chart dimensions. setupViews and
     * applyChartSize skip those steps in that case.
     */
    private var _padding = 0f
    private var chartHeight = 0f
    private var chartWidth = 0f
    private var useCenter = false

    // ===== AJUSTABLES =====
    private var strokeSize = 0f
    /**
     * The sizes are dimensions in px. The two offsets are read with getInt, so they are plain
     * numbers and are not scaled by screen density.
     */
    private var titleSize = 0f
    private var countSize = 0f
    private var countOffsetY = 0
    private var titleOffsetY = 0

    /**
     * Read by applyLayoutBias: 0 gives a spread chain, 1 (the default) gives spread-inside, and
     * any other value gives packed.
     */
    private var chartMode = 1
    /**
     * Kept as floats and truncated to whole px only when applyAllStyles passes them to the items.
     */
    private var itemMarginStart = 0f
    private var titleTextSize = 0f
    private var countTextSize = 0f
    private var countMinWidth = 0f
    private var countPaddingHorizontal = 0f
    private var countPaddingVertical = 0f

    // ===== ATAJOS =====

    private val tvRemember get() = binding.tvRemember
    private val tvNotSure get() = binding.tvNotSure
    private val tvDontKnown get() = binding.tvDontKnown
    private val tvFavorite get() = binding.tvFavorite

    init {
        // The TypedArray must be recycled once it is read, which the finally block does.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ViewCircleChartNotebook, defStyleAttr, 0)

        try {
            _padding = ta.getDimension(R.styleable.ViewCircleChartNotebook_padding, 0f)
            chartHeight = ta.getDimension(R.styleable.ViewCircleChartNotebook_chartHeight, 0f)
            chartWidth = ta.getDimension(R.styleable.ViewCircleChartNotebook_chartWidth, 0f)
            useCenter = ta.getBoolean(R.styleable.ViewCircleChartNotebook_useCenter, false)

            // The defaults are in dp and converted to px for this context, e.g. 16dp for the
            // stroke.
            strokeSize = ta.getDimension(R.styleable.ViewCircleChartNotebook_strokeSize, AppLauncher.dpToPx(context, 16f))
            titleSize = ta.getDimension(R.styleable.ViewCircleChartNotebook_textTitleSize, AppLauncher.dpToPx(context, 15f))
            countSize = ta.getDimension(R.styleable.ViewCircleChartNotebook_textCountSize, AppLauncher.dpToPx(context, 20f))

            // The defaults -10 and 50 apply only when the attribute is absent. They are passed
            // unchanged to the ring's textCountOffsetY and textTitleOffsetY.
            countOffsetY = ta.getInt(R.styleable.ViewCircleChartNotebook_textCountOffsetY, -10)
            titleOffsetY = ta.getInt(R.styleable.ViewCircleChartNotebook_textTitleOffsetY, 50)

            chartMode = ta.getInt(R.styleable.ViewCircleChartNotebook_chartMode, 1)

            itemMarginStart = ta.getDimension(
                R.styleable.ViewCircleChartNotebook_itemMarginStart,
                AppLauncher.dpToPx(context, 12f)
            )

            titleTextSize = ta.getDimension(
                R.styleable.ViewCircleChartNotebook_itemTitleSize,
                AppLauncher.dpToPx(context, 17f)
            )

            countTextSize = ta.getDimension(
                R.styleable.ViewCircleChartNotebook_ctxCountTextSize,
                AppLauncher.dpToPx(context, 15f)
            )

            countMinWidth = ta.getDimension(
                R.styleable.ViewCircleChartNotebook_ctxCountMinWidth,
                AppLauncher.dpToPx(context, 35f)
            )

            // The horizontal padding is read from ctxCountPaddingEnd and the vertical one from
            // ctxCountPaddingBottom. Keep this mapping if the attribute names change.
            countPaddingHorizontal = ta.getDimension(
                R.styleable.ViewCircleChartNotebook_ctxCountPaddingEnd,
                AppLauncher.dpToPx(context, 8f)
            )

            countPaddingVertical = ta.getDimension(
                R.styleable.ViewCircleChartNotebook_ctxCountPaddingBottom,
                AppLauncher.dpToPx(context, 2f)
            )

        } catch (e: Exception) {
            // If a read throws, the fields not yet read keep their initial 0 or false, not the dp
            // defaults given in the calls above.
            e.printStackTrace()
        } finally {
            ta.recycle()
        }

        // Must run after the attributes are read, since both methods use the fields. Click binding
        // follows once the views are configured.
        setupViews()
        bindClickListeners()
    }

    companion object

    // ===== SETUP =====

    private fun setupViews() {

        // Padding
        if (_padding > 0f) {
            // The same value is used on all four sides, truncated to whole px.
            val p = _padding.toInt()
            binding.root.setPadding(p, p, p, p)
        }

        // Tamaño del chart
        if (chartHeight > 0f && chartWidth > 0f) {
            chart.layoutParams = chart.layoutParams.apply {
                width = chartWidth.toInt()
                height = chartHeight.toInt()
            }
        }

        // Ajustes del chart
        chart.apply {
            strokeSize = this@ViewCircleChartNotebook.strokeSize
            textTitleSize = titleSize
            textTitleOffsetY = titleOffsetY
            textCountSize = countSize
            textCountOffsetY = countOffsetY

            if (useCenter) layoutText(0)

            // Called after every property is assigned, so the ring works from the final values
            // rather than partial ones.
            refresh()
        }

        applyAllStyles()
    }

    // ===== CLICKS =====

    private fun bindClickListeners() {
        // All four items share this view as their listener. ClickCallback tells them apart by view
        // id.
        tvRemember.setOnClick(this)
        tvNotSure.setOnClick(this)
        tvDontKnown.setOnClick(this)
        tvFavorite.setOnClick(this)
    }

    // ===== API DATOS =====

    fun getTabData(mode: Int): Pair<String, List<*>> {
        // Starts empty and is replaced inside the matching branch. For an unknown mode the title
        // is "" and the list stays empty, so openEntries does nothing.
        var list: List<*> = emptyList<Any>()

        // Modes: 1 is don't know, 2 not sure, 3 remember, 4 favorite. For modes 1 to 4,
        // statistics!! throws if setupData has not been called.
        val title = when (mode) {
            1 -> {
                context.getString(R.string.notebook_not_learn_words).also {
                    list = statistics!!.dontKnowWords()
                }
            }

            2 -> {
                context.getString(R.string.notebook_not_sure_words).also {
                    list = statistics!!.notSureWords()
                }
            }

            3 -> {
                context.getString(R.string.notebook_remember_words).also {
                    list = statistics!!.rememberWords()
                }
            }

            4 -> {
                context.getString(R.string.vocabulary_favorite_tab).also {
                    list = statistics!!.favoriteWords()
                }
            }

            else -> ""
        }

        return title to list
    }

    fun refreshCounts() {
        tvFavorite.refreshLayout()
        tvRemember.refreshLayout()
        tvDontKnown.refreshLayout()
        tvNotSure.refreshLayout()
    }

    // ===== CLICK =====

    override fun onClick(v: View?) {
        // Shrinks the tapped view to 0.96 of its size. The callback's onComplete then opens the
        // entries for that item.
        Animations.pressScale(v, ClickCallback(v, this), 0.96f)
    }

    /**
     * With statistics, this opens only when the group's list is non-empty, its title is not blank,
     * and the list is not every word. Example: total 10 and remember holding 10 gives isEqualAll,
     * so nothing opens. Without statistics, the activity gets the mode as rememberType.
     */
    fun openEntries(mode: Int) {
        if (statistics != null) {
            if (!statistics!!.isEmpty()) {
                val tabData = getTabData(mode)
                val title = tabData.first
                val words = tabData.second
                val isEqualAll = words.size == statistics!!.total()
                if (title.isNotBlank() && words.isNotEmpty() && !isEqualAll) {
                    EntryActivity.starter(
                        context = context,
                        title = title,
                        formalWords = words,
                        isFromChart = true
                    )
                }
            }
        } else {
            EntryActivity.starter(context, rememberType = mode)
        }
    }

    // ===== DATA =====

    fun setupData(item: NotebookStatistics) {
        // Stored first so later clicks and getTabData read the same statistics that set the
        // counts.
        statistics = item

        val remember = item.rememberWords()
        val notSure = item.notSureWords()
        val dontKnow = item.dontKnowWords()
        val favorite = item.favoriteWords()

        setCounts(remember.size, notSure.size, dontKnow.size, favorite.size)

        // The argument order here is favorite, notSure, dontKnow, remember, then the total. This
        // differs from the order setCounts uses.
        chart.setSegmentCounts(
            favorite.size,
            notSure.size,
            dontKnow.size,
            remember.size,
            item.total()
        )
    }

    /**
     * Maps item ids to openEntries modes: remember 3, not sure 2, don't know 1, favorite 4. A null
     * view or another id does nothing.
     */
    class ClickCallback(
        private val view: View?,
        private val notebook: ViewCircleChartNotebook
    ) : DialogCallback {
        override fun onComplete() {
            when (view?.id) {
                R.id.tvRemember -> notebook.openEntries(3)
                R.id.tvNotSure -> notebook.openEntries(2)
                R.id.tvDontKnown -> notebook.openEntries(1)
                R.id.tvFavorite -> notebook.openEntries(4)
                else -> {}
            }
        }
    }

    /** Pads the ring and its counts inside the view. */
    fun setBounds(left: Int, top: Int, right: Int, bottom: Int) = binding.root.setPadding(left, top, right, bottom)

    /**
     * Updates only the item labels. It leaves the ring and the stored statistics unchanged.
     */
    fun setCounts(remember: Int, notSure: Int, dontKnow: Int, favorite: Int) {
        tvRemember.setCount(remember)
        tvNotSure.setCount(notSure)
        tvDontKnown.setCount(dontKnow)
        tvFavorite.setCount(favorite)
    }

    fun setTitleTextSize(size: Float) {
        tvRemember.setTextTitleSize(size)
        tvNotSure.setTextTitleSize(size)
        tvDontKnown.setTextTitleSize(size)
        tvFavorite.setTextTitleSize(size)
    }

    fun setItemMarginStart(margin: Int) {
        tvRemember.setMarginStart(margin)
        tvNotSure.setMarginStart(margin)
        tvDontKnown.setMarginStart(margin)
        tvFavorite.setMarginStart(margin)
    }

    fun setCountSize(sizePx: Float) {
        tvRemember.setTextCountSize(sizePx)
        tvNotSure.setTextCountSize(sizePx)
        tvDontKnown.setTextCountSize(sizePx)
        tvFavorite.setTextCountSize(sizePx)
    }

    fun setCountMinWidth(widthPx: Int) {
        tvRemember.setTextCountMinWidth(widthPx)
        tvNotSure.setTextCountMinWidth(widthPx)
        tvDontKnown.setTextCountMinWidth(widthPx)
        tvFavorite.setTextCountMinWidth(widthPx)
    }

    fun setCountPaddingHorizontal(widthPx: Int) {
        tvRemember.setTextCountPaddingHorizontal(widthPx)
        tvNotSure.setTextCountPaddingHorizontal(widthPx)
        tvDontKnown.setTextCountPaddingHorizontal(widthPx)
        tvFavorite.setTextCountPaddingHorizontal(widthPx)
    }

    fun setCountPaddingVertical(heightPx: Int) {
        tvRemember.setTextCountPaddingVertical(heightPx)
        tvNotSure.setTextCountPaddingVertical(heightPx)
        tvDontKnown.setTextCountPaddingVertical(heightPx)
        tvFavorite.setTextCountPaddingVertical(heightPx)
    }

    /**
     * Maps mode 0 to spread and mode 1 to spread-inside; any other value gives packed.
     */
    fun applyLayoutBias(mode: Int) {
        val chainStyle = when (mode) {
            0 -> ConstraintSet.CHAIN_SPREAD
            1 -> ConstraintSet.CHAIN_SPREAD_INSIDE
            else -> ConstraintSet.CHAIN_PACKED
        }

        // Cloning copies the current constraints so only the chain style changes. ConstraintSet
        // reads the style from a chain's head view, which this sets on tvRemember.
        val constraintSet = ConstraintSet().apply {
            clone(binding.root)
            setHorizontalChainStyle(R.id.tvRemember, chainStyle)
        }

        constraintSet.applyTo(binding.root)
    }

    /**
     * Converts the float fields to px ints for the items, then refreshes the counts once all
     * styles are set.
     */
    fun applyAllStyles() {
        applyLayoutBias(chartMode)

        setItemMarginStart(itemMarginStart.toInt())
        setTitleTextSize(titleTextSize)
        setCountSize(countTextSize)


        setCountMinWidth(countMinWidth.toInt())
        setCountPaddingHorizontal(countPaddingHorizontal.toInt())
        setCountPaddingVertical(countPaddingVertical.toInt())

        refreshCounts()
    }

    /**
     * Repeats the size and ring-setting steps of setupViews, leaving out the padding and the item
     * styles.
     */
    fun applyChartSize() {
        if (chartHeight > 0f && chartWidth > 0f) {
            chart.layoutParams = chart.layoutParams.apply {
                width = chartWidth.toInt()
                height = chartHeight.toInt()
            }
        }

        chart.apply {
            strokeSize = this@ViewCircleChartNotebook.strokeSize
            textTitleSize = titleSize
            textTitleOffsetY = titleOffsetY
            textCountSize = countSize
            textCountOffsetY = countOffsetY

            if (useCenter) layoutText(0)

            refresh()
        }
    }
}

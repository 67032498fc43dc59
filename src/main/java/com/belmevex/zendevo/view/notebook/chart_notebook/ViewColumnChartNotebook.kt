/*
 * Draws five columns whose heights are vertical weights equal to each value divided by the largest
 * value. Each count label sits above its column through a bottom margin that tracks the column's
 * height. Every box has top padding equal to the height of the first count label. bindData sets
 * the weights, then across two pre-draw passes LayoutRunnable and RefreshRunnable apply that
 * padding and those margins, while layout-change listeners keep them current. Tapping a box runs
 * onDataReady if it is set, and openEntry otherwise.
 */
package com.belmevex.zendevo.view.notebook.chart_notebook

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.OneShotPreDrawListener
import chart.ChartKeys
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.notebook.EntryActivity
import com.belmevex.zendevo.activity.notebook.starter
import com.belmevex.zendevo.databinding.ViewColumnChartBinding
import com.belmevex.zendevo.extensions.setOnClick
import review.ReviewSummary
import com.belmevex.zendevo.utils.AppLauncher
import utils.TextUtils
import kotlin.math.abs

class ViewColumnChartNotebook(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private val binding = ViewColumnChartBinding.inflate(AppLauncher.inflaterOf(context), this, true)
    /**
     * The columns, boxes and count labels are parallel lists: index i in each one refers to column
     * i, from 0 to 4.
     */
    private val layouts = listOf(binding.viewColumn1, binding.viewColumn2, binding.viewColumn3, binding.viewColumn4, binding.viewColumn5)
    private val paddedLayouts = listOf(binding.layoutBox1, binding.layoutBox2, binding.layoutBox3, binding.layoutBox4, binding.layoutBox5)
    private val countViews = listOf(binding.tvCount1, binding.tvCount2, binding.tvCount3, binding.tvCount4, binding.tvCount5)
    /**
     * Keyed by column index and holding the last column height applied. Together with threshold, a
     * change of 1px or less does not reset the layout params.
     */
    private val lastMargins = HashMap<Int, Int>()
    private val threshold = 1
    private var lastPadding = 0

    private var chartReviews: ReviewSummary? = null
    private var title: String? = null
    private var onDataReady: (() -> Unit)? = null

    init {
        paddedLayouts.forEachIndexed { index, layout ->
            layout.setOnClick {
                // When onDataReady is set, invoke returns Unit, which is non-null, so openEntry is
                // skipped. openEntry runs only when no callback is set.
                onDataReady?.invoke() ?: openEntry(index)
            }
        }

        layouts.forEachIndexed { index, layout ->
            layout.addOnLayoutChangeListener { v, _, top, _, bottom, _, _, _, _ ->
                val height = bottom - top
                if (height > 0) {
                    // Starting from -1 means the first positive height always differs by more than
                    // 1 and is applied.
                    val last = lastMargins[index] ?: -1
                    if (abs(height - last) > threshold) {
                        lastMargins[index] = height
                        val mlp = countViews[index].layoutParams as? ViewGroup.MarginLayoutParams
                        // The layoutParams are reassigned only when the margin actually changes,
                        // which avoids a new layout request on every pass.
                        if (mlp != null && mlp.bottomMargin != height) {
                            mlp.bottomMargin = height
                            countViews[index].layoutParams = mlp
                        }
                    }
                }
            }
        }

        // The first count label's height sets the top padding of all five boxes.
        binding.tvCount1.addOnLayoutChangeListener { _, _, top, _, bottom, _, _, _, _ ->
            val height = bottom - top
            if (height > 0 && abs(height - lastPadding) > threshold) {
                lastPadding = height
                paddedLayouts.forEach {
                    if (it.paddingTop != height) {
                        it.setPadding(it.paddingStart, height, it.paddingEnd, it.paddingBottom)
                    }
                }
            }
        }
    }

    private fun applyHeightPadding() {
        // This is 0 before the first measure, so the padding is skipped, but RefreshRunnable is
        // still scheduled for the next pre-draw.
        val height = binding.tvCount1.measuredHeight
        if (height > 0) {
            paddedLayouts.forEach {
                it.setPadding(it.paddingStart, height, it.paddingEnd, it.paddingBottom)
            }
        }
        OneShotPreDrawListener.add(binding.root, RefreshRunnable(binding.root, this))
    }

    fun setChartData(
        chartData: List<Int>,
        chartReviews: ReviewSummary,
        title: String? = null,
        onDataReady: (() -> Unit)? = null
    ) {
        this.chartReviews = chartReviews
        this.onDataReady = onDataReady
        this.title = title
        bindData(chartData)
    }

    private fun openEntry(index: Int) {
        val chartKey = ChartKeys.labels()[index]
        // Indexes 0 to 3 become the box text plus a number, e.g. index 2 gives "… 3". Index 4 uses
        // the separate feminine-box string.
        val textBox = TextUtils.normalize(if (index < 4) {
            context.getString(R.string.notebook_box) + " ${index + 1}"
        } else {
            context.getString(R.string.notebook_feminine_box)
        })
        // Nothing is launched when the summary or its details are null. A missing level passes
        // null for both the review level and the special type.
        if (chartReviews != null) {
            val details = chartReviews?.details()
            if (details != null) {
                val level = details[chartKey]
                val specialType = level?.specialType()
                val nextReviewLevel = level?.level()
                EntryActivity.starter(
                    context,
                    textBox,
                    reviewType = 1,
                    chartKey = chartKey,
                    nextReviewLevel = nextReviewLevel,
                    specialCategory = specialType,
                    title = title
                )
            }
        }

    }

    fun bindData(data: List<Int>) {
        // Example: data [2, 4, 0, 8, 1] gives max 8 and weights 0.25, 0.5, 0, 1 and 0.125. When
        // every value is 0, each weight is 0 rather than a division by zero.
        val max = data.maxOrNull()?.toFloat() ?: 0f
        data.indices.forEach { i ->
            val rootLayout = layouts[i].parent as ConstraintLayout?
            if (rootLayout != null) {
                countViews[i].text = data[i].toString()
                ConstraintSet().apply {
                    clone(rootLayout)
                    val weight = if (max > 0f) data[i] / max else 0f
                    setVerticalWeight(layouts[i].id, weight)
                }.applyTo(rootLayout)
            }
        }

        // After the next pre-draw, LayoutRunnable runs applyHeightPadding, which in turn schedules
        // RefreshRunnable for the pre-draw after that.
        OneShotPreDrawListener.add(binding.root, LayoutRunnable(binding.root, this))
    }

    class LayoutRunnable(
        private val view: View, private val notebook: ViewColumnChartNotebook
    ) : Runnable {
        override fun run() {
            notebook.applyHeightPadding()
        }
    }

    /**
     * Sets each count label's bottom margin to its column's measured height through the root's
     * ConstraintSet. This matches what the layout-change listeners do through layout params.
     */
    class RefreshRunnable(
        private val view: View, private val notebook: ViewColumnChartNotebook
    ) : Runnable {
        override fun run() {
            ConstraintSet().apply {
                clone(notebook.binding.root)
                notebook.layouts.forEachIndexed { i, layout ->
                    setMargin(
                        notebook.countViews[i].id,
                        ConstraintSet.BOTTOM,
                        layout.measuredHeight
                    )
                }
            }.applyTo(notebook.binding.root)
        }
    }
}

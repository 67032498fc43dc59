/*
 * Shows notebook statistics: four summary tiles with counts, a circle chart and a weekly count
 * badge, all reached through a view binding inflated into this layout. Callers push numbers in
 * through setCounts and setWeekCount, and they configure chart and btnCount directly. Tapping a
 * tile goes through handleClick with a 0.96 scale before EntryActivity opens with a number tied to
 * that tile.
 */
package com.belmevex.zendevo.view.notebook

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.belmevex.zendevo.listener.DialogCallback
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.notebook.EntryActivity
import com.belmevex.zendevo.activity.notebook.start
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.databinding.ViewChartNotebookBinding
import com.belmevex.zendevo.extensions.handleClick

class ViewChartNotebook constructor(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs, 0), View.OnClickListener {
    /**
     * Inflating with attachToParent set to true adds the layout's children straight under this
     * ConstraintLayout.
     */
    private val binding =
        ViewChartNotebookBinding.inflate(LayoutInflater.from(context), this, true)

    private val tvRemember: ViewCountSummaryNotebook
        get() = binding.tvRemember
    private val tvNotSure: ViewCountSummaryNotebook
        get() = binding.tvNotSure
    private val tvDontKnown: ViewCountSummaryNotebook
        get() = binding.tvDontKnown
    private val tvFavorite: ViewCountSummaryNotebook
        get() = binding.tvFavorite
    private val tvCountWeek: CustomTextView
        get() = binding.tvCountWeek

    val chart: ViewCircleAnalysisNotebook
        get() = binding.chart
    val btnCount: ConstraintLayout
        get() = binding.btnVocabularyCount

    /**
     * This view is the single listener for all four tiles, so onClick tells them apart by view id.
     */
    init {
        tvRemember.setOnClickListener(this)
        tvNotSure.setOnClickListener(this)
        tvDontKnown.setOnClickListener(this)
        tvFavorite.setOnClickListener(this)
    }

    /**
     * Each argument goes to its own tile in the order remember, not sure, don't know, favorite.
     */
    fun setCounts(remember: Int, notSure: Int, dontKnow: Int, favorite: Int) {

        tvRemember.setCount(remember)
        tvNotSure.setCount(notSure)
        tvDontKnown.setCount(dontKnow)
        tvFavorite.setCount(favorite)
    }

    @SuppressLint("SetTextI18n")
    fun setWeekCount(number: Int) {
        // A count of 5 shows as "+5".
        tvCountWeek.text = "+$number"
        // A count of zero or below hides the badge, so "+0" is never visible.
        btnCount.isVisible = number > 0
    }

    override fun onClick(view: View?) {
        view.handleClick(action = object : DialogCallback {
            override fun execute() {
                // Views with any other id fall through the when and do nothing.
                when (view?.id) {
                    // The tiles map to the numbers 3, 2, 1 and 4 for remember, not sure, don't
                    // know and favorite.
                    R.id.tv_remember -> EntryActivity.start(context, 3)
                    R.id.tv_not_sure -> EntryActivity.start(context, 2)
                    R.id.tv_dont_known -> EntryActivity.start(context, 1)
                    R.id.tv_favorite -> EntryActivity.start(context, 4)
                }
            }
        }, scale = 0.96f)
    }
}

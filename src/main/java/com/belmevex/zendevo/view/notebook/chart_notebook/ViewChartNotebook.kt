/*
 * A card with two modes chosen by a radio group: spaced mode shows a column chart and the number
 * of "level_1" study cards, the other mode shows a circle chart and a pending count pushed in from
 * outside. updateMode switches the charts, the titles and the count badge; onStudyCardChanged (fed
 * by the view model's studyCards LiveData) and setPendingCount store their counts and redraw only
 * when their mode is showing. The count button opens EntryActivity with arguments that depend on
 * the mode. viewModel stays null until observeViewModel runs.
 */
package com.belmevex.zendevo.view.notebook.chart_notebook

import com.belmevex.zendevo.databinding.ViewChartSpacedNotebookBinding
import com.belmevex.zendevo.viewmodel.WordViewModel
import com.belmevex.zendevo.R.drawable as DrawableR
import com.belmevex.zendevo.R.string as StringR
import com.belmevex.zendevo.R.attr as ThemeAttrs
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.belmevex.zendevo.base.BaseCustomView
import com.belmevex.zendevo.activity.notebook.EntryActivity
import com.belmevex.zendevo.activity.notebook.starter
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.view.notebook.ViewCircleAnalysisNotebook
import com.belmevex.zendevo.fragment.dialog.InfoDialogs
import kotlinx.coroutines.launch
import com.belmevex.zendevo.extensions.activity
import com.belmevex.zendevo.extensions.formatTitle
import com.belmevex.zendevo.extensions.fromHtml
import com.belmevex.zendevo.extensions.layoutInflater
import com.belmevex.zendevo.extensions.themeColor
import com.belmevex.zendevo.extensions.toHex
import com.belmevex.zendevo.extensions.setClick

class ViewChartNotebook(
    context: Context, attrs: AttributeSet?
) : BaseCustomView(context, attrs) {

    /**
     * Declared above init because property initializers and init blocks run in declaration order,
     * and init already reads binding.
     */
    private val binding =
        ViewChartSpacedNotebookBinding.inflate(context.layoutInflater, this, true)

    /**
     * Only the radioSpaced id counts as spaced; any other id, including -1 when nothing is
     * checked, selects the other mode.
     */
    private var spacedMode = true

    init {
        // Applies the checked button from the layout before the listener is attached, so the first
        // state is drawn without a change event.
        updateMode(binding.modeGroup.checkedRadioButtonId)

        binding.modeGroup.setOnCheckedChangeListener { _, checkedId ->
            updateMode(checkedId)
        }

        binding.constraintTitle.setClick {
            // With no activity behind the context the click returns without showing the dialog.
            InfoDialogs.newInstance()
                .show(context.activity?.supportFragmentManager ?: return@setClick, null)
        }
        binding.btnVocabularyCount.setClick {
            if (spacedMode)
                // Spaced mode opens category type 1 for the selected level; without a view model
                // the slug falls back to "level_1" and the id to null.
                EntryActivity.starter.startFull(
                    context,
                    sourceTitle = context.getString(StringR.spaced_repetition).formatTitle(),
                    categoryType = 1,
                    categorySlug = viewModel?.selectedLevel() ?: "level_1",
                    categoryId = viewModel?.selectedId()
                )
            else
                EntryActivity.starter.startFull(
                    context,
                    sourceTitle = context.getString(StringR.vocabulary_being_studied).formatTitle(),
                    categoryType = 0,
                    categorySlug = null
                )
        }
    }

    private fun updateMode(checkedId: Int) {
        // Order matters: spacedMode is set before the helpers below, since updateWeekCount's
        // caller picks its count from it.
        spacedMode = checkedId == binding.radioSpaced.id

        // Chart visibility
        binding.chartCircle.visibility = if (spacedMode) View.INVISIBLE else View.VISIBLE
        binding.chartColumn.visibility = if (spacedMode) View.VISIBLE else View.INVISIBLE

        // Info button visibility
        binding.btnInfo.visibility = if (spacedMode) View.VISIBLE else View.GONE

        // Update mode label
        updateTitleText()

        // Update week count display
        updateWeekCount(if (spacedMode) level1Count else pendingCount)

        // Update title based on mode
        binding.tvTitle.text = context.getString(
            if (spacedMode) StringR.spaced_repetition else StringR.vocabulary_being_studied
        )
    }

    private var viewModel: WordViewModel? = null
    override fun observeViewModel() {
        viewModel = findViewTreeViewModelStoreOwner()?.let {
            ViewModelProvider(it)[WordViewModel::class.java]
        }

        // Observed for the view's own lifecycle only: the same observer added forever as well
        // was refused by LiveData (one observer, two lifecycles).
        viewModel?.studyCards?.observe(this, ::onStudyCardChanged)
    }

    private var level1Count = 0
    /**
     * Receives study cards grouped by key; a missing "level_1" key gives a count of 0.
     */
    private fun onStudyCardChanged(data: Map<String, List<*>>) {
        // Update Level 1 count
        level1Count = data["level_1"]?.size ?: 0

        // Update week count if in spaced mode
        if (spacedMode) {
            updateWeekCount(level1Count)
        }

        // Update column chart if in spaced mode
        if (spacedMode) {
            // Keys sort as strings, so "level_10" comes before "level_2"; the column values follow
            // that order.
            val sortedEntry = data.entries.sortedBy { it.key }
            val columnDataList = sortedEntry.map { it.value.size }
            // The sizes are captured now, and drawing waits in lifecycleScope until the view is
            // resumed, so a callback that arrives while paused is drawn later.
            viewModel?.requestColumns(data) { columnData ->
                lifecycleScope.launch {
                    // Draw the chart only once the view is resumed
                    lifecycle.withResumed {
                        binding.chartColumn.setChartData(columnDataList, columnData)
                    }
                }
            }
        }
    }

    val chart: ViewCircleAnalysisNotebook
        get() = binding.chartCircle.chart

    /**
     * Forwards the bounds to the circle chart, which is the chart drawn outside spaced mode.
     */
    fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        binding.chartCircle.setBounds(left, top, right, bottom)
    }

    private fun updateTitleText() {
        // The accent colour goes into an HTML font tag as hex; spaced mode uses a fixed string,
        // the other mode passes the colour as the format argument of title_chart.
        val vibrantGreen =
            toHex(context.themeColor(ThemeAttrs.colorAccent))
        if (binding.modeGroup.checkedRadioButtonId == binding.radioSpaced.id) {
            val fullTitle = "Spaced <font color='$vibrantGreen'>Repetition</font>"
            binding.tvMode.text = fullTitle.fromHtml()
        } else {
            val title =
                resources.getString(StringR.title_chart, vibrantGreen)
            val textTitle = title.fromHtml()
            binding.tvMode.text = textTitle
        }
    }

    private var pendingCount = 0


    /**
     * The count is kept in either mode, so switching to the other mode later shows the latest
     * value.
     */
    fun setPendingCount(count: Int) {
        pendingCount = count
        if (!spacedMode) {
            updateWeekCount(count)
        }
    }

    /**
     * A count of 3 shows "+3" and enables the button with the continue background; 0 shows "+0"
     * and disables it.
     */
    private fun updateWeekCount(count: Int) {
        tvCountWeek.text = "+$count"
        binding.btnVocabularyCount.isEnabled = count > 0
        binding.btnVocabularyCount.setBackgroundResource(
            if (count > 0) DrawableR.ic_utils_background_button_continue else DrawableR.ic_bg_button_vocabulary_being_studied_disable
        )
    }

    private val tvCountWeek: CustomTextView
        get() = binding.tvCountWeek
}

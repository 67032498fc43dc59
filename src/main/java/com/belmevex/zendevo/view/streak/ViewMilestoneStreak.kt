/*
 * A streak card for milestone days that shows the day number, its icon and wheel, and a progress
 * bar toward the next milestone. setStreak stores a day and a progress number, then rebuilds every
 * part through refresh, so nothing reflects the data until it is called. Milestone days and their
 * progress marks come from two parallel companion lists. getSegments and getProgressValue index
 * both lists in step, and isConfigured guards that.
 */
package com.belmevex.zendevo.view.streak

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import databinding.ViewMilestoneStreakBinding
import drawable.SegmentedProgressDrawable
import launcher.AppLauncher
import model.StreakItem
import com.belmevex.zendevo.R.font as FontId
import streak.StreakUtil
import util.DensityUtils

class ViewMilestoneStreak : ConstraintLayout {
    private val binding = ViewMilestoneStreakBinding.inflate(AppLauncher.layoutInflater(context), this, true)

    companion object {
        private val milestones = listOf(7, 14, 30, 60, 100)
        private val milestoneProgress = listOf(0, 25, 50, 75, 100)

        val milestoneList: List<Int> get() = milestones
        val progressList: List<Int> get() = milestoneProgress

        // This is true while both lists have one entry per milestone. With the current lists of
        // five and five, it always holds.
        val isConfigured: Boolean
            get() = milestoneList.size == progressList.size
    }

    private var streakDay: Int = 0
    private var streakProgress: Int = 0

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defaultStyleAttr: Int = 0) : super(
        context,
        attrs,
        defaultStyleAttr
    )

    private fun getProgressValue(): Int {
        if (!isConfigured) return -1

        // Only a streakDay equal to a milestone gets a value. Any other day returns -1, which
        // later shows as an empty bar.
        val milestoneIndex = milestoneList.indexOf(streakDay)
        if (milestoneIndex == -1) return -1

        val nextIndex = milestoneIndex + 1
        if (nextIndex >= milestoneList.size || nextIndex >= progressList.size) {
            // Check if we're exactly at the last milestone
            if (nextIndex == milestoneList.size && streakProgress == progressList.last()) {
                return 100
            }
            return -1
        }

        val currMilestone = milestoneList[milestoneIndex]
        val nextMilestone = milestoneList[nextIndex]
        val currProgress = progressList[milestoneIndex]
        val nextProgress = progressList[nextIndex]

        // The result is the share of the way from this milestone to the next, as a percent. For
        // day 14 and progress 22: currProgress is 25 and nextProgress is 50, progressInRange is 25
        // + 8/16*25 = 37.5, and the result is (37.5-25)/25*100 = 50, the same as 8/16. Progress
        // below the milestone gives 0, progress at the milestone gives 15, and progress at or past
        // the next milestone gives 100.
        if (streakProgress < currMilestone) return 0
        if (streakProgress == currMilestone) return 15
        if (streakProgress >= nextMilestone) return 100

        val progressInRange = currProgress +
                ((streakProgress - currMilestone).toFloat() /
                        (nextMilestone - currMilestone) *
                        (nextProgress - currProgress))

        return ((progressInRange - currProgress) / (nextProgress - currProgress).toFloat() * 100).toInt()
    }

    private fun getSegments(): List<SegmentedProgressDrawable.Segment> {
        if (!isConfigured) return emptyList()

        var currIndex: Int = 0
        var nextIndex: Int = 0
        var isOver7: Boolean = false

        // Days up to the first milestone use index 0 for both ends. Days at or past the last
        // milestone use the last two milestones and a single segment. Other days take the first
        // pair whose range holds them, so a boundary day such as 14 falls in 7..14, not 14..30.
        if (streakDay <= milestoneList.first()) {
            currIndex = 0
            nextIndex = 0
            isOver7 = false
        } else if (streakDay >= milestoneList.last()) {
            currIndex = milestoneList.lastIndex - 1
            nextIndex = milestoneList.lastIndex
            isOver7 = true
        } else {
            for (i in 1 until milestoneList.size) {
                val curr = milestoneList[i - 1]
                val next = milestoneList[i]
                if (streakDay in curr..next) {
                    currIndex = i - 1
                    nextIndex = i
                    isOver7 = false
                    break
                }
            }
        }

        // Each end is colored by its milestone day, not by streakDay.
        val currStreakItem = StreakItem(milestoneList[currIndex], true)
        val nextStreakItem = StreakItem(milestoneList[nextIndex], true)

        val currColorRes = StreakUtil.segmentColorRes(currStreakItem, isMilestone = true)
        val nextColorRes = StreakUtil.segmentColorRes(nextStreakItem, isMilestone = true)

        val active: Int = ContextCompat.getColor(context, currColorRes)
        val nextActive: Int = ContextCompat.getColor(context, nextColorRes)

        // The two segments sit at 15f and 100f and carry the lower and upper milestone colors. 15
        // matches what getProgressValue returns for progress exactly on a milestone.
        return if (!isOver7) {
            listOf(
                SegmentedProgressDrawable.Segment(15f, active),
                SegmentedProgressDrawable.Segment(100f, nextActive)
            )
        } else {
            listOf(
                SegmentedProgressDrawable.Segment(100f, active)
            )
        }
    }

    private fun setProgressStreak(progressBar: ProgressBar) {
        // The bar is inset 12dp at the top, with an added start inset for the first milestone and
        // an added end inset for the last. The cast assumes the parent supplies margin layout
        // params.
        val marginDp = DensityUtils.dpToPx(12f, progressBar.context)

        when (streakDay) {
            milestoneList.first() -> {
                val layoutParams = progressBar.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(marginDp, marginDp, 0, 0)
                progressBar.layoutParams = layoutParams
            }

            milestoneList.last() -> {
                val layoutParams = progressBar.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(0, marginDp, marginDp, 0)
                progressBar.layoutParams = layoutParams
            }

            else -> {
                val layoutParams = progressBar.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(0, marginDp, 0, 0)
                progressBar.layoutParams = layoutParams
            }
        }

        progressBar.progressDrawable =
            SegmentedProgressDrawable(segments = getSegments())

        val progressValue = getProgressValue()
        // 0 and -1 both show an empty bar.
        if (progressValue > 0) {
            progressBar.progress = progressValue
        } else {
            progressBar.progress = 0
        }
    }

    private fun refresh() {
        // The item is built from streakDay, so the text color, icon and wheel follow the day. Only
        // the bar uses streakProgress.
        val streakItem = StreakItem(streakDay, true)

        val textColor = ContextCompat.getColor(context, StreakUtil.textColorRes(streakItem, isMilestone = true))
        val image = StreakUtil.imageRes(streakItem, isMilestone = true)

        binding.tvStreakDay.apply {
            text = streakDay.toString()
            setTextColor(textColor)
            setTypefaceFromResource(FontId.BOLD, true)
        }

        binding.ivIcon.setImageResource(image)

        binding.boxWheel.bindStreak(streakItem, isMilestone = true)

        setProgressStreak(binding.progressBar)
    }

    fun setStreak(day: Int, progress: Int) {
        streakDay = day
        streakProgress = progress
        refresh()
    }
}

/*
 * Binds each past attempt at one HSK exam into a history row showing its date, a pass or fail
 * label, a stripe colored by level, and either the score with a progress bar or the exam's name.
 * The pass mark and total come from the single hskExam passed to the adapter, so every row is
 * judged against the same exam and level. Tapping a row applies that attempt's answer to the
 * shared exam object, opens the result screen in review mode, and then fires the optional
 * callback.
 */
package com.belmevex.zendevo.adapter.hsk_exam

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.hsk.ResultHSKExamActivity
import com.belmevex.zendevo.api.hsk.model.HSKAnswer
import com.belmevex.zendevo.api.hsk.model.HSKExam
import com.belmevex.zendevo.base.BaseAdapter
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper

import kotlinx.coroutines.CoroutineScope

class HistoryHSKAdapter(
    context: Context,
    scope: CoroutineScope,
    private val hskExam: HSKExam?,
    private val levelHSK: Int,
    private val onItemClick: (() -> Unit)? = null
) : BaseAdapter<HistoryHSKAdapter.ViewHolder, HSKAnswer>(context, scope) {

    override fun bindView(
        holder: ViewHolder,
        position: Int,
        viewType: Int,
        itemData: HSKAnswer
    ) {
        // timeStamp is multiplied by 1000 before formatting, so it is read as seconds and turned
        // into milliseconds; for example, 1 becomes 1000.
        holder.tvDate.text = StringHelper.timeToDate(itemData.timeStamp.times(1000), "yyyy/MM/dd HH:mm")
        // A rank point of exactly zero marks an exam with no pass mark, and such rows take the
        // completion label and the name line instead of a score; if hskExam or its rank is null
        // this comparison is false.
        val isMatchPoint = hskExam?.rank?.point == 0f
        // With no exam or rank the threshold falls back to 0, so any non-negative score passes;
        // with a point of 180, a score of 175 is labeled failed.
        if (itemData.score >= (hskExam?.rank?.point ?: 0f)) {
            holder.tvResult.text = if (isMatchPoint) "Hoàn thành" else context.getString(R.string.passed)
            holder.tvResult.setTextColor(getColor(R.color.color_11))
        } else {
            holder.tvResult.text = context.getString(R.string.failed)
            holder.tvResult.setTextColor(getColor(R.color.colorTypeWord))
        }
        // Every level outside 1 to 5, including 0 or 7, gets the level-6 color.
        holder.lnLabelColor.setBackgroundColor(
            when (levelHSK) {
                1 -> colorHSK1
                2 -> colorHSK2
                3 -> colorHSK3
                4 -> colorHSK4
                5 -> colorHSK5
                else -> colorHSK6
            }
        )
        if (isMatchPoint) {
            holder.pgHistory.visibility = View.INVISIBLE
            // The name line is only written when hskName is non-null.
            hskExam?.hskName?.let {
                holder.tvMarkResult.text = hskExam.hskName + " - " + hskExam.name
            }
        } else {
            // The score and the total are interpolated as their string forms; with no exam the
            // total shows as the fallback 0.
            var content = "${itemData.score}/${hskExam?.totalPoint ?: 0}"
            // A process value of 0 appends an italic grading note in an HTML font tag whose color
            // follows night mode, and formatSpanned turns that markup into styled text.
            if (itemData.process == 0)
                content += "       <font color=\"${if (pref.isNightMode) "#F39C12" else "#2835C4"}\"><i>${getString(R.string.being_graded)}</i></font>"
            holder.tvMarkResult.text = StringHelper.formatSpanned(content)
            // The max is set from the exam total before the progress so the bar measures against
            // this exam, and toInt truncates, so a score of 175.5 shows as 175.
            holder.pgHistory.max = (hskExam?.totalPoint ?: 0f).toInt()
            holder.pgHistory.progress = itemData.score.toInt()
            holder.pgHistory.visibility = View.VISIBLE
        }
        // The listener is reassigned on every bind so that it captures this row's itemData rather
        // than a recycled one.
        holder.itemView.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    // The attempt is applied to the shared exam before the result screen starts;
                    // with a null exam the screen still opens.
                    hskExam?.applyHSKAnswer(itemData)
                    val intent = Intent(context, ResultHSKExamActivity::class.java)
                    intent.putExtra("isReview", true)
                    context.startActivity(intent)
                    onItemClick?.invoke()
                }
            }, 0.96f)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val mView = getViewInflater(parent, R.layout.item_hsk_history)
        return ViewHolder(mView)
    }

    @SuppressLint("WrongViewCast")
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val lnLabelColor: LinearLayout = itemView.findViewById(R.id.lnLabelColor)
        val tvDate: TextView = itemView.findViewById(R.id.tvDate)
        val tvMarkResult: TextView = itemView.findViewById(R.id.tvMarkResult)
        val tvResult: TextView = itemView.findViewById(R.id.tvResult)
        val pgHistory: ProgressBar = itemView.findViewById(R.id.pgHistory)
    }
}

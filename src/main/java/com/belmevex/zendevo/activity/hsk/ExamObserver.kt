/*
 * Renders a received exam into the intro table and derives its totals. For each skill it builds
 * one row whose cells are the skill name, a nested table of part names, the question count, a
 * nested table of per-part counts, the time in minutes, and a nested table of points. A grey
 * summary row follows. The totals gathered along the way are stored on the exam, with totalTime
 * converted to milliseconds, before the current answer is fetched and the history button is wired.
 */
package com.belmevex.zendevo.activity.hsk

import android.view.View
import android.widget.ImageView
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.hsk.model.HSKExam
import com.belmevex.zendevo.databases.history_database.model.HSKExamDatabase

class ExamObserver(val activity: IntroHSKActivity) : Observer<HSKExam?> {
    override fun onChanged(it: HSKExam?) {
        it ?: return

        // addDivider and addTextView are extensions declared inside the activity
        with(activity) {
            // Clearing first keeps a repeated emission from stacking a second copy of every row.
            activity.findViewById<TableLayout>(R.id.tableIntro).removeAllViews()
            activity.hskHistoryViewModel?.updateHSKExam(HSKExamDatabase.create(it))
            activity.hidePlaceHolder()
            activity.examData = it.apply {
                this.hskName = activity.hskName
                this.examName = activity.hskExamName
                this.indexHSK = activity.hskLevel
            }
            activity.findViewById<TextView>(R.id.tvStart).visibility = View.VISIBLE

            // The totals are built by accumulation below, so they are zeroed first; otherwise an
            // exam object that is emitted again would add onto its earlier sums.
            it.totalQuestions = 0
            it.totalTime = 0L
            it.totalPoint = 0F
            for (skill in it.skills) {
                it.totalTime = (it.totalTime ?: 0L) + skill.time
                val tableRowSkill = TableRow(activity)
                tableRowSkill.addDivider()
                tableRowSkill.addTextView(skill.name, 1.5f, isBold = false)
                val tableStructure = TableLayout(activity).apply {
                    activity.addTableLayoutParams(this, 3.5f)
                    addDivider()
                }
                val tableNumber = TableLayout(activity).apply {
                    addDivider()
                    activity.addTableLayoutParams(this, 2f)
                }
                val tablePoint = TableLayout(activity).apply {
                    addDivider()
                    activity.addTableLayoutParams(this, 3.5f)
                }
                var number = 0
                for (part in skill.parts) {
                    number += part.amount
                    val tableRowStructure = TableRow(activity).apply {
                        addDivider()
                        addTextView(part.name)
                    }
                    tableStructure.addView(tableRowStructure)
                    val tableRowNumber = TableRow(activity).apply {
                        addDivider()
                        addTextView(part.amount.toString())
                    }
                    tableNumber.addView(tableRowNumber)
                    val tableRowPoint = TableRow(activity).apply {
                        addDivider()
                        // Each part's points are point times amount; for example, 0.5 × 10 shows
                        // as "5.0 " followed by the points string, with the decimal separator
                        // taken from the default locale.
                        addTextView(
                            String.format(
                                "%.1f " + activity.getString(R.string.points),
                                part.point*part.amount
                            )
                        )
                        // totalPoint is summed here, inside the row builder, so it covers every
                        // part of every skill.
                        it.totalPoint += (part.point*part.amount)
                    }
                    tablePoint.addView(tableRowPoint)
                }
                // totalQuestions was set to 0 above, so this safe call always adds the skill's
                // question count.
                it.totalQuestions = it.totalQuestions?.plus(number)
                tableRowSkill.addView(tableStructure)
                // The order of these addView and addTextView calls fixes the column order of the
                // skill row.
                tableRowSkill.addTextView(number.toString(), 2f)
                tableRowSkill.addView(tableNumber)
                tableRowSkill.addTextView(skill.time.toString() + "'", 1.5f)
                tableRowSkill.addView(tablePoint)
                activity.findViewById<TableLayout>(R.id.tableIntro).addView(tableRowSkill)
            }
            val lastRow = TableRow(activity)
            lastRow.addDivider(R.color.colorTextWhite)
            lastRow.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorTextGray))
            lastRow.addTextView(
                activity.getString(R.string.total_number_of_question) + ": " + (it.totalQuestions
                    ?: 0),
                1.0f,
                R.color.colorTextWhite
            )
            lastRow.addTextView(
                activity.getString(R.string.total_time) + ": " + (it.totalTime ?: 0) + "'",
                1.0f,
                R.color.colorTextWhite
            )
            activity.findViewById<TableLayout>(R.id.tableIntro).addView(lastRow)
            // minutes to milliseconds
            it.totalTime = (it.totalTime ?: 0L) * 60000
            // orgTotalTime keeps a copy of the full duration in milliseconds alongside totalTime.
            it.orgTotalTime = it.totalTime
            activity.hskHistoryViewModel?.fetchCurrentAnswer(it.id)
            activity.findViewById<ImageView>(R.id.imgHistory)
                .setOnClickListener(ImgHistoryClickListener(this@ExamObserver))
        }
    }
}

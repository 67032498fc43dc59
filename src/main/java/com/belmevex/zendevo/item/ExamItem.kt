package com.belmevex.zendevo.item

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.core.view.isVisible
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.mock_test.TestIntroActivity
import com.belmevex.zendevo.model.ExamQuestion
import com.belmevex.zendevo.model.ExamSettings
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/**
 * A test of a list: its name, and whether it is premium, in progress (how far) or done. A tap
 * opens its intro, or hands the test to [onClick] where one is given.
 */
class ExamItem(
    private val context: Context,
    private val exam: ExamQuestion,
    private val settings: ExamSettings?,
    private val compact: Boolean,
    private val isDone: Boolean,
    private val onClick: ((ExamQuestion) -> Unit)?,
) : Item() {
    /** Where the test stands in its list (kept by the question screen for the list's next opening). */
    var listPosition = -1

    override fun getLayout(): Int = R.layout.item_exam

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.tvName).text = exam.content
        val state = when {
            settings != null -> context.getString(R.string.mt_progress, settings.progressPercent ?: 0)
            isDone -> context.getString(R.string.mt_done)
            else -> null
        }
        view.findViewById<TextView>(R.id.tvState).apply {
            text = state
            isVisible = state != null && !compact
        }
        view.findViewById<TextView>(R.id.tvPremium).isVisible = exam.isPremium
        view.setOnClickListener {
            onClick?.invoke(exam) ?: context.startActivity(Intent(context, TestIntroActivity::class.java).apply {
                putExtra("TEST_ID", exam.id)
                putExtra("TEST_TYPE", exam.kind)
                putExtra("TEST_NAME", exam.content)
                putExtra("TEST_LEVEL", exam.level)
                putExtra("TEST_LIST_POSITION", listPosition)
            })
        }
    }

    fun onConfigChanged() = notifyChanged()
}

/*
 * Shows a numbered list of TipsLearning items, each with a topic, a colour-coded level, the tip
 * text and an optional answer. onBindViewHolder fills a ViewHolder and wires two toggles: tapping
 * the answer flips item.isShowAnswer, and tapping the row flips item.numberLines between collapsed
 * and expanded. Both states live on the list items rather than on the views, so a recycled row is
 * restored from its item by updateTipsLine and setupAnswerText on the next bind.
 */
package com.belmevex.zendevo.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.model.TipsLearning

class TipsAdapter(private val context: Context, private val list: List<TipsLearning>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_tips, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position > list.size)
            return
        val item = list[position]

        holder as ViewHolder
        // Numbering is one-based, so position 0 shows "1.".
        holder.tvTitle.text = "${position + 1}."
        holder.tvTopic.text = item.topic
        holder.tvLevel.text = item.level

        // Levels are matched as exact strings; any other value, null included, falls through to
        // the level_A2 colour.
        if (item.level == "Trung cấp") {
            holder.tvLevel.setTextColor(context.resources.getColor(R.color.level_B2))
        } else if (item.level == "Cao cấp") {
            holder.tvLevel.setTextColor(context.resources.getColor(R.color.level_C2))
        } else {
            holder.tvLevel.setTextColor(context.resources.getColor(R.color.level_A2))
        }

        holder.tvTip.text = item.tip
        holder.updateTipsLine(item)

        // A null or empty answer hides the answer view; otherwise the view opens in whatever state
        // is stored on the item.
        if (item.answer.isNullOrEmpty()) {
            holder.tvAnswer.visibility = View.GONE
        } else {
            holder.setupAnswerText(item)
            holder.tvAnswer.visibility = View.VISIBLE
            holder.tvAnswer.setOnClickListener {
                // A null flag counts as hidden, so the first tap shows the answer.
                item.isShowAnswer = !(item.isShowAnswer ?: false)
                holder.setupAnswerText(item)
            }
        }

        holder.itemView.setOnClickListener {
            holder.setupTips(item)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val tvTopic: TextView = itemView.findViewById(R.id.tv_topic)
        val tvLevel: TextView = itemView.findViewById(R.id.tv_level)
        val tvTip: TextView = itemView.findViewById(R.id.tv_tip)
        val tvAnswer: TextView = itemView.findViewById(R.id.tv_answer)

        fun setupAnswerText(item: TipsLearning) {
            // Only true shows the formatted answer; false and null both show the underlined
            // prompt.
            if (item.isShowAnswer == true) {
                tvAnswer.text = itemView.context.getString(R.string.tips_answer, item.answer)
            } else {
                tvAnswer.text = Html.fromHtml("<u>${itemView.context.getString(R.string.tips_show_answer)}</u>")
            }
        }

        fun updateTipsLine(tipsLearning: TipsLearning) {
            // Null and 3 mean collapsed at 3 lines; any other value, such as the 0 written by
            // setupTips, expands to 100 lines.
            if (tipsLearning.numberLines != null && tipsLearning.numberLines != 3) {
                tvTip.maxLines = 100
            } else {
                tvTip.maxLines = 3
            }
        }

        /**
         * Writes the new state to the item as well as to the view, so updateTipsLine restores the
         * same state after recycling.
         */
        fun setupTips(tipsLearning: TipsLearning) {
            // Any non-null value other than 3 becomes 3 (collapsed); null and 3 become 0, which
            // updateTipsLine treats as expanded.
            if (tipsLearning.numberLines != null && tipsLearning.numberLines != 3) {
                tipsLearning.numberLines = 3
                tvTip.maxLines = 3
            } else {
                tipsLearning.numberLines = 0
                tvTip.maxLines = 100
            }
        }
    }
}

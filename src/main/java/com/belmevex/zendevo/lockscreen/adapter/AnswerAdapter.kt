/*
 * Shows a list of Entry items as tappable answers and highlights the one the user taps. Each row
 * shows the entry's word, or the first part of its meaning when answerIsMean is set. A tap stores
 * the row's index in chosenPosition and redraws every row, so exactly one row appears activated
 * with white text.
 */
package com.belmevex.zendevo.lockscreen.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.history_database.model.Entry

class AnswerAdapter(private val list: ArrayList<Entry>, private val context: Context) : RecyclerView.Adapter<AnswerAdapter.AnswerViewHolder>() {
    /**
     * -1 means no answer is chosen; no row index equals it, so every row draws unselected.
     */
    var chosenPosition = -1
    /**
     * Read on every bind, so change it before the list is drawn or call a refresh afterwards.
     */
    var answerIsMean = false
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerViewHolder {
        val view: View
        view = LayoutInflater.from(context).inflate(R.layout.item_answer, parent, false)
        return AnswerViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: AnswerViewHolder, position: Int) {
        val entry = list[position]
        // Only the text before the first ";" is shown, so "run;sprint" displays "run"; a meaning
        // with no ";" is shown whole.
        holder.tvAnswer.text = if (answerIsMean) entry.mean.split(";")[0] else entry.word
        holder.tvAnswer.setTextColor(if (position == chosenPosition) ContextCompat.getColor(context, R.color.colorTextWhiteConstant) else ContextCompat.getColor(context, R.color.colorTextBlackConstrant))
        holder.tvAnswer.isActivated = position == chosenPosition
        holder.tvAnswer.setOnClickListener {
            chosenPosition = position
            // A full refresh is needed so the row chosen before also loses its highlight.
            notifyDataSetChanged()
        }
    }

    inner class AnswerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvAnswer: TextView

        init {
            tvAnswer = itemView.findViewById(R.id.tvAnswer)
        }
    }

}

/*
 * Shows one practice question's answers as selectable rows for a listening exercise, each rendered
 * as furigana text built from the answer content and pinyin. The selection is stored in
 * practiceQuestion.chosenPosition, not in the adapter. Binding reads it to highlight the chosen
 * row, and a tap writes it, redraws every row and reports through onAnswered.
 */
package com.belmevex.zendevo.adapter.practice

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.base.NewBaseAdapter
import com.belmevex.zendevo.custom.furigana.NewFuriganaView
import com.belmevex.zendevo.model.practice.PracticeQuestion
import com.belmevex.zendevo.utils.StringHelper

class ChoseListenAdapter(context: Context, var practiceQuestion: PracticeQuestion?) :
    NewBaseAdapter<ChoseListenAdapter.ViewHolder, PracticeQuestion.Answer>(context) {

    /**
     * Called after each tap, always with true, since the tap handler passes no other value.
     */
    var onAnswered: ((Boolean) -> Unit)? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvAnswer: NewFuriganaView = itemView.findViewById(R.id.tvAnswer)
        val frameParent: FrameLayout = itemView.findViewById(R.id.frameParent)
    }

    override fun ViewHolder.bindView(
        data: PracticeQuestion.Answer,
        position: Int,
        holder: ViewHolder?
    ) {
        frameParent.apply {
            isActivated = practiceQuestion?.chosenPosition == position
        }

        tvAnswer.apply {
            setText(
                StringHelper.createFuriganaText(
                    pref,
                    " ${data.content} ",
                    data.pinyin
                )
            )
        }

        itemView.setOnClickListener {
            pref.setChooseAnswer(true)
            practiceQuestion?.chosenPosition = position
            // Rebinds all rows so that the previously chosen row loses its activated state.
            notifyDataSetChanged()
            onAnswered?.invoke(true)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(getViewInflater(parent, R.layout.item_chose_listening))
    }
}

/*
 * Shows a question's choice strings with each row's selection restored from questions.userAnswer
 * on every bind. A holder's isActive is set by checking whether userAnswer contains that row's
 * label from GlobalHelper.answersName, and onActiveChange then applies the activated state and the
 * text color. A tap flips the flag and the visuals, then reports the position and new state
 * through the callback set by setOnItemClick. The adapter never writes userAnswer, so the caller
 * has to update questions for a selection to survive a rebind.
 */
package com.belmevex.zendevo.adapter.hsk_exam

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.hsk.ExplainHSKExamActivity
import com.belmevex.zendevo.api.hsk.model.HSKExam
import com.belmevex.zendevo.base.BaseAdapter
import com.belmevex.zendevo.custom.furigana.NewFuriganaView
import com.belmevex.zendevo.utils.app.GlobalHelper

import kotlinx.coroutines.CoroutineScope

class OrderChosenHSKAdapter(
    context: Context,
    scope: CoroutineScope,
    var questions: HSKExam.Questions
) : BaseAdapter<OrderChosenHSKAdapter.ViewHolder, String>(context, scope) {

    /**
     * This stays null until setOnItemClick is called; taps before then still toggle the row but
     * report nothing.
     */
    private var onItemClicked: ((position: Int, isActive: Boolean)-> Unit)? = null

    /**
     * Each call replaces any earlier callback.
     */
    fun setOnItemClick(onItemClicked: (position: Int, isActive: Boolean) -> Unit) {
        this.onItemClicked = onItemClicked
    }

    override fun bindView(
        holder: ViewHolder,
        position: Int,
        viewType: Int,
        itemData: String
    ) {
        // The label is taken by position, so row 1 is matched against answersName[1].
        val name = GlobalHelper.answersName[position]
        holder.tvChoice.text = itemData
        holder.itemView.setOnClickListener {
            // Choices are read-only inside ExplainHSKExamActivity.
            if (context is ExplainHSKExamActivity) return@setOnClickListener
            holder.isActive = !holder.isActive
            holder.onActiveChange()
            onItemClicked?.let { it(position, holder.isActive) }
        }
        // A null userAnswer leaves the row unselected; this runs after the listener is set and
        // overrides any state left from a recycled row.
        holder.isActive = questions.userAnswer?.contains(name) ?: false
        holder.onActiveChange()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val mView = getViewInflater(parent, R.layout.item_mini_multichoice_question)
        return ViewHolder(mView)
    }

    @SuppressLint("WrongViewCast")
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvChoice: NewFuriganaView = itemView.findViewById(R.id.tvChoice)
        var isActive: Boolean = false

        /**
         * The visuals only update here, so this must be called after every change to isActive, as
         * both bind and the tap handler do.
         */
        fun onActiveChange() {
            itemView.isActivated = isActive
            // An active row gets white text and an inactive one black text, alongside the
            // activated background state.
            val colorText = if (isActive) R.color.colorTextWhite else R.color.colorTextBlack
            tvChoice.setTextColor(getColor(colorText))
        }
    }
}

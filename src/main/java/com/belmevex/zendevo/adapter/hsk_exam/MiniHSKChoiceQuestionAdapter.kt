/*
 * Lists a question's choice strings as tappable NewFuriganaView rows and reports toggles to the
 * caller. Each holder keeps its own isActive flag, which is reset to false on every bind, and a
 * tap flips it once the scale animation finishes. The callback then receives the new state
 * together with the answer label for that position. The adapter itself applies no visual change
 * for the active state.
 */
package com.belmevex.zendevo.adapter.hsk_exam

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.hsk.ExplainHSKExamActivity
import com.belmevex.zendevo.base.BaseAdapter
import com.belmevex.zendevo.custom.furigana.NewFuriganaView
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.GlobalHelper

import kotlinx.coroutines.CoroutineScope

class MiniHSKChoiceQuestionAdapter(
    context: Context,
    scope: CoroutineScope,
    private val onItemClicked: ((isActive: Boolean, answer: String) -> Unit)? = null
) : BaseAdapter<MiniHSKChoiceQuestionAdapter.ViewHolder, String>(context, scope) {

    override fun bindView(
        holder: ViewHolder,
        position: Int,
        viewType: Int,
        itemData: String
    ) {
        holder.tvChoice.text = itemData
        // Resetting on bind keeps a recycled holder from carrying another row's selection, which
        // also means a selection is not restored after the row scrolls away and back.
        holder.isActive = false
        holder.tvChoice.setOnClickListener {
            // Choices are read-only inside ExplainHSKExamActivity.
            if (context is ExplainHSKExamActivity) return@setOnClickListener
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    // The toggle runs inside the animation callback, so the state and the report
                    // change only after the animation.
                    holder.isActive = !holder.isActive
                    // The callback gets the letter from answersName at the bound position, not the
                    // choice text; row 0 reports answersName[0].
                    onItemClicked?.let { it(holder.isActive, GlobalHelper.answersName[position]) }
                }
            }, 0.96f)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val mView = getViewInflater(parent, R.layout.item_mini_multichoice_question)
        return ViewHolder(mView)
    }

    @SuppressLint("WrongViewCast")
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvChoice: NewFuriganaView = itemView.findViewById(R.id.tvChoice)
        var isActive: Boolean = false
    }
}

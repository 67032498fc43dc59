/*
 * Scrolls the sub-answer list to a given position, then marks the adapter alive and rebinds all of
 * its rows.
 */
package com.belmevex.zendevo.fragment.hsk

import androidx.recyclerview.widget.RecyclerView

class MiniAnswerScrollCallback(private val recyclerView: RecyclerView, private val fragment: QuestionFragment) : (Int) -> Unit {
    override fun invoke(position: Int) {
        recyclerView.smoothScrollToPosition(position)
        fragment.hskMiniAnswerAdapter?.isAlive = true
        fragment.hskMiniAnswerAdapter?.notifyDataSetChanged()
    }
}

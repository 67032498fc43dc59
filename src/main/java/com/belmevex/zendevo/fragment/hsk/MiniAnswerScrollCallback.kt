package com.belmevex.zendevo.fragment.hsk

import androidx.recyclerview.widget.RecyclerView

class MiniAnswerScrollCallback(private val recyclerView: RecyclerView, private val fragment: QuestionFragment) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        recyclerView.smoothScrollToPosition(p1)
        // After the scroll starts, the adapter is marked alive and fully rebound. Nothing happens
        // if the adapter is null.
        fragment.hskMiniAnswerAdapter?.isAlive = true
        fragment.hskMiniAnswerAdapter?.notifyDataSetChanged()
    }
}

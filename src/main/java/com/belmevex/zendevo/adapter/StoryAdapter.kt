package com.belmevex.zendevo.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * Shows views made by the screen, one a position: the pages of a pager (the story's and the tiny
 * lesson's tabs, full size) or the rows of a list (the story introduction).
 */
class StoryAdapter : RecyclerView.Adapter<StoryAdapter.Holder>() {
    var pager: List<View> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /** The list that shows the views (set once the adapter is attached); its context makes them. */
    var recyclerView: RecyclerView? = null
        private set

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    fun setItems(items: List<View>) {
        pager = items
    }

    class Holder(val container: FrameLayout) : RecyclerView.ViewHolder(container)

    override fun getItemCount(): Int = pager.size

    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val height = if (parent.parent is ViewPager2) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        val container = FrameLayout(parent.context)
        container.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        return Holder(container)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val view = pager[position]
        (view.parent as? ViewGroup)?.removeView(view)
        holder.container.removeAllViews()
        holder.container.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, holder.container.layoutParams.height))
    }
}

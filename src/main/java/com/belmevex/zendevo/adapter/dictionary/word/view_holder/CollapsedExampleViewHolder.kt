/*
 * Binds a toggle row that shows or hides more examples. Both bindView overloads build a label with
 * a count and run the click handler after a 0.96 press animation.
 */
package com.belmevex.zendevo.adapter.dictionary.word.view_holder

import android.view.View
import android.widget.TextView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.base.BaseViewHolder
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper

class CollapsedExampleViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val tvCollapsed = itemView.findViewById<TextView>(R.id.tvCollapsed)
    fun bindView(list: List<Any>, isShow: Boolean, onClickListener: () -> Unit){
        val seeMore = context.getString(R.string.see_more_example)
        // Adds an "s" only when the resource is the exact English text and there is more than one
        // example; for example, 3 gives "See more 3 examples".
        val titleSeeMort = if (list.size > 1 && (seeMore == "See more %d example")) "${seeMore}s" else seeMore
        // A collapsed row shows ▾ with the count; an expanded row shows ▴ with the see-less text.
        val titleFormat = if(!isShow) "▾ ${String.format(titleSeeMort, list.size)}" else "▴ ${context.getString(R.string.see_less)}"
        tvCollapsed.text = titleFormat
        tvCollapsed.setOnClickListener {
            AnimationHelper.scaleAnimation(tvCollapsed, object : VoidCallback {
                override fun execute() {
                    onClickListener.invoke()
                }
            }, 0.96f)
        }
    }

    /**
     * Takes the count directly and always shows the collapsed ▾ label, using a different resource
     * with no plural change.
     */
    fun bindView(size: Int, onClickListener: () -> Unit){
        val seeMore = context.getString(R.string.see_more_example_1)
        val title = "▾ ${String.format(seeMore, size)}"
        tvCollapsed.text = title
        tvCollapsed.setOnClickListener {
            AnimationHelper.scaleAnimation(tvCollapsed, object : VoidCallback {
                override fun execute() {
                    onClickListener.invoke()
                }
            }, 0.96f)
        }
    }
}

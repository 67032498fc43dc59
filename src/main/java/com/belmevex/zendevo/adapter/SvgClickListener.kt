/*
 * Handles a tap on an SVG row after a 0.97 scale animation. If the adapter has no writing-practice
 * callback, the row is marked as expanded and rebound in place. Otherwise the svg is passed to
 * that callback.
 */
package com.belmevex.zendevo.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.databases.dictionary.model.Svg
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.app.AnimationHelper

internal class SvgClickListener(private val adapter: HanTuAdapter, private val position: Int, private val holder: RecyclerView.ViewHolder, private val svg: Svg) : View.OnClickListener {

    override fun onClick(view: View) {
        AnimationHelper.scaleAnimation(view, object : VoidCallback {
            override fun execute() {
                if (adapter.svgWritingPracticeItemClick==null) {
                    // The position is fixed when the listener is created, so it is checked against
                    // the list's current size; entries with a null word are not expanded.
                    if (position < adapter.listSvg.size && adapter.listSvg[position].word != null) {
                        adapter.isDetails[position] = true
                        // Calling onBindViewHolder directly redraws this holder with isDetails
                        // set, without notifying the adapter.
                        adapter.onBindViewHolder(holder, position)
                    }
                }else{
                    adapter.svgWritingPracticeItemClick?.invoke(svg)
                }
            }
        }, 0.97F)
    }

}

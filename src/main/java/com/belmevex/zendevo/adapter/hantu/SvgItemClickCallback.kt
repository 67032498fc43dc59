/*
 * Handles a tap on an svg row: without a writing-practice listener the row is marked in isDetails
 * and rebound, otherwise the svg goes to the listener.
 */
package com.belmevex.zendevo.adapter.hantu

import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.databases.dictionary.model.Svg
import com.belmevex.zendevo.listener.VoidCallback

class SvgItemClickCallback(
    private val adapter: HanTuAdapter,
    private val position: Int,
    private val holder: RecyclerView.ViewHolder,
    private val svg: Svg
) : VoidCallback {

    override fun execute() {
        if (adapter.svgWritingPracticeItemClick == null) {
            // Skips stale positions and rows without a word.
            if (position < adapter.listSvg.size && adapter.listSvg[position].word != null) {
                adapter.isDetails[position] = true
                adapter.onBindViewHolder(holder, position)
            }
        } else adapter.svgWritingPracticeItemClick?.invoke(svg)
    }
}

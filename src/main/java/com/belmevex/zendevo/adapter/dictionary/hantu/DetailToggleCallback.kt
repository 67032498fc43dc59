/*
 * Handles a click on a list row, either by expanding it in place or by passing it to the
 * writing-practice listener.
 */
package com.belmevex.zendevo.adapter.dictionary.hantu

import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.databases.dictionary.model.Svg
import com.belmevex.zendevo.listener.VoidCallback

class DetailToggleCallback(
    private val adapter: HanTuAdapter,
    private val position: Int,
    private val holder: RecyclerView.ViewHolder,
    private val svg: Svg
) : VoidCallback {
    override fun execute() {
        // Expanding happens only when no writing-practice listener is set. Otherwise the click
        // goes only to that listener.
        if (adapter.svgWritingPracticeItemClick == null) {
            if (position < adapter.listSvg.size) {
                val model = adapter.listSvg[position]
                if (model?.word != null) {
                    // The row is marked as expanded and rebound directly, so the bind sees the new
                    // state. An out-of-range position or a null word changes nothing.
                    adapter.isDetails[position] = true
                    adapter.onBindViewHolder(holder, position)
                }
            }
        }  else adapter.svgWritingPracticeItemClick?.invoke(svg, position)
    }
}

/*
 * Toggles a detail row between a shortened and a full scomp list, stores the chosen text in the
 * shared textScomp reference and renders it with Chinese highlighting.
 */
package com.belmevex.zendevo.adapter.hantu

import android.view.View
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.dictionary.model.SvgDetail
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.StringHelper
import kotlin.jvm.internal.Ref

class SeeMoreCallback(
    private val holder: HanTuAdapter.DetailViewHolder,
    private val textScomp: Ref.ObjectRef<String>,
    private val svgDetail: SvgDetail,
    private val count: Int
) : VoidCallback {

    override fun execute() {
        holder.isSeeMore = !holder.isSeeMore
        // With more than three entries and isSeeMore now true, the label offers see more with the
        // count and the text comes from getScomp(3); for example, five entries toggled to true
        // give the short text and "see more (5)" when count is 5.
        textScomp.element = if (svgDetail.scomp!!.size > 3 && holder.isSeeMore) {
            holder.tvSeeMore.text = StringHelper.formatSpanned(
                holder.itemView.context.getString(R.string.see_more).let { "<small>$it ($count)</small>" }
            )
            svgDetail.getScomp(3)
        } else {
            // Three or fewer entries always get the full text and leave the label as it was.
            if (svgDetail.scomp!!.size > 3) {
                holder.tvSeeMore.visibility = View.VISIBLE
                holder.tvSeeMore.text = StringHelper.formatSpanned(
                    holder.itemView.context.getString(R.string.see_less).let { "<small>$it ($count)</small>" }
                )
            }
            svgDetail.getScomp()
        }
        holder.tvScompContent.text =
            StringHelper.highlightChineseHtml(holder.tvScompContent.context, textScomp.element, null)
    }
}

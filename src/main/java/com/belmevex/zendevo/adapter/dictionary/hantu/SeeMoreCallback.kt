/*
 * Switches the scomp text of a detail row between a short and a full listing and relabels the
 * toggle to match. The chosen text is written into the shared textScomp reference, so the caller
 * keeps the current value, and it is then rendered with Chinese highlighting.
 */
package com.belmevex.zendevo.adapter.dictionary.hantu

import android.view.View
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.dictionary.model.SvgDetail
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.StringHelper
import kotlin.jvm.internal.Ref

class SeeMoreCallback(
    private val holder: HanTuAdapter.DetailViewHolder,
    private val textScomp: Ref.ObjectRef<String?>,
    private val svgDetail: SvgDetail,
    private val count: Int
) : VoidCallback {
    override fun execute() {
        // Here a true isSeeMore means the short listing is shown.
        holder.isSeeMore = !holder.isSeeMore
        // scomp must not be null, or this throws. With 5 entries, a tap that sets isSeeMore to
        // true shows getScomp(3) with "see more (count)". The next tap shows getScomp() with "see
        // less (count)".
        textScomp.element = if (svgDetail.scomp!!.size > 3 && holder.isSeeMore) {
            holder.tvSeeMore.text = StringHelper.formatSpanned(
                "<small>${
                    holder.itemView.context.getString(
                        R.string.see_more
                    )
                } ($count)</small>"
            )
            svgDetail.getScomp(3)
        } else {
            // With 3 or fewer entries the full listing is always shown, and the label is left as
            // it was.
            if (svgDetail.scomp!!.size > 3) {
                holder.tvSeeMore.visibility = View.VISIBLE
                holder.tvSeeMore.text = StringHelper.formatSpanned(
                    "<small>${
                        holder.itemView.context.getString(
                            R.string.see_less
                        )
                    } ($count)</small>"
                )
            }
            svgDetail.getScomp()
        }
        // A null result becomes an empty string, so the text view is cleared instead of failing.
        holder.tvScompContent.text =
            StringHelper.highlightChineseHtml(holder.tvScompContent.context, textScomp.element ?: "", null, null)
    }
}

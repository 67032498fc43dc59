/*
 * Switches a detail row's component list between a shortened view and a full view on each tap,
 * after a scale animation. The chosen text is written into the shared textScomp reference, so the
 * holder that owns it sees the latest value. The text is then shown in tvScompContent with its
 * Chinese characters highlighted.
 */
package com.belmevex.zendevo.adapter

import android.view.View
import androidx.core.text.HtmlCompat
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.dictionary.model.SvgDetail
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import kotlin.jvm.internal.Ref

internal class SeeMoreClickListener(private val holder: HanTuAdapter.DetailViewHolder, private val textScomp: Ref.ObjectRef<String>, private val svgDetail: SvgDetail) : View.OnClickListener {
    override fun onClick(view: View) {

        AnimationHelper.scaleAnimation(view, object : VoidCallback {
            override fun execute() {
                // The flag is flipped before the branch below reads it, so a value of true with
                // more than 9 entries means the shortened view.
                holder.isSeeMore = !holder.isSeeMore
                textScomp.element = if (svgDetail.scomp.size > 9 && holder.isSeeMore) {
                    holder.tvSeeMore.text =
                        HtmlCompat.fromHtml(
                            "<small>" + holder.itemView.context.getString(R.string.see_more) + "</small>",
                            HtmlCompat.FROM_HTML_MODE_COMPACT
                        )
                    // For example, 12 entries give the first 9 joined by commas plus the trailing
                    // marker, and the label reads see_more.
                    svgDetail.scomp.subList(0, 9).joinToString() + ", 。。。"
                } else {
                    // A list of 9 or fewer entries always shows in full and leaves the label
                    // unchanged. A longer list shows all its entries, and the label becomes
                    // visible and reads see_less.
                    if (svgDetail.scomp.size > 9) {
                        holder.tvSeeMore.visibility = View.VISIBLE
                        holder.tvSeeMore.text =
                            HtmlCompat.fromHtml(
                                "<small>" + holder.itemView.context.getString(R.string.see_less) + "</small>",
                                HtmlCompat.FROM_HTML_MODE_COMPACT
                            )
                    }
                    svgDetail.scomp.joinToString()
                }
                holder.tvScompContent.text = StringHelper.highlightChineseHtml(holder.tvScompContent.context, textScomp.element, null)
            }
        }, 0.95F)

    }
}

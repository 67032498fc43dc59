/*
 * Binds a list of KanjiMeanDetail entries to RecyclerView rows, each showing a highlighted key and
 * up to four text sections built from the tdpt, tdtd, tdtc and tg lists of the entry's means. The
 * tdpt, tdtd and tdtc sections are cut to MIN_VISIBLE_MEAN entries unless the matching isShowMore
 * flag on the means object is true. Their toggles flip that flag on the model and call
 * notifyDataSetChanged, so every row rebinds and recomputes its text. Expand state for tg is kept
 * instead in expandedTgPositions, keyed by adapter position and copied onto the holder at bind.
 * The tg toggle rewrites only its own row. The text callback is read at bind time, so
 * setTextClickCallback affects only rows bound after it is called.
 */
package com.belmevex.zendevo.adapter

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.base.BaseRecyclerViewFunction
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.model.KanjiMeanDetail
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils

class HanTuContentAdapter(val context: Context, val searchText: String, private val kanjiMeanDetails:List<KanjiMeanDetail>):RecyclerView.Adapter<HanTuContentAdapter.ViewHolder>(), BaseRecyclerViewFunction {
    /**
     * Truncation threshold for tdpt, tdtd and tdtc: a list of 4 entries shows its first 3 while
     * collapsed, and a list of 3 shows all entries with no toggle.
     */
    private val MIN_VISIBLE_MEAN = 3
    /**
     * Stays null until setTextClickCallback runs; the current reference is handed to the
     * select-text menu and highlight helper on each bind.
     */
    private var textClickCallback: StringCallback? = null
    /**
     * Holds the positions whose tg list is expanded; absence means collapsed, so an empty set
     * starts every row collapsed.
     */
    private val expandedTgPositions = HashSet<Int>()

    fun setTextClickCallback(textClickCallback: StringCallback) {
        this.textClickCallback = textClickCallback
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvHanviet: TextView = itemView.findViewById(R.id.tv_han_viet)
        val tvKey: TextView = itemView.findViewById(R.id.tv_key)

        val tvTdptTitle: TextView = itemView.findViewById(R.id.tv_tdpt_title)
        val tvTdtdTitle: TextView = itemView.findViewById(R.id.tv_tdtd_title)
        val tvTdtcTitle: TextView = itemView.findViewById(R.id.tv_tdtc_title)
        val tvTgTitle: TextView = itemView.findViewById(R.id.tv_tg_title)


        val tvTdptContent: TextView = itemView.findViewById(R.id.tv_tdpt_content)
        val tvTdtdContent: TextView = itemView.findViewById(R.id.tv_tdtd_content)
        val tvTdtcContent: TextView = itemView.findViewById(R.id.tv_tdtc_content)
        val tvTgContent: TextView = itemView.findViewById(R.id.tv_tg_content)
        val tvSeeMore: TextView = itemView.findViewById(R.id.tv_see_more)
        var tvTgTdpt: TextView = itemView.findViewById(R.id.tv_tg_tdpt)
        var tvTgTdtd: TextView = itemView.findViewById(R.id.tv_tg_tdtd)
        var tvTgTdtc: TextView = itemView.findViewById(R.id.tv_tg_tdtc)

        /**
         * Compound-word collapse state is kept per position in the adapter and copied onto the
         * holder on each bind. It starts true, meaning collapsed.
         */
        var isSeeMore: Boolean = true
        /**
         * The label text is the same for every row, so it is set once per holder rather than on
         * each bind.
         */
        init {
            tvHanviet.text = StringHelper.underline(itemView.context.getString(R.string.han_viet))
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // passed only so layout params are resolved.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_kanji_mean, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
       return this.kanjiMeanDetails.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Skips binding when the position is past the end of the list.
        if(position>=this.kanjiMeanDetails.size) return
        setSelectable(holder.tvTdptContent)
        setSelectable(holder.tvTdtdContent)
        setSelectable(holder.tvTdtcContent)
        setSelectable(holder.tvTgContent)
        // Each bind installs the menu with the callback value held at that moment.
        ApplicationUtils.setCustomSelectTextMenu(context, holder.tvTdptContent, textClickCallback)
        ApplicationUtils.setCustomSelectTextMenu(context, holder.tvTdtdContent, textClickCallback)
        ApplicationUtils.setCustomSelectTextMenu(context, holder.tvTdtcContent, textClickCallback)
        ApplicationUtils.setCustomSelectTextMenu(context, holder.tvTgContent, textClickCallback)
        val data = this.kanjiMeanDetails[position]
        holder.tvKey.text = StringHelper.highlight("  ${data.key?.capitalize()}",searchText)
        holder.tvTdptTitle.text = StringHelper.underline(context.getString(R.string.tu_dien_pho_thong))
        holder.tvTdtdTitle.text = StringHelper.underline(context.getString(R.string.tu_dien_trich_dan))
        holder.tvTdtcTitle.text = StringHelper.underline(context.getString(R.string.tu_dien_thien_chuu))
        holder.tvTgTitle.text = StringHelper.underline(context.getString(R.string.tu_ghep))
        val means = data.means
        // A null means or a null list counts as size 0, which hides the toggle.
        canShowMoreToggle(holder.tvTgTdpt, means?.tdpt?.size ?: 0)
        canShowMoreToggle(holder.tvTgTdtd, means?.tdtd?.size ?: 0)
        canShowMoreToggle(holder.tvTgTdtc, means?.tdtc?.size ?: 0)
        // A null flag is treated like false, so the label reads as collapsed.
        holder.tvTgTdpt.text = context.getString(
            if (means?.isShowMoreTdpt == true) R.string.see_less
            else R.string.see_more
        )
        holder.tvTgTdtd.text = context.getString(
            if (means?.isShowMoreTdtd == true) R.string.see_less
            else R.string.see_more
        )
        holder.tvTgTdtc.text = context.getString(
            if (means?.isShowMoreTdtc == true) R.string.see_less
            else R.string.see_more
        )
        // The flag lives on the model, so after the scale animation the flip is kept across
        // rebinding and the full refresh reapplies truncation; a null flag becomes true on the
        // first tap.
        holder.tvTgTdpt.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                AnimationHelper.scaleAnimation(view, object: VoidCallback {
                    override fun execute() {
                        means?.let { it.isShowMoreTdpt = !(it.isShowMoreTdpt?:false) }
                        notifyDataSetChanged()
                    }
                }, 0.95f)
            }


        })
        holder.tvTgTdtd.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                AnimationHelper.scaleAnimation(view, object: VoidCallback {
                    override fun execute() {
                        means?.let { it.isShowMoreTdtd = !(it.isShowMoreTdtd?:false) }
                        notifyDataSetChanged()
                    }
                }, 0.95f)
            }
        })
        holder.tvTgTdtc.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                AnimationHelper.scaleAnimation(view, object: VoidCallback {
                    override fun execute() {
                        means?.let { it.isShowMoreTdtc = !(it.isShowMoreTdtc?:false) }
                        notifyDataSetChanged()
                    }
                }, 0.95f)
            }
        })
        // A recycled holder may carry another row's state, so it is reset from the set on every
        // bind.
        holder.isSeeMore = !expandedTgPositions.contains(position)
        // With no means every section and the tg toggle are hidden; the three list toggles were
        // already hidden above because their size counted as 0.
        if (means == null) {
            holder.tvTdptTitle.visibility = View.GONE
            holder.tvTdptContent.visibility = View.GONE
            holder.tvTdtdTitle.visibility = View.GONE
            holder.tvTdtdContent.visibility = View.GONE
            holder.tvTdtcTitle.visibility = View.GONE
            holder.tvTdtcContent.visibility = View.GONE
            holder.tvTgTitle.visibility = View.GONE
            holder.tvTgContent.visibility = View.GONE
            holder.tvSeeMore.visibility = View.GONE
        }
        means?.let {
            holder.tvSeeMore.text = if(holder.isSeeMore) context.getString(R.string.see_more) else context.getString(R.string.see_less)
            // One buffer is shared by all sections; the tdtd and tdtc branches reset it before
            // building, and the tg branch overwrites it.
            var content= ""
            if(it.tdpt.isNullOrEmpty()){
                holder.tvTdptTitle.visibility = View.GONE
                holder.tvTdptContent.visibility = View.GONE
            }else{
                holder.tvTdptTitle.visibility = View.VISIBLE
                holder.tvTdptContent.visibility = View.VISIBLE
                // With 5 entries and the flag not true, the first 3 are shown; with the flag true,
                // all 5 are shown. subList returns a view of the model list and does not copy it.
                val meanPhoThong = if ((it.tdpt?.size
                        ?: 0) > MIN_VISIBLE_MEAN && means.isShowMoreTdpt != true
                ) {
                    (it.tdpt?.subList(0, MIN_VISIBLE_MEAN) ?: arrayListOf())
                } else {
                    (it.tdpt ?: arrayListOf())
                }
                // Each entry is trimmed and given a bullet, with a blank line between entries: ["
                // a ", "b"] becomes " • a\n\n • b".
                for (value in 0..meanPhoThong.size-1) {
                    content += " \u2022 "+meanPhoThong[value].trim()
                    if (value < meanPhoThong.size-1) content += "\n\n"
                }
                // LinkMovementMethod lets clickable spans in the styled text respond to taps.
                holder.tvTdptContent.movementMethod = LinkMovementMethod.getInstance()
                holder.tvTdptContent.text = StringHelper.highlightChinese(
                    content, textClickCallback, null, StringHelper.getColorHexa(context,R.color.color_10)
                )
            }
            if(it.tdtd.isNullOrEmpty()){
                holder.tvTdtdTitle.visibility = View.GONE
                holder.tvTdtdContent.visibility = View.GONE
            }else{
                holder.tvTdtdTitle.visibility = View.VISIBLE
                holder.tvTdtdContent.visibility = View.VISIBLE
                content= ""
                val meanTrichDan =  if ((it.tdtd?.size
                        ?: 0) > MIN_VISIBLE_MEAN && means.isShowMoreTdtd != true
                ) {
                    (it.tdtd?.subList(0, MIN_VISIBLE_MEAN) ?: arrayListOf())
                } else {
                    (it.tdtd ?: arrayListOf())
                }
                for (value in 0..meanTrichDan.size-1) {
                    // After the first entry, each entry also gets a "<br><br>" prefix on top of
                    // the "\n\n" added after the previous one: ["a", "b"] becomes " •
                    // a\n\n<br><br> • b".
                    content += (if(content.isEmpty()) "" else "<br><br>") + " \u2022 "+meanTrichDan[value].trim()
                    if (value < meanTrichDan.size-1) content += "\n\n"
                }
                holder.tvTdtdContent.movementMethod = LinkMovementMethod.getInstance()
                holder.tvTdtdContent.text = StringHelper.highlightChinese(
                    content, textClickCallback, null, StringHelper.getColorHexa(context,R.color.color_10)
                )
            }
            if(it.tdtc.isNullOrEmpty()){
                holder.tvTdtcTitle.visibility = View.GONE
                holder.tvTdtcContent.visibility = View.GONE
            }else{
                holder.tvTdtcTitle.visibility = View.VISIBLE
                holder.tvTdtcContent.visibility = View.VISIBLE
                content= ""
                val meanThienChuu = if ((it.tdtc?.size
                        ?: 0) > MIN_VISIBLE_MEAN && means.isShowMoreTdtc != true
                ) {
                    (it.tdtc?.subList(0, MIN_VISIBLE_MEAN) ?: arrayListOf())
                } else {
                    (it.tdtc ?: arrayListOf())
                }
                for (value in 0..meanThienChuu.size-1) {
                    content += " \u2022 "+meanThienChuu[value].trim()
                    if (value < meanThienChuu.size-1) content += "\n\n"
                }
                holder.tvTdtcContent.movementMethod = LinkMovementMethod.getInstance()
                holder.tvTdtcContent.text = StringHelper.highlightChinese(
                    content, textClickCallback, null, StringHelper.getColorHexa(context,R.color.color_10)
                )
            }
            // tg can be null; isNullOrEmpty covers both null and empty, and either case hides the
            // title, content and toggle.
            it.tg.let { l->
                if(l.isNullOrEmpty()){
                    holder.tvTgContent.visibility = View.GONE
                    holder.tvTgTitle.visibility = View.GONE
                    holder.tvSeeMore.visibility = View.GONE
                }else{
                    holder.tvTgContent.visibility = View.VISIBLE
                    holder.tvTgTitle.visibility = View.VISIBLE
                    // The toggle is shown only for more than 15 entries. With 16 entries, the
                    // collapsed text is the first 9 joined by ", " plus ", 。。。". With 15 entries,
                    // all of them are joined and the toggle is INVISIBLE, which keeps its space in
                    // the layout.
                    content = if(l.size-5>10){
                        holder.tvSeeMore.visibility = View.VISIBLE
                        if(holder.isSeeMore) l.subList(0,9).joinToString() + ", 。。。" else l.joinToString()
                    }else{
                        holder.tvSeeMore.visibility = View.INVISIBLE
                        l.joinToString()
                    }
                    // The listener captures this bind's holder, position and list. After the
                    // animation it flips the holder state and mirrors it into expandedTgPositions
                    // so the choice survives later rebinds, then redraws only this row's tg text.
                    holder.tvSeeMore.setOnClickListener(object: View.OnClickListener {
                        override fun onClick(view: View) {
                            AnimationHelper.scaleAnimation(view, object: VoidCallback {
                                override fun execute() {
                                    holder.isSeeMore = !holder.isSeeMore
                                    if (holder.isSeeMore) expandedTgPositions.remove(position) else expandedTgPositions.add(position)

                                    holder.tvSeeMore.text = if(holder.isSeeMore) context.getString(R.string.see_more) else context.getString(R.string.see_less)
                                    // Repeats the bind-time rule so the tapped row matches what a
                                    // fresh bind would produce for the new state.
                                    content = if(l.size-5>10){
                                        holder.tvSeeMore.visibility = View.VISIBLE
                                        if(holder.isSeeMore) l.subList(0,9).joinToString() + ", 。。。" else l.joinToString()
                                    }else{
                                        holder.tvSeeMore.visibility = View.INVISIBLE
                                        l.joinToString()
                                    }
                                    holder.tvTgContent.text = StringHelper.highlightChinese(
                                        content, textClickCallback, null, StringHelper.getColorHexa(context,R.color.color_10)
                                    )
                                }
                            },0.95f)
                        }
                    })
                    holder.tvTgContent.movementMethod = LinkMovementMethod.getInstance()
                    holder.tvTgContent.text = StringHelper.highlightChinese(
                        content, textClickCallback, null, StringHelper.getColorHexa(context,R.color.color_10)
                    )
                }
            }
        }
    }

    /** Show/Hide "Xem thêm" if list > 3 */
    private fun canShowMoreToggle(view: TextView, size: Int) {
        // Uses GONE rather than INVISIBLE, so a hidden toggle takes no space; when size is exactly
        // MIN_VISIBLE_MEAN nothing is cut off, so no toggle is needed.
        view.visibility = if (size > MIN_VISIBLE_MEAN) View.VISIBLE else View.GONE
    }
}

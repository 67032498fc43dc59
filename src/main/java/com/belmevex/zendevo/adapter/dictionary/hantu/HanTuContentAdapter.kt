/*
 * Shows one card per KanjiMeanDetail in a RecyclerView: the key is title-cased and highlighted
 * against searchText, and four meaning lists (tdpt, tdtd, tdtc, tg) are each drawn as numbered
 * lines in their own section. While a section is collapsed it shows only its first
 * MIN_VISIBLE_MEAN entries. Its expanded state lives in a flag on the item's means object; a
 * toggle click flips that flag and rebinds the whole list. Content views get a custom
 * text-selection menu and clickable spans, both fed the textClickCallback that is current at bind
 * time. The tg section also has a force-graph button, limited to premium profiles when the context
 * is an activity.
 */
package com.belmevex.zendevo.adapter.dictionary.hantu

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.base.BaseRecyclerViewFunction
import com.belmevex.zendevo.fragment.dialog.ForceGraphBSDF
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.model.KanjiMeanDetail
import com.belmevex.zendevo.new_chathead.OverlayPermission
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.utils.app.PrefHelper
import java.util.Locale

class HanTuContentAdapter(
    val context: Context,
    val word: String,
    val searchText: String,
    private val kanjiMeanDetails: List<KanjiMeanDetail>
) : RecyclerView.Adapter<HanTuContentAdapter.ViewHolder>(), BaseRecyclerViewFunction {

    /**
     * Entries shown per collapsed section, and also the size a list must exceed before its
     * see-more toggle appears.
     */
    private val MIN_VISIBLE_MEAN = 3

    /**
     * Read at bind time by the selection menus and the spans, so rows bound before a callback is
     * set keep the old value until they are bound again.
     */
    private var textClickCallback: StringCallback? = null

    fun setTextClickCallback(textClickCallback: StringCallback) {
        this.textClickCallback = textClickCallback
    }

    /**
     * Looks up every view of an item_kanji_mean row once per holder, so binds reuse the references
     * instead of searching again.
     */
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
        var tvTgTdpt: TextView = itemView.findViewById(R.id.tv_tg_tdpt)
        var tvTgTdtc: TextView = itemView.findViewById(R.id.tv_tg_tdtc)
        var tvTgTdtd: TextView = itemView.findViewById(R.id.tv_tg_tdtd)
        var tvTgTg: TextView = itemView.findViewById(R.id.tv_tg_tg)
        var tvForceGraph: TextView = itemView.findViewById(R.id.tv_force_graph)

        /**
         * The Han-Viet label text never depends on the item, so it is underlined once when the
         * holder is created instead of on every bind.
         */
        init {
            tvHanviet.text = StringHelper.underline(itemView.context.getString(R.string.han_viet))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_kanji_mean, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return kanjiMeanDetails.size
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position >= kanjiMeanDetails.size) return

        // Runs on every bind because holders are recycled across items.
        setSelectable(holder.tvTdptContent)
        setSelectable(holder.tvTdtdContent)
        setSelectable(holder.tvTdtcContent)
        setSelectable(holder.tvTgContent)

        // Each content view's selection menu is wired to textClickCallback as it stands now.
        ApplicationUtils.setCustomSelectTextMenu(context, holder.tvTdptContent, textClickCallback)
        ApplicationUtils.setCustomSelectTextMenu(context, holder.tvTdtdContent, textClickCallback)
        ApplicationUtils.setCustomSelectTextMenu(context, holder.tvTdtcContent, textClickCallback)
        ApplicationUtils.setCustomSelectTextMenu(context, holder.tvTgContent, textClickCallback)

        val item = kanjiMeanDetails[position]
        // Two leading spaces are added and a lowercase first character is title-cased with the
        // default locale, so a key "water" is shown as "  Water" before searchText is highlighted
        // in it.
        holder.tvKey.text = StringHelper.highlight(
            context,
            "  ${item.key?.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }}",
            searchText
        )
        holder.tvTdptTitle.text = StringHelper.underline(context.getString(R.string.tu_dien_pho_thong))
        holder.tvTdtdTitle.text = StringHelper.underline(context.getString(R.string.tu_dien_trich_dan))
        holder.tvTdtcTitle.text = StringHelper.underline(context.getString(R.string.tu_dien_thien_chuu))
        holder.tvTgTitle.text = StringHelper.underline(context.getString(R.string.tu_ghep))

        val mean = item.means
        // A section's toggle is visible only when its list has more than three entries; a null
        // list counts as zero and hides the toggle.
        holder.tvTgTdpt.canShowMoreToggle(mean?.tdpt?.size ?: 0)
        holder.tvTgTdtd.canShowMoreToggle(mean?.tdtd?.size ?: 0)
        holder.tvTgTdtc.canShowMoreToggle(mean?.tdtc?.size ?: 0)
        holder.tvTgTg.canShowMoreToggle(mean?.tg?.size ?: 0)

        // When expanded the toggle reads "see less"; when collapsed it shows the hidden count,
        // size minus three. For example, five entries show "(2)". The toggle is only visible when
        // the size exceeds three, so the count seen on screen is at least one.
        if (mean?.isShowMoreTdpt == true) holder.tvTgTdpt.text =
            " • ${context.getString(R.string.see_less)}"
        else holder.tvTgTdpt.text =
            " • ${context.getString(R.string.see_more)} (${(mean?.tdpt?.size ?: 0) - MIN_VISIBLE_MEAN})"
        if (mean?.isShowMoreTdtd == true) holder.tvTgTdtd.text =
            " • ${context.getString(R.string.see_less)}"
        else holder.tvTgTdtd.text =
            " • ${context.getString(R.string.see_more)} (${(mean?.tdtd?.size ?: 0) - MIN_VISIBLE_MEAN})"
        if (mean?.isShowMoreTdtc == true) holder.tvTgTdtc.text =
            " • ${context.getString(R.string.see_less)}"
        else holder.tvTgTdtc.text =
            " • ${context.getString(R.string.see_more)} (${(mean?.tdtc?.size ?: 0) - MIN_VISIBLE_MEAN})"
        if (mean?.isShowMoreTg == true) holder.tvTgTg.text =
            " • ${context.getString(R.string.see_less)}"
        else holder.tvTgTg.text =
            " • ${context.getString(R.string.see_more)} (${(mean?.tg?.size ?: 0) - MIN_VISIBLE_MEAN})"

        // The flag is flipped on the model object, with null read as false, so the state follows
        // the item rather than the recycled holder. notifyDataSetChanged then rebinds every row so
        // the label and the list length both update. This happens in the callback handed to the
        // scale animation.
        holder.tvTgTdpt.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    mean?.apply {
                        isShowMoreTdpt = !(isShowMoreTdpt ?: false)
                    }
                    notifyDataSetChanged()
                }
            }, 0.96f)
        }

        // Same toggle flow as the tdpt section, for the tdtd flag.
        holder.tvTgTdtd.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    mean?.apply {
                        isShowMoreTdtd = !(isShowMoreTdtd ?: false)
                    }
                    notifyDataSetChanged()
                }
            }, 0.96f)
        }
        // Same toggle flow, for the tdtc flag.
        holder.tvTgTdtc.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    mean?.apply {
                        isShowMoreTdtc = !(isShowMoreTdtc ?: false)
                    }
                    notifyDataSetChanged()
                }
            }, 0.96f)
        }
        // Same toggle flow, for the tg flag.
        holder.tvTgTg.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    mean?.apply {
                        isShowMoreTg = !(isShowMoreTg ?: false)
                    }
                    notifyDataSetChanged()
                }
            }, 0.96f)
        }

        mean?.apply {
            // A null or empty section hides both its title and its content. Visibility is set
            // explicitly in both branches because a recycled holder may have hidden these views
            // for an earlier item.
            if (tdpt.isNullOrEmpty()) {
                holder.tvTdptTitle.visibility = View.GONE
                holder.tvTdptContent.visibility = View.GONE
            } else {
                holder.tvTdptTitle.visibility = View.VISIBLE
                holder.tvTdptContent.visibility = View.VISIBLE
                // Collapsed sections longer than three are cut to a subList of the first three.
                // For example, six entries collapsed show entries 1 to 3, and expanded show all
                // six. Otherwise the full list is passed on.
                val arr = if ((tdpt?.size
                        ?: 0) > MIN_VISIBLE_MEAN && isShowMoreTdpt != true
                ) tdpt?.subList(
                    0, MIN_VISIBLE_MEAN
                ) ?: arrayListOf() else tdpt ?: arrayListOf()
                setContentKanjiSpan(arr, searchText, holder.tvTdptContent)
            }

            if (tdtd.isNullOrEmpty()) {
                holder.tvTdtdTitle.visibility = View.GONE
                holder.tvTdtdContent.visibility = View.GONE
            } else {
                holder.tvTdtdTitle.visibility = View.VISIBLE
                holder.tvTdtdContent.visibility = View.VISIBLE
                val arr = if ((tdtd?.size
                        ?: 0) > MIN_VISIBLE_MEAN && isShowMoreTdtd != true
                ) tdtd?.subList(
                    0, MIN_VISIBLE_MEAN
                ) ?: arrayListOf() else tdtd ?: arrayListOf()
                setContentKanjiSpan(arr, searchText, holder.tvTdtdContent)
            }

            if (tdtc.isNullOrEmpty()) {
                holder.tvTdtcTitle.visibility = View.GONE
                holder.tvTdtcContent.visibility = View.GONE
            } else {
                holder.tvTdtcTitle.visibility = View.VISIBLE
                holder.tvTdtcContent.visibility = View.VISIBLE
                val arr = if ((tdtc?.size
                        ?: 0) > MIN_VISIBLE_MEAN && isShowMoreTdtc != true
                ) tdtc?.subList(
                    0, MIN_VISIBLE_MEAN
                ) ?: arrayListOf() else tdtc ?: arrayListOf()
                setContentKanjiSpan(arr, searchText, holder.tvTdtcContent)
            }

            // An empty tg section also hides the force-graph button, since the graph is built from
            // these entries.
            if (tg.isNullOrEmpty()) {
                holder.tvTgContent.visibility = View.GONE
                holder.tvTgTitle.visibility = View.GONE
                holder.tvForceGraph.visibility = View.GONE
            } else {
                holder.tvTgContent.visibility = View.VISIBLE
                holder.tvTgTitle.visibility = View.VISIBLE
                val arr = if ((tg?.size
                        ?: 0) > MIN_VISIBLE_MEAN && isShowMoreTg != true
                ) tg?.subList(
                    0, MIN_VISIBLE_MEAN
                ) ?: arrayListOf() else tg ?: arrayListOf()
                setContentKanjiSpan(arr, searchText, holder.tvTgContent)

                holder.tvForceGraph.visibility = View.VISIBLE
                // The listener is set again on each bind so it captures the current item's word
                // and tg list instead of an earlier item's.
                holder.tvForceGraph.setOnClickListener {
                    AnimationHelper.scaleAnimation(it, object : VoidCallback {
                        override fun execute() {
                            tg?.apply {
                                if (isNotEmpty()) {
                                    // With an activity context, the graph opens as a bottom sheet
                                    // through the activity's fragment manager.
                                    if (context is AppCompatActivity) {
                                        // The force graph is a premium feature; other users are offered an upgrade
                                        val profile = PrefHelper(context, "PREF_ZENDEVO").profile
                                        // A missing profile also counts as non-premium. The
                                        // alert's confirm callback opens PremiumBSDF with showFull
                                        // set, and the return leaves execute before the graph is
                                        // shown.
                                        if (profile?.isSuperr != true) {
                                            SimpleAlert.showAlert(
                                                context,
                                                context.getString(R.string.premium_only),
                                                context.getString(R.string.update_premium_to_use_this_feature),
                                                context.getString(R.string.ok),
                                                context.getString(R.string.cancel),
                                                null,
                                                object : VoidCallback {
                                                    override fun execute() {
                                                        PremiumBSDF.newInstance().apply {
                                                            showFull = true
                                                            show(
                                                                (this@HanTuContentAdapter.context as AppCompatActivity).supportFragmentManager,
                                                                tag
                                                            )
                                                        }
                                                    }
                                                })
                                            return
                                        }
                                        // Reached only for premium profiles; the graph gets the
                                        // item's word and its full tg list, not the collapsed
                                        // subset.
                                        ForceGraphBSDF.newInstance(word, this as ArrayList<String>)
                                            .show(
                                                (context as AppCompatActivity).supportFragmentManager,
                                                "ForceGraphBSDF"
                                            )
                                    } else if (OverlayPermission.hasRuntimePermissionToDrawOverlay(context)) {
                                        // For any other context, the graph is shown as an overlay,
                                        // but only when the permission to draw overlays has been
                                        // granted; without it the click does nothing.
                                        ForceGraphBSDF.showAnalyticOverlay(
                                            context,
                                            word,
                                            this as ArrayList<String>
                                        )
                                    }
                                }
                            }
                        }
                    }, 0.96f)
                }
            }
        }
    }

    /**
     * Entries are trimmed and numbered from one, with a newline between entries but none after the
     * last. For example, ["水 ", "火"] becomes " 1) 水\n 2) 火". An empty list yields an empty string.
     */
    private fun setContentKanjiSpan(arr: List<String>, highlight: String, textView: TextView) {
        var rs = ""
        arr.forEachIndexed { index, it ->
            rs += " ${index + 1}) ${it.trim()}"
            if (index < arr.size - 1) rs += "\n"
        }
        // LinkMovementMethod is needed for the clickable spans produced by highlightChinese to
        // receive taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        // Highlights the search text in color_10 and attaches textClickCallback, as it is at this
        // bind, to the spans.
        val spanString: SpannableString = StringHelper.highlightChinese(
            context,
            rs,
            textClickCallback,
            highlight,
            StringHelper.getColorHexa(context, R.color.color_10)
        )
        StringHelper.addSpanPosition(rs, spanString)
        textView.text = spanString
    }

    /**
     * Applies the same more-than-three threshold used when cutting each list, so a toggle is shown
     * exactly when entries are hidden or can be hidden.
     */
    private fun TextView.canShowMoreToggle(size: Int) {
        this.visibility = if (size > MIN_VISIBLE_MEAN) View.VISIBLE else View.GONE
    }
}

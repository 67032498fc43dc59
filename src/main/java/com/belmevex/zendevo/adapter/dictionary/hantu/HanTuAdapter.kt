/*
 * Backs a RecyclerView of Chinese character entries (Svg records) where each row is either a
 * compact summary or an expanded detail card, followed by one trailing load-more row. The parallel
 * isDetails list decides which layout each position uses. Tapping a summary sets its flag and
 * rebinds it as a detail card, and tapping some detail fields clears the flag again. Detail cards
 * fill their static fields directly and hand slower work (examples, comments, components) to the
 * handler threads, while missing pinyin is fetched through coroutineHelper and then triggers a
 * rebind. replaceData and addData keep listSvg and isDetails the same length and reorder incoming
 * items with sortSvg using searchText, so searchText should be set before either is called.
 */
package com.belmevex.zendevo.adapter.dictionary.hantu

import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.adapter.base.BaseCommentAdapter
import com.belmevex.zendevo.adapter.base.BaseDetailViewHolder
import com.belmevex.zendevo.adapter.BaseLoadMoreViewHolder
import com.belmevex.zendevo.adapter.dictionary.word_old.WordExampleAdapter
import com.belmevex.zendevo.api.model.ErrorWordReport
import com.belmevex.zendevo.base.BaseRecyclerViewFunction
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.databases.dictionary.model.Example
import com.belmevex.zendevo.databases.dictionary.model.Svg
import com.belmevex.zendevo.databases.dictionary.model.SvgDetail
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databinding.ItemLoadMoreBinding
import com.belmevex.zendevo.fragment.dialog.ErrorEditBSDF
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.fragment.dialog.TopCommentBSDF
import com.belmevex.zendevo.fragment.dialog.WritingPracticeBSDF
import com.belmevex.zendevo.listener.ItemClickCallback
import com.belmevex.zendevo.listener.RequestCommentCallback
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.model.KanjiMeanDetail
import com.belmevex.zendevo.view.svg_view.SvgCanvasView
import com.belmevex.zendevo.view.svg_view.SvgWebView
import com.belmevex.zendevo.utils.Converter
import com.belmevex.zendevo.utils.IKanjiHelper
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.utils.app.BottomSheetHelper
import com.belmevex.zendevo.utils.app.CoroutineHelper
import com.belmevex.zendevo.utils.async.CommentRequest
import com.belmevex.zendevo.utils.async.HandlerThreadComments
import com.belmevex.zendevo.utils.async.HandlerThreadComponents
import com.belmevex.zendevo.utils.async.HandlerThreadExamples
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * Adapter with three view types. Positions 0 until listSvg.size map to entries, and position
 * listSvg.size is the load-more row, so getItemCount is one more than the list and any index into
 * isDetails must stay below listSvg.size. The context is tested in several places against
 * AppCompatActivity, FragmentActivity, MainActivity or DetailSearchActivity. Dialogs and some
 * controls work only for those hosts.
 */
@Suppress("DEPRECATION")
class HanTuAdapter(
    context: Context,
    val listSvg: MutableList<Svg>,
    val coroutineHelper: CoroutineHelper?,
    private val handlerThreadExamples: HandlerThreadExamples<DetailViewHolder>?,
    private val handlerThreadComments: HandlerThreadComments<DetailViewHolder>?,
    private val handlerThreadComponents: HandlerThreadComponents<DetailViewHolder>?,
    private var itemSvgViewClickListener: ItemClickCallback? = null,
    private var textClickCallback: StringCallback? = null,
    private var requestCommentCallback: RequestCommentCallback? = null,
    private var showNotebookCallback: StringCallback?,
    internal val dictionarySQLiteDatabase: DictionaryDatabase?,
    internal val historyDB: HistorySQLiteDatabase?
) : BaseCommentAdapter(context), BaseRecyclerViewFunction {

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder. The three values must stay distinct.
     */
    private val DETAIL_TYPE = 1
    private var SIMPLE_TYPE = 0
    private val LOAD_MORE_TYPE = 2

    /**
     * State passed to the load-more row when it binds. It changes only through isShowLoadMore.
     */
    private var canLoadMore = false

    /**
     * A single dialog instance reused by the top-comment button of every detail row.
     */
    private val topCommentBSDF = TopCommentBSDF()

    lateinit var svgWritingPracticeItemClick: (svg: Svg, position: Int) -> Unit

    /**
     * One flag per listSvg entry. True renders that position with the detail layout and false with
     * the summary layout. It must be resized every time listSvg changes, or getItemViewType reads
     * the wrong flag or goes out of range.
     */
    val isDetails = ArrayList<Boolean>()
    /**
     * Current query. It highlights matches, picks which meaning a summary shows, and decides the
     * reordering that sortSvg applies to incoming items.
     */
    var searchText = ""

    init {
        // A single result opens expanded, and with several they all start collapsed. An empty list
        // leaves isDetails empty, which is fine because only the load-more row exists then.
        if (listSvg.size == 1) isDetails.add(true)
        else {
            for (i in 0 until listSvg.size) isDetails.add(false)
        }
    }

    /**
     * Picks the layout from the view type. Any type other than load-more or summary is built as a
     * detail card.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return if (viewType == LOAD_MORE_TYPE) {
            val binding = ItemLoadMoreBinding.inflate(inflater, parent, false)
            BaseLoadMoreViewHolder(binding)
        } else if (viewType == SIMPLE_TYPE) {
            val view = inflater.inflate(R.layout.item_kanji, parent, false)
            SimpleViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_kanji_detail, parent, false)
            DetailViewHolder(view)
        }
    }

    override fun getItemCount(): Int = listSvg.size + 1//load more

    override fun getItemViewType(position: Int): Int {
        // The extra last position is checked first, because isDetails has no entry for it.
        if (position == listSvg.size) return LOAD_MORE_TYPE
        return if (isDetails[position]) DETAIL_TYPE
        else SIMPLE_TYPE
    }

    /**
     * Binds one row. Summary rows show the word, pinyin, a short meaning and a
     * sets/strokes/variant line, and become detail cards when tapped. Detail rows fill every
     * section of the card, queue the slow parts on the handler threads, and wire clicks for
     * collapsing, speaking, error reports, comments and the notebook. Every click handler captures
     * the position as it was at bind time.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == listSvg.size) {
            (holder as BaseLoadMoreViewHolder).bindView(canLoadMore)
            return
        }
        // Guards against positions past the load-more row before listSvg is indexed.
        if (position > listSvg.size) return
        val svg = listSvg[position]
        when (holder.itemViewType) {
            SIMPLE_TYPE -> {
                val holder = holder as SimpleViewHolder
                holder.tvWord.text = svg.word
                if (svg.pinyin.isNullOrEmpty()) {
                    holder.tvPinyin.visibility = View.GONE
                    // Pinyin is missing, so the row binds without it for now. The lookup by word
                    // runs through coroutineHelper and stores a non-empty result on the Svg
                    // itself. A non-empty result then rebinds this position, so the else branch
                    // shows it. An empty result causes no rebind and so no repeated lookups.
                    // Without coroutineHelper the pinyin simply stays hidden.
                    coroutineHelper?.let {
                        it.execute({
                            val pinyin = dictionarySQLiteDatabase?.getWordHelper?.getWordByWord(svg.word ?: "")?.pinyin
                            if (!pinyin.isNullOrEmpty()) svg.pinyin = pinyin
                            pinyin
                        }) { s ->
                            if (!s.isNullOrEmpty())
                                notifyItemChanged(position)
                        }
                    }
                } else {
                    holder.tvPinyin.visibility = View.VISIBLE
                    holder.tvPinyin.text =
                        "${context.getString(R.string.pinyin)}: ${svg.pinyin ?: ""}"
                }

                // Dots in cn_vi become separators, e.g. "A.B" is shown as "A | B".
                var cnVi = svg.cn_vi?.replace(".", " | ") ?: ""
                // With no cn_vi, the meaning falls back to the tdpt list of the first parsed
                // detail. The first entry containing searchText wins, otherwise the first entry is
                // used. With an empty searchText every entry contains it, so the first is taken.
                // Malformed JSON is swallowed and leaves the meaning blank.
                if (cnVi.isEmpty()) {
                    val type = object : TypeToken<List<KanjiMeanDetail>>() {
                    }.type
                    try {
                        val listDetail: List<KanjiMeanDetail>? =
                            Gson().fromJson(svg.content, type)
                        if (listDetail.isNullOrEmpty()) {
                            cnVi = ""
                        } else {
                            listDetail[0].means?.tdpt?.let {
                                if (it.isNotEmpty()) {
                                    cnVi = it[0]
                                    for (item in it) {
                                        if (item.contains(searchText)) {
                                            cnVi = item
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: JsonSyntaxException) {

                    }
                }
                holder.tvCnVi.text = StringHelper.highlight(context, cnVi, searchText)

                // Builds an HTML line, starting with the sets value wrapped in a red font tag.
                var data =
                    context.getString(R.string.sets) + " " + if (svg.sets != null) "<font color=\"${
                        StringHelper.getColorHexa(
                            context,
                            R.color.color_red
                        )
                    }\">${svg.sets}</font>" else null
                val strokes = context.getString(R.string.stroke) + " " + svg.count
                // A numeric query is treated as a stroke-count search, so only then is the stroke
                // text highlighted.
                data += if (StringHelper.isNumber(searchText)) {
                    " ${StringHelper.highlightHtml(context, strokes, searchText)}"
                } else {
                    " $strokes"
                }
                // Variants are joined with joinToString's default ", " separator and colored, e.g.
                // ["A","B"] becomes "A, B".
                if (svg.detail_2 != null && !svg.detail_2?.variant.isNullOrEmpty()) {
                    data += " ${holder.tvData.context.getString(R.string.variant)}: <font color=\"${
                        StringHelper.getColorHexa(
                            context,
                            R.color.color_10
                        )
                    }\">${svg.detail_2?.variant?.joinToString() ?: ""}</font>"
                }
                // The assembled HTML line is highlighted once more against searchText as a whole.
                holder.tvData.text = StringHelper.highlightHtml(context, data, searchText)
                // The flag is set inside the animation's completion block. The rebind that follows
                // switches this position to the detail view type, so onCreateViewHolder supplies a
                // DetailViewHolder.
                holder.itemView.setOnClickListener {
                    AnimationHelper.scaleAnimation(it, { isDetails[position] = true
                        notifyItemChanged(position) }, 0.97f)


                }
            }
            DETAIL_TYPE -> {
                val holder = holder as DetailViewHolder
                holder.word = svg.word ?: ""
                // These text fields become selectable and get the custom selection menu, which
                // passes the chosen text to textClickCallback.
                setSelectable(holder.tvSets)
                setSelectable(holder.tvSoNet)
                setSelectable(holder.tvLucThu)
                setSelectable(holder.tvComp)
                setSelectable(holder.tvScompContent)
                setSelectable(holder.tvVariant)
                setSelectable(holder.tvIKanji)
                ApplicationUtils.setCustomSelectTextMenu(context, holder.tvSets, textClickCallback)
                ApplicationUtils.setCustomSelectTextMenu(context, holder.tvSoNet, textClickCallback)
                ApplicationUtils.setCustomSelectTextMenu(context, holder.tvLucThu, textClickCallback)
                ApplicationUtils.setCustomSelectTextMenu(context, holder.tvComp, textClickCallback)
                ApplicationUtils.setCustomSelectTextMenu(context, holder.tvScompContent, textClickCallback)
                ApplicationUtils.setCustomSelectTextMenu(context, holder.tvVariant, textClickCallback)
                ApplicationUtils.setCustomSelectTextMenu(context, holder.tvIKanji, textClickCallback)
                // Stroke data containing "strokes" goes to the web view as animated stroke data.
                // Any other value, including an empty one, goes to the canvas view. The two
                // separator lines follow the canvas view's visibility.
                val strokes = svg.strokes ?: ""
                val strStroke = if (strokes.contains("strokes")) strokes else ""
                val isStroke = strStroke != ""
                holder.webView.visibility = if (isStroke) View.VISIBLE else View.GONE
                holder.svgView.visibility = if (isStroke) View.GONE else View.VISIBLE
                holder.line1.visibility = holder.svgView.visibility
                holder.line2.visibility = holder.svgView.visibility
                if (isStroke) {
                    val word = svg.word
                    if (word != null) {
                        // The web view is reloaded before the new character is loaded, because the
                        // holder may have been recycled from another row.
                        holder.webView.reloadSvg()
                        holder.webView.loadHanzi(word, strStroke, false, 100)
                    }
                } else {
                    holder.svgView.loadData(strokes)
                    holder.tvHanzi.text = svg.word
                }
                holder.svgView.setOnClickListener {
                    itemSvgViewClickListener?.onItemClick(position)
                }

                // With no stroke data at all, the plain character text takes the place of the
                // practice button.
                holder.tvHandWritePractice.visibility = if (strokes.isEmpty()) View.GONE else View.VISIBLE
                holder.tvHanzi.visibility = if (strokes.isEmpty()) View.VISIBLE else View.GONE

                // INVISIBLE rather than GONE, so the practice button keeps its layout space but is
                // neither shown nor tappable outside an AppCompatActivity.
                if (context !is AppCompatActivity) {
                    holder.tvHandWritePractice.visibility = View.INVISIBLE
                }

                holder.tvHandWritePractice.setOnClickListener {
                    // A null word makes this click do nothing.
                    val bsdf = WritingPracticeBSDF().newInstance(svg.word ?: return@setOnClickListener)
                    with(context) {
                        if (context is AppCompatActivity) bsdf.show(
                            (context as AppCompatActivity).supportFragmentManager,
                            bsdf.tag
                        )
                    }
                }
                holder.tvSets.text = context.getString(R.string.sets) + " " + svg.sets
                holder.tvLucThu.text =
                    context.getString(R.string.luc_thu) + " " + (svg.lucthu ?: context.getString(R.string.no_data))
                // Separator between pinyin and stroke count. It is ", " when the form line is
                // shown, and a line break when the form line is collapsed.
                var division = ", "
                if (!svg.hinhthai.isNullOrEmpty()) {
                    holder.tvHinhThai.text = context.getString(R.string.form) + ": " + svg.hinhthai
                    holder.tvHinhThai.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    division = "\n"
                    // A height of 0 collapses the form row while it stays in the layout. It must
                    // be set back to WRAP_CONTENT above, because holders are reused.
                    holder.tvHinhThai.layoutParams.height = 0
                }
                val strStrokes = context.getString(R.string.stroke) + " " + svg.count
                // Same lazy pinyin lookup as in summary rows. Until it arrives, the stroke field
                // shows only the stroke count.
                if (svg.pinyin.isNullOrEmpty()) {
                    holder.setStroke(strStrokes, searchText)

                    coroutineHelper?.let {
                        it.execute({
                            val pinyin = dictionarySQLiteDatabase?.getWordHelper?.getWordByWord(svg.word ?: "")?.pinyin
                            if (!pinyin.isNullOrEmpty()) svg.pinyin = pinyin
                            pinyin
                        })
                        { s ->
                            if (!s.isNullOrEmpty())
                                notifyItemChanged(position)
                        }
                    }
                } else {
                    // E.g. pinyin "hao", division ", " and count 6 give "<pinyin label>: hao,
                    // <stroke label> 6".
                    holder.setStroke(
                        "${context.getString(R.string.pinyin)}: ${svg.pinyin?: ""}"
                                + division
                                + strStrokes,
                        searchText
                    )
                }
                holder.setPopular(svg.popular)
                val svgDetail: SvgDetail? = svg.detail_2
                // The component section is shown as a whole here before setComponents runs, and
                // setComponents then hides the parts that have no data. Calling them in the
                // reverse order would show empty parts again.
                val listVisible = if (svgDetail != null) View.VISIBLE else View.GONE
                holder.view2.visibility = listVisible
                holder.tvComp.visibility = listVisible
                holder.tvScompLabel.visibility = listVisible
                holder.tvScompContent.visibility = listVisible
                holder.tvSeeMore.visibility = listVisible
                holder.tvVariant.visibility = listVisible
                holder.tvAnalyzer.visibility = listVisible
                holder.tvForceGraph.visibility = listVisible
                if (svgDetail != null) {
                    holder.setComponents(svgDetail)
                    // Queue loading of the detail components
                    handlerThreadComponents?.queue(holder, svgDetail)
                }

                // Tapping any of these info fields collapses the card back to a summary row.
                holder.tvSets.setOnClickListener {
                    hideDetailItem(position, holder)
                }

                holder.tvLucThu.setOnClickListener {
                    hideDetailItem(position, holder)
                }

                holder.tvSoNet.setOnClickListener {
                    hideDetailItem(position, holder)
                }

                holder.tvHinhThai.setOnClickListener {
                    hideDetailItem(position, holder)
                }

                holder.tvPopular.setOnClickListener {
                    hideDetailItem(position, holder)
                }

                holder.ivSpeak.setOnClickListener {
                    // A negative talkId means no voice has been chosen yet, so the voice picker
                    // opens instead of playback.
                    if (pref.talkId < 0) showSelectVoiceDialog(svg)
                    else speakTextHelper.speakText(
                        svg.word,
                        SpeakTextHelper.getSVGAudioPath(svg.id, pref, false),
                        holder.ivSpeak
                    )
                }

                if (context !is AppCompatActivity) {
                    holder.ivErrorEdit.visibility = View.GONE
                } else {
                    holder.ivErrorEdit.setOnClickListener {
                        showEditErrorDialog(svg.id)
                    }
                }
                // Short meaning stored in a notebook entry. It is filled from the parsed details
                // below and read later, when the notebook icon is tapped.
                var shortMeanTdpt = ""
                try {
                    val type = object : TypeToken<List<KanjiMeanDetail>>() {
                    }.type
                    // A null parse result becomes an empty list, and an empty list shows the
                    // no-data label instead of the meanings list.
                    val listDetail: List<KanjiMeanDetail> =
                        Gson().fromJson(svg.content, type) ?: emptyList()

                    val adapter = HanTuContentAdapter(
                        context,
                        svg.word ?: "",
                        searchText,
                        listDetail
                    )
                    textClickCallback?.let { adapter.setTextClickCallback(it) }
                    holder.rvMeans.adapter = adapter
                    if (listDetail.isNotEmpty()) {
                        val layoutManager = WrapLinearLayoutManager(context)
                        layoutManager.setOrientation(RecyclerView.VERTICAL)
                        holder.rvMeans.layoutManager = layoutManager

                        // Prefers the first detail with a non-empty tdpt list. Only when none has
                        // one does it use the first detail with a non-empty tdtd list.
                        for (detail in listDetail) {
                            if (detail.means?.tdpt == null) continue
                            if (detail.means?.tdpt!!.isNotEmpty()) {
                                shortMeanTdpt =
                                    detail.means?.getShortMean() ?: ""
                                break
                            }
                        }

                        if (shortMeanTdpt.isEmpty()) {
                            for (detail in listDetail) {
                                if (detail.means?.tdtd == null) continue
                                if (detail.means?.tdtd!!.isNotEmpty()) {
                                    shortMeanTdpt =
                                        detail.means?.getShortMeanTrichDan() ?: ""
                                    break
                                }
                            }
                        }

                        holder.rvMeans.visibility = View.VISIBLE
                        holder.tvNoData.visibility = View.GONE
                    } else {
                        holder.rvMeans.visibility = View.GONE
                        holder.tvNoData.visibility = View.VISIBLE
                    }
                } catch (je: JsonSyntaxException) {

                } catch (ie: IllegalStateException) {

                }
                // The example adapter gets the text callback before the examples are queued, so
                // loaded examples already forward taps.
                textClickCallback?.let { holder.wordExampleAdapter.setTextClickCallback(it) }

                // Queue loading of the examples
                handlerThreadExamples?.queue(holder, svg.word)

                // One request object per bind, shared by the send button and the comment loader.
                // The send handler writes its text and id into it.
                val commentRequest = CommentRequest(svg.id, "svg", svg.word)

                holder.btnTopComment.setOnClickListener {
                    // The dialog instance is shared by all rows, so showing it again while it is
                    // still added is skipped. Like the other dialogs it needs an AppCompatActivity.
                    if (!topCommentBSDF.isAdded && context is AppCompatActivity) {
                        topCommentBSDF.show(
                            (context as AppCompatActivity).supportFragmentManager,
                            topCommentBSDF.tag
                        )
                    }
                }

                // The typed text is stored in the request even when it is empty, but empty text
                // sends nothing. If the user has no comment yet, a new one is added. Otherwise the
                // request takes the user's existing comment id and updates that comment.
                holder.btnSend.setOnClickListener {
                    val mean = holder.etComment.text.toString()
                    commentRequest.mean = mean
                    if (mean.isEmpty()) return@setOnClickListener
                    if (holder.commentAdapter.userCommentIndex == null) sendAddComment(holder, commentRequest)
                    else {
                        commentRequest.id = holder.commentAdapter.getUserCommentId()
                        sendUpdateComment(holder, commentRequest)
                    }
                }

                // Set on the holder before the comment load is queued below.
                holder.requestCommentCallback = requestCommentCallback

                handlerThreadComments?.queue(holder, commentRequest)

                // The notebook icon is made visible from within historyDB's scope. When historyDB
                // is null, this bind leaves the icon's visibility as it was.
                historyDB?.scope?.launch {
                    holder.ivAddToNotebook.visibility = View.VISIBLE
                }

                holder.ivAddToNotebook.setOnClickListener {
                    // Entry made from the svg id, the current time, the short meaning and cn_vi
                    // with dots turned into ", ". svg.word!! throws when the word is null.
                    val itemInfo = Entry(
                        svg.id,
                        Converter.date2Time(Calendar.getInstance().time),
                        shortMeanTdpt,
                        "",
                        svg.cn_vi?.replace(".", ", ") ?: "",
                        0, 0, "k", svg.word!!, 0
                    )
                    // The fallback block runs whenever the left side evaluates to null, which
                    // includes a missing showNotebookCallback. It opens the notebook dialog
                    // through the home fragment of a MainActivity or DetailSearchActivity host,
                    // and does nothing for any other host.
                    showNotebookCallback?.execute(Gson().toJson(itemInfo)) ?: run {
                        when (context) {
                            is MainActivity -> (context as MainActivity).homeFragment?.showNotebookDialog(
                                itemInfo,
                                context as AppCompatActivity
                            )

                            is DetailSearchActivity -> (context as DetailSearchActivity).homeFragment?.showNotebookDialog(
                                itemInfo,
                                context as AppCompatActivity
                            )
                        }
                    }
                }

                // iKanji tips are looked up only when the database language is exactly "vi". Every
                // other path hides both tip views, so recycled holders do not keep old tips.
                if (pref.dbLanguage == "vi") {
                    val iKanji = IKanjiHelper.getIKanji(context, svg.word)
                    if (iKanji != null) {
                        setTipKanji(iKanji.r, holder.tvIKanji)
                        holder.tvIKanji.visibility = View.VISIBLE
                        if (iKanji.i.isNotEmpty()) {
                            // The image name is resolved to a drawable resource id through
                            // getImage.
                            Glide.with(context)
                                .load(getImage(iKanji.i))
                                .into(holder.ivIkanji)
                            holder.ivIkanji.visibility = View.VISIBLE
                        } else {
                            holder.ivIkanji.visibility = View.GONE
                        }
                    } else {
                        holder.tvIKanji.visibility = View.GONE
                        holder.ivIkanji.visibility = View.GONE
                    }
                } else {
                    holder.tvIKanji.visibility = View.GONE
                    holder.ivIkanji.visibility = View.GONE
                }
            }
        }

    }

    /**
     * Builds the tip text as a label line followed by the tip. When the profile's isSuperr is not
     * true and the tip is longer than 20 chars, only chars 0 to 18 are kept, followed by "... (" +
     * see-more + ")". For example, a 25-char tip loses its last 6 chars. Otherwise the whole tip
     * is passed through formatSpanned and appended.
     */
    private fun setTipKanji (tip: String, textView: TextView) {
        val tips = context.getString(R.string.tip_ikanji)
        val seeMore =  context.getString(R.string.see_more)
        val text = "$tips\n" + if (pref.profile?.isSuperr != true && tip.length > 20) {
           tip.substring(0, 19) + "... ($seeMore)"
        } else StringHelper.formatSpanned(tip)
        val ss = SpannableString(text)
        if (text.contains(seeMore)) {
            // The see-more span reacts only for FragmentActivity hosts. The alert's second
            // callback opens the premium sheet, and only when the host is an AppCompatActivity.
            val clickHelp = object : ClickableSpan() {
                override fun onClick(textView: View) {
                    if (context is FragmentActivity) {
                        SimpleAlert.showAlert(
                            context, context.getString(R.string.premium_only),
                            context.getString(R.string.update_premium_to_use_this_feature),
                            context.getString(R.string.ok),
                            context.getString(R.string.cancel),
                            null,
                            { (context as? AppCompatActivity)?.let { PremiumBSDF.newInstance().show(it.supportFragmentManager, null) } }
                        )
                    }
                }

                // Draws the see-more text underlined in the blue text color, in place of the
                // default link styling.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                    ds.color = ContextCompat.getColor(context, R.color.colorTextBlue)
                }
            }

            // The span goes on the first occurrence of the see-more text. The bounds check skips
            // it when that text is not found.
            val useTermsStart = text.indexOf(seeMore)
            val useTermsEnd = useTermsStart + seeMore.length

            if (useTermsStart >= 0 && useTermsEnd <= ss.length) {
                ss.setSpan(clickHelp, useTermsStart, useTermsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }


        // Underlines only the label at the start of the text, not the tip.
        ss.setSpan(UnderlineSpan(), 0, tips.length, 0)
        textView.text = ss
    }

    /**
     * Looks up a drawable by name in this app's package. Resources.getIdentifier returns 0 when no
     * such resource exists.
     */
    private fun getImage(imageName: String): Int {
        return context.resources.getIdentifier(imageName, "drawable", context.packageName)
    }

    /**
     * Only an AppCompatActivity host supplies the fragment manager used here. Other hosts get no
     * dialog.
     */
    private fun showEditErrorDialog(id: Int) {
        if (context is AppCompatActivity) {
            val bs = ErrorEditBSDF.newInstance(id, ErrorWordReport.ERROR_KANJI)
            bs.show((context as AppCompatActivity).supportFragmentManager, bs.tag)
        }
    }

    /**
     * Views for a collapsed summary row.
     */
    class SimpleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvWord: TextView = view.findViewById(R.id.tv_word)
        val tvCnVi: TextView = view.findViewById(R.id.tv_cnvi)
        val tvPinyin: TextView = view.findViewById(R.id.tv_pinyin)
        val tvData: TextView = view.findViewById(R.id.tv_data)
    }

    /**
     * Views and state of an expanded card. Holders are recycled, so state such as isSeeMore
     * carries over to whatever row is bound next unless a bind resets it.
     */
    class DetailViewHolder(view: View) : BaseDetailViewHolder(view) {

        /**
         * True means the component list shows only its first three items. The bind does not reset
         * it, so a reused holder keeps its previous expanded or collapsed choice.
         */
        var isSeeMore = true
        val svgView = view.findViewById<SvgCanvasView>(R.id.svg_view)
        val line1 = view.findViewById<View>(R.id.line1)
        val line2 = view.findViewById<View>(R.id.line2)
        val webView = view.findViewById<SvgWebView>(R.id.web_view)
        val tvHanzi = view.findViewById<TextView>(R.id.tv_hanzi)
        val tvSets = view.findViewById<TextView>(R.id.tv_sets_details)
        val tvLucThu = view.findViewById<TextView>(R.id.tv_luc_thu_details)
        val tvSoNet = view.findViewById<TextView>(R.id.tv_so_net_details)
        val tvPopular = view.findViewById<TextView>(R.id.tv_popular)
        val tvHinhThai = view.findViewById<TextView>(R.id.tv_hinh_thai_details)
        val ivSpeak: ImageView = view.findViewById(R.id.iv_speak)
        val ivAddToNotebook: ImageView = view.findViewById(R.id.iv_add_to_notebook)
        val tvBadge: TextView = view.findViewById(R.id.tvBadge)
        val ivErrorEdit: ImageView = view.findViewById(R.id.iv_report_error)
        val view2 = view.findViewById<View>(R.id.view2)
        val tvComp = view.findViewById<TextView>(R.id.tv_composition)
        val tvScompLabel = view.findViewById<TextView>(R.id.tv_scomp_label)
        val tvSeeMore = view.findViewById<TextView>(R.id.tv_see_more)
        val tvAnalyzer = view.findViewById<TextView>(R.id.tv_analyzer)
        val tvForceGraph = view.findViewById<TextView>(R.id.tv_force_graph)
        val tvScompContent = view.findViewById<TextView>(R.id.tv_scomp_content)
        val tvVariant = view.findViewById<TextView>(R.id.tv_variant)
        val tvNoData = view.findViewById<TextView>(R.id.tv_no_detail_data)
        val rvMeans: RecyclerView = view.findViewById(R.id.rv_means)
        val tvIKanji:TextView = view.findViewById(R.id.tv_ikanji)
        val ivIkanji: ImageView = view.findViewById(R.id.iv_ikanji)
        val tvExamples: TextView = view.findViewById(R.id.tv_examples)
        val rvExamples: RecyclerView = view.findViewById(R.id.rv_examples)
        val tvHandWritePractice: TextView = view.findViewById(R.id.tvHandWritePractice)

        /**
         * One example adapter per holder, refilled in place by setExamples rather than recreated.
         */
        var wordExampleAdapter = WordExampleAdapter("", view.context, arrayListOf())
        /**
         * Set to the entry's word on every detail bind.
         */
        var word: String = ""

        /**
         * Runs once per holder: the examples list layout and the underlined examples header do not
         * depend on the row.
         */
        init {
            rvExamples.layoutManager = WrapLinearLayoutManager(view.context)
            tvExamples.text =
                StringHelper.underline(view.context.getString(R.string.example) + ":")
        }

        /**
         * Refills the example adapter and attaches it again. The header and list are shown only
         * when there are examples.
         */
        fun setExamples(word: String, examples: List<Example>) {
            wordExampleAdapter.update(word, examples.toMutableList())
            rvExamples.adapter = wordExampleAdapter
            tvExamples.visibility = if (examples.isEmpty()) View.GONE else View.VISIBLE
            rvExamples.visibility = if (examples.isEmpty()) View.GONE else View.VISIBLE
        }

        /**
         * Highlights the stroke field only when the query is numeric, matching how summary rows
         * treat stroke-count searches.
         */
        fun setStroke(strStroke: String, searchText: String) {
            if (StringHelper.isNumber(searchText))
                tvSoNet.text = StringHelper.highlight(null, strStroke, searchText)
            else
                tvSoNet.text = strStroke
        }

        /**
         * Renders three HTML pieces from SvgDetail: comp, scomp and variant. A missing piece hides
         * its view and leaves its text empty. An scomp list longer than three can be collapsed:
         * with 5 items the first 3 show with "see more (2)", and when expanded all 5 show with
         * "see less (2)". The analyzer and force-graph buttons appear only when comp or scomp text
         * exists, and tapping them renders the full lists.
         */
        fun setComponents(listDetail: SvgDetail) {
            var comp = ""
            var scomp = ""
            var variant = ""
            if (listDetail.comp != null && listDetail.comp!!.isNotEmpty())
                comp =
                    "<small><u><font color=\"${
                        StringHelper.getColorHexa(
                            tvScompLabel.context,
                            R.color.colorTextDarkGray
                        )
                    }\">" + itemView.context.getString(R.string.comp) + ":</font></u></small> " +
                            listDetail.getComp_2()
            else tvComp.visibility = View.GONE

            if (listDetail.scomp != null && listDetail.scomp!!.isNotEmpty()) {
                // Number of items beyond the first three, e.g. 5 items give 2. It is only shown
                // when the list has more than three items.
                val hidden = listDetail.scomp?.size!! - 3
                if (listDetail.scomp?.size!! > 3 && isSeeMore) {
                    tvSeeMore.text = StringHelper.formatSpanned(
                        "<small>" + itemView.context.getString(R.string.see_more) + " (" + hidden + ")" + "" + "" +
                                "</small>"
                    )
                    tvSeeMore.visibility = View.VISIBLE
                    scomp = listDetail.getScomp(3)
                } else {
                    if (listDetail.scomp?.size!! > 3) {
                        tvSeeMore.visibility = View.VISIBLE
                        tvSeeMore.text =
                            StringHelper.formatSpanned("<small>" + itemView.context.getString(R.string.see_less) + " (" + hidden + ")" + "" +
                                    "</small>")
                        tvSeeMore.visibility = View.VISIBLE
                    } else {
                        tvSeeMore.visibility = View.GONE
                    }
                    scomp = listDetail.getScomp()
                }
                // The toggle flips the holder's isSeeMore, recomputes the captured local scomp,
                // and updates the label and content after the animation. The rest of the card is
                // not rebound.
                tvSeeMore.setOnClickListener {
                    AnimationHelper.scaleAnimation(it, {
                        isSeeMore = !isSeeMore
                        scomp = if (isSeeMore) listDetail.getScomp(3) else listDetail.getScomp()
                        tvSeeMore.text = StringHelper.formatSpanned(
                            "<small>" + itemView.context.getString(
                                if (isSeeMore) R.string.see_more else R.string.see_less
                            ) + " (" + hidden + ")</small>"
                        )
                        tvScompContent.text =
                            StringHelper.highlightChineseHtml(tvScompContent.context, scomp, null, null)
                    }, 0.96f)

                }
            } else {
                tvScompLabel.visibility = View.GONE
                tvScompContent.visibility = View.GONE
                tvSeeMore.visibility = View.GONE
            }

            if (listDetail.variant != null && listDetail.variant!!.isNotEmpty())
                variant =
                    "<small><u><font color=\"${
                        StringHelper.getColorHexa(
                            tvVariant.context,
                            R.color.colorTextDarkGray
                        )
                    }\">" + itemView.context.getString(R.string.variant) + ":</font></u></small> " +
                            listDetail.getVariant_2()
            else tvVariant.visibility = View.GONE

            tvComp.text = StringHelper.highlightChineseHtml(tvComp.context, comp, null, null)
            tvAnalyzer.visibility = if (comp.isEmpty()) View.GONE else View.VISIBLE
            // Shows the full composition again, or hides the view when the detail has no comp.
            tvAnalyzer.setOnClickListener {
                AnimationHelper.scaleAnimation(it, {
                    if (listDetail.comp.isNullOrEmpty()) tvComp.visibility = View.GONE
                    else {
                        tvComp.text = StringHelper.highlightChineseHtml(tvComp.context, listDetail.getComp_2(), null, null)
                        tvComp.visibility = View.VISIBLE
                    }
                }, 0.96f)
            }
            tvScompContent.text =
                StringHelper.highlightChineseHtml(tvScompContent.context, scomp, null, null)
            tvForceGraph.visibility = if (scomp.isEmpty()) View.GONE else View.VISIBLE
            tvForceGraph.setOnClickListener {
                AnimationHelper.scaleAnimation(it, {
                    // Always renders the full scomp list, whatever isSeeMore says. The see-more
                    // label and flag are left unchanged.
                    if (listDetail.getScomp().isNullOrEmpty()) tvScompContent.visibility = View.GONE
                    else {
                        tvScompContent.text = StringHelper.highlightChineseHtml(tvScompContent.context, listDetail.getScomp(), null, null)
                        tvScompContent.visibility = View.VISIBLE
                    }
                }, 0.96f)
            }
            tvVariant.text = StringHelper.highlightChineseHtml(tvVariant.context, variant, null, null)
            // Header for the scomp section, drawn as small, underlined, dark-gray text.
            tvScompLabel.text = StringHelper.formatSpanned("<small><u><font color =\"${
                StringHelper.getColorHexa(
                    tvScompLabel.context,
                    R.color.colorTextDarkGray
                )
            }\">" + itemView.context.getString(R.string.scomp) + "</font></u></small>")
        }

        /**
         * Null or empty popularity sets the view INVISIBLE, so it keeps its space. Otherwise the
         * value is uppercased and colored by level, and unlisted values fall back to the level_A1
         * color.
         */
        fun setPopular(popular: String?) {
            if (popular.isNullOrEmpty()) {
                tvPopular.visibility = View.INVISIBLE
            } else {
                tvPopular.visibility = View.VISIBLE
                val colorPopular: Int = when (popular) {
                    "trung bình" -> itemView.context.resources.getColor(R.color.level_B1)
                    "cao" -> itemView.context.resources.getColor(R.color.level_B2)
                    "thấp" -> itemView.context.resources.getColor(R.color.level_A2)
                    "rất cao" -> itemView.context.resources.getColor(R.color.level_C1)
                    else -> itemView.context.resources.getColor(R.color.level_A1)
                }
                val text =
                    itemView.context.getString(R.string.popularity) + ": " + popular.uppercase()
                val textSpan = SpannableString(text)
                // The color span covers the last popular.length chars, which is the uppercased
                // value as long as uppercasing keeps the length, as it does for the listed values.
                textSpan.setSpan(
                    ForegroundColorSpan(colorPopular),
                    text.length - popular.length,
                    text.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                tvPopular.text = textSpan
            }
        }


    }

    /**
     * The order matters. Incoming items are sorted first, the example and comment caches from the
     * previous results are cleared, the list contents are swapped, and isDetails is rebuilt with
     * the same one-item rule as init before the full refresh.
     */
    fun replaceData(newKanji: MutableList<Svg>) {
        sortSvg(newKanji)
        handlerThreadExamples?.clearCached()
        handlerThreadComments?.clearCached()
        listSvg.clear()
        listSvg.addAll(newKanji)
        isDetails.clear()
        if (newKanji.size == 1) isDetails.add(true)
        else {
            for (i in 0 until newKanji.size) {
                isDetails.add(false)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Appended items always start collapsed, even a single one. They are sorted only among
     * themselves, so they never move ahead of rows already shown.
     */
    fun addData(newKanji: MutableList<Svg>) {
        sortSvg(newKanji)
        listSvg.addAll(newKanji)
        for (i in newKanji.indices) isDetails.add(false)
        notifyDataSetChanged()
    }

    /**
     * Does nothing when the value is unchanged. Otherwise it rebinds only the load-more row, which
     * sits at index listSvg.size.
     */
    fun isShowLoadMore(value: Boolean){
        if (canLoadMore == value) return
        canLoadMore = value
        notifyItemChanged(listSvg.size)
    }

    /**
     * Clears the detail flag, so the next bind of this position uses the summary view type.
     */
    private fun hideDetailItem(position: Int, holder: RecyclerView.ViewHolder) {
        isDetails[position] = false
        // The view type changes, so the item has to be rebound through the adapter
        notifyItemChanged(position)
    }

    /**
     * Opens the voice picker with the audio path built with true as its third argument, while
     * playback in onBindViewHolder builds it with false.
     */
    private fun showSelectVoiceDialog(tdtdKanji: Svg) {
        val word = tdtdKanji.word
        BottomSheetHelper.showSelectVoice(
            context,
            word ?: "",
            SpeakTextHelper.getSVGAudioPath(tdtdKanji.id, pref, true),
            pref,
            speakTextHelper
        )
    }

    /**
     * For each character of searchText in order, moves the entry whose word equals that character
     * to the same index by swapping. E.g. searchText "BA" with [A, B, C]: i=0 finds B at 1, giving
     * [B, A, C], then i=1 finds A at 1 and nothing changes. It stops once i passes the end of the
     * list. A repeated character swaps again: "AA" with [B, A] gives [A, B] and then back to [B,
     * A].
     */
    private fun sortSvg(svgList: MutableList<Svg>){
        for (i in 0 until searchText.length){
            if (i>svgList.size-1) break
            // Each Char is a single UTF-16 unit, so a character made of a surrogate pair never
            // equals a whole word here.
            val index = svgIndexOf(searchText[i].toString(), svgList)
            if (index != -1){
                val temp = svgList[index]
                svgList[index] = svgList[i]
                svgList[i] = temp
            }
        }
    }

    /**
     * Returns the first index whose word equals the given text, or -1 when none does. An entry
     * with a null word throws through !!.
     */
    private fun svgIndexOf(word: String, svgList: List<Svg>): Int {
        for (i in svgList.indices) {
            if (word == svgList[i].word!!)
                return i
        }
        return -1
    }
}

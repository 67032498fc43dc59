/*
 * Binds a list of Svg character entries to a RecyclerView. Each entry shows either as a compact
 * row or as an expanded detail row, and one extra load-more footer always follows the last entry.
 * Which layout an entry uses is read from the parallel isDetails flags. Tapping a compact row sets
 * its flag and rebinds it, and tapping certain header fields of a detail row clears the flag
 * again. Binding a detail row starts several pieces of background work for that row: pinyin
 * lookups through coroutineHelper, which rebind the row when they return a value; examples,
 * comments and components queued with the holder on their handler threads; and a history save on
 * historyDB's scope. replaceData and addData reorder incoming lists by searchText and keep
 * isDetails the same length as listSvg.
 */
package com.belmevex.zendevo.adapter.hantu

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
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
import com.belmevex.zendevo.adapter.word.WordExampleAdapter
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
import com.belmevex.zendevo.utils.NetworkHelper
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
import java.util.ArrayList
import java.util.Calendar
import kotlinx.coroutines.launch

/**
 * listSvg is the caller's own list object, and replaceData and addData change it in place, so the
 * caller sees those changes too. Each nullable helper or callback is used only through a safe
 * call, so a null argument skips that feature.
 */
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
    private val dictionarySQLiteDatabase: DictionaryDatabase?,
    private val historyDB: HistorySQLiteDatabase?,
) : BaseCommentAdapter(context), BaseRecyclerViewFunction {

    private val topCommentBSDF = TopCommentBSDF()
    /**
     * Entry i is true when listSvg[i] renders as DETAIL_TYPE. getItemViewType indexes this list
     * for every non-footer position, so its length must match listSvg.
     */
    private var isDetails = ArrayList<Boolean>()
    /**
     * Row kinds returned by getItemViewType. LOAD_MORE_TYPE is used only for the single position
     * just past the last Svg.
     */
    private val SIMPLE_TYPE: Int = 0
    private val DETAIL_TYPE: Int = 1
    private val LOAD_MORE_TYPE: Int = 2
    private var svgWritingPracticeItemClick: ((Svg) -> Unit)? = null
    /**
     * Used while binding for highlighting and for picking which meaning to show, and by sortSvg to
     * reorder data. Set it before calling replaceData or addData, otherwise the sort uses the old
     * value.
     */
    var searchText: String = ""

    /**
     * A result with exactly one entry starts expanded, and any other size starts all collapsed.
     * For example, one Svg gives [true] and three give [false, false, false]. An empty list adds
     * nothing, and the adapter then shows only the footer.
     */
    init {
        if (listSvg.size == 1) {
            isDetails.add(true)
        } else {
            for (i in 0 until listSvg.size) {
                isDetails.add(false)
            }
        }
    }

    /**
     * Passed to the footer holder on each bind. It changes only through isShowLoadMore.
     */
    private var canLoadMore: Boolean = false

    fun setSvgWritingPracticeItemClick(svgWritingPracticeItemClick: (Svg) -> Unit) {
        this.svgWritingPracticeItemClick = svgWritingPracticeItemClick
    }

    /**
     * The else branch creates the holder for DETAIL_TYPE.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            LOAD_MORE_TYPE -> BaseLoadMoreViewHolder(ItemLoadMoreBinding.inflate(inflater, parent, false))
            SIMPLE_TYPE -> SimpleViewHolder(inflater.inflate(R.layout.item_kanji, parent, false))
            else -> DetailViewHolder(inflater.inflate(R.layout.item_kanji_detail, parent, false))
        }
    }

    /**
     * Adds one position for the load-more footer, so an empty list still reports a count of 1.
     */
    override fun getItemCount(): Int = listSvg.size + 1

    /**
     * The footer test comes first so that isDetails is never indexed at listSvg.size, which is one
     * past its end.
     */
    override fun getItemViewType(position: Int): Int = when {
        position == listSvg.size -> LOAD_MORE_TYPE
        isDetails[position] -> DETAIL_TYPE
        else -> SIMPLE_TYPE
    }

    @SuppressLint("StringFormatInvalid", "SetTextI18n", "ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer position binds only the load-more state and none of the Svg data.
        if (position == listSvg.size) {
            (holder as BaseLoadMoreViewHolder).bindView(canLoadMore)
            return
        }
        if (position > listSvg.size) return
        val svg = listSvg[position]
        if (holder.itemViewType == SIMPLE_TYPE) {
            holder as SimpleViewHolder
            holder.tvWord.text = svg.word
            // While pinyin is missing, its line is hidden and a fetch is started. The completion
            // callback rebinds this position only when a non-empty value comes back.
            if (svg.pinyin.isNullOrEmpty()) {
                holder.tvPinyin.visibility = View.GONE
                coroutineHelper?.execute(
                    fetchPinyin(svg, this)
                ) {
                    if (!it.isNullOrEmpty()) {
                        notifyItemChanged(position)
                    }
                }
            } else {
                holder.tvPinyin.visibility = View.VISIBLE
                holder.tvPinyin.text =
                    "${context.getString(R.string.pinyin)}: ${svg.pinyin}"
            }

            var shortMeanTrichDan = ""
            // Dots in cn_vi become " | " separators, so "a.b" is shown as "a | b". When cn_vi is
            // null or empty, the text falls back to the meanings in the content JSON.
            shortMeanTrichDan = svg.cn_vi?.replace(".", " | ") ?: ""
            if (shortMeanTrichDan.isEmpty()) {
                val meanDetailJson = svg.content
                try {
                    // content is parsed as a list of KanjiMeanDetail, and only the first entry's
                    // tdpt list is used. When searchText is empty, every string contains it, so
                    // tdpt[0] is chosen. Malformed JSON is caught and leaves the text empty.
                    val means = Gson().fromJson<List<KanjiMeanDetail>>(
                        meanDetailJson,
                        object : TypeToken<List<KanjiMeanDetail>>() {}.type
                    )
                    if (means?.isNotEmpty() == true) {
                        means[0].means?.let {
                            it.tdpt?.let { tdpt ->
                                if (tdpt.isNotEmpty()) {
                                    // Prefer the first meaning that contains the search text
                                    shortMeanTrichDan =
                                        tdpt.firstOrNull { tdptStr -> tdptStr.contains(searchText) } ?: tdpt[0]
                                }
                            }

                        }
                    }
                } catch (e: JsonSyntaxException) {
                }
            }

            // The chosen short meaning is highlighted where it matches searchText.
            holder.tvCnVi.text = StringHelper.highlight(context, shortMeanTrichDan, searchText)


            var textData = ""
            // textData is an HTML string. It starts with the sets label and puts the sets value
            // inside a color_red font tag.
            textData += context.getString(R.string.sets) +
                    " ${
                        svg.sets?.let {
                            "<font color=\"${StringHelper.getColorHexa(context, R.color.color_red)}\">$it</font>"
                        }
                    }"
            val textStroke = "${context.getString(R.string.stroke)} ${svg.count}"

            // The stroke text is highlighted only when searchText is numeric, so a search such as
            // "8" marks the stroke count.
            textData += if (StringHelper.isNumber(searchText)) {
                " ${StringHelper.highlightHtml(context, textStroke, searchText)}"
            } else " $textStroke"

            var textVariant = ""
            // Variants are appended only when detail_2 has a non-empty variant list, joined with
            // joinToString's default ", " separator.
            if (svg.detail_2?.variant?.isNotEmpty() == true) {
                textVariant =
                    "${holder.tvData.context.getString(R.string.variant)}: " +
                            "<font color=\"${StringHelper.getColorHexa(context, R.color.color_10)}\">" +
                            "${svg.detail_2?.variant?.joinToString() ?: ""}</font>"
                textData += " $textVariant"
            }
            // The whole HTML string is highlighted against searchText once more before it is
            // shown.
            holder.tvData.text = StringHelper.highlightHtml(context, textData, searchText)
            // After the 0.97 scale animation, the row's flag is set and the row is rebound, which
            // changes it to DETAIL_TYPE. The position used here is the one captured at bind time.
            holder.itemView.setOnClickListener {
                AnimationHelper.scaleAnimation(it, {
                    isDetails[position] = true
                    notifyItemChanged(position)
                }, 0.97f)
            }
        } else if (holder.itemViewType == DETAIL_TYPE) {
            holder as DetailViewHolder
            holder.tvSets.setSelectable()
            holder.tvSoNet.setSelectable()
            holder.tvLucThu.setSelectable()
            holder.tvComp.setSelectable()
            holder.tvCompContent.setSelectable()
            holder.tvScompContent.setSelectable()
            holder.tvVariant.setSelectable()
            holder.tvIKanji.setSelectable()

            // Each selectable field gets the custom text-selection menu, which sends selected text
            // to textClickCallback.
            ApplicationUtils.setCustomSelectTextMenu(
                context, holder.tvSets, textClickCallback
            )
            ApplicationUtils.setCustomSelectTextMenu(
                context, holder.tvSoNet, textClickCallback
            )
            ApplicationUtils.setCustomSelectTextMenu(
                context, holder.tvLucThu, textClickCallback
            )
            ApplicationUtils.setCustomSelectTextMenu(
                context, holder.tvComp, textClickCallback
            )
            ApplicationUtils.setCustomSelectTextMenu(
                context, holder.tvCompContent, textClickCallback
            )
            ApplicationUtils.setCustomSelectTextMenu(
                context, holder.tvScompContent, textClickCallback
            )

            ApplicationUtils.setCustomSelectTextMenu(
                context, holder.tvVariant, textClickCallback
            )
            ApplicationUtils.setCustomSelectTextMenu(
                context, holder.tvIKanji, textClickCallback
            )
            // strokes is kept only when it contains the text "strokes"; otherwise it is empty. The
            // web view is used whenever the device is online or such stroke data exists. Only an
            // offline row without that data falls back to svgView, which is drawn from the raw
            // svg.strokes. line1 and line2 follow svgView's visibility.
            val strokes = if (svg.strokes?.contains("strokes") == true) svg.strokes else ""
            val isWebView = NetworkHelper.isInternet(context) || strokes != ""
            holder.webView.visibility = if (isWebView) View.VISIBLE else View.GONE
            holder.svgView.visibility = if (isWebView) View.GONE else View.VISIBLE
            holder.line1.visibility = holder.svgView.visibility
            holder.line2.visibility = holder.svgView.visibility
            if (isWebView) {
                // A null word leaves the web view untouched. Otherwise adapterReload runs on this
                // recycled holder's web view before this row's word is loaded.
                svg.word?.let { word ->
                    holder.webView.adapterReload()
                    holder.webView.loadSvg(word, strokes, false, 100)
                }
            } else {
                svg.strokes?.let { holder.svgView.init(it) }
            }

            // Handle draw svg.
            holder.svgView.setOnClickListener {
                // Passes this row's bound position to itemSvgViewClickListener.
                itemSvgViewClickListener?.onItemClick(position)
            }
            // The enlarge and hand-writing buttons appear only when strokes is non-empty. Outside
            // an AppCompatActivity the practice button is made INVISIBLE, so it keeps its space in
            // the layout.
            holder.tvEnlarge.visibility = if (svg.strokes.isNullOrEmpty()) View.GONE else View.VISIBLE
            holder.tvHandWritePractice.visibility = holder.tvEnlarge.visibility
            if (context !is AppCompatActivity) holder.tvHandWritePractice.visibility = View.INVISIBLE
            holder.tvEnlarge.setOnClickListener {
                itemSvgViewClickListener?.onItemClick(position)
            }
            holder.tvHandWritePractice.setOnClickListener {
                // The practice sheet is built for the word, and the listener returns early when
                // the word is null. The sheet is shown only from an AppCompatActivity's fragment
                // manager.
                val bsdf = WritingPracticeBSDF().newInstance(svg.word ?: return@setOnClickListener)
                if(context is AppCompatActivity) bsdf.show((context as AppCompatActivity).supportFragmentManager, bsdf.tag)
            }



            holder.tvSets.text = "${context.getString(R.string.sets)} ${svg.sets}"
            holder.tvLucThu.text = "${context.getString(R.string.luc_thu)} " +
                    "${svg.lucthu ?: context.getString(R.string.no_data)}"
            val textNetBut = "${context.getString(R.string.stroke)} ${svg.count}"

            // Chooses the separator between the pinyin and the stroke text. It is a newline only
            // when netbut is shorter than 3 characters (or null) and hinhthai is empty; otherwise
            // it is ", ". For example, netbut "ab" with hinhthai null gives "\n".
            val netHTText = if ((svg.netbut?.length ?: 0) < 3) {
                if (svg.hinhthai.isNullOrEmpty()) "\n"
                else ", "
            } else ", "
            // Follows the same pattern as the compact row: strokes are shown without pinyin first,
            // and the row is rebound once a non-empty pinyin arrives.
            if (svg.pinyin.isNullOrEmpty()) {
                holder.setStroke(textNetBut, searchText)
                coroutineHelper?.execute(
                    fetchStrokePinyin(svg, this)
                ) {
                    if (!it.isNullOrEmpty()) {
                        notifyItemChanged(position)
                    }
                }
            } else {
                holder.setStroke(
                    "${context.getString(R.string.pinyin)}: ${svg.pinyin} " +
                            "$netHTText$textNetBut", searchText
                )
            }

            holder
                .tvNetBut
                .text = "${context.getString(R.string.handwriting)}: ${svg.netbut}"
            // hinhthai is hidden by setting its height to 0 rather than by changing visibility.
            // Rows that have a value restore WRAP_CONTENT, because holders are reused.
            if (svg.hinhthai != null) {
                holder.tvHinhThai.text = "${context.getString(R.string.form)}: ${svg.hinhthai}"
                holder.tvHinhThai.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                holder.tvHinhThai.layoutParams.height = 0
            }
            holder.setPopular(svg.popular)

            // All views for detail_2 are hidden when it is null. For a non-null detail_2,
            // setComponents can still hide individual parts.
            val isHideDetails = svg.detail_2 == null
            holder.view3.visibility = if (isHideDetails) View.GONE else View.VISIBLE
            holder.tvComp.visibility = if (isHideDetails) View.GONE else View.VISIBLE
            holder.tvScompLabel.visibility = if (isHideDetails) View.GONE else View.VISIBLE
            holder.tvScompContent.visibility = if (isHideDetails) View.GONE else View.VISIBLE
            holder.tvSeeMore.visibility = if (isHideDetails) View.GONE else View.VISIBLE
            holder.tvVariant.visibility = if (isHideDetails) View.GONE else View.VISIBLE
            holder.tvAnalyzer.visibility = if (isHideDetails) View.GONE else View.VISIBLE
            holder.tvCompContent.visibility = if (isHideDetails) View.GONE else View.VISIBLE
            // Components are first rendered with empty analyzer text, which hides the analyzer
            // toggle. Then the holder and detail2 are queued on handlerThreadComponents.
            svg.detail_2?.let { detail2 ->
                holder.setComponents(detail2, "")
                handlerThreadComponents?.queue(holder, detail2)
            }
            // Tapping any of these header fields collapses the row back to its compact form.
            holder.tvSets.setOnClickListener { hideDetailItem(position, holder) }
            holder.tvLucThu.setOnClickListener { hideDetailItem(position, holder) }
            holder.tvSoNet.setOnClickListener { hideDetailItem(position, holder) }
            holder.tvNetBut.setOnClickListener { hideDetailItem(position, holder) }
            holder.tvHinhThai.setOnClickListener { hideDetailItem(position, holder) }
            holder.tvPopular.setOnClickListener { hideDetailItem(position, holder) }
            holder.ivSpeak.setOnClickListener {
                // A negative pref.talkId opens the voice-selection sheet instead of speaking.
                if (pref.talkId < 0) showSelectVoiceDialog(svg)
                else speakTextHelper.speakText(
                    svg.word,
                    SpeakTextHelper.getSVGAudioPath(svg.id, pref, false),
                    holder.ivSpeak
                )
            }
            // Error reporting needs an AppCompatActivity's fragment manager, so the button is
            // hidden in any other context.
            if (context !is AppCompatActivity) {
                holder.ivErrorEdit.visibility = View.GONE
            } else holder.ivErrorEdit.setOnClickListener {
                showEditErrorDialog(svg.id)
            }
            // This value is captured by the notebook listener below, so it keeps what was computed
            // during this bind. It comes from the shortMean of the first entry with a non-empty
            // tdpt. If there is none, it comes from the shortMeanTrichDan of the first entry with
            // a non-empty tdtd. A JSON or state error leaves it empty.
            var kanjiMeanShort = ""
            try {
                val meanDetailJson = svg.content
                val meanDetails = Gson().fromJson<List<KanjiMeanDetail>>(
                    meanDetailJson,
                    object : TypeToken<List<KanjiMeanDetail>>() {}.type
                ) ?: emptyList()
                // A new meanings adapter is built on every bind. The layout manager is set only
                // when there are meanings to show; otherwise the "no data" text replaces the list.
                val adapter = HanTuContentAdapter(context, searchText, meanDetails)
                textClickCallback?.let {
                    adapter.setTextClickCallback(it)
                }
                holder.rvMeans.adapter = adapter
                if (meanDetails.isNotEmpty()) {
                    holder.rvMeans.layoutManager = WrapLinearLayoutManager(context).apply {
                        orientation = RecyclerView.VERTICAL
                    }
                    for (kanjiMean in meanDetails) {
                        val means = kanjiMean.means
                        if (means?.tdpt?.isNotEmpty() == true) {
                            kanjiMeanShort = means.shortMean ?: ""
                            break
                        }
                    }
                    if (kanjiMeanShort.isEmpty()) {
                        for (kanjiMean in meanDetails) {
                            val means = kanjiMean.means
                            if (means?.tdtd?.isNotEmpty() == true) {
                                kanjiMeanShort = means.shortMeanTrichDan ?: ""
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
            } catch (e: JsonSyntaxException) {
            } catch (e: IllegalStateException) {
            }
            textClickCallback?.let {
                holder.wordExampleAdapter.setTextClickCallback(it)
            }

            // Examples are queued by word with the holder, and wordExampleAdapter receives the
            // text callback first.
            handlerThreadExamples?.queue(holder, svg.word)
            // One request per bind is shared by the send button and the comment queue.
            // request.mean is overwritten from the EditText on each send, and empty text is then
            // ignored.
            val request = CommentRequest(svg.id, "svg", svg.word)
            holder.btnTopComment.setOnClickListener {
                // topCommentBSDF is a single instance shared by all rows, so it is shown only when
                // not already added, and like the other dialogs only in an AppCompatActivity.
                if (!topCommentBSDF.isAdded && context is AppCompatActivity) {
                    topCommentBSDF.show(
                        (context as AppCompatActivity).supportFragmentManager,
                        topCommentBSDF.tag
                    )
                }
            }
            holder.btnSend.setOnClickListener {
                val mean = (holder as DetailViewHolder).etComment.text.toString()
                request.mean = mean
                if (mean.isEmpty()) return@setOnClickListener
                // A null userCommentIndex means a new comment is added. Otherwise the existing
                // comment is updated using userCommentId as the request id.
                if (holder.commentAdapter.userCommentIndex == null) {
                    sendAddComment(holder as BaseDetailViewHolder, request)
                } else {
                    request.id = holder.commentAdapter.userCommentId
                    sendUpdateComment(holder as BaseDetailViewHolder, request)
                }
            }
            // The callback is attached before the holder is queued for comments.
            holder.requestCommentCallback = requestCommentCallback
            handlerThreadComments?.queue(holder, request)
            // The history save is launched on every bind of a detail row, including rebinds of the
            // same word.
            historyDB?.scope?.launch {
                saveWordToHistory(svg, this@HanTuAdapter, holder)
            }

            holder.ivAddToNotebook.setOnClickListener {
                // The Entry is built when the button is tapped, so it gets the current time. Its
                // cn_vi value uses ", " between parts instead of the " | " used in the compact
                // row.
                val entry = Entry(
                    svg.id,
                    Converter.date2Time(Calendar.getInstance().time),
                    kanjiMeanShort,
                    "",
                    svg.cn_vi?.replace(".", ", ") ?: "",
                    0,
                    0,
                    "k",
                    svg.word!!,
                    0
                )
                // Routing order: the callback receives the Entry as JSON if one was given;
                // otherwise the homeFragment of MainActivity or DetailSearchActivity opens the
                // notebook dialog. In any other context nothing happens.
                if (showNotebookCallback != null) {
                    showNotebookCallback?.execute(Gson().toJson(entry))
                } else if (context is MainActivity) {
                    (context as MainActivity).homeFragment?.showNotebookDialog(
                        entry,
                        context as AppCompatActivity
                    )
                } else if (context is DetailSearchActivity) {
                    (context as DetailSearchActivity).homeFragment?.showNotebookDialog(
                        entry,
                        context as AppCompatActivity
                    )
                }
            }
            // An iKanji tip is looked up only when pref.dbLanguage is "vi". Its r field fills the
            // tip text, and its i field names a drawable; an empty i hides the image.
            val ikanji = if (pref.dbLanguage == "vi") IKanjiHelper.getIKanji(context, svg.word)
            else null
            ikanji?.let {
                setTipKanji(it.r, holder.tvIKanji)
                holder.tvIKanji.visibility = View.VISIBLE
                if (it.i.isNotEmpty()) {
                    Glide.with(context).load(getImage(it.i)).into(holder.ivIkanji)
                    holder.ivIkanji.visibility = View.VISIBLE
                } else holder.ivIkanji.visibility = View.GONE
            } ?: run {
                holder.tvIKanji.visibility = View.GONE
                holder.ivIkanji.visibility = View.GONE
            }
        }
    }

    /**
     * Puts a heading line and a tip into tvIKanji. When pref.isMaxPing is false and the tip is
     * longer than 20 characters, only its first 19 characters are kept, followed by "... (see
     * more)". A 25-character tip therefore shows 19 characters. Tapping the see-more text opens a
     * premium alert. A shorter tip, or any tip when isMaxPing is true, is shown in full after
     * formatSpanned.
     */
    private fun setTipKanji(tip: String, tvIKanji: TextView) {
        val tipIKanjiGuideText = context.getString(R.string.tip_ikanji)
        val seeMoreString = context.getString(R.string.see_more)
        var textMeaning: CharSequence = if (!pref.isMaxPing && tip.length > 20) {
            "${tip.substring(0, 19)}... (${seeMoreString})"
        } else {
            StringHelper.formatSpanned(tip)
        }
        val text = "$tipIKanjiGuideText\n$textMeaning"
        val spannableString = SpannableString(text)
        val clickableSpan = object : ClickableSpan() {
            // The alert needs a FragmentActivity context, and taps in any other context do
            // nothing.
            override fun onClick(widget: View) {
                if (context is FragmentActivity) {
                    SimpleAlert.showAlert(
                        context = context,
                        title = context.getString(R.string.premium_only),
                        message = context.getString(R.string.update_premium_to_use_this_feature),
                        textButtonOk = context.getString(R.string.ok),
                        textButtonCancel = context.getString(R.string.cancel),
                        textButtonNeutral = null, okCallback = this@HanTuAdapter.setTipKanjiOkCallback()
                    )
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
                ds.color = ContextCompat.getColor(context, R.color.colorTextBlue)
            }
        }
        // The clickable span is added only when the see-more text is found in the combined string,
        // and the bounds check keeps the span inside it.
        val startIndex = text.indexOf(seeMoreString)
        val endIndex = startIndex + seeMoreString.length
        if (startIndex >= 0 && endIndex <= spannableString.length) {
            spannableString.setSpan(
                clickableSpan,
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // Underlines only the heading, which is the first line up to the newline.
        spannableString.setSpan(UnderlineSpan(), 0, tipIKanjiGuideText.length, 0)
        tvIKanji.text = spannableString
    }

    /**
     * Looks up a drawable by resource name. Resources.getIdentifier returns 0 when no drawable has
     * that name.
     */
    private fun getImage(imageName: String): Int {
        return context.resources.getIdentifier(imageName, "drawable", context.packageName)
    }

    private fun showEditErrorDialog(id: Int) {
        // Guards the cast below, so a call from a non-AppCompatActivity context does nothing.
        if (context !is AppCompatActivity) return
        ErrorEditBSDF.newInstance(id, ErrorWordReport.ERROR_KANJI).apply {
            show((context as AppCompatActivity).supportFragmentManager, tag)
        }
    }

    /**
     * Clears the row's flag and rebinds it, so it is recreated as a compact SimpleViewHolder.
     */
    private fun hideDetailItem(position: Int, holder: RecyclerView.ViewHolder) {
        isDetails[position] = false
        notifyItemChanged(position)
    }

    /**
     * Holds the views of item_kanji used by a compact row.
     */
    class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvWord: TextView = itemView.findViewById(R.id.tv_word)
        val tvCnVi: TextView = itemView.findViewById(R.id.tv_cnvi)
        val tvPinyin: TextView = itemView.findViewById(R.id.tv_pinyin)
        val tvData: TextView = itemView.findViewById(R.id.tv_data)
    }

    /**
     * Holds the views of item_kanji_detail. isAnalyzer and isSeeMore are stored on the holder and
     * are not reset in onBindViewHolder, so they carry over when the holder is rebound to another
     * Svg.
     */
    @Suppress("unused")
    class DetailViewHolder(itemView: View) : BaseDetailViewHolder(itemView) {
        // Detail
        val svgView: SvgCanvasView = itemView.findViewById(R.id.svg_view)
        val line1: View = itemView.findViewById(R.id.line1)
        val line2: View = itemView.findViewById(R.id.line2)
        val webView: SvgWebView = itemView.findViewById(R.id.web_view)
        val tvEnlarge: TextView = itemView.findViewById(R.id.tv_show_full)
        val tvSets: TextView = itemView.findViewById(R.id.tv_sets_details)
        val tvLucThu: TextView = itemView.findViewById(R.id.tv_luc_thu_details)
        val tvSoNet: TextView = itemView.findViewById(R.id.tv_so_net_details)
        val tvPopular: TextView = itemView.findViewById(R.id.tv_popular)
        val tvNetBut: TextView = itemView.findViewById(R.id.tv_net_but_details)
        val tvHinhThai: TextView = itemView.findViewById(R.id.tv_hinh_thai_details)
        val ivSpeak: ImageView = itemView.findViewById(R.id.iv_speak)
        val ivAddToNotebook: ImageView = itemView.findViewById(R.id.iv_add_to_notebook)
        val tvBadge: TextView = itemView.findViewById(R.id.tvBadge)
        val ivErrorEdit: ImageView = itemView.findViewById(R.id.iv_report_error)
        // Detail 2
        val view3: View = itemView.findViewById(R.id.view3)
        val tvComp: TextView = itemView.findViewById(R.id.tv_composition)
        val tvCompContent: TextView = itemView.findViewById(R.id.tv_comp_content)
        val tvScompLabel: TextView = itemView.findViewById(R.id.tv_scomp_label)
        val tvSeeMore: TextView = itemView.findViewById(R.id.tv_see_more)
        val tvAnalyzer: TextView = itemView.findViewById(R.id.tv_analyzer)
        val tvScompContent: TextView = itemView.findViewById(R.id.tv_scomp_content)
        val tvVariant: TextView = itemView.findViewById(R.id.tv_variant)
        // Means
        val tvNoData: TextView = itemView.findViewById(R.id.tv_no_detail_data)
        val rvMeans: RecyclerView = itemView.findViewById(R.id.rv_means)
        // I Kanji
        val tvIKanji: TextView = itemView.findViewById(R.id.tv_ikanji)
        val ivIkanji: ImageView = itemView.findViewById(R.id.iv_ikanji)
        // Example
        val tvExamples: TextView = itemView.findViewById(R.id.tv_examples)
        val rvExamples: RecyclerView = itemView.findViewById(R.id.rv_examples)
        var isAnalyzer = false
        var isSeeMore = true
        val tvHandWritePractice: TextView = itemView.findViewById(R.id.tvHandWritePractice)
        /**
         * Created once per holder and refilled through setExamples, which is also where it is
         * attached to rvExamples.
         */
        var wordExampleAdapter: WordExampleAdapter

        init {
            wordExampleAdapter = WordExampleAdapter("", itemView.context, arrayListOf())
            rvExamples.layoutManager = WrapLinearLayoutManager(itemView.context)
            tvExamples
                .text = StringHelper.underline("${itemView.context.getString(R.string.example)}:")
        }

        /**
         * Replaces the example data and attaches the adapter. The heading and the list are hidden
         * together when there are no examples.
         */
        fun setExamples(word: String, examples: List<Example>) {
            wordExampleAdapter.update(word, examples)
            rvExamples.adapter = wordExampleAdapter
            tvExamples.visibility = if (examples.isNotEmpty()) View.VISIBLE else View.GONE
            rvExamples.visibility = if (examples.isNotEmpty()) View.VISIBLE else View.GONE
        }

        /**
         * Highlights the stroke text only when searchText is numeric, matching how the compact row
         * treats stroke counts.
         */
        fun setStroke(textCount: String, searchText: String) {
            if (StringHelper.isNumber(searchText)) {
                tvSoNet.text = StringHelper.highlight(null, textCount, searchText)
            } else {
                tvSoNet.text = textCount
            }
        }

        /**
         * Fills the comp, scomp and variant fields from SvgDetail as HTML. The value named red
         * holds the colorTextDarkGray hex. comp decides whether the comp label is shown, but the
         * text itself comes from comp_2, and the variant text likewise comes from variant_2. Empty
         * textAnalyzer hides both the analyzer toggle and its content. Non-empty content is shown
         * only while isAnalyzer is true.
         */
        fun setComponents(svgDetail: SvgDetail, textAnalyzer: String) {
            val red = StringHelper.getColorHexa(
                tvScompLabel.context,
                R.color.colorTextDarkGray
            )
            var textComp = ""
            if (!svgDetail.comp.isNullOrEmpty()) {
                textComp = "<small><u>" +
                        "<font color=\"$red\">" +
                        "${itemView.context.getString(R.string.comp)}:" +
                        "</font>" +
                        "</u></small>" +
                        " ${svgDetail.comp_2}"
            } else tvComp.visibility = View.GONE

            tvAnalyzer.visibility = if (textAnalyzer.isEmpty()) View.GONE else View.VISIBLE
            tvCompContent
                .visibility = if (textAnalyzer.isEmpty() || !isAnalyzer) View.GONE else View.VISIBLE

            var textScomp = ""
            if (!svgDetail.scomp.isNullOrEmpty()) {
                // count is the number of scomp items beyond the first three. For example, 5 items
                // give "see more (2)" while collapsed, and getScomp(3) shows the first three.
                val count = svgDetail.scomp?.size?.minus(3) ?: 0
                if ((svgDetail.scomp?.size ?: 0) > 3 && isSeeMore) {
                    tvSeeMore.text = StringHelper.formatSpanned(
                        "<small>${itemView.context.getString(R.string.see_more)} ($count)</small>"
                    )
                    tvSeeMore.visibility = View.VISIBLE
                    textScomp = svgDetail.getScomp(3)
                } else {
                    // When the list is already expanded, or has 3 items or fewer, the full list is
                    // shown. "See less" appears only when there is something to collapse.
                    if ((svgDetail.scomp?.size ?: 0) > 3) {
                        tvSeeMore.visibility = View.VISIBLE
                        tvSeeMore.text = StringHelper.formatSpanned(
                            "<small>${itemView.context.getString(R.string.see_less)} ($count)</small>"
                        )
                        tvSeeMore.visibility = View.VISIBLE
                    } else tvSeeMore.visibility = View.GONE
                    textScomp = svgDetail.getScomp()
                }
                // After the animation, each tap flips isSeeMore and rewrites both the label and
                // the content. The "see less" label set here omits the count.
                tvSeeMore.setOnClickListener {
                    AnimationHelper.scaleAnimation(it, {
                        if (isSeeMore) {
                            isSeeMore = false
                            textScomp = svgDetail.getScomp()
                            tvSeeMore.text = StringHelper.formatSpanned(
                                "<small>${itemView.context.getString(R.string.see_less)}</small>"
                            )
                        } else {
                            isSeeMore = true
                            textScomp = svgDetail.getScomp(3)
                            tvSeeMore.text = StringHelper.formatSpanned(
                                "<small>${itemView.context.getString(R.string.see_more)} ($count)</small>"
                            )
                        }
                        tvScompContent.text =
                            StringHelper.highlightChineseHtml(tvScompContent.context, textScomp, null)
                    }, 0.96f)
                }
            } else {
                // Without scomp, its label, content and toggle are all hidden.
                tvScompLabel.visibility = View.GONE
                tvScompContent.visibility = View.GONE
                tvSeeMore.visibility = View.GONE
            }

            var textVariant = ""
            if (!svgDetail.variant.isNullOrEmpty()) {
                textVariant = "<small><u>" +
                        "<font color=\"$red\">" +
                        "${itemView.context.getString(R.string.variant)}:" +
                        "</font>" +
                        "</u></small>" +
                        " ${svgDetail.variant_2}"
            } else {
                tvVariant.visibility = View.GONE
            }

            // The composed strings are highlighted with a null search term.
            tvComp.text = StringHelper.highlightChineseHtml(tvComp.context, textComp, null)
            tvCompContent.text = textAnalyzer
            // Each tap flips isAnalyzer and shows or hides the analysis content. The label changes
            // between "see less" and "analyzer" to match.
            tvAnalyzer.setOnClickListener {
                AnimationHelper.scaleAnimation(it, {
                    isAnalyzer = !isAnalyzer
                    tvAnalyzer.text = StringHelper.formatSpanned(
                        "<small>${itemView.context.getString(if (isAnalyzer) R.string.see_less else R.string.analyzer)}</small>"
                    )
                    tvCompContent.visibility = if (isAnalyzer) View.VISIBLE else View.GONE
                }, 0.96f)
            }
            tvScompContent.text = StringHelper.highlightChineseHtml(tvScompContent.context, textScomp, null)
            tvVariant.text = StringHelper.highlightChineseHtml(tvVariant.context, textVariant, null)
            tvScompLabel.text = StringHelper.formatSpanned(
                "<small><u><font color =\"$red\">" +
                        itemView.context.getString(R.string.scomp) +
                        "</font></u></small>"
            )

            tvAnalyzer.text = StringHelper.formatSpanned(
                "<small>${itemView.context.getString(if (isAnalyzer) R.string.see_less else R.string.analyzer)}</small>"
            )
        }

        fun setPopular(popular: String?) {
            // INVISIBLE keeps the field's space in the layout when there is no popularity value.
            if (popular.isNullOrEmpty()) tvPopular.visibility = View.INVISIBLE
            else {
                tvPopular.visibility = View.VISIBLE
                var color = itemView.context.resources.getColor(R.color.level_A1)
                // Known values choose a level color, and any other value keeps level_A1.
                when (popular) {
                    "trung bình" -> color = itemView.context.resources.getColor(R.color.level_B1)
                    "rất cao" -> color = itemView.context.resources.getColor(R.color.level_C1)
                    "cao" -> color = itemView.context.resources.getColor(R.color.level_B2)
                    "thấp" -> color = itemView.context.resources.getColor(R.color.level_A2)
                }
                val prefix = "${itemView.context.getString(R.string.popularity)}: "
                val popularText = "$prefix${popular.uppercase()}"
                val spannableString = SpannableString(popularText)
                // The color covers only the uppercased value after the label prefix, measured back
                // from the end by the length of popular.
                spannableString.setSpan(
                    ForegroundColorSpan(color),
                    popularText.length - popular.length,
                    popularText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                tvPopular.text = spannableString
            }
        }
    }

    /**
     * The incoming list is sorted in place first. Cached examples and comments are then cleared,
     * and this.listSvg is refilled. isDetails is rebuilt with the same rule as init, so a single
     * result opens expanded.
     */
    fun replaceData(listSvg: MutableList<Svg>) {
        sortSvg(listSvg)
        handlerThreadExamples?.clearCached()
        handlerThreadComments?.clearCached()
        this.listSvg.clear()
        this.listSvg.addAll(listSvg)
        isDetails.clear()
        if (listSvg.size == 1) {
            isDetails.add(true)
        } else {
            for (i in 0 until listSvg.size) {
                isDetails.add(false)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Appended items always start collapsed, even when only one is added. Only the new batch is
     * sorted, so the rows already shown keep their order.
     */
    fun addData(listSvg: MutableList<Svg>) {
        sortSvg(listSvg)
        this.listSvg.addAll(listSvg)
        for (i in 0 until listSvg.size) {
            isDetails.add(false)
        }
        notifyDataSetChanged()
    }

    /**
     * Does nothing when the value is unchanged. Otherwise only the footer at position listSvg.size
     * is rebound.
     */
    fun isShowLoadMore(value: Boolean) {
        if (canLoadMore == value) return
        this.canLoadMore = value
        notifyItemChanged(listSvg.size)
    }

    private fun showSelectVoiceDialog(svg: Svg) {
        BottomSheetHelper.showSelectVoice(
            context,
            svg.word ?: "",
            SpeakTextHelper.getSVGAudioPath(svg.id, pref, true),
            pref,
            speakTextHelper
        )
    }

    /**
     * For each index i of searchText, finds the first Svg whose word equals the i-th character and
     * swaps it into position i. The loop stops once i passes the end of the list, and characters
     * with no match leave position i as it is. For example, searchText "AB" with [B, C, A] swaps
     * at i=0 to get [A, C, B], then at i=1 to get [A, B, C].
     */
    private fun sortSvg(svgList: MutableList<Svg>) {
        for (i in searchText.indices) {
            if (i > svgList.size - 1) return
            val found = svgIndexOf(searchText[i].toString(), svgList)
            if (found == -1) continue
            val temp = svgList[found]
            svgList[found] = svgList[i]
            svgList[i] = temp
        }
    }

    /**
     * Returns the index of the first Svg whose word equals the given string exactly, or -1 when
     * none does.
     */
    private fun svgIndexOf(word: String, svgList: List<Svg>): Int {
        for (i in svgList.indices) {
            if (word == svgList[i].word!!) {
                return i
            }
        }
        return -1
    }
}

/*
 * Shows a list of Svg character entries in a RecyclerView, where each row is either a compact
 * summary or an expanded detail card, followed by one footer row for a load-more spinner. A
 * parallel isDetails list, kept the same length as listSvg, decides which of the two view types
 * each position gets. Tapping a summary sets its flag and rebinds it as a detail card, and tapping
 * a header line of the card clears the flag again. Binding a detail card fills in strokes, pinyin,
 * composition, meanings, the iKanji tip, and the notebook, speech and comment controls, then
 * queues the holder on the examples, comments and components handler threads. replaceData and
 * addData reorder incoming lists by searchText, extend isDetails to match and refresh the whole
 * list.
 */
package com.belmevex.zendevo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.api.model.ErrorWordReport
import com.belmevex.zendevo.base.BaseRecyclerViewFunction
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databases.dictionary.DictionarySQLiteDatabase
import com.belmevex.zendevo.databases.dictionary.model.Example
import com.belmevex.zendevo.databases.dictionary.model.Svg
import com.belmevex.zendevo.databases.dictionary.model.SvgDetail
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.fragment.dialog.ErrorEditBSDF
import com.belmevex.zendevo.fragment.dialog.WritingPracticeBSDF
import com.belmevex.zendevo.listener.CommentChangeCallback
import com.belmevex.zendevo.listener.ItemClickCallback
import com.belmevex.zendevo.listener.RequestCommentCallback
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.model.KanjiMeanDetail
import com.belmevex.zendevo.svgview.SVGCanvasView
import com.belmevex.zendevo.utils.Converter
import com.belmevex.zendevo.utils.IKanjiHelper
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.utils.app.BottomSheetHelper
import com.belmevex.zendevo.utils.app.CoroutineHelper
import com.belmevex.zendevo.utils.async.CommentRequest
import com.belmevex.zendevo.utils.async.HandlerThreadComments
import com.belmevex.zendevo.utils.async.HandlerThreadComponents
import com.belmevex.zendevo.utils.async.HandlerThreadExamples
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import java.util.Calendar
import org.json.JSONException

/**
 * The three handler threads are typed to DetailViewHolder and receive the holder itself on each
 * detail bind; the click, text, comment and notebook callbacks are optional and every use of them
 * is null-guarded.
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
    private val dictionarySQLiteDatabase: DictionarySQLiteDatabase?
) : BaseCommentAdapter(context), BaseRecyclerViewFunction {

    /**
     * Only drives the footer's progress bar; it is changed through isShowLoadMore, which rebinds
     * just the footer row.
     */
    private var canLoadMore = false
    /**
     * Used for highlighting in both row types, for choosing a tdpt meaning and by sortSvg; it has
     * to be set before replaceData or addData for their reordering to follow it.
     */
    var searchText: String = ""
    /**
     * One flag per listSvg entry, true meaning the entry is shown as a detail card;
     * getItemViewType indexes it directly, so every change to listSvg must add or remove flags to
     * match.
     */
    private var isDetails = arrayListOf<Boolean>()

    init {
        // A lone result opens straight as a detail card; with several results every row starts
        // collapsed, and an empty list leaves isDetails empty.
        if (listSvg.size == 1) {
            isDetails.add(true)
        } else {
            for (index in 0 until listSvg.size) {
                isDetails.add(false)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Any type other than load-more and simple gets the detail layout and a DetailViewHolder.
        return if (viewType == LOAD_MORE_TYPE) {
            val itemView: View =
                layoutInflater.inflate(R.layout.item_load_more, parent, false)
            BaseLoadMoreViewHolder(itemView)
        } else {
            if (viewType == SIMPLE_TYPE) {
                val itemView: View =
                    layoutInflater.inflate(R.layout.item_kanji, parent, false)
                SimpleViewHolder(itemView)
            } else {
                val itemView: View =
                    layoutInflater.inflate(R.layout.item_kanji_detail, parent, false)
                DetailViewHolder(itemView)
            }
        }
    }

    override fun getItemCount(): Int {
        // The extra row is the load-more footer, present even when listSvg is empty; its spinner
        // stays hidden unless canLoadMore is set.
        return listSvg.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // The last position is the footer and all others read their flag; with 3 entries,
        // positions 0 to 2 come from isDetails and position 3 is LOAD_MORE_TYPE.
        if (position == listSvg.size) {
            return LOAD_MORE_TYPE
        }
        return if (isDetails[position]) DETAIL_TYPE else SIMPLE_TYPE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer row: only its progress bar visibility depends on state, so nothing else is bound.
        if (position == listSvg.size) {
            val loadMoreViewHolder: BaseLoadMoreViewHolder = holder as BaseLoadMoreViewHolder
            loadMoreViewHolder.progressBar.visibility = if (canLoadMore) View.VISIBLE else View.GONE
            return
        }
        if (position > listSvg.size) {
            return
        }
        val svg: Svg = listSvg[position]
        when (holder.itemViewType) {
            SIMPLE_TYPE -> {
                val viewHolder: SimpleViewHolder = holder as SimpleViewHolder
                viewHolder.tvWord.text = svg.word
                // Dots in cn_vi become separators, so a value a.b is shown as a | b.
                var cnVi: String = svg.cn_vi?.replace(".", " | ") ?: ""
                // without a cn_vi text, fall back to the first tdpt meaning, preferring one containing the search text
                if (cnVi.isEmpty()) {
                    try {
                        // The content column holds a JSON list of KanjiMeanDetail; only the first
                        // element's tdpt list is consulted, taking its first meaning unless a
                        // later one contains searchText. A JSONException leaves cnVi empty.
                        val kanjiMeanDetails = Gson().fromJson<List<KanjiMeanDetail>>(
                            svg.content, object :
                                TypeToken<List<KanjiMeanDetail>>() {
                            }.type
                        )
                        if (kanjiMeanDetails.isNullOrEmpty()) {
                            cnVi = ""
                        } else {
                            val listTdpt = kanjiMeanDetails[0].means?.tdpt
                            if (!listTdpt.isNullOrEmpty()) {
                                cnVi = listTdpt[0]
                                for (it in listTdpt) {
                                    if (it.contains(searchText)) {
                                        cnVi = it
                                        break
                                    }
                                }
                            }
                        }
                    } catch (ignored: JSONException) {
                    }
                }
                viewHolder.tvCnVi.text = StringHelper.highlight(cnVi, searchText)
                // Sets and stroke count go on one line; the stroke part is wrapped in
                // highlightHtml only when searchText is a number, so a search by stroke count
                // marks the count.
                var textData: String =
                    context.getString(R.string.sets) + " " + svg.sets + if (StringHelper.isNumber(
                            searchText
                        )
                    ) """ ${StringHelper.highlightHtml(
                        (context.getString(
                            R.string.stroke
                        ) + " " + svg.count),
                        searchText
                    )}""" else """ ${(context.getString(R.string.stroke) + " " + svg.count)}"""
                // Variants come from detail_2 and are appended as a coloured HTML font run joined
                // with commas; the combined string is then highlighted once more against
                // searchText.
                val variant = svg.detail_2?.variant
                if (!variant.isNullOrEmpty()) {
                    textData +=
                        " " + viewHolder.tvData.context.getString(R.string.variant) + ": <font color=\"${
                            StringHelper.getColorHexa(
                                context,
                                R.color.color_10
                            )
                        }\">" + variant.joinToString() + "</font>"
                }
                viewHolder.tvData.text = StringHelper.highlightHtml(
                    textData,
                    searchText
                )
                // Expanding uses the position captured at bind time: the flag flips, and
                // notifyItemChanged makes getItemViewType return the detail type, so the row is
                // rebound through a DetailViewHolder.
                holder.itemView.setOnClickListener {
                    isDetails[position] = true
                    notifyItemChanged(position)
                }
            }
            DETAIL_TYPE -> {
                val viewHolder: DetailViewHolder = holder as DetailViewHolder

                // Every text block of the card is made selectable and gets the custom selection
                // menu, which hands the selected text to textClickCallback.
                setSelectable(viewHolder.tvSets)
                setSelectable(viewHolder.tvSoNet)
                setSelectable(viewHolder.tvLucThu)
                setSelectable(viewHolder.tvComp)
                setSelectable(viewHolder.tvCompContent)
                setSelectable(viewHolder.tvScompContent)
                setSelectable(viewHolder.tvVariant)
                setSelectable(viewHolder.tvIKanji)

                ApplicationUtils.setCustomSelectTextMenu(
                    context,
                    viewHolder.tvSets,
                    textClickCallback
                )
                ApplicationUtils.setCustomSelectTextMenu(
                    context,
                    viewHolder.tvSoNet,
                    textClickCallback
                )
                ApplicationUtils.setCustomSelectTextMenu(
                    context,
                    viewHolder.tvLucThu,
                    textClickCallback
                )
                ApplicationUtils.setCustomSelectTextMenu(
                    context,
                    viewHolder.tvComp,
                    textClickCallback
                )
                ApplicationUtils.setCustomSelectTextMenu(
                    context,
                    viewHolder.tvCompContent,
                    textClickCallback
                )
                ApplicationUtils.setCustomSelectTextMenu(
                    context,
                    viewHolder.tvScompContent,
                    textClickCallback
                )
                ApplicationUtils.setCustomSelectTextMenu(
                    context,
                    viewHolder.tvVariant,
                    textClickCallback
                )
                ApplicationUtils.setCustomSelectTextMenu(
                    context,
                    viewHolder.tvIKanji,
                    textClickCallback
                )

                // layout params
                val layoutParams =
                    viewHolder.view1.layoutParams as RelativeLayout.LayoutParams
                // view1 is anchored below the form line when the font size preference is above 12,
                // and below the stroke count line otherwise; the rule is set again on every bind
                // of the same LayoutParams.
                layoutParams.addRule(
                    RelativeLayout.BELOW,
                    if (preferenceHelper.fontSize > 12) R.id.tv_hinh_thai_details else R.id.tv_so_net_details
                )

                // end layout params
                svg.strokes?.also { viewHolder.svgView.init(it) }
                viewHolder.svgView.setOnClickListener {
                    itemSvgViewClickListener?.onItemClick(position)
                }
                // Enlarge and writing practice share one visibility, shown only when the entry has
                // strokes; the svg view and the enlarge button report the same position to
                // itemSvgViewClickListener.
                viewHolder.tvEnlarge.visibility =
                    if (svg.strokes.isNullOrEmpty()) View.GONE else View.VISIBLE
                viewHolder.tvHandWritePractice.visibility =
                    viewHolder.tvEnlarge.visibility
                viewHolder.tvEnlarge.setOnClickListener {
                    itemSvgViewClickListener?.onItemClick(position)
                }
                // The practice sheet opens only when the entry has a word and the context is an
                // AppCompatActivity; otherwise the tap does nothing.
                viewHolder.tvHandWritePractice.setOnClickListener {
                    svg.word?.also { word ->
                        WritingPracticeBSDF().newInstance(word).also {
                            if (context is AppCompatActivity) {
                                it.show(context.supportFragmentManager, it.tag)
                            }
                        }
                    }
                }
                viewHolder.tvSets.text =
                    context.getString(R.string.sets) + " " + svg.sets
                val textView: TextView = viewHolder.tvLucThu
                // A null lucthu falls back to the no_data string.
                val lucthu = svg.lucthu ?: context.getString(R.string.no_data)
                textView.text = context.getString(R.string.luc_thu) + " " + lucthu
                // The separator between pinyin and stroke count is a line break only when netbut
                // has fewer than 3 characters and hinhthai is null or empty, and a comma
                // otherwise; a null netbut counts as length 0, so with no hinhthai the count moves
                // to its own line.
                val size = svg.netbut?.length ?: 0
                val countStroke = context.getString(R.string.stroke) + " " + svg.count
                val suffix = if (size < 3) {
                    if (svg.hinhthai.isNullOrEmpty()) "\n" else ", "
                } else ", "
                // Without cached pinyin the stroke count is shown at once, then pinyin is looked
                // up by word and stored back into svg.pinyin, so later binds of the same entry
                // take the else branch.
                if (svg.pinyin.isNullOrEmpty()) {
                    viewHolder.setStroke(countStroke, searchText)
                    // The result is applied only if the holder still sits at this position and the
                    // list still holds the same Svg object there, so a recycled or shifted holder
                    // never shows another entry's pinyin.
                    coroutineHelper?.execute({
                        svg.pinyin = dictionarySQLiteDatabase?.getWordHelper?.getWordByWord(svg.word ?: "")?.pinyin
                        svg.pinyin
                    }, { result: String? ->
                        if (!result.isNullOrEmpty() && holder.adapterPosition == position && listSvg.getOrNull(position) === svg) (holder as DetailViewHolder).setStroke(
                            context.getString(R.string.pinyin) + ": " + result + " " + suffix + countStroke,
                            searchText
                        )
                    })
                } else {
                    viewHolder.setStroke(
                        context.getString(R.string.pinyin) + ": " + svg.pinyin + " " + suffix + countStroke,
                        searchText
                    )
                }
                viewHolder.tvNetBut.text =
                    context.getString(R.string.handwriting) + ": " + svg.netbut
                // A missing form collapses the line to height 0 instead of GONE, keeping the view
                // in the layout where view1 may be anchored below it.
                if (svg.hinhthai != null) {
                    viewHolder.tvHinhThai.text =
                        context.getString(R.string.form) + ": " + svg.hinhthai
                    viewHolder.tvHinhThai.layoutParams.height =
                        ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    viewHolder.tvHinhThai.layoutParams.height = 0
                }
                // One null check on detail_2 shows or hides the whole composition block together.
                val detail2 = svg.detail_2
                val visibility =
                    if (detail2 == null) View.GONE else View.VISIBLE
                viewHolder.view3.visibility = visibility
                viewHolder.tvComp.visibility = visibility
                viewHolder.tvScompLabel.visibility = visibility
                viewHolder.tvScompContent.visibility = visibility
                viewHolder.tvSeeMore.visibility = visibility
                viewHolder.tvVariant.visibility = visibility
                viewHolder.tvAnalyzer.visibility = visibility
                viewHolder.tvCompContent.visibility = visibility
                // setComponents first runs with an empty analyzer text, which hides tvAnalyzer and
                // tvCompContent; the holder and detail are then queued on handlerThreadComponents.
                if (detail2 != null) {
                    viewHolder.setComponents(detail2, "")
                    handlerThreadComponents?.queue(holder, detail2)
                }
                // Tapping any header line collapses the card back to a summary row through
                // hideDetailItem.
                viewHolder.tvSets.setOnClickListener {
                    hideDetailItem(
                        position,
                        holder
                    )
                }
                viewHolder.tvLucThu.setOnClickListener {
                    hideDetailItem(
                        position,
                        holder
                    )
                }
                viewHolder.tvSoNet.setOnClickListener {
                    hideDetailItem(
                        position,
                        holder
                    )
                }
                viewHolder.tvNetBut.setOnClickListener {
                    hideDetailItem(
                        position,
                        holder
                    )
                }
                viewHolder.tvHinhThai.setOnClickListener {
                    hideDetailItem(
                        position,
                        holder
                    )
                }
                viewHolder.ivSpeak.setOnClickListener {
                    // A negative talkId means no voice has been picked, so the voice sheet opens
                    // instead of speaking; otherwise the audio path is resolved with false as its
                    // third argument, while showSelectVoiceDialog passes true.
                    if (preferenceHelper.talkId < 0) {
                        showSelectVoiceDialog(svg)
                    } else {
                        val svgAudioPath =
                            SpeakTextHelper.getSVGAudioPath(
                                svg.id,
                                preferenceHelper,
                                false
                            )
                        speakTextHelper.speakText(
                            svg.word,
                            svgAudioPath,
                            viewHolder.ivSpeak
                        )
                    }
                }
                // The error report button needs an activity's fragment manager, so it is hidden in
                // any other context.
                if (context !is AppCompatActivity) {
                    viewHolder.ivErrorEdit.visibility = View.GONE
                } else {
                    viewHolder.ivErrorEdit.setOnClickListener {
                        showEditErrorDialog(svg.id)
                    }
                }

                // kanjiMeans is filled from the parsed content and later captured by the notebook
                // button's Entry; it stays empty when parsing throws.
                var kanjiMeans = ""
                try {
                    val listKanjiMeanDetail = Gson().fromJson<List<KanjiMeanDetail>>(
                        svg.content, object :
                            TypeToken<List<KanjiMeanDetail>>() {
                        }.type
                    )
                    // The meanings adapter is attached before the size check, so even an empty
                    // list replaces whatever adapter a recycled holder had.
                    val hanTuContentAdapter =
                        HanTuContentAdapter(context, searchText, listKanjiMeanDetail)
                    textClickCallback?.let { hanTuContentAdapter.setTextClickCallback(it) }
                    viewHolder.rvMeans.adapter = hanTuContentAdapter
                    if (listKanjiMeanDetail.size > 0) {
                        val wrapLayoutManager = WrapLinearLayoutManager(context)
                        wrapLayoutManager.orientation = RecyclerView.VERTICAL
                        viewHolder.rvMeans.layoutManager = wrapLayoutManager
                        viewHolder.rvMeans.setHasFixedSize(true)
                        // The short meaning comes from the first detail with a non-empty tdpt;
                        // only when that gives nothing is shortMeanTrichDan taken from the first
                        // detail with a non-empty tdtd.
                        for (it in listKanjiMeanDetail) {
                            if(!it.means?.tdpt.isNullOrEmpty()) {
                                kanjiMeans = it.means?.shortMean ?: ""
                                break
                            }
                        }
                        if(kanjiMeans.isNullOrEmpty()) {
                            for (it in listKanjiMeanDetail) {
                                if (!it.means?.tdtd.isNullOrEmpty()) {
                                    kanjiMeans = it.means?.shortMeanTrichDan ?: ""
                                    break
                                }
                            }
                        }
                        viewHolder.rvMeans.visibility = View.VISIBLE
                        viewHolder.tvNoData.visibility = View.GONE
                    } else {
                        viewHolder.rvMeans.visibility = View.GONE
                        viewHolder.tvNoData.visibility = View.VISIBLE
                    }
                } catch (ignored: JSONException) {
                } catch (ignored: IllegalStateException) {
                }
                // The examples adapter belongs to the holder; the word is queued on
                // handlerThreadExamples together with this holder, and the holder's setExamples
                // installs the results.
                textClickCallback?.also {
                    viewHolder.wordExampleAdapter.setTextClickCallback(
                        it
                    )
                }
                handlerThreadExamples?.queue(holder, svg.word)
                // One CommentRequest per bind is shared by the show-more button, the send button
                // and the comments thread, so fields set on send are seen by the same object that
                // was queued.
                val commentRequest =
                    CommentRequest(svg.id, "svg", svg.word)
                viewHolder.btnShowMoreComment.setOnClickListener {
                    requestCommentCallback?.onClick(
                        commentRequest,
                        holder as CommentChangeCallback
                    )
                }
                viewHolder.btnTopComment.setOnClickListener {
                    // isAdded keeps a second tap from showing the same top-comment sheet twice.
                    if (topCommentBSDF.isAdded) return@setOnClickListener
                    topCommentBSDF.show(
                        (context as AppCompatActivity).supportFragmentManager,
                        topCommentBSDF.tag
                    )
                }
                viewHolder.btnSend.setOnClickListener {
                    // mean is set before the empty check, so an empty submission still overwrites
                    // it but sends nothing; a non-null userCommentIndex means the user already has
                    // a comment here, and that comment is updated by its id instead of a new one
                    // being added.
                    val comment: String = viewHolder.etComment.text.toString()
                    commentRequest.mean = comment
                    if (comment.isEmpty()) return@setOnClickListener
                    if (viewHolder.commentAdapter.userCommentIndex == null) {
                        sendAddComment(viewHolder, commentRequest)
                    } else {
                        commentRequest.id = viewHolder.commentAdapter.userCommentId
                        sendUpdateComment(viewHolder, commentRequest)
                    }
                }
                handlerThreadComments?.queue(holder, commentRequest)
                viewHolder.ivAddToNotebook.setOnClickListener {
                    // The entry records the current time, kanjiMeans and cn_vi with dots turned
                    // into commas, plus fixed values for the remaining fields.
                    val entry = Entry(
                        svg.id, Converter.date2Time(Calendar.getInstance().time), kanjiMeans, "",
                        svg.cn_vi?.replace(".", ", ") ?: "", 0, 0, "k", svg.word!!, 0
                    )
                    // When showNotebookCallback is set, it receives the entry as JSON; otherwise
                    // the notebook dialog opens through homeFragment on MainActivity or
                    // DetailSearchActivity, and any other context does nothing.
                    showNotebookCallback?.execute(Gson().toJson(entry)) ?: let {
                        when (context) {
                            is MainActivity -> context.homeFragment?.also { it.showNotebookDialog(entry) }
                            is DetailSearchActivity -> context.homeFragment?.also { it.showNotebookDialog(entry) }
                        }
                    }

                }
                // The iKanji tip exists only for the vi dictionary language and only when
                // IKanjiHelper finds an entry for the word; in every other case both tip views are
                // hidden, so a recycled card shows no stale tip.
                if (preferenceHelper.dbLanguage == "vi") {
                    val iKanji = IKanjiHelper().getIKanji(context, svg.word)
                    if (iKanji != null) {
                        val pre = context.getString(R.string.tip_ikanji)
                        // The tip heading, a blank line and the HTML-rendered text are joined, and
                        // only the heading's characters are underlined.
                        val content = "$pre\n\n${HtmlCompat.fromHtml(iKanji.r, HtmlCompat.FROM_HTML_MODE_LEGACY)}"
                        viewHolder.tvIKanji.text = StringHelper.underline(content, 0, pre.length)
                        Glide.with(context).load(getImage(iKanji.i)).into(viewHolder.ivIkanji)
                        viewHolder.tvIKanji.visibility = View.VISIBLE
                        viewHolder.ivIkanji.visibility = View.VISIBLE
                    } else {
                        viewHolder.tvIKanji.visibility = View.GONE
                        viewHolder.ivIkanji.visibility = View.GONE
                    }
                } else {
                    viewHolder.tvIKanji.visibility = View.GONE
                    viewHolder.ivIkanji.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Looks up a drawable id by resource name; Android returns 0 when no such drawable exists.
     */
    private fun getImage(imageName: String?): Int {
        return context.resources.getIdentifier(
            imageName,
            "drawable",
            context.packageName
        )
    }

    private fun showEditErrorDialog(id: Int) {
        if (context !is AppCompatActivity) return
        ErrorEditBSDF.newInstance(
            id,
            ErrorWordReport.ERROR_KANJI
        ).also { it.show(context.supportFragmentManager, it.tag) }
    }

    /**
     * Clears the flag so the position is rebound as a summary row.
     */
    private fun hideDetailItem(position: Int, holder: RecyclerView.ViewHolder) {
        isDetails[position] = false
        notifyItemChanged(position)
    }

    /**
     * Sorts the incoming list, clears the cached results of the examples and comments threads,
     * then refills the same listSvg object in place and rebuilds isDetails with the single-result
     * rule of init.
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
            for (index in 0 until listSvg.size) {
                isDetails.add(false)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Only the new batch is sorted, and it goes after the existing rows, all collapsed; earlier
     * flags, including an opened single result, are kept.
     */
    fun addData(listSvg: MutableList<Svg>) {
        sortSvg(listSvg)
        this.listSvg.addAll(listSvg)
        for (index in 0 until listSvg.size) {
            isDetails.add(false)
        }
        notifyDataSetChanged()
    }

    /**
     * Skips when the state is unchanged; otherwise only the footer at position listSvg.size is
     * rebound.
     */
    fun isShowLoadMore(showLoadMore: Boolean) {
        if (canLoadMore == showLoadMore) return
        canLoadMore = showLoadMore
        notifyItemChanged(listSvg.size)
    }

    private fun showSelectVoiceDialog(svg: Svg) {
        val word = svg.word
        val svgAudioPath =
            SpeakTextHelper.getSVGAudioPath(svg.id, preferenceHelper, true)
        BottomSheetHelper.showSelectVoice(
            context,
            word ?: "",
            svgAudioPath,
            preferenceHelper,
            speakTextHelper
        )
    }

    /**
     * Moves entries whose word equals a character of searchText to the front in search order:
     * character i is swapped into slot i, for as many characters as the list has slots. For
     * example, with searchText AB and list [X, B, A], i=0 finds A at 2 and gives [A, B, X], then
     * i=1 finds B at 1 and swaps it with itself.
     */
    private fun sortSvg(svgList: MutableList<Svg>) {
        val wordSize = searchText.length
        for (index in 0 until wordSize) {
            if (index > svgList.size - 1) {
                return
            }
            val indexSwap = svgIndexOf(searchText[index].toString(), svgList)
            if (indexSwap != -1) {
                val temp = svgList[indexSwap]
                svgList[indexSwap] = svgList[index]
                svgList[index] = temp
            }
        }
    }

    /**
     * Linear search for the first entry whose word equals the given one-character string,
     * returning -1 when none matches.
     */
    private fun svgIndexOf(word: String, svgList: MutableList<Svg>): Int {
        for (index in 0 until svgList.size) {
            if (word == svgList[index].word!!) {
                return index
            }
        }
        return -1
    }

    lateinit var svgWritingPracticeItemClick: (Svg) -> Unit

    /**
     * View type ids shared by getItemViewType, onCreateViewHolder and the bind switch.
     */
    private var SIMPLE_TYPE = 0
    private val DETAIL_TYPE = 1
    private val LOAD_MORE_TYPE = 2

    /**
     * Summary row: the word, the cn_vi line and a data line of sets, strokes and variants.
     */
    class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvWord: TextView = itemView.findViewById(R.id.tv_word)
        val tvCnVi: TextView = itemView.findViewById(R.id.tv_cnvi)
        val tvData: TextView = itemView.findViewById(R.id.tv_data)
    }

    /**
     * Detail card views; besides the comment views inherited from BaseDetailViewHolder, it keeps
     * its own examples adapter and the see-more and analyzer toggles, which stay with the holder
     * across rebinds.
     */
    class DetailViewHolder(itemView: View) : BaseDetailViewHolder(itemView) {
        val svgView: SVGCanvasView = itemView.findViewById(R.id.svg_view)
        val tvEnlarge: TextView = itemView.findViewById(R.id.tv_show_full)

        val tvSets: TextView = itemView.findViewById(R.id.tv_sets_details)
        val tvLucThu: TextView = itemView.findViewById(R.id.tv_luc_thu_details)
        val tvSoNet: TextView = itemView.findViewById(R.id.tv_so_net_details)
        val tvNetBut: TextView = itemView.findViewById(R.id.tv_net_but_details)
        val tvHinhThai: TextView = itemView.findViewById(R.id.tv_hinh_thai_details)
        val ivSpeak: ImageView = itemView.findViewById(R.id.iv_speak)
        val ivAddToNotebook: ImageView = itemView.findViewById(R.id.iv_add_to_notebook)
        val ivErrorEdit: ImageView = itemView.findViewById(R.id.iv_report_error)

        // composition
        val view3: View = itemView.findViewById(R.id.view3)
        val view1: View = itemView.findViewById(R.id.view1)
        val tvComp: TextView = itemView.findViewById(R.id.tv_composition)
        val tvCompContent: TextView = itemView.findViewById(R.id.tv_comp_content)
        val tvScompLabel: CustomTextView = itemView.findViewById(R.id.tv_scomp_label)
        val tvSeeMore: CustomTextView = itemView.findViewById(R.id.tv_see_more)
        val tvAnalyzer: CustomTextView = itemView.findViewById(R.id.tv_analyzer)
        val tvScompContent: CustomTextView = itemView.findViewById(R.id.tv_scomp_content)
        val tvVariant: CustomTextView = itemView.findViewById(R.id.tv_variant)

        // kanji mean
        val tvNoData: TextView = itemView.findViewById(R.id.tv_no_detail_data)
        val rvMeans: RecyclerView = itemView.findViewById(R.id.rv_means)

        // ikanji
        val tvIKanji: TextView = itemView.findViewById(R.id.tv_ikanji)
        val ivIkanji: ImageView = itemView.findViewById(R.id.iv_ikanji)

        // examples
        val tvExamples: TextView = itemView.findViewById(R.id.tv_examples)
        val rvExamples: RecyclerView = itemView.findViewById(R.id.rv_examples)

        val tvHandWritePractice :TextView = itemView.findViewById(R.id.tvHandWritePractice)

        var wordExampleAdapter : WordExampleAdapter

        /**
         * The examples adapter starts empty and is attached to rvExamples only by setExamples.
         */
        init {
            wordExampleAdapter = WordExampleAdapter(
                "",
                itemView.context,
                ArrayList()
            )
            rvExamples.layoutManager = WrapLinearLayoutManager(itemView.context)
            rvExamples.setHasFixedSize(true)
            tvExamples.text = StringHelper.underline(itemView.context.getString(R.string.example) + ":")
        }

        /**
         * isAnalyzer starts off and isSeeMore starts on, so components start cut to nine and the
         * analyzer text starts hidden; being holder fields, they carry over to whatever entry the
         * recycled holder is bound to next.
         */
        var isAnalyzer = false
        var isSeeMore = true

        /**
         * Replaces the examples and hides both the heading and the list when there are none.
         */
        fun setExamples(word: String, examples: List<Example>) {
            wordExampleAdapter.update(word, examples)
            rvExamples.adapter = wordExampleAdapter
            tvExamples.visibility = if (examples.isEmpty()) View.GONE else View.VISIBLE
            rvExamples.visibility = if (examples.isEmpty()) View.GONE else View.VISIBLE
        }

        /**
         * Highlights the search text in the stroke line only when the search is numeric.
         */
        fun setStroke(textCount: String, searchText: String) {
            if (StringHelper.isNumber(searchText)) tvSoNet.text =
                StringHelper.highlight(textCount, searchText) else tvSoNet.text = textCount
        }

        /**
         * Builds the composition block from svgDetail: comp and variant become labelled HTML
         * lines, scomp is cut to nine items while isSeeMore is on, and analyzer text shows only
         * when it is non-empty and isAnalyzer is on.
         */
        fun setComponents(svgDetail: SvgDetail, textAnalyzer: String) {
            var compContent = ""
            var svgContent = ""
            var variantContent = ""
            var scComp: String
            if (svgDetail.comp.isNotEmpty()) {
                compContent =
                    "<small><u><font color=\"${StringHelper.getColorHexa(tvScompLabel.context, R.color.colorTextDarkGray)}\">" + itemView.context.getString(R.string.comp) + ":" + "</font></u></small> " + svgDetail.comp.joinToString()
            } else {
                // An empty comp hides its line and leaves compContent empty.
                tvComp.visibility = View.GONE
            }
            tvAnalyzer.visibility = if (textAnalyzer.isEmpty()) View.GONE else View.VISIBLE
            tvCompContent.visibility =
                if (textAnalyzer.isNotEmpty() && isAnalyzer) View.VISIBLE else View.GONE
            if (svgDetail.scomp.isNotEmpty()) {
                scComp = svgDetail.scomp.joinToString()
                // More than nine components with isSeeMore on shows the first nine plus a fixed
                // suffix and a see-more link; for example, 12 components show items 1 to 9, then
                // all 12 with a see-less link after a tap. Nine or fewer components hide the link.
                if (svgDetail.scomp.size > 9 && isSeeMore) {
                    tvSeeMore.text = HtmlCompat.fromHtml("<small>" + itemView.context.getString(R.string.see_more) + "</small>", HtmlCompat.FROM_HTML_MODE_COMPACT)
                    tvSeeMore.visibility = View.VISIBLE
                    scComp =
                        svgDetail.scomp.subList(0, 9).joinToString() + ", \u3002\u3002\u3002"
                } else {
                    if (svgDetail.scomp.size > 9) {
                        tvSeeMore.visibility = View.VISIBLE
                        tvSeeMore.text = HtmlCompat.fromHtml("<small>" + itemView.context.getString(R.string.see_less) + "</small>", HtmlCompat.FROM_HTML_MODE_COMPACT)
                        tvSeeMore.visibility = View.VISIBLE
                    } else {
                        tvSeeMore.visibility = View.GONE
                    }
                }
                // The toggle rewrites only the link and the scomp text; it does not rerun
                // setComponents.
                tvSeeMore.setOnClickListener {
                    isSeeMore = !isSeeMore
                    tvSeeMore.text = HtmlCompat.fromHtml(
                        if (isSeeMore) {
                            "<small>" + itemView.context.getString(R.string.see_more) + "</small>"
                        } else {
                            "<small>" + itemView.context.getString(R.string.see_less) + "</small>"
                        }, HtmlCompat.FROM_HTML_MODE_COMPACT
                    )
                    svgContent = if (svgDetail.scomp.size > 9 && isSeeMore) {
                        svgDetail.scomp.subList(0, 9).joinToString() + ", \u3002\u3002\u3002"
                    } else {
                        svgDetail.scomp.joinToString()
                    }
                    tvScompContent.text =
                        StringHelper.highlightChineseHtml(tvScompContent.context, svgContent, null)
                }
                // This assignment runs after the listener is registered and gives the initial
                // scomp text set further down.
                svgContent = scComp
            } else {
                tvScompLabel.visibility = View.GONE
                tvScompContent.visibility = View.GONE
                tvSeeMore.visibility = View.GONE
            }
            if (svgDetail.variant.isNotEmpty()) {
                variantContent =
                    "<small><u><font color=\"${StringHelper.getColorHexa(tvVariant.context, R.color.colorTextDarkGray)}\">" + itemView.context.getString(R.string.variant) + ":" + "</font></u></small> " + svgDetail.variant.joinToString()
            } else {
                tvVariant.visibility = View.GONE
            }
            tvComp.text = StringHelper.highlightChineseHtml(tvComp.context, compContent, null)
            tvCompContent.text = textAnalyzer
            // The analyzer toggle reruns all of setComponents with the flipped flag, which also
            // registers every listener in it again.
            tvAnalyzer.setOnClickListener {
                isAnalyzer = !isAnalyzer
                setComponents(svgDetail, textAnalyzer)
            }
            tvScompContent.text = StringHelper.highlightChineseHtml(tvScompContent.context, svgContent, null)
            tvVariant.text = StringHelper.highlightChineseHtml(tvVariant.context, variantContent, null)
            tvScompLabel.text = HtmlCompat.fromHtml("<small><u><font color =\"${StringHelper.getColorHexa(tvScompLabel.context, R.color.colorTextDarkGray)}\">" + itemView.context.getString(R.string.scomp) + "</font></u></small>", HtmlCompat.FROM_HTML_MODE_COMPACT)
            tvAnalyzer.text = HtmlCompat.fromHtml("<small>" + itemView.context.getString((if (isAnalyzer) R.string.see_less else R.string.analyzer)) + "</small>", HtmlCompat.FROM_HTML_MODE_COMPACT)
        }
    }
}

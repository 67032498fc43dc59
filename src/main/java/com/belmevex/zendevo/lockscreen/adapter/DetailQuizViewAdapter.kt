/*
 * Builds the mixed list of rows shown after a quiz answer, or for a single word, and binds each
 * row to its own holder type. setDataList and setDataListForWordView rebuild dataList from entries
 * and the per-character Svg records. Each SimpleObject's type then drives getItemViewType,
 * onCreateViewHolder and onBindViewHolder. The meaning row reads the mutable word property, not
 * its own item, and queues work on the HandlerThreadWordContentAdapter started in init. Kanji
 * detail rows queue on handlerThreadExamples. Tapping a kanji row swaps it in place for a detail
 * row, and the word header row reports its measured height through a listener.
 */
package com.belmevex.zendevo.lockscreen.adapter

import android.content.Context
import android.os.Handler
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.dictionary.hantu.HanTuAdapter
import com.belmevex.zendevo.adapter.dictionary.hantu.HanTuContentAdapter
import com.belmevex.zendevo.adapter.dictionary.word_old.WordAdapter
import com.belmevex.zendevo.adapter.dictionary.word_old.WordContentAdapter
import com.belmevex.zendevo.core.base.custom.CustomTextView
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.databases.dictionary.model.Svg
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databases.dictionary.utils.GetSVGHelper
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.model.KanjiMeanDetail
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils.async.HandlerThreadExamples
import com.belmevex.zendevo.utils.async.HandlerThreadWordContentAdapter
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import java.lang.reflect.Type

/**
 * handlerThreadExamples receives kanji detail holders together with their character.
 * dictionarySQLiteDatabase supplies the example helper for word content. scope is handed on to
 * every WordContentAdapter and HandlerThreadWordContentAdapter built here.
 */
class DetailQuizViewAdapter(
    private val context: Context,
    private val handlerThreadExamples: HandlerThreadExamples<HanTuAdapter.DetailViewHolder>,
    private val dictionarySQLiteDatabase: DictionaryDatabase,
    private val scope: CoroutineScope
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Passed to compound-word rendering and to traditional/simplified conversion in the word
     * header row.
     */
    private val pref = PrefHelper(context, "PREF_ZENDEVO")

    /**
     * Written by the global layout listener of the WORD_TYPE row as tvWord's height plus the top
     * margins of tvWord and tvPinyin.
     */
    var itemWordHeight = 0
    /**
     * Called with itemWordHeight each time that layout listener fires, so it can run many times
     * for one bind.
     */
    private var onGetHeightOfViewSuccess: ((Int) -> Unit)? = null

    fun setOnGetHeightOfViewSuccess(listener: (Int) -> Unit) {
        this.onGetHeightOfViewSuccess = listener
    }

    /**
     * The type field selects the holder. any holds an Entry for MEAN, OTHER and WORD rows, an Svg
     * for KANJI and KANJI_DETAIL rows, and a label String for TAG rows; onBindViewHolder casts any
     * based on that pairing.
     */
    data class SimpleObject(var any: Any, val type: Int)

    /**
     * Rebuilt from scratch by both setData methods. Positions are stable until the next rebuild,
     * except when a kanji row is replaced in place by its detail row.
     */
    private val dataList: ArrayList<SimpleObject> = ArrayList()
    /**
     * Shared speech helper used by the OTHER_TYPE rows and the pinyin tap in the WORD_TYPE row.
     */
    private val audioHelper = SpeakTextHelper.newInstance(context)
    /**
     * The MEAN_TYPE row renders this value rather than the Entry stored in its SimpleObject.
     * Neither setData method assigns it, so it has to be set from outside before that row binds.
     */
    var word: Word? = null
    /**
     * All non-empty characters of the current entry's word joined together, e.g. "你好". Used to
     * highlight kanji rows and to pick which tdpt meaning to show.
     */
    private var searchText = ""
    private var isFromWordView = false

    /**
     * Created in init and kept for the adapter's lifetime; its queue is cleared when the adapter
     * is detached.
     */
    private var handlerThreadWordContentAdapter: HandlerThreadWordContentAdapter<WordAdapter.DetailViewHolder>? =
        null

    /**
     * No-op handler given to content adapters and to the compound/highlight spans, so link taps in
     * those texts trigger nothing in this adapter.
     */
    private var stringCallback: StringCallback = object : StringCallback {
        override fun execute(keyword: String) {

        }
    }

    /**
     * The clearQueue call here acts on a field that is still null. Handler() with no argument
     * takes the current thread's Looper, so the adapter must be constructed on a thread that has
     * one, normally the main thread.
     */
    init {
        handlerThreadWordContentAdapter?.clearQueue()
        Handler().also {
            handlerThreadWordContentAdapter = HandlerThreadWordContentAdapter(
                it,
                context,
                stringCallback,
                dictionarySQLiteDatabase.getExampleHelper,
                scope
            )
            handlerThreadWordContentAdapter?.setHandlerExamplesListener(
                object :
                    HandlerThreadWordContentAdapter.HandlerAdapterListener<WordAdapter.DetailViewHolder> {
                    // Runs when the queued work for a meaning holder finishes; it puts the loaded
                    // WordContentAdapter on that holder's list and may replace the adapter
                    // assigned directly in onBindViewHolder.
                    override fun onLoaded(any: WordAdapter.DetailViewHolder, arg: WordContentAdapter?) {
                        any.rvContent.adapter = arg
                    }

                    override fun onSynomym(
                        any: WordAdapter.DetailViewHolder,
                        span: CharSequence?
                    ) {
                        // Delivers the measure-word span for the queued meaning holder.
                        any.setMeasureWord(span)
                    }
                }
            )
            // Started once here, before any MEAN_TYPE bind calls queue on it.
            handlerThreadWordContentAdapter?.start()
            handlerThreadWordContentAdapter?.looper
        }
    }

    /**
     * Builds, in order: MEAN (the correct entry), a han tu TAG, one KANJI row per Svg found, an
     * "other" TAG, then one OTHER row for every remaining entry. Example: entries A, B, C with
     * correctPosition 1 and B's word "你好" with two Svg hits give MEAN(B), TAG, KANJI 你, KANJI 好,
     * TAG, OTHER A, OTHER C, seven rows in all. correctPosition must be a valid index into
     * entryList.
     */
    fun setDataList(entryList: List<Entry>, correctPosition: Int, svgHelper: GetSVGHelper) {
        isFromWordView = false
        dataList.clear()
        dataList.add(SimpleObject(entryList[correctPosition], MEAN_TYPE))
        dataList.add(SimpleObject(context.getString(R.string.tab_han_tu), TAG_TYPE))
        // Builds "(c1,c2,...)" from the word's characters for the SVG lookup
        var word = "("
        searchText = ""
        // split("") on "你好" yields "", "你", "好", "", and the empty pieces are skipped. That leaves
        // word as "(你,好," and searchText as "你好".
        entryList[correctPosition].word?.split("")?.forEach {
            if (!it.isNullOrEmpty()) {
                word += "$it,"
                searchText += it
            }
        }
        // Drops the trailing comma, giving "(你,好", and the closing bracket is added in the call
        // below. With no characters at all, the "(" itself is dropped and the argument is just
        // ")".
        word = word.substring(0, word.length - 1)
        val svgList = svgHelper.getSVGByWord("$word)")
        svgList.forEach {
            dataList.add(SimpleObject(it, KANJI_TYPE))
        }
        dataList.add(SimpleObject(context.getString(R.string.other), TAG_TYPE))
        entryList.forEachIndexed { index, entry ->
            if (index != correctPosition) dataList.add(SimpleObject(entry, OTHER_TYPE))
        }
        // Both caches are cleared before the full rebind so that results held for the previous
        // list are not reused for the new rows.
        handlerThreadExamples.clearCached()
        handlerThreadWordContentAdapter?.clearCached()
        this.notifyDataSetChanged()
    }

    /**
     * Word-view layout: a WORD header, the MEAN row, a han tu TAG, then one KANJI row per Svg.
     * There is no "other" section here. The character string and searchText are built exactly as
     * in setDataList.
     */
    fun setDataListForWordView(entry: Entry, svgHelper: GetSVGHelper) {
        isFromWordView = true
        dataList.clear()
        dataList.add(SimpleObject(entry, WORD_TYPE))
        dataList.add(SimpleObject(entry, MEAN_TYPE))
        dataList.add(SimpleObject(context.getString(R.string.tab_han_tu), TAG_TYPE))
        // Builds "(c1,c2,...)" from the word's characters for the SVG lookup
        var word = "("
        searchText = ""
        entry.word?.split("")?.forEach {
            if (!it.isNullOrEmpty()) {
                word += "$it,"
                searchText += it
            }
        }
        word = word.substring(0, word.length - 1)
        val svgList = svgHelper.getSVGByWord("$word)")
        svgList.forEach {
            dataList.add(SimpleObject(it, KANJI_TYPE))
        }

        handlerThreadExamples.clearCached()
        handlerThreadWordContentAdapter?.clearCached()
        this.notifyDataSetChanged()
    }

    /**
     * Any type not matched, which in practice is TAG_TYPE, falls through to TagHolder. The
     * "DetailQuizViewAdapter@" prefixes are expression labels and do not change which holder is
     * built.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == KANJI_TYPE) {
            HanTuAdapter.SimpleViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.item_kanji, viewGroup, false)
            )
        } else if (viewType == MEAN_TYPE) {
            WordAdapter.DetailViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.item_word_detail, viewGroup, false)
            )
        } else if (viewType == OTHER_TYPE) {
            DetailQuizViewAdapter@ OtherHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.item_other_quiz_view_detail, viewGroup, false)
            )
        } else if (viewType == KANJI_DETAIL_TYPE) {
            HanTuAdapter.DetailViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.item_kanji_detail, viewGroup, false)
            )
        } else if (viewType == WORD_TYPE) {
            DetailQuizViewAdapter@ WordHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.item_word_word_view, viewGroup, false)
            )
        } else {
            DetailQuizViewAdapter@ TagHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.item_tag_quiz_view_detail, viewGroup, false)
            )
        }
    }

    override fun getItemCount() = dataList.size

    /**
     * Reads the type from dataList, so replacing an element with one of another type changes the
     * holder used after the next notify.
     */
    override fun getItemViewType(position: Int) = dataList[position].type

    /**
     * Dispatches on holder.itemViewType, not on item.type. When the kanji click handler calls this
     * directly after swapping the item, the holder is still KANJI_TYPE, so that direct call
     * rebinds the simple kanji row; the detail holder only appears after notifyDataSetChanged.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: SimpleObject = dataList[position]
        when (holder.itemViewType) {
            TAG_TYPE -> {
                val tagHolder = holder as TagHolder
                val tag = tagHolder.tvTag
                // Tag labels are wrapped in <u> and rendered as underlined HTML.
                tag.text = StringHelper.formatSpanned("<u>${item.any}</u>")
            }

            KANJI_TYPE -> {
                val simpleViewHolder = holder as HanTuAdapter.SimpleViewHolder
                // Dots in cn_vi become separators, e.g. "a.b" shows as "a | b".
                val svg = item.any as Svg
                simpleViewHolder.tvWord.text = svg.word
                var cn_vi = svg.cn_vi?.replace(".", " | ") ?: ""
                // Without cn_vi, the first KanjiMeanDetail's tdpt list is used. It starts from
                // tdpt[0] and switches to the first entry containing searchText; e.g. with
                // searchText "你好" and tdpt ["x", "y你好"] it shows "y你好". Malformed JSON is caught,
                // and the text then stays empty.
                if (cn_vi.isEmpty()) {
                    try {
                        val type: Type = object : TypeToken<List<KanjiMeanDetail?>?>() {}.type
                        val listKanjiMean: List<KanjiMeanDetail> = Gson().fromJson(svg.content, type) ?: emptyList()
                        if (listKanjiMean.isNotEmpty()) {
                            val mean = listKanjiMean[0].means
                            if (mean != null) {
                                val tdpt = mean.tdpt
                                if (tdpt != null) {
                                    if (tdpt.isNotEmpty()) {
                                        cn_vi = tdpt[0]
                                        for (m in tdpt) {
                                            if (m.contains(searchText)) {
                                                cn_vi = m
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            cn_vi = ""
                        }
                    } catch (e: JsonSyntaxException) {
                    }
                }
                simpleViewHolder.tvCnVi.text = StringHelper.highlight(context, cn_vi, searchText)
                // The sets value is wrapped in a red HTML font tag, and the stroke count is
                // appended after it.
                var sets = context.getString(R.string.sets) +
                        " " + svg.sets?.let {
                    "<font color=\"" + StringHelper.getColorHexa(
                        context,
                        R.color.color_red
                    ) + "\">" + it + "</font>"
                }
                sets += (" " + context.getString(R.string.stroke) + " " + svg.count)
                // Variants are appended only when detail_2 has a non-empty variant list.
                if (!svg.detail_2?.variant.isNullOrEmpty()) {
                    sets += (" " + simpleViewHolder.tvData.context.getString(R.string.variant) + ": " + StringHelper.highlightChinese(
                        context, svg.detail_2?.variant?.joinToString()
                            ?: "", null
                    ))
                }
                simpleViewHolder.tvData.text = StringHelper.highlightHtml(context, sets, searchText)
                // Tapping plays a scale animation; when it finishes, this position is replaced
                // with a KANJI_DETAIL_TYPE item for the same Svg.
                holder.itemView.setOnClickListener { view: View ->
                    AnimationHelper.scaleAnimation(
                        view,
                        object : VoidCallback {
                            override fun execute() {
                                dataList[position] = SimpleObject(svg, KANJI_DETAIL_TYPE)
                                onBindViewHolder(holder, position)
                                try {
                                    // RecyclerView throws IllegalStateException if notified while
                                    // it is computing a layout or scrolling; that exception is
                                    // swallowed here.
                                    notifyDataSetChanged()
                                } catch (ignored: IllegalStateException) {
                                }
                            }
                        }, .96f
                    )
                }
            }

            // Header controls are hidden for the quiz view. The holder is always queued with the
            // current word, even a null one, and binding stops right after queueing when word is
            // null.
            MEAN_TYPE -> {
                val detailViewHolder = holder as WordAdapter.DetailViewHolder
                holder.view1.visibility = View.GONE
                detailViewHolder.tvWord.visibility = View.GONE
                detailViewHolder.ivErrorReport.visibility = View.GONE
                detailViewHolder.ivAddToNotebook.visibility = View.GONE
                detailViewHolder.ivSpeak.visibility = View.GONE
                handlerThreadWordContentAdapter?.queue(holder, word)
                if (word == null) return
                // Built synchronously so the row has content at once; the queued onLoaded callback
                // may later replace it on the same holder.
                val wordContentAdapter = WordContentAdapter(
                    context,
                    word!!,
                    stringCallback,
                    dictionarySQLiteDatabase.getExampleHelper,
                    scope
                )
                detailViewHolder.rvContent.adapter = wordContentAdapter

                val hasCompound = !word?.compound.isNullOrEmpty()
                detailViewHolder.tvCompoundTitle.visibility =
                    if (hasCompound) View.VISIBLE else View.GONE
                detailViewHolder.tvCompoundWords.visibility =
                    if (hasCompound) View.VISIBLE else View.GONE

                if (hasCompound) {
                    detailViewHolder.tvCompoundWords.text = word?.getCompounds(
                        context,
                        pref,
                        stringCallback,
                        null
                    )
                    detailViewHolder.tvCompoundWords.movementMethod = LinkMovementMethod.getInstance()

                    // The label is chosen from the state before the toggle. If compounds are
                    // expanded it becomes see_more, then the toggle collapses them and the text is
                    // rebuilt; when they are collapsed it becomes see_less and the list expands.
                    detailViewHolder.tvCompoundToggle.setOnClickListener {
                        holder.tvCompoundToggle.text = context.getString(
                            if (word?.isShowMoreCompounds == true) R.string.see_more
                            else R.string.see_less
                        )
                        word?.toggleShowMoreCompounds()
                        holder.tvCompoundWords.text = word?.getCompounds(
                            context,
                            pref,
                            stringCallback,
                            null
                        )
                    }
                }

                // Set even when there are no compounds; it depends only on canShowMoreCompounds.
                detailViewHolder.tvCompoundToggle.visibility =
                    if (word?.canShowMoreCompounds == true) View.VISIBLE else View.GONE

                detailViewHolder.tvAutoTrans.visibility = View.GONE
                detailViewHolder.tvContributeWord.visibility = View.GONE
                detailViewHolder.layoutComment.visibility = View.GONE
                detailViewHolder.tvHSKLevel.visibility = View.GONE
                detailViewHolder.pbLoading.visibility = View.GONE
            }

            // Only the first gloss is shown: the text before the first ';', then before the first
            // '('. E.g. "hello (greeting); hi" shows "hello ".
            OTHER_TYPE -> {
                val otherHolder = holder as OtherHolder
                val entry = item.any as Entry
                otherHolder.tvMeanOther.text = entry.mean?.split(";")?.get(0)?.split("(")?.get(0)
                otherHolder.tvPinyin.text = entry.pinyin
                otherHolder.tvWord.text = entry.word
                // A tap anywhere on the row animates the speaker icon, then speaks the word as
                // "zh" using its pinyin.
                holder.itemView.setOnClickListener {
                    AnimationHelper.scaleAnimation(holder.imgSpeaker, object : VoidCallback {
                        override fun execute() {
                            audioHelper.speakText(entry.word, null, null, "zh", entry.pinyin)
                        }
                    }, .96f)
                }
            }

            // Edit, speech, notebook and analysis controls are hidden in the quiz detail.
            KANJI_DETAIL_TYPE -> {
                val detailViewHolder = holder as HanTuAdapter.DetailViewHolder
                val svg = item.any as Svg
                with(detailViewHolder) {
                    ivErrorEdit.visibility = View.GONE
                    ivSpeak.visibility = View.GONE
                    ivAddToNotebook.visibility = View.GONE
                    tvHandWritePractice.visibility = View.GONE
                    tvAnalyzer.visibility = View.GONE
                    tvForceGraph.visibility = View.GONE
                }
                // Stroke data is used for the web view only when it contains "strokes". Otherwise
                // preSVG is blanked and the row falls back to svgView together with its guide
                // lines.
                val strokes = svg.strokes
                var preSVG = strokes ?: ""
                preSVG = if (preSVG.contains("strokes")) {
                    preSVG
                } else {
                    ""
                }
                detailViewHolder.webView.visibility =
                    if (preSVG == "") View.GONE else View.VISIBLE
                detailViewHolder.svgView.visibility =
                    if (preSVG == "") View.VISIBLE else View.GONE
                detailViewHolder.line1.visibility = detailViewHolder.svgView.visibility
                detailViewHolder.line2.visibility = detailViewHolder.svgView.visibility
                if (preSVG != "") {
                    svg.word?.let {
                        detailViewHolder.webView.reloadSvg()
                        detailViewHolder.webView.loadHanzi(it, preSVG, false, 100)
                    }
                } else {
                    // With null strokes an empty string is loaded, and tvHanzi shows the plain
                    // character instead.
                    detailViewHolder.svgView.loadData(svg.strokes ?: "")
                    detailViewHolder.tvHanzi.text = svg.word
                }
                // Depends on strokes being null or empty, not on preSVG, so strokes lacking
                // "strokes" show svgView without tvHanzi.
                detailViewHolder.tvHanzi.visibility =
                    if (svg.strokes.isNullOrEmpty()) View.VISIBLE else View.GONE
                // Each time svgView finishes drawing, it is given the same stroke data again.
                detailViewHolder.svgView.onDrawDone = { detailViewHolder.svgView.loadData(svg.strokes!!) }

                val length: Int = svg.strokes?.length ?: 0
                val sets: String = context.getString(R.string.sets) + " " + svg.sets
                detailViewHolder.tvSets.text = sets
                val lucThuData = svg.lucthu ?: context.getString(R.string.no_data)
                val lucThu: String = context.getString(R.string.luc_thu) + " " + lucThuData
                detailViewHolder.tvLucThu.text = lucThu
                val strokesCount: String = context.getString(R.string.stroke) + " " + svg.count
                detailViewHolder.tvSoNet.text = strokesCount
                // A missing form collapses tvHinhThai by setting its height to 0 instead of
                // changing visibility. The height goes back to wrap_content when there is a value,
                // since holders are reused.
                if (svg.hinhthai == null) {
                    detailViewHolder.tvHinhThai.layoutParams.height = 0
                } else {
                    val hinh_thai: String = context.getString(R.string.form) + ": " + svg.hinhthai
                    detailViewHolder.tvHinhThai.text = hinh_thai
                    detailViewHolder.tvHinhThai.layoutParams.height =
                        ViewGroup.LayoutParams.WRAP_CONTENT
                }
                val detail = svg.detail_2

                var comp = ""
                var scomp = ""
                var variant = ""
                // With no detail_2, every component view is hidden. Otherwise all are shown first,
                // and each is hidden again below if its list is empty.
                if (detail == null) {
                    detailViewHolder.view2.visibility = View.GONE
                    detailViewHolder.tvComp.visibility = View.GONE
                    detailViewHolder.tvScompLabel.visibility = View.GONE
                    detailViewHolder.tvScompContent.visibility = View.GONE
                    detailViewHolder.tvSeeMore.visibility = View.GONE
                    detailViewHolder.tvVariant.visibility = View.GONE
                } else {
                    detailViewHolder.view2.visibility = View.VISIBLE
                    detailViewHolder.tvComp.visibility = View.VISIBLE
                    detailViewHolder.tvScompLabel.visibility = View.VISIBLE
                    detailViewHolder.tvScompContent.visibility = View.VISIBLE
                    detailViewHolder.tvSeeMore.visibility = View.VISIBLE
                    detailViewHolder.tvVariant.visibility = View.VISIBLE

                    if (!detail.comp.isNullOrEmpty()) {
                        comp = "<small><u><font color =\"" + StringHelper.getColorHexa(
                            context,
                            R.color.colorTextDarkGray
                        ) + "\">" + context.getString(R.string.comp) + ":</font></u></small> " + detail.comp!!.joinToString()
                    } else {
                        detailViewHolder.tvComp.visibility = View.GONE
                    }

                    if (!detail.scomp.isNullOrEmpty()) {
                        var scompText: String
                        // "size - 20 > 5" means more than 25 components. In that case, with
                        // isSeeMore true, only subList(0, 19), the first 19 items, is shown plus
                        // ", 。。。" and a see_more label. E.g. 30 items show 19, while 25 items show
                        // all with no button.
                        if (detail.scomp!!.size - 20 > 5 && detailViewHolder.isSeeMore) {
                            detailViewHolder.tvSeeMore.text =
                                StringHelper.formatSpanned(
                                    "<small>" + context.getString(R.string.see_more) + "</small>"
                                )
                            detailViewHolder.tvSeeMore.visibility = View.VISIBLE
                            scompText = detail.scomp!!.subList(0, 19)
                                .joinToString() + ", 。。。"
                        } else {
                            // Long lists in the expanded state show see_less. Lists of 25 or fewer
                            // hide the button.
                            if (detail.scomp!!.size - 20 > 5) {
                                detailViewHolder.tvSeeMore.visibility = View.VISIBLE
                                detailViewHolder.tvSeeMore.text = StringHelper.formatSpanned(
                                    "<small>" + context.getString(R.string.see_less) + "</small>"
                                )
                                detailViewHolder.tvSeeMore.visibility = View.VISIBLE
                            } else {
                                detailViewHolder.tvSeeMore.visibility = View.GONE
                            }
                            scompText = detail.scomp!!.joinToString()
                        }
                        scomp = "<small>" + scompText + "</small>"

                        // isSeeMore lives on the holder rather than on the Svg, so it carries over
                        // to whatever is next bound to this holder. The toggle writes the text
                        // with formatSpanned, not with the highlightChineseHtml used below at bind
                        // time.
                        detailViewHolder.tvSeeMore.setOnClickListener {
                            AnimationHelper.scaleAnimation(
                                it,
                                object : VoidCallback {
                                    override fun execute() {
                                        holder.isSeeMore = !holder.isSeeMore
                                        scomp = if (detail.scomp!!.size - 20 > 5 && holder.isSeeMore) {
                                            holder.tvSeeMore.text =
                                                StringHelper.formatSpanned(
                                                    "<small>" + context.getString(R.string.see_more) + "</small>"
                                                )
                                            "<small> " + detail.scomp!!.subList(
                                                0, 19
                                            )
                                                .joinToString() + ", 。。。" + "</small>"
                                        } else {
                                            if (detail.scomp!!.size - 20 > 5) {
                                                holder.tvSeeMore.visibility = View.VISIBLE
                                                holder.tvSeeMore.text =
                                                    StringHelper.formatSpanned(
                                                        "<small>" + context.getString(R.string.see_less) + "</small>"
                                                    )
                                            }
                                            "<small> " + detail.scomp!!.joinToString() + "</small>"
                                        }
                                        holder.tvScompContent.text = StringHelper.formatSpanned(scomp)

                                    }
                                }, 0.96f
                            )
                        }
                    } else {
                        detailViewHolder.tvScompLabel.visibility = View.GONE
                        detailViewHolder.tvScompContent.visibility = View.GONE
                        detailViewHolder.tvSeeMore.visibility = View.GONE
                    }

                    // Variants are shown as a comma-joined list after a small label.
                    if (!detail.variant.isNullOrEmpty()) {
                        variant =
                            "<small>" + context.getString(R.string.variant) + ":</small> " + detail.variant!!.joinToString() + "</small>"
                    } else {
                        detailViewHolder.tvVariant.visibility = View.GONE
                    }
                    // Components are highlighted against the character and linked through the
                    // no-op stringCallback.
                    detailViewHolder.tvComp.text = StringHelper.highlightChineseHtml(
                        context, comp, svg.word, stringCallback
                    )
                    detailViewHolder.tvScompContent.text = StringHelper.highlightChineseHtml(
                        context, scomp, svg.word, stringCallback
                    )
                    detailViewHolder.tvVariant.text =
                        StringHelper.formatSpanned(variant)
                    detailViewHolder.tvScompLabel.text =
                        StringHelper.formatSpanned(
                            "<small><u><font color=\"" + StringHelper.getColorHexa(
                                context,
                                R.color.colorTextDarkGray
                            ) + "\">" + context.getString(R.string.scomp) + "</font></u></small>"
                        )
                }
                // The content JSON is parsed again on each bind. Non-empty results fill rvMeans
                // and hide tvNoData; an empty list does the reverse. On a JsonSyntaxException,
                // rvMeans and tvNoData keep whatever state the reused holder had.
                try {
                    val type: Type = object : TypeToken<List<KanjiMeanDetail?>?>() {}.type
                    val listKanjiMean: List<KanjiMeanDetail> =
                        Gson().fromJson(svg.content, type) ?: emptyList()
                    val hanTuContentAdapter = HanTuContentAdapter(
                        context,
                        svg.word ?: "",
                        searchText,
                        listKanjiMean
                    )
                    holder.rvMeans.adapter =
                        hanTuContentAdapter
                    if (listKanjiMean.size > 0) {
                        val layoutManager: WrapLinearLayoutManager =
                            WrapLinearLayoutManager(context)
                        layoutManager.orientation = LinearLayoutManager.VERTICAL
                        holder.rvMeans.layoutManager =
                            layoutManager
                        holder.rvMeans.visibility =
                            View.VISIBLE
                        holder.tvNoData.visibility =
                            View.GONE
                    } else {
                        holder.rvMeans.visibility = View.GONE
                        holder.tvNoData.visibility =
                            View.VISIBLE
                    }
                } catch (e: JsonSyntaxException) {
                }
                detailViewHolder.tvIKanji.visibility = View.GONE
                detailViewHolder.ivIkanji.visibility = View.GONE
                // Examples for the character are loaded through handlerThreadExamples, whose cache
                // each setData call clears.
                handlerThreadExamples.queue(holder, svg.word)
            }

            // The word is shown in the script chosen in preferences, and tapping the pinyin speaks
            // the word in "zh".
            WORD_TYPE -> {
                val wordHolder = holder as WordHolder
                val entry = item.any as Entry
                val word = entry.word
                wordHolder.tvWord.text =
                    StringHelper.convertTraditionalAndSimplified(word, pref, true)
                wordHolder.tvPinyin.text = entry.pinyin
                wordHolder.tvPinyin.setOnClickListener { view: View ->
                    AnimationHelper.scaleAnimation(
                        view, object : VoidCallback {
                            override fun execute() {
                                audioHelper.speakText(word, null, null, "zh", entry.pinyin)
                            }
                        }, .96f
                    )

                }
                // The listener is not removed here, so it runs on every later layout pass and
                // reports the height each time. E.g. a tvWord height of 120 with top margins 8 and
                // 4 gives 132.
                val observer = wordHolder.tvWord.viewTreeObserver
                if (observer.isAlive) {
                    observer.addOnGlobalLayoutListener {
                        var height = wordHolder.tvWord.height
                        val params = wordHolder.tvWord.layoutParams as? ViewGroup.MarginLayoutParams
                        height += params?.topMargin ?: 0

                        height += ((wordHolder.tvPinyin.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                            ?: 0)

                        this@DetailQuizViewAdapter.itemWordHeight = height
                        onGetHeightOfViewSuccess?.invoke(this@DetailQuizViewAdapter.itemWordHeight)

                    }
                }
            }
        }

    }

    /**
     * Only the word-content queue is cleared on detach; handlerThreadExamples is left as it is.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        handlerThreadWordContentAdapter?.clearQueue()
    }

    /**
     * Holder for section labels; also the fallback holder for unknown view types.
     */
    inner class TagHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTag: TextView = itemView.findViewById(R.id.tvTag)
    }

    /**
     * Holder for the wrong answer choices; imgSpeaker is the view animated before speech plays.
     */
    inner class OtherHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvWord: TextView = itemView.findViewById(R.id.tvWord)
        val tvPinyin: TextView = itemView.findViewById(R.id.tvPinyin)
        val tvMeanOther: TextView = itemView.findViewById(R.id.tvMeanOther)
        val imgSpeaker: ImageView = itemView.findViewById(R.id.imgSpeaker)
    }

    /**
     * Holder for the word header row in word view.
     */
    inner class WordHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvWord: CustomTextView = itemView.findViewById(R.id.tvWord)
        val tvPinyin: CustomTextView = itemView.findViewById(R.id.tvPinyin)
    }

    /**
     * View type codes stored in SimpleObject.type. Each value must stay distinct, because both
     * onCreateViewHolder and onBindViewHolder branch on them.
     */
    companion object {
        val KANJI_TYPE = 0
        val MEAN_TYPE = 1
        val TAG_TYPE = 2
        val OTHER_TYPE = 3
        val KANJI_DETAIL_TYPE = 4
        val WORD_TYPE = 5
    }

}

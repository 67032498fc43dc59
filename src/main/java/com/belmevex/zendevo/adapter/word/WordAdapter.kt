/*
 * Shows a list of Word entries in a RecyclerView, choosing for each row a compact layout, an
 * expanded detail layout or a trailing load-more row. Detail rows fill in stages. Text, readings
 * and listeners are set during the bind. Content, measure words, HSK level, comments and notebook
 * state are handed to background workers or to the history database scope, and they arrive later
 * through callbacks that write into the same DetailViewHolder. While either search-mode flag is
 * set, every word row uses the compact layout.
 */
package com.belmevex.zendevo.adapter.word

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.adapter.base.BaseCommentAdapter
import com.belmevex.zendevo.adapter.base.BaseDetailViewHolder
import com.belmevex.zendevo.adapter.BaseLoadMoreViewHolder
import com.belmevex.zendevo.api.model.ErrorWordReport
import com.belmevex.zendevo.base.BaseAppCompatActivity
import com.belmevex.zendevo.base.BaseRecyclerViewFunction
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databases.dictionary.utils.GetExampleHelper
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databinding.ItemLoadMoreBinding
import com.belmevex.zendevo.fragment.dialog.ErrorEditBSDF
import com.belmevex.zendevo.fragment.dialog.TopCommentBSDF
import com.belmevex.zendevo.listener.ItemClickCallback
import com.belmevex.zendevo.listener.RequestCommentCallback
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.Converter
import com.belmevex.zendevo.utils.NetworkHelper.Companion.isNetWork
import com.belmevex.zendevo.utils.StringHelper.Companion.addPinyin
import com.belmevex.zendevo.utils.StringHelper.Companion.convertTraditionalAndSimplified
import com.belmevex.zendevo.utils.StringHelper.Companion.formatSpanned
import com.belmevex.zendevo.utils.StringHelper.Companion.getColorHexa
import com.belmevex.zendevo.utils.StringHelper.Companion.highlight
import com.belmevex.zendevo.utils.StringHelper.Companion.isMatch
import com.belmevex.zendevo.utils.StringHelper.Companion.underline
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils.Companion.setCustomSelectTextMenu
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.async.CommentRequest
import com.belmevex.zendevo.utils.async.HandlerThreadComments
import com.belmevex.zendevo.utils.async.HandlerThreadHSKLevel
import com.belmevex.zendevo.utils.async.HandlerThreadWordContentAdapter
import com.belmevex.zendevo.utils.async.WordThread
import com.google.gson.Gson

import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * listWord is kept by reference and changed in place by replaceData and addData, so the caller's
 * list changes with it. historyDB gives both the notebook lookup and the coroutine scope handed to
 * the content worker.
 */
class WordAdapter(
    context: Context, val listWord: MutableList<Word>,
    private val handlerThreadHSKLevel: HandlerThreadHSKLevel<DetailViewHolder>? = null,
    private val handlerThreadComments: HandlerThreadComments<DetailViewHolder>? = null,
    private var itemClick: ItemClickCallback? = null,
    private val stringCallback: StringCallback? = null,
    private val requestCommentCallback: RequestCommentCallback? = null,
    private val showDialogSelectVoiceCallback: ItemClickCallback? = null,
    private val showDialogNotebookCallback: StringCallback? = null,
    getExampleHelper: GetExampleHelper? = null,
    private var isTabVocabulary: Boolean = true,
    private var isOnSearchCnEn: Boolean = false,
    private var isOnSearchCnCn: Boolean = false,
    private val historyDB: HistorySQLiteDatabase,
) : BaseCommentAdapter(context), BaseRecyclerViewFunction {

    /**
     * View type codes. The load-more row always sits at index listWord.size, after the last word.
     */
    private val SIMPLE_TYPE = 0
    private val DETAIL_TYPE = 1
    private val LOAD_MORE_TYPE = 2
    /**
     * Used both to highlight matches in row text and, through compareWords, to decide which rows
     * get the detail layout.
     */
    var searchText = ""
    /**
     * When false, every word row is compact, whatever searchText is.
     */
    var isDetail = true
    /**
     * Passed to the load-more row at bind time. It changes only through isShowLoadMore.
     */
    private var canLoadMore = false

    /**
     * All rows share this single dialog instance. The isAdded check in the click handler keeps it
     * from being shown twice.
     */
    private val topCommentBSDF = TopCommentBSDF()

    /**
     * Built only when both stringCallback and getExampleHelper are supplied. Otherwise it stays
     * null and every queue, clear and quit call on it is skipped.
     */
    private var handlerThreadWordContentAdapter: HandlerThreadWordContentAdapter<DetailViewHolder>? =
        null

    /**
     * The Handler is created on whatever thread constructs the adapter, and historyDB's scope is
     * handed to the worker along with the helpers.
     */
    init {
        if (stringCallback != null && getExampleHelper != null) {
            handlerThreadWordContentAdapter?.clearQueue()
            handlerThreadWordContentAdapter = HandlerThreadWordContentAdapter(
                Handler(), context, this.stringCallback, getExampleHelper, historyDB.scope
            )
            handlerThreadWordContentAdapter?.setHandlerExamplesListener(object :
                HandlerThreadWordContentAdapter.HandlerAdapterListener<DetailViewHolder> {
                // Shows the content list, then shows the compound views only if the flags that
                // onBindViewHolder stored on the holder allow it, and finally hides the progress
                // bar that the bind made visible.
                override fun onLoaded(target: DetailViewHolder, adapter: WordContentAdapter) {
                    target.rvContent.adapter = adapter
                    target.rvContent.visibility = View.VISIBLE
                    if (target.hasCompounds) {
                        target.tvCompoundTitle.visibility = View.VISIBLE
                        target.tvCompoundWords.visibility = View.VISIBLE
                    }
                    if(target.canShowMoreCompounds) {
                        target.tvCompoundToggle.visibility = View.VISIBLE
                    }
                    target.pbLoading.visibility = View.GONE
                }

                // A null span hides the measure-word view (see setMeasureWord).
                override fun onSynomym(target: DetailViewHolder, span: CharSequence?) {
                    target.setMeasureWord(span)
                }
            })
            // The listener is already attached before the worker thread starts.
            handlerThreadWordContentAdapter?.start()
            handlerThreadWordContentAdapter?.looper
        }
    }

    /**
     * Called with the bound Word when the contribute-translation link is tapped on either row
     * type. Until it is set, those taps do nothing.
     */
    private var onAddNewWordClickCallBack: ((Word) -> Unit)? = null

    fun setOnAddNewWordClickCallback(listener: (Word) -> Unit) {
        onAddNewWordClickCallBack = listener
    }

    /**
     * Any viewType other than LOAD_MORE_TYPE and SIMPLE_TYPE produces a DetailViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            LOAD_MORE_TYPE -> {
                val itemBinding =
                    ItemLoadMoreBinding.inflate(layoutInflater, parent, false)
                BaseLoadMoreViewHolder(itemBinding)
            }
            SIMPLE_TYPE -> {
                val view =
                    layoutInflater.inflate(R.layout.item_word_simple, parent, false)
                SimpleViewHolder(view)
            }
            else -> {
                val view =
                    layoutInflater.inflate(R.layout.item_word_detail, parent, false)
                DetailViewHolder(view)
            }
        }
    }

    /**
     * The extra slot is the load-more row, which exists even with no words. An empty list gives a
     * count of 1, and position 0 is then the load-more row.
     */
    override fun getItemCount(): Int = listWord.size + 1

    /**
     * A word row is detail only when isDetail is on, neither search mode is active, and
     * compareWords accepts the word. In every other case it is SIMPLE_TYPE.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == listWord.size) return LOAD_MORE_TYPE
        val word = listWord[position]
        return if (!isOnSearchCnCn && !isOnSearchCnEn) {
            return if (isDetail && compareWords(this.context, searchText, word)) {
                DETAIL_TYPE
            } else {
                SIMPLE_TYPE
            }
        } else SIMPLE_TYPE
    }

    /**
     * Accepts the word when searchText matches its text, pinyin or phonetic field according to
     * isMatch. It also accepts any word with isGGTrans set, whatever the text.
     */
    private fun compareWords(context: Context, searchText: String, word: Word) =
        isMatch(context, searchText, word.word)
                || isMatch(context, searchText, word.pinyin)
                    || isMatch(context, searchText, word.phonetic)
                        || word.isGGTrans

    /**
     * Listeners set here capture position and word at bind time, so a row reacts with the data of
     * its latest bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == listWord.size) {
            (holder as BaseLoadMoreViewHolder).bindView(canLoadMore)
            return
        } else if(position > listWord.size) {
            return
        }
        val word = listWord[position]
        val wordText = word.word.convertTraditionalAndSimplified(pref)
        when (holder.itemViewType) {
            SIMPLE_TYPE -> {
                (holder as SimpleViewHolder).apply {
                    loadThumbImage(word.word)
                    // PINYIN mode drops zhuyin and ZHUYIN mode drops pinyin, while other modes
                    // keep both. Null fields become "".
                    val zhuyin =
                        if (pref.displayPhoneticMode == GlobalHelper.PhoneticMode.PINYIN) ""
                        else word.zhuyin ?: ""
                    val pinyin =
                        if (pref.displayPhoneticMode == GlobalHelper.PhoneticMode.ZHUYIN) ""
                        else word.pinyin ?: ""

                    // With no reading to show, the word is only highlighted. Otherwise addPinyin
                    // gets an empty hanViet, because compact rows never show it.
                    if (pinyin.isEmpty() && zhuyin.isEmpty())
                        tvWord.text = context.highlight(wordText, searchText)
                    else tvWord.text =
                        context.addPinyin(
                            wordText,
                            pinyin, zhuyin, "", searchText
                        )

                    val meanLimit = word.getShortMeanLimit()

                    // Either search mode hides the meaning entirely.
                    if (isOnSearchCnEn || isOnSearchCnCn) {
                        tvMean.visibility = View.GONE
                    } else {
                        tvMean.visibility = View.VISIBLE
                        tvMean.text = context.highlight(meanLimit, searchText)
                        // isGGTrans rows show the full meaning, and all others are cut to two
                        // lines.
                        tvMean.maxLines = if (word.isGGTrans) Int.MAX_VALUE else 2
                    }
                }
                holder.ivSpeak.setOnClickListener {
                    // A negative talkId opens the voice picker instead of speaking. A long press
                    // always opens the picker.
                    if(pref.talkId < 0) {
                        showSelectVoiceDialog(position)
                    } else speakTextHelper.speakText(
                        word.tts, word.getAudioPath(pref),
                        (holder as SimpleViewHolder).ivSpeak
                    )
                }
                holder.ivSpeak.setOnLongClickListener {
                    showSelectVoiceDialog(position)
                    true
                }
                // The tap first plays a shrink animation and then reports the position to
                // itemClick.
                holder.itemView.setOnClickListener {
                    AnimationHelper.scaleAnimation(it, object : VoidCallback {
                        override fun execute() {
                            itemClick?.onItemClick(position)
                        }
                    }, .97f)
                }
                holder.tvContributeWord.setOnClickListener {
                    AnimationHelper.scaleAnimation(it, object : VoidCallback {
                        override fun execute() {
                            onAddNewWordClickCallBack?.invoke(word)
                        }
                    }, .96f)
                }
                // The underline tags turn into a span through formatSpanned.
                holder.tvContributeWord.text =
                    "<u>${context.getString(R.string.contribute_translation)}</u>".formatSpanned()
                holder.tvAutoTrans.visibility = if (word.isGGTrans) View.VISIBLE else View.GONE
                // The contribute link needs both an isGGTrans word and a BaseAppCompatActivity
                // host.
                holder.tvContributeWord.visibility =
                    if (word.isGGTrans && context is BaseAppCompatActivity) View.VISIBLE else View.GONE
                // A word id of -2 is labelled as the user's own translation, and every other id
                // gets the auto-translation label.
                holder.tvAutoTrans.text =
                    if (word.id == -2) context.getString(R.string.your_translation)
                    else context.getString(R.string.auto_trans)
            }
            DETAIL_TYPE -> {
                (holder as DetailViewHolder).apply {
                    val zhuyin =
                        if (pref.displayPhoneticMode == GlobalHelper.PhoneticMode.PINYIN) ""
                        else word.zhuyin ?: ""
                    val pinyin =
                        if (pref.displayPhoneticMode == GlobalHelper.PhoneticMode.ZHUYIN) ""
                        else word.pinyin ?: ""
                    // Words whose isChinese is false or null, or that have no reading, get plain
                    // highlighting. Only detail rows pass hanViet to addPinyin.
                    if (word.isChinese != true || pinyin.isEmpty() && zhuyin.isEmpty()) {
                        tvWord.text = context.highlight(wordText, searchText)
                    } else
                        tvWord.text =
                            context.addPinyin(
                                wordText, pinyin, zhuyin, word.hanViet ?: "", searchText
                            )

                    // The word text becomes selectable, and its selection menu forwards the chosen
                    // text through stringCallback.
                    tvWord.setSelectable()
                    context.setCustomSelectTextMenu(tvWord, stringCallback)
                }

                // The notebook count is read on historyDB's scope and applied on the main thread.
                // Because the holder may be recycled meanwhile, the result is dropped unless the
                // holder is still at the same position and the returned word equals this word.
                historyDB.scope.launch {
                    if (word.word.isNullOrEmpty()) return@launch
                    val count = historyDB.handleEntry.checkNumCategoryContains(word.word)
                    withContext(Dispatchers.Main) {
                        if (holder.adapterPosition == position && count.word == word.word && (holder as DetailViewHolder).ivAddToNotebook != null) {
                            holder.ivAddToNotebook.setImageResource(
                                if (count.count > 0) R.drawable.ic_baseline_bookmark_yellow
                                else R.drawable.ic_bookmark_outline
                            )
                            if (count.count > 0) {
                                holder.ivAddToNotebook.setColorFilter(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.color_5
                                    ), PorterDuff.Mode.SRC_IN
                                )
                            } else {
                                holder.ivAddToNotebook.setColorFilter(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.colorTextGray
                                    ), PorterDuff.Mode.SRC_IN
                                )
                            }
                            if (holder.tvBadge != null) {
                                holder.tvBadge.visibility =
                                    if (count.count > 0) View.VISIBLE else View.GONE
                                // The badge caps at two characters: a count of 12 shows "9+", and
                                // a count of 3 shows "3".
                                holder.tvBadge.text =
                                    if (count.count > 9) "9+" else count.count.toString()
                            }
                        }
                    }
                }

                // The notebook icon builds an Entry from this word (see showNotebookDialog).
                holder.ivAddToNotebook.setOnClickListener { showNotebookDialog(word) }
                holder.tvContributeWord.setOnClickListener {
                    AnimationHelper.scaleAnimation(it, object : VoidCallback {
                        override fun execute() {
                            onAddNewWordClickCallBack?.invoke(word)
                        }
                    }, .96f)
                }

                // Same talkId rule as in compact rows, but run after a shrink animation.
                holder.ivSpeak.setOnClickListener {
                    AnimationHelper.scaleAnimation(it, object : VoidCallback {
                        override fun execute() {
                            if(pref.talkId < 0) {
                                showSelectVoiceDialog(position)
                            } else speakTextHelper.speakText(
                                word.tts, word.getAudioPath(pref),
                                (holder as DetailViewHolder).ivSpeak
                            )
                        }
                    }, .94f)
                }
                holder.ivSpeak.setOnLongClickListener {
                    showSelectVoiceDialog(position)
                    true
                }
                // Error reporting is offered only for words that are not isGGTrans, and only in an
                // AppCompatActivity host, because the dialog needs its fragment manager.
                if (!word.isGGTrans && context is AppCompatActivity) {
                    holder.ivErrorReport.visibility = View.VISIBLE
                    holder.ivErrorReport.setOnClickListener {
                        showEditErrorDialog(word)
                    }
                } else holder.ivErrorReport.visibility = View.GONE
                // A recycled holder may still show the previous word's content and measure word.
                // Both are hidden before the new word is queued, and the worker callbacks reveal
                // them again.
                holder.rvContent.visibility = View.GONE
                holder.tvMeasure.visibility = View.GONE
                handlerThreadWordContentAdapter?.queue(holder, word)
                // These flags must be set in this same bind, since onLoaded reads them later to
                // decide which compound views to reveal.
                holder.hasCompounds = !word.compound.isNullOrEmpty()
                holder.canShowMoreCompounds = word.canShowMoreCompounds
                // Compound views stay hidden while loading is in progress. onLoaded is what makes
                // them visible.
                holder.tvCompoundTitle.visibility = View.GONE
                holder.tvCompoundWords.visibility = View.GONE
                holder.tvCompoundToggle.visibility = View.GONE
                holder.pbLoading.visibility = View.VISIBLE
                if (holder.hasCompounds) {
                    // The compound text is built here with color_10 and made clickable with
                    // LinkMovementMethod, so its links can respond to taps.
                    val colorHexa = context.getColorHexa(R.color.color_10)
                    val compounds = word.getCompounds(context, pref, stringCallback, colorHexa)
                    holder.tvCompoundWords.text = compounds
                    holder.tvCompoundWords.movementMethod = LinkMovementMethod.getInstance()
                    // The label is chosen from the state before toggling. If more compounds are
                    // showing, it becomes "see more", then the state flips and the compound text
                    // is rebuilt.
                    holder.tvCompoundToggle.setOnClickListener {
                        (holder as DetailViewHolder).tvCompoundToggle.text =
                            context.getString(
                            if (word.isShowMoreCompounds) R.string.see_more else R.string.see_less
                        )
                        word.toggleShowMoreCompounds()
                        val compounds = word.getCompounds(context, pref, stringCallback, colorHexa)
                        holder.tvCompoundWords.text = compounds
                    }
                }

                holder.tvContributeWord.text =
                    "<u>${context.getString(R.string.contribute_translation)}</u>".formatSpanned()
                holder.tvAutoTrans.visibility = if (word.isGGTrans) View.VISIBLE else View.GONE
                holder.tvContributeWord.visibility =
                    if (word.isGGTrans && word.isGGTrans && context is BaseAppCompatActivity)
                        View.VISIBLE else View.GONE
                holder.tvAutoTrans.text =
                    if (word.id == -2) context.getString(R.string.your_translation)
                    else context.getString(R.string.auto_trans)

                // Hidden until setHSKLevel produces text for this holder.
                holder.tvHSKLevel.visibility = View.GONE
                handlerThreadHSKLevel?.queue(holder, WordThread(word.word, word.kindStr))
                // load comment
                holder.layoutComment.visibility = View.GONE
                // Comment controls are wired only for words that are not isGGTrans, and only on
                // the vocabulary tab. Otherwise the comment layout stays hidden.
                if (!word.isGGTrans && isTabVocabulary) {
                    // The send handler reuses this one request object, setting mean and possibly
                    // id on it before each send.
                    val request = CommentRequest(word.id, word.tableName(), word.word)
                    holder.btnTopComment.setOnClickListener {
                        if (!topCommentBSDF.isAdded) {
                            topCommentBSDF.show(
                                (context as AppCompatActivity).supportFragmentManager,
                                topCommentBSDF.tag
                            )
                        }
                    }
                    holder.btnSend.setOnClickListener {
                        val comment =
                            (holder as DetailViewHolder).etComment.text.toString()
                        request.mean = comment
                        // Empty input is ignored. With no userCommentIndex, the text is sent as a
                        // new comment. Otherwise it updates the comment whose id is userCommentId.
                        if (comment.isEmpty())
                            return@setOnClickListener
                        else if (holder.commentAdapter.userCommentIndex == null) {
                            sendAddComment(
                                holder as BaseDetailViewHolder, request
                            )
                        } else {
                            request.id = holder.commentAdapter.userCommentId
                            sendUpdateComment(
                                holder as BaseDetailViewHolder, request
                            )
                        }
                    }
                    holder.requestCommentCallback = requestCommentCallback
                    if (isTabVocabulary) {
                        handlerThreadComments?.queue(holder, request)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Opens the error dialog for this word id. Any host that is not an AppCompatActivity does
     * nothing.
     */
    private fun showEditErrorDialog(word: Word) {
        if (context is AppCompatActivity) {
            val bsdf = ErrorEditBSDF.newInstance(word.id, ErrorWordReport.ERROR_WORD)
            bsdf.show((context as AppCompatActivity).supportFragmentManager, bsdf.tag)
        }
    }

    /**
     * Forwards the row position to the voice-selection callback. It does nothing when that
     * callback is null.
     */
    fun showSelectVoiceDialog(position: Int) {
        showDialogSelectVoiceCallback?.onItemClick(position)
    }

    /**
     * The entry takes the word id, the current time converted by Converter.date2Time, the short
     * meaning, the pinyin (or "" when null) and the word text. Its remaining fields are fixed
     * values.
     */
    private fun showNotebookDialog(word: Word) {
        val entry = Entry(
            word.id,
            Converter.date2Time(Calendar.getInstance().time),
            word.getShortMeanLimit(),
            "",
            word.pinyin ?: "",
            0,
            0,
            "w",
            word.word,
            0
        )
        // A supplied notebook callback takes precedence and receives the entry as JSON; otherwise
        // only MainActivity or DetailSearchActivity hosts can open the dialog, and any other context
        // does nothing.
        if (showDialogNotebookCallback != null) {
            showDialogNotebookCallback.execute(Gson().toJson(entry))
        } else {
            if (context is MainActivity) {
                (context as MainActivity).homeFragment?.showNotebookDialog(
                    entry, context as AppCompatActivity
                )
            } else if (context is DetailSearchActivity) {
                (context as DetailSearchActivity).homeFragment?.showNotebookDialog(
                    entry, context as AppCompatActivity
                )
            }
        }
    }

    /**
     * Holds the detail row's views along with per-bind flags that the content worker's callback
     * reads back.
     */
    class DetailViewHolder(
        itemView: View
    ) : BaseDetailViewHolder(itemView) {
        val tvWord = itemView.findViewById(R.id.tv_word_dt) as TextView
        val ivAddToNotebook =
            itemView.findViewById(R.id.iv_add_to_notebook_dt) as ImageView
        val tvBadge = itemView.findViewById(R.id.tvBadgeWord) as TextView
        val ivSpeak = itemView.findViewById(R.id.iv_speak_dt) as ImageView
        val tvHSKLevel = itemView.findViewById(R.id.tv_hsk_level) as TextView
        val tvMeasure = itemView.findViewById(R.id.tv_measure) as TextView
        val ivErrorReport = itemView.findViewById(R.id.iv_report_error) as ImageView

        val tvCompoundTitle = itemView.findViewById(R.id.tv_compound_title) as TextView
        val tvCompoundToggle = itemView.findViewById(R.id.tv_compound_toggle) as TextView
        val tvCompoundWords = itemView.findViewById(R.id.tv_compound_words) as TextView
        /**
         * Rewritten on every bind and read by onLoaded. They only make sense for the word this
         * holder was last bound to.
         */
        var hasCompounds = false
        var canShowMoreCompounds = false

        val rvContent = itemView.findViewById(R.id.rv_content) as RecyclerView

        val tvAutoTrans = itemView.findViewById(R.id.tv_gg_trans) as TextView
        val tvContributeWord = itemView.findViewById(R.id.tv_add_new_word) as TextView
        val pbLoading = itemView.findViewById(R.id.pgLoading) as View
        val view1 = itemView.findViewById(R.id.view1) as View

        /**
         * The compound title and the vertical layout manager never depend on the word, so they are
         * set once per holder.
         */
        init {
            tvCompoundTitle.text = "${itemView.context.getString(R.string.compound)}:".underline()
            rvContent.layoutManager = WrapLinearLayoutManager(rvContent.context).apply {
                orientation = RecyclerView.VERTICAL
            }
        }

        /**
         * A null content clears the text and hides the view. LinkMovementMethod lets spans in the
         * content respond to taps.
         */
        fun setMeasureWord(content: CharSequence?) {
            tvMeasure.text = content ?: ""
            tvMeasure.movementMethod = LinkMovementMethod.getInstance()
            tvMeasure.visibility = if (content == null) View.GONE else View.VISIBLE
        }

        /**
         * Example: sets "A", level "3" and no kind give "<sets> A  |  <level>: HSK3", with the
         * level shown bold in color_10 and the kind, when present, on a new line. When all three
         * are empty, the text is null and the view is hidden.
         */
        fun setHSKLevel(level: String?, sets: String?, kind: String?) {
            // sets, level and kind are appended one after another when present
            var htmlText: CharSequence? = null
            if (!sets.isNullOrEmpty()) {
                val setsTitle = itemView.context.getString(R.string.sets)
                htmlText = "$setsTitle $sets".underline(0, setsTitle.length)
            }
            if (!level.isNullOrEmpty()) {
                val levelTitle = itemView.context.getString(R.string.level)
                val htmlLevel = "<u>${levelTitle}</u>: <b><font color =\"${
                    tvHSKLevel.context.getColorHexa(R.color.color_10)
                }\">HSK$level</font></b>".formatSpanned()
                // The separator is added only when a sets part comes before the level.
                var space = ""
                if (!sets.isNullOrEmpty()) {
                    space = "  |  "
                }
                htmlText = if (htmlText != null) TextUtils.concat(htmlText, space, htmlLevel) else htmlLevel
            }
            if (!kind.isNullOrEmpty()) {
                val kindTitle = itemView.context.getString(R.string.kind)
                val htmlKind = "${kindTitle}: $kind".underline(0, kindTitle.length)
                htmlText = if (htmlText != null) TextUtils.concat(htmlText, "\n", htmlKind) else htmlKind
            }

            tvHSKLevel.text = htmlText
            tvHSKLevel.visibility = if (htmlText.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Holds the compact row's views, including an optional thumbnail.
     */
    class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvWord = itemView.findViewById<TextView>(R.id.tv_word)
        val ivThumb = itemView.findViewById<ImageView>(R.id.iv_thumb)
        val tvMean = itemView.findViewById<TextView>(R.id.tv_mean)
        val ivSpeak = itemView.findViewById<ImageView>(R.id.iv_speak)
        val tvAutoTrans = itemView.findViewById<TextView>(R.id.tv_gg_trans)
        val tvContributeWord = itemView.findViewById<TextView>(R.id.tv_add_new_word)

        /**
         * When online, the thumbnail URL is built by formatting BING_THUMB_URL with the word and
         * two fixed numbers, then loaded through Glide. When offline, the thumbnail is hidden.
         */
        fun loadThumbImage(word: String) {
            if (itemView.context.isNetWork()) {
                val url = String.format(
                    GlobalHelper.BING_THUMB_URL, word,
                    72,
                    48
                )
                Glide.with(itemView.context)
                    .load(url)
                    .into(ivThumb)
                ivThumb.visibility = View.VISIBLE
            } else ivThumb.visibility = View.GONE
        }
    }

    /**
     * Clears the caches of all three workers, then replaces the list contents in place and redraws
     * every row.
     */
    fun replaceData(listWord: List<Word>) {
        handlerThreadHSKLevel?.clearCached()
        handlerThreadComments?.clearCached()
        handlerThreadWordContentAdapter?.clearCached()
        this.listWord.clear()
        this.listWord.addAll(listWord)
        notifyDataSetChanged()
    }

    /**
     * Appends and redraws everything. Unlike replaceData, it keeps the worker caches.
     */
    fun addData(listWord: List<Word>) {
        this.listWord.addAll(listWord)
        notifyDataSetChanged()
    }

    /**
     * Sets the pinyin of the first word only and refreshes that row. An empty list is left
     * untouched.
     */
    fun addPinyinWordTranslate(pinyin: String) {
        if (listWord.isEmpty()) return
        listWord[0].pinyin = pinyin
        notifyItemChanged(0)
    }

    /**
     * Does nothing when the value is unchanged. Otherwise only the load-more row at index
     * listWord.size is rebound.
     */
    fun isShowLoadMore(value: Boolean) {
        if (canLoadMore == value)
            return
        canLoadMore = value
        notifyItemChanged(listWord.size)
    }

    /**
     * Only the content worker is stopped here. The HSK and comment workers are passed in from
     * outside and are left running.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Pending content loads are dropped once the adapter leaves its RecyclerView, and the
        // thread stops: a screen makes a new adapter with its list, so it is not attached again.
        handlerThreadWordContentAdapter?.clearQueue()
        handlerThreadWordContentAdapter?.quit()
    }

    /**
     * The flag changes getItemViewType and meaning visibility. Rows redraw at once only when
     * isSetUpNewAdapter is true, and otherwise the change shows at the next bind.
     */
    fun setIsOnSearchCnEn(isSearch: Boolean, isSetUpNewAdapter: Boolean = false) {
        isOnSearchCnEn = isSearch
        if (isSetUpNewAdapter)
            notifyDataSetChanged()
    }

    fun setIsOnSearchCnCn(isSearch: Boolean, isSetUpNewAdapter: Boolean = false) {
        isOnSearchCnCn = isSearch
        if (isSetUpNewAdapter)
            notifyDataSetChanged()
    }
}

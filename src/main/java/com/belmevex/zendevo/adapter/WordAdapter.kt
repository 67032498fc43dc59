/*
 * Shows a list of dictionary words in a RecyclerView, using three kinds of row: a compact row, a
 * detailed row, and a load-more footer that follows the last word. getItemViewType picks the
 * detailed row only when isDetail is on and the word matches searchText or was machine translated.
 * onBindViewHolder fills most of a row right away and passes the slower parts to three background
 * helpers: word content with measure words, HSK level, and comments. Their results come back
 * through listener callbacks to the same holder, which is why the holder carries flags such as
 * hasCompounds. replaceData clears the helpers' caches before swapping the list, and detaching the
 * adapter stops the content thread.
 */
package com.belmevex.zendevo.adapter

import android.content.Context
import android.os.Handler
import android.text.SpannedString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.others.DetailSearchActivity
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.api.model.ErrorWordReport
import com.belmevex.zendevo.base.BaseAppCompatActivity
import com.belmevex.zendevo.base.BaseRecyclerViewFunction
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databases.dictionary.utils.GetExampleHelper
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.fragment.dialog.ErrorEditBSDF
import com.belmevex.zendevo.listener.CommentChangeCallback
import com.belmevex.zendevo.listener.ItemClickCallback
import com.belmevex.zendevo.listener.RequestCommentCallback
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.Converter.Companion.date2Time
import com.belmevex.zendevo.utils.StringHelper.Companion.addPinyin
import com.belmevex.zendevo.utils.StringHelper.Companion.convertTraditionalAndSimplified
import com.belmevex.zendevo.utils.StringHelper.Companion.getColorHexa
import com.belmevex.zendevo.utils.StringHelper.Companion.highlight
import com.belmevex.zendevo.utils.StringHelper.Companion.highlightChinese
import com.belmevex.zendevo.utils.StringHelper.Companion.isMatch
import com.belmevex.zendevo.utils.StringHelper.Companion.underline
import com.belmevex.zendevo.utils.app.AnimationHelper.Companion.scaleAnimation
import com.belmevex.zendevo.utils.app.ApplicationUtils.Companion.setCustomSelectTextMenu
import com.belmevex.zendevo.utils.async.CommentRequest
import com.belmevex.zendevo.utils.async.HandlerThreadComments
import com.belmevex.zendevo.utils.async.HandlerThreadHSKLevel
import com.belmevex.zendevo.utils.async.HandlerThreadWordContentAdapter
import com.belmevex.zendevo.utils.async.WordThread
import com.google.gson.Gson
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope

/**
 * stringCallback and getExampleHelper must be non-null, because the init block unwraps both with
 * !! and construction throws otherwise. listWord is the caller's own list object, and the adapter
 * changes it in place.
 */
class WordAdapter(
    context: Context,
    val listWord: MutableList<Word>,
    private val handlerThreadHSKLevel: HandlerThreadHSKLevel<DetailViewHolder>?,
    private val handlerThreadComments: HandlerThreadComments<DetailViewHolder>?,
    internal var itemClick: ItemClickCallback? = null,
    private var stringCallback: StringCallback? = null,
    private var requestCommentCallback: RequestCommentCallback? = null,
    private var showDialogSelectVoiceCallback: ItemClickCallback?,
    private var showDialogNotebookCallback: StringCallback?,
    scope: CoroutineScope,
    getExampleHelper: GetExampleHelper?,
    private var isTabVocabulary: Boolean = true
) : BaseCommentAdapter(context), BaseRecyclerViewFunction {

    /**
     * Runs when the contribute-translation link is tapped on either row type; while it is null,
     * the tap only plays the animation.
     */
    internal var onAddNewWordClickCallBack: ((Word) -> Unit)? = null
    private var SIMPLE_TYPE = 0
    private val DETAIL_TYPE = 1
    private val LOAD_MORE_TYPE = 2
    private var handlerThreadWordContentAdapter: HandlerThreadWordContentAdapter<DetailViewHolder>? =
        null

    /**
     * Used in getItemViewType to choose the row type and in onBindViewHolder to highlight the
     * match. A change shows only after the rows are bound again.
     */
    var searchText = ""
    /**
     * When false, every word row uses the simple layout, whatever it matches.
     */
    var isDetail = true
    /**
     * Shared by the nested rvContent of every detailed row, so the inner rows can reuse views
     * across outer rows.
     */
    private val viewPool: RecyclerView.RecycledViewPool = RecyclerView.RecycledViewPool()
    /**
     * Controls only the footer's progress bar; isShowLoadMore is the only code that changes it.
     */
    private var canLoadMore: Boolean = false

    init {
        handlerThreadWordContentAdapter?.clearQueue()
        // The handler is created here with Handler(), so it is tied to the thread that builds the
        // adapter.
        handlerThreadWordContentAdapter = HandlerThreadWordContentAdapter(
            Handler(), context, stringCallback!!, getExampleHelper!!, scope
        )
        handlerThreadWordContentAdapter?.setHandlerExamplesListener(object :
            HandlerThreadWordContentAdapter.HandlerAdapterListener<DetailViewHolder> {

            // Called when a row's content adapter is ready: the list is attached and shown, and
            // the spinner that onBindViewHolder turned on is hidden. The compound views appear
            // only according to the flags stored on the holder during the bind.
            override fun onLoaded(target: DetailViewHolder, adapter: WordContentAdapter) {
                target.rvContent.adapter = adapter
                target.rvContent.visibility = View.VISIBLE

                if (target.hasCompounds) {
                    target.tvCompoundTitle.visibility = View.VISIBLE
                    target.tvCompoundWords.visibility = View.VISIBLE
                }

                if (target.canShowMoreCompounds) {
                    target.tvCompoundToggle.visibility = View.VISIBLE
                }

                target.pbLoading.visibility = View.GONE
            }

            // Measure words arrive separately from the content; a null span hides tvMeasure again.
            override fun onSynomym(target: DetailViewHolder, span: SpannedString?) {
                target.setMeasureWord(span)
            }
        })
        // The thread starts after its listener is set, so no result can arrive before there is a
        // listener to receive it.
        handlerThreadWordContentAdapter?.start()
        handlerThreadWordContentAdapter?.looper
    }

    fun setOnAddNewWordClickCallback(listener: (Word) -> Unit) {
        this.onAddNewWordClickCallBack = listener
    }

    /**
     * Any view type other than LOAD_MORE_TYPE and SIMPLE_TYPE produces a detailed row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when {
            viewType == LOAD_MORE_TYPE -> {
                val view = inflater.inflate(R.layout.item_load_more, parent, false)
                BaseLoadMoreViewHolder(view)
            }

            viewType == SIMPLE_TYPE -> {
                val view = inflater.inflate(R.layout.item_word_simple, parent, false)
                SimpleViewHolder(view)
            }

            else -> {
                val view = inflater.inflate(R.layout.item_word_detail, parent, false)
                DetailViewHolder(view)
            }
        }
    }

    /**
     * The extra slot is the load-more footer, so the count is at least 1 even for an empty list.
     * For example, 3 words give a count of 4, and position 3 is the footer.
     */
    override fun getItemCount(): Int {
        return listWord.size + 1
    }

    /**
     * For example, with isDetail on and searchText matching the word's pinyin, the row is
     * DETAIL_TYPE. With isDetail off, the same word gets SIMPLE_TYPE. The footer check runs first
     * so that listWord is never read at index size.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == listWord.size) return LOAD_MORE_TYPE
        val word = listWord[position]
        return if (this.isDetail && (isMatch(searchText, word.word) || isMatch(
                searchText,
                word.pinyin
            ) || isMatch(searchText, word.phonetic) || word.isGGTrans)
        ) DETAIL_TYPE else SIMPLE_TYPE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer row only shows or hides its spinner, depending on canLoadMore.
        if (position == listWord.size) {
            holder as BaseLoadMoreViewHolder
            holder.progressBar.visibility = if (canLoadMore) View.VISIBLE else View.GONE
            return
        }
        // Guards against a position past the footer, where listWord[position] would throw.
        if (position > listWord.size) return

        val word = listWord[position]
        // This converted form is what both row types display and highlight; the raw word.word is
        // still used for pinyin-free data such as TTS and comment requests.
        val wordContent = convertTraditionalAndSimplified(word.word, preferenceHelper)

        when (holder.itemViewType) {
            SIMPLE_TYPE -> {
                holder as SimpleViewHolder

                holder.ivAddToNotebook.visibility = if (word.isGGTrans) View.GONE else View.VISIBLE
                // displayPinyinZhuyinMode 0 shows both, 1 shows pinyin only, 2 shows zhuyin only,
                // and any other value shows neither. For example, in mode 1 zhuyin becomes "", so
                // addPinyin receives only pinyin.
                val zhuyin =
                    if (preferenceHelper.displayPinyinZhuyinMode == 0 || preferenceHelper.displayPinyinZhuyinMode == 2) word.zhuyin
                        ?: "" else ""
                val pinyin =
                    if (preferenceHelper.displayPinyinZhuyinMode == 0 || preferenceHelper.displayPinyinZhuyinMode == 1) word.pinyin
                        ?: "" else ""

                // When both annotations are empty, the text is only highlighted; otherwise
                // addPinyin builds the annotated form. The simple row never passes hanViet.
                if (pinyin.isEmpty() && zhuyin.isEmpty()) holder.tvWord.text =
                    highlight(wordContent, searchText)
                else
                    holder.tvWord.text = addPinyin(
                        word = wordContent,
                        pinyin = pinyin,
                        buzzword = zhuyin,
                        hanViet = "",
                        searchText = searchText
                    )

                setSelectable(holder.tvWord)
                setCustomSelectTextMenu(context, holder.tvWord, stringCallback)
                val meaning = word.getShortMean()
                holder.tvMean.text = highlight(meaning, searchText)
                // Machine-translated meanings are shown in full, while other meanings are cut at
                // four lines.
                holder.tvMean.maxLines = if (word.isGGTrans) Int.MAX_VALUE else 4

                holder.ivAddToNotebook.setOnClickListener {
                    showNotebookDialog(word)
                }

                holder.ivSpeak.setOnClickListener {
                    // A negative talkId means no voice is chosen yet, so the tap opens the voice
                    // picker instead of speaking.
                    if (preferenceHelper.talkId < 0) showSelectVoiceDialog(position)
                    else {
                        val pathAudioName = word.getAudioPath(preferenceHelper, false)
                        speakTextHelper.speakText(
                            word.tts,
                            pathAudioName,
                            (holder as SimpleViewHolder).ivSpeak
                        )
                    }
                }

                holder.ivSpeak.setOnLongClickListener {
                    showSelectVoiceDialog(position)
                    true
                }

                // The callback receives the position captured at bind time, and runs after the
                // 0.97 scale animation.
                holder.itemView.setOnClickListener {
                    scaleAnimation(it, object : VoidCallback {
                        override fun execute() {
                            itemClick?.onItemClick(position)
                        }
                    }, 0.97f)
                }

                holder.tvContributeWord.setOnClickListener {
                    scaleAnimation(it, object : VoidCallback {
                        override fun execute() {
                            onAddNewWordClickCallBack?.invoke(word)
                        }
                    }, 0.95f)
                }
                holder.tvContributeWord.text =
                    HtmlCompat.fromHtml(
                        "<u>${context.getString(R.string.contribute_translation)}</u>",
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                holder.tvAutoTrans.visibility = if (word.isGGTrans) View.VISIBLE else View.GONE
                // The contribute link shows only for machine-translated words inside a
                // BaseAppCompatActivity.
                holder.tvContributeWord.visibility =
                    if (word.isGGTrans && context is BaseAppCompatActivity) View.VISIBLE else View.GONE
                // An id of -2 selects the your_translation label, and every other id selects
                // auto_trans.
                holder.tvAutoTrans.text =
                    context.getString(if (word.id == -2) R.string.your_translation else R.string.auto_trans)
            }

            DETAIL_TYPE -> {
                holder as DetailViewHolder

                holder.rvContent.setRecycledViewPool(viewPool)

                val zhuyin =
                    if (preferenceHelper.displayPinyinZhuyinMode == 0 || preferenceHelper.displayPinyinZhuyinMode == 2) word.zhuyin
                        ?: "" else ""
                val pinyin =
                    if (preferenceHelper.displayPinyinZhuyinMode == 0 || preferenceHelper.displayPinyinZhuyinMode == 1) word.pinyin
                        ?: "" else ""

                // Unlike the simple row, annotation here needs word.isChinese to be exactly true,
                // and hanViet is included as well. A null isChinese falls back to plain
                // highlighting.
                if (word.isChinese == true && (pinyin.isNotEmpty() || zhuyin.isNotEmpty())) {
                    holder.tvWord.text = addPinyin(
                        word = wordContent,
                        pinyin = pinyin,
                        buzzword = zhuyin,
                        hanViet = word.hanViet ?: "",
                        searchText = searchText
                    )
                } else {
                    holder.tvWord.text = highlight(wordContent, searchText)
                }

                setSelectable(holder.tvWord)
                setCustomSelectTextMenu(context, holder.tvWord, stringCallback)

                holder.ivAddToNotebook.setOnClickListener {
                    showNotebookDialog(word)
                }

                holder.tvContributeWord.setOnClickListener {
                    scaleAnimation(it, object : VoidCallback {
                        override fun execute() {
                            onAddNewWordClickCallBack?.invoke(word)
                        }
                    }, 0.95f)
                }

                // In the detailed row the speak action waits for the 0.94 scale animation to
                // finish, and follows the same talkId rule as the simple row.
                holder.ivSpeak.setOnClickListener {
                    scaleAnimation(it, object : VoidCallback {
                        override fun execute() {
                            if (preferenceHelper.talkId < 0) showSelectVoiceDialog(position)
                            else {
                                val pathAudioName = word.getAudioPath(preferenceHelper, false)
                                speakTextHelper.speakText(
                                    word.tts,
                                    pathAudioName,
                                    (holder as DetailViewHolder).ivSpeak
                                )
                            }
                        }
                    }, 0.94f)
                }

                holder.ivSpeak.setOnLongClickListener {
                    showSelectVoiceDialog(position)
                    true
                }

                // Error reporting is offered only for dictionary words, and only when the context
                // can provide a fragment manager.
                if (!word.isGGTrans && context is AppCompatActivity) {
                    holder.ivErrorReport.visibility = View.VISIBLE
                    holder.ivErrorReport.setOnClickListener { showEditErrorDialog(word) }
                } else holder.ivErrorReport.visibility = View.GONE

                // The content views are reset before queuing, because a recycled holder may still
                // show the previous word's content until onLoaded replaces it.
                holder.rvContent.visibility = View.GONE
                holder.tvMeasure.visibility = View.GONE
                handlerThreadWordContentAdapter?.queue(holder, word)

                // These flags are stored on the holder because onLoaded reads them later, and the
                // listener receives only the holder and the adapter.
                val hasCompounds = !word.compound.isNullOrEmpty()
                holder.hasCompounds = hasCompounds
                holder.canShowMoreCompounds = word.canShowMoreCompounds
                holder.tvCompoundTitle.visibility = View.GONE
                holder.tvCompoundWords.visibility = View.GONE
                holder.tvCompoundToggle.visibility = View.GONE
                holder.pbLoading.visibility = View.VISIBLE

                if (hasCompounds) {
                    holder.tvCompoundWords.text =
                        highlightChinese(
                            text = word.compounds,
                            stringCallback = stringCallback,
                            color = getColorHexa(context , R.color.color_10)
                        )
                    holder.tvCompoundWords.movementMethod = LinkMovementMethod.getInstance()
                    // The label is chosen from the state before the toggle. For example, with
                    // isShowMoreCompounds false the label becomes see_less, then the toggle sets
                    // it to true and the compounds are redrawn. The state lives on the Word, so it
                    // is kept when the row is bound again.
                    holder.tvCompoundToggle.setOnClickListener {
                        (holder as DetailViewHolder).tvCompoundToggle.setText(
                            context.getString(
                                if (word.isShowMoreCompounds) R.string.see_more else R.string.see_less
                            )
                        )
                        word.toggleShowMoreCompounds()
                        (holder as DetailViewHolder).tvCompoundWords.text =
                            highlightChinese(
                                text = word.compounds,
                                stringCallback = stringCallback,
                                color = getColorHexa(context , R.color.color_10)
                            )
                    }
                }

                holder.tvContributeWord.text = HtmlCompat.fromHtml(
                    "<u>${context.getString(R.string.contribute_translation)}</u>",
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )

                holder.tvAutoTrans.visibility = if (word.isGGTrans) View.VISIBLE else View.GONE
                // The result matches the simple row's rule: the link is visible only when
                // isGGTrans is true and the context is a BaseAppCompatActivity.
                holder.tvContributeWord.visibility =
                    if (!word.isGGTrans || !word.isGGTrans || context !is BaseAppCompatActivity) View.GONE else View.VISIBLE
                holder.tvAutoTrans.text =
                    context.getString(if (word.id == -2) R.string.your_translation else R.string.auto_trans)

                // load HSK level
                holder.tvHSKLevel.visibility = View.GONE
                // tvHSKLevel stays hidden until setHSKLevel receives text that is not empty.
                handlerThreadHSKLevel?.queue(holder, WordThread(word.word, word.kindStr))

                //load Comment
                holder.layoutComment.visibility = View.GONE
                // Comments load only for dictionary words on the vocabulary tab; otherwise
                // layoutComment stays hidden and no comment listeners are set.
                if (!word.isGGTrans && isTabVocabulary) {
                    // The three listeners below and the comment queue all share this one request
                    // object, so the mean and id set on send are also what a later show-more click
                    // sends.
                    val commentRequest = CommentRequest(
                        id = word.id,
                        table = word.tableName(),
                        word = word.word
                    )
                    holder.btnShowMoreComment.setOnClickListener {
                        requestCommentCallback?.onClick(
                            data = commentRequest,
                            action = holder as CommentChangeCallback
                        )
                    }
                    holder.btnTopComment.setOnClickListener {
                        // The isAdded check stops a second show while the sheet is already open.
                        // The cast requires the context to be an AppCompatActivity and throws
                        // otherwise.
                        if (!topCommentBSDF.isAdded) topCommentBSDF.show(
                            (context as AppCompatActivity).supportFragmentManager,
                            topCommentBSDF.tag
                        )
                    }
                    holder.btnSend.setOnClickListener {
                        val text =
                            (holder as DetailViewHolder).etComment.text.toString()
                        // The text is stored before the empty check, but an empty text sends
                        // nothing.
                        commentRequest.mean = text
                        if (text.isEmpty()) return@setOnClickListener
                        // With no existing comment by the user the text is added; otherwise the
                        // request id is replaced by userCommentId and the comment is updated.
                        if ((holder as DetailViewHolder).commentAdapter.userCommentIndex == null) sendAddComment(
                            holder as BaseDetailViewHolder,
                            commentRequest
                        )
                        else {
                            commentRequest.id =
                                (holder as DetailViewHolder).commentAdapter.userCommentId
                            sendUpdateComment(holder as BaseDetailViewHolder, commentRequest)
                        }
                    }

                    if (isTabVocabulary) handlerThreadComments?.queue(
                        holder,
                        commentRequest
                    )
                }
            }
        }
    }

    /**
     * In any other kind of context the call does nothing.
     */
    private fun showEditErrorDialog(word: Word) {
        if (context is AppCompatActivity) {
            val bsdf = ErrorEditBSDF.newInstance(word.id, ErrorWordReport.ERROR_WORD)
            bsdf.show((context as AppCompatActivity).supportFragmentManager, bsdf.tag)
        }
    }

    /**
     * Any exception from stopping speech is swallowed, so calling this when nothing is playing is
     * harmless.
     */
    fun turnOffSpeakText() {
        try {
            speakTextHelper.stop()
        } catch (e: Exception) {

        }
    }

    /**
     * Both row types call this with the bound position; while no callback is set, nothing happens.
     */
    fun showSelectVoiceDialog(position: Int) {
        showDialogSelectVoiceCallback?.onItemClick(position)
    }

    /**
     * Builds a notebook Entry stamped with the current time. With a callback set, the Entry is
     * passed as JSON; otherwise it goes to the home fragment of a MainActivity or DetailSearchActivity,
     * and in any other context nothing happens.
     */
    private fun showNotebookDialog(word: Word) {
        val wordId = word.id
        val calendar = Calendar.getInstance()
        val currentTimestamp = calendar.time
        val strTime = date2Time(currentTimestamp)
        val mean = word.getShortMean()
        val pinyin = word.pinyin ?: ""
        val withCard = word.word
        // The Entry holds the word id, the time text from date2Time, the short meaning, the pinyin
        // (empty when null) and the word itself; its other arguments are constants that are the
        // same for every word.
        val entry = Entry(
            wordId,
            strTime,
            mean,
            "",
            pinyin,
            0,
            0,
            "w",
            withCard,
            0
        )

        showDialogNotebookCallback?.let {
            val entryJson = Gson().toJson(entry)
            it.execute(entryJson)
        } ?: run {
            if(context is MainActivity) {
                (context as MainActivity).homeFragment?.showNotebookDialog(entry)
            } else if(context is DetailSearchActivity) {
                (context as DetailSearchActivity).homeFragment?.showNotebookDialog(entry)
            }
        }
    }

    /**
     * The helper caches are cleared first, so results computed for the previous words are not
     * reused. The argument must not be the same object as listWord, because clear() would empty it
     * before addAll copies from it.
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
     * Appends without clearing any cache and refreshes the whole list, footer included.
     */
    fun addData(listWord: List<Word>) {
        this.listWord.addAll(listWord)
        notifyDataSetChanged()
    }

    /**
     * Only the first word changes, and nothing happens on an empty list.
     */
    fun addPinyinWordTranslate(pinyin: String) {
        if (listWord.isEmpty()) return
        listWord[0].pinyin = pinyin
        notifyItemChanged(0)
    }

    fun isShowLoadMore(value: Boolean) {
        // Redraws only the footer, whose position equals listWord.size, and only when the value
        // actually changes.
        if (canLoadMore == value) return
        canLoadMore = value
        notifyItemChanged(listWord.size)
    }

    class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvWord: TextView = itemView.findViewById(R.id.tv_word)
        val ivAddToNotebook: ImageView = itemView.findViewById(R.id.iv_add_to_notebook)
        val tvMean: TextView = itemView.findViewById(R.id.tv_mean)
        val ivSpeak: ImageView = itemView.findViewById(R.id.iv_speak)
        val tvAutoTrans: TextView = itemView.findViewById(R.id.tv_gg_trans)
        val tvContributeWord: TextView = itemView.findViewById(R.id.tv_add_new_word)
    }

    /**
     * Extends BaseDetailViewHolder, which the comment flow relies on for casts to
     * CommentChangeCallback and for sendAddComment and sendUpdateComment.
     */
    class DetailViewHolder(itemView: View) : BaseDetailViewHolder(itemView) {
        val tvWord: TextView = itemView.findViewById(R.id.tv_word_dt)
        val ivAddToNotebook: ImageView = itemView.findViewById(R.id.iv_add_to_notebook_dt)
        val ivSpeak: ImageView = itemView.findViewById(R.id.iv_speak_dt)
        val tvHSKLevel: TextView = itemView.findViewById(R.id.tv_hsk_level)
        val tvMeasure: TextView = itemView.findViewById(R.id.tv_measure)
        val ivErrorReport: ImageView = itemView.findViewById(R.id.iv_report_error)
        val tvCompoundTitle: TextView = itemView.findViewById(R.id.tv_compound_title)
        val tvCompoundToggle: TextView = itemView.findViewById(R.id.tv_compound_toggle)
        val tvCompoundWords: TextView = itemView.findViewById(R.id.tv_compound_words)
        val rvContent: RecyclerView = itemView.findViewById(R.id.rv_content)
        val tvAutoTrans: TextView = itemView.findViewById(R.id.tv_gg_trans)
        val tvContributeWord: TextView = itemView.findViewById(R.id.tv_add_new_word)
        val pbLoading: View = itemView.findViewById(R.id.pgLoading)
        val view1: View? = itemView.findViewById(R.id.view1)
        /**
         * Set during each bind and read by onLoaded to decide whether the compound title, list and
         * toggle become visible.
         */
        var hasCompounds = false
        var canShowMoreCompounds = false

        /**
         * Runs once per holder, so the title text and the vertical layout manager survive
         * recycling and are not set again on each bind.
         */
        init {
            tvCompoundTitle.text = underline(itemView.context.getString(R.string.compound) + ":")
            rvContent.layoutManager = WrapLinearLayoutManager(rvContent.context).apply {
                setOrientation(RecyclerView.VERTICAL)
            }
        }

        /**
         * A null span gives an empty, hidden view; otherwise the span is shown with link movement,
         * so links inside it respond to taps.
         */
        fun setMeasureWord(content: SpannedString?) {
            tvMeasure.text = content ?: ""
            tvMeasure.movementMethod = LinkMovementMethod.getInstance()
            tvMeasure.visibility = if (content == null) View.GONE else View.VISIBLE
        }

        /**
         * For example, sets "A", level "3" and kind null give "Sets A  |  Level: HSK3". With sets
         * empty, the level stands alone with no separator, and any kind goes on a new line. When
         * all three are null or empty, the text is null and the view is hidden.
         */
        fun setHSKLevel(level: String?, sets: String?, kind: String?) {
            // Sets, HSK level and kind are appended into one text as each is present
            var hskSpan: SpannedString? = null
            if (!sets.isNullOrEmpty()) {
                val setsTxt = itemView.context.getString(R.string.sets)
                // Only the label part, up to setsTxt.length, is underlined, not the value after
                // it.
                val setsString = underline(setsTxt + " " + sets, 0, setsTxt.length)
                hskSpan = SpannedString(setsString)
            }
            if (!level.isNullOrEmpty()){
                val levelTxt = itemView.context.getString(R.string.level)
                val hskString = (HtmlCompat.fromHtml(
                    "<u>$levelTxt</u>: <b><font color =\"${getColorHexa(tvHSKLevel.context, R.color.color_10)}\">HSK${level}</font></b>",
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                ))
                val seperate = if(sets.isNullOrEmpty()) "" else "  |  "
                if(hskSpan != null) hskSpan = TextUtils.concat(hskSpan, seperate, hskString) as SpannedString
                else hskSpan = SpannedString(hskString)
            }
            if (!kind.isNullOrEmpty()) {
                val kindTxt = itemView.context.getString(R.string.kind)
                // As with sets, only the kind label is underlined.
                val kindString = underline(kindTxt + ": " + kind, 0, kindTxt.length)
                if(hskSpan != null) hskSpan = TextUtils.concat(hskSpan, "\n"  ,kindString) as SpannedString
                else hskSpan = SpannedString(kindString)
            }

            tvHSKLevel.text = hskSpan
            tvHSKLevel.visibility = if(hskSpan.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Pending content jobs are dropped so that no more results are delivered to holders of a
     * detached list, and the thread stops: the screen makes a new adapter with its list, so a
     * detached one is not attached again.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        handlerThreadWordContentAdapter?.clearQueue()
        handlerThreadWordContentAdapter?.quit()
    }
}

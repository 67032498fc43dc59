/*
 * Shows dictionary words in a RecyclerView, where each word is a compact row or a detail row,
 * followed by one load-more footer. The row type is chosen per position from `searchText`,
 * `isDetail` and the two Chinese-search flags, so callers must change those before the list is
 * refreshed. Detail rows are filled in stages. Bind hides the content list, measure words, HSK
 * label and comments. The content helper built in `init` fills the content list and measure words
 * through its listener, while `handlerThreadHSKLevel` and `handlerThreadComments` are handed the
 * holder for their parts. Both row types read the notebook count on `historyDB.scope` and apply it
 * on the main thread only if the holder still shows that word. `replaceData` clears every helper's
 * cache before swapping the list, and detaching from the RecyclerView drops pending content loads
 * and quits the content thread.
 */
package com.belmevex.zendevo.adapter.dictionary.word_old

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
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
import com.belmevex.zendevo.fragment.dialog.ForceGraphBSDF
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.fragment.dialog.TopCommentBSDF
import com.belmevex.zendevo.listener.ItemClickCallback
import com.belmevex.zendevo.listener.RequestCommentCallback
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.new_chathead.OverlayPermission
import com.belmevex.zendevo.utils.Converter
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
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
 * `listWord` is the caller's own list object, and `replaceData` and `addData` change it in place.
 * The item count is always one more than its size, because the last position is the footer. Each
 * nullable callback or helper left null turns its feature off: tapping does nothing, or the
 * section stays hidden.
 */
@SuppressLint("NotifyDataSetChanged")
class WordAdapter(
    context: Context,
    val listWord: MutableList<Word>,
    private val handlerThreadHSKLevel: HandlerThreadHSKLevel<DetailViewHolder>? = null,
    private val handlerThreadComments: HandlerThreadComments<DetailViewHolder>? = null,
    var itemClick: ItemClickCallback? = null,
    private var stringCallback: StringCallback? = null,
    private var requestCommentCallback: RequestCommentCallback? = null,
    private var showDialogSelectVoiceCallback: ItemClickCallback? = null,
    private var showDialogNotebookCallback: StringCallback? = null,
    getExampleHelper: GetExampleHelper? = null,
    private var isTabVocabulary: Boolean = true,
    private var isOnSearchCnEn: Boolean = false,
    private var isOnSearchCnCn: Boolean = false,
    val historyDB: HistorySQLiteDatabase,
) :
    BaseCommentAdapter(context), BaseRecyclerViewFunction {
    /**
     * The three view-type codes are returned by `getItemViewType` and read back in
     * `onCreateViewHolder` and `onBindViewHolder`.
     */
    private var SIMPLE_TYPE: Int = 0
    /**
     * All detail rows share this pool for their inner `rvContent`, so the meaning views of one row
     * can be reused by another.
     */
    private val viewPool = RecyclerView.RecycledViewPool()
    private val DETAIL_TYPE: Int = 1
    private val LOAD_MORE_TYPE: Int = 2
    /**
     * Invoked with the bound word when the underlined contribute-translation link is tapped, in
     * either row type.
     */
    var onAddNewWordClickCallBack: ((Word) -> Unit)? = null
    /**
     * Passed to the footer on each bind; it changes only through `isShowLoadMore`, which rebinds
     * just the footer.
     */
    private var canLoadMore: Boolean = false
    /**
     * Highlighted in every row and matched in `isMatchWord`; while it is empty, no row can be a
     * detail row.
     */
    var searchText: String = ""
    /**
     * When false, `isMatchWord` returns false, so every word row is simple.
     */
    var isDetail: Boolean = true
    /**
     * One sheet is shared by all rows; the `isAdded` check in the button listener keeps it from
     * being shown twice.
     */
    private val topCommentBSDF = TopCommentBSDF()

    /**
     * Only `init` creates this helper, and only when both `stringCallback` and `getExampleHelper`
     * are given. Without it, `queue` is a no-op, so nothing calls `onLoaded` for detail rows.
     */
    private var handlerThreadWordContentAdapter: HandlerThreadWordContentAdapter<DetailViewHolder>? = null

    fun setOnAddNewWordClickCallback(listener: (Word) -> Unit) {
        onAddNewWordClickCallBack = listener

    }

    /**
     * `Handler()` without arguments is bound to the looper of the thread that constructs the
     * adapter. The helper also gets the context, `stringCallback`, the example helper and the
     * history database's coroutine scope.
     */
    init {
        if (this.stringCallback != null && getExampleHelper != null) {
            handlerThreadWordContentAdapter?.clearQueue()
            handlerThreadWordContentAdapter = HandlerThreadWordContentAdapter(
                Handler(),
                context,
                stringCallback!!,
                getExampleHelper,
                this.historyDB.scope
            )

            // `onLoaded` shows the compound views only if the flags stored on the holder during
            // bind allow it, so those flags must be set in `onBindViewHolder` for every detail
            // bind.
            handlerThreadWordContentAdapter?.setHandlerExamplesListener(object :
                HandlerThreadWordContentAdapter.HandlerAdapterListener<DetailViewHolder> {
                // Undoes what bind hid: it attaches the built meaning adapter, shows the list and
                // compounds, and hides the progress view. A null adapter is attached as is.
                override fun onLoaded(target: DetailViewHolder, adapter: WordContentAdapter?) {
                    target.rvContent.adapter = adapter
                    target.rvContent.visibility = View.VISIBLE
                    if (target.hasCompounds) {
                        target.tvCompoundTitle.visibility = View.VISIBLE
                        target.tvCompoundWords.visibility = View.VISIBLE
                    }
                    if (target.canShowMoreCompounds)
                        target.tvCompoundToggle.visibility = View.VISIBLE

                    target.pbLoading.visibility = View.GONE
                }

                // A null span hides `tvMeasure` (see `setMeasureWord`).
                override fun onSynomym(holder: DetailViewHolder, span: CharSequence?) {
                    holder.setMeasureWord(span)
                }

            })
            // Started once here; `onDetachedFromRecyclerView` quits it, after which this adapter's
            // detail rows get no more content.
            handlerThreadWordContentAdapter?.start()
            handlerThreadWordContentAdapter?.looper
        }
    }
    /**
     * `LOAD_MORE_TYPE` and `SIMPLE_TYPE` each have their own layout. Every other value produces a
     * detail row, whose inner list is attached to the shared pool.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == LOAD_MORE_TYPE) {
            BaseLoadMoreViewHolder(ItemLoadMoreBinding.inflate(inflater, parent, false).root)
        } else if (viewType == SIMPLE_TYPE) {
            SimpleViewHolder(
                inflater.inflate(
                    R.layout.item_word_simple,
                    parent,
                    false
                )
            )
        } else
            DetailViewHolder(inflater.inflate(R.layout.item_word_detail, parent, false)).apply {
                rvContent.setRecycledViewPool(viewPool)
            }
    }

    /**
     * Even an empty list reports one item, the footer.
     */
    override fun getItemCount(): Int {
        return listWord.size + 1
    }

    /**
     * The footer sits at index `size`. For example, with 3 words, position 3 is `LOAD_MORE_TYPE`
     * and positions 0–2 are word rows. In either Chinese-search mode every word row is simple.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == listWord.size)
            return LOAD_MORE_TYPE

        val word = listWord[position]
        return if (isOnSearchCnCn || isOnSearchCnEn) SIMPLE_TYPE
        else {
            if (isMatchWord(context, word, searchText)) DETAIL_TYPE else SIMPLE_TYPE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun isMatchWord(context: Context, word: Word, searchText: String): Boolean {
        if (searchText.isEmpty())
            return false

        return (isDetail && (
                StringHelper.isMatch(context, searchText, word.word) ||
                        StringHelper.isMatch(
                            context,
                            StringHelper.convertChineseSimple(context, searchText),
                            word.word
                        ) ||
                        StringHelper.isMatch(context, searchText, word.pinyin) ||
                        word.isGGTrans
                ))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer only needs the current `canLoadMore` flag.
        if (position == listWord.size) {
            (holder as BaseLoadMoreViewHolder).bindView(canLoadMore)
            return
        }

        // Positions past the footer are ignored.
        if (position > listWord.size)
            return

        val word = listWord[position]
        // The heading follows the user's traditional/simplified preference and is shared by both
        // row types.
        val s = StringHelper.convertTraditionalAndSimplified(word.word, this.pref)

        when (holder.itemViewType) {
            SIMPLE_TYPE -> {
                holder as SimpleViewHolder
                // PINYIN mode drops zhuyin, ZHUYIN mode drops pinyin, and any other mode keeps
                // both; null fields become empty strings.
                val zhuyin = if (this.pref.displayPhoneticMode == GlobalHelper.PhoneticMode.PINYIN) "" else word.zhuyin ?: ""
                val pinyin = if (this.pref.displayPhoneticMode == GlobalHelper.PhoneticMode.ZHUYIN) "" else word.pinyin ?: ""
                // With no phonetics, only the search text is highlighted. Simple rows pass an
                // empty han-viet string where detail rows pass `word.hanViet`.
                holder.tvWord.text = if (pinyin.isEmpty() && zhuyin.isEmpty())
                    StringHelper.highlight(
                        context,
                        s,
                        searchText
                    )
                else StringHelper.addPinyin(
                    context,
                    s,
                    pinyin,
                    zhuyin,
                    "",
                    searchText
                )

                // The notebook count is queried off the main thread on the history database scope,
                // and the result is applied on `Dispatchers.Main`. Words with empty or null text
                // skip the lookup.
                historyDB.scope.launch {
                    if (word.word.isNullOrEmpty()) return@launch
                    val count =
                        historyDB.handleEntry.checkNumCategoryContains(word.word ?: "")
                    withContext(Dispatchers.Main) {
                        // A result for a word the holder no longer shows (it was recycled for
                        // another row meanwhile) is dropped, so the icon and badge are left unchanged.
                        if (count.word != listWord.getOrNull(holder.adapterPosition)?.word) return@withContext
                        // A positive count shows the yellow bookmark tinted `color_5` and a
                        // visible badge; zero shows the outline icon in gray with no badge. The
                        // badge caps at "9+": a count of 12 shows "9+", and 9 shows "9".
                        if (holder.ivAddToNotebook != null) {
                            holder.ivAddToNotebook.setImageResource(
                                if (count.count > 0) R.drawable.ic_baseline_bookmark_yellow else
                                    R.drawable.ic_bookmark_outline
                            )
                            if (count.count > 0)
                                holder.ivAddToNotebook.setColorFilter(
                                    ContextCompat.getColor(context, R.color.color_5),
                                    PorterDuff.Mode.SRC_IN
                                )
                            else
                                holder.ivAddToNotebook.setColorFilter(
                                    ContextCompat.getColor(context, R.color.colorTextGray),
                                    PorterDuff.Mode.SRC_IN
                                )
                            holder.tvBadge.visibility = if (count.count > 0) View.VISIBLE else View.GONE
                            holder.tvBadge.text =
                                if (count.count > 9) "9+" else count.count.toString()

                        }
                    }
                }
                // The dialog receives the word captured at this bind, not the one at the holder's
                // current position.
                holder.ivAddToNotebook.setOnClickListener {
                    showNotebookDialog(word)
                }

                // Chinese-search modes hide the meaning. Otherwise it is highlighted and clipped
                // to 2 lines, but `isGGTrans` words show it in full.
                var shortMean = word.getShortMeanLimit()
                if (isOnSearchCnEn || isOnSearchCnCn) {
                    holder.tvMean.visibility = View.GONE
                } else {
                    holder.tvMean.visibility = View.VISIBLE
                    holder.tvMean.text = StringHelper.highlight(context, shortMean, searchText)
                    holder.tvMean.maxLines = if (word.isGGTrans) Int.MAX_VALUE else 2
                }

                holder.ivSpeak.setOnClickListener {
                    // When `talkId` is negative, a tap asks the host to pick a voice through
                    // `showDialogSelectVoiceCallback` instead of speaking; a long press always
                    // asks.
                    if (this.pref.talkId < 0) {
                        showSelectVoiceDialog(position)
                    } else {
                        speakTextHelper.speakText(word.tts, word.getAudioPath(this.pref), holder.ivSpeak)
                    }
                }
                holder.ivSpeak.setOnLongClickListener {
                    showSelectVoiceDialog(position)
                    true
                }

                // The row shrinks to 97% in a scale animation, and the click is reported only in
                // the animation's callback, with the position captured at bind time.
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

                // The `<u>` tags are turned into an underline span by `formatSpanned`.
                holder.tvContributeWord.text = StringHelper.formatSpanned(
                    "<u>${context.getString(R.string.contribute_translation)}</u>"
                )
                // The auto-translation label appears only for `isGGTrans` words. The contribute
                // link additionally requires a `BaseAppCompatActivity` context. An id of -2
                // selects the `your_translation` text over `auto_trans`.
                holder.tvAutoTrans.visibility = if (word.isGGTrans) View.VISIBLE else View.GONE
                holder.tvContributeWord.visibility =
                    if (!word.isGGTrans || context !is BaseAppCompatActivity) View.GONE else View.VISIBLE
                holder.tvAutoTrans.text = context.getString(
                    if (word.id == -2) R.string.your_translation else R.string.auto_trans
                )
            }

            DETAIL_TYPE -> {
                holder as DetailViewHolder
                val zhuyin = if (this.pref.displayPhoneticMode == GlobalHelper.PhoneticMode.PINYIN) "" else word.zhuyin ?: ""
                val pinyin = if (this.pref.displayPhoneticMode == GlobalHelper.PhoneticMode.ZHUYIN) "" else word.pinyin ?: ""
                // Only an explicit true counts, so a null `isChinese` gives the plain highlighted
                // heading without phonetics or han-viet.
                val isCn = word.isChinese == true

                holder.tvWord.text =
                    if (isCn && (pinyin.isNotEmpty() || zhuyin.isNotEmpty()))
                        StringHelper.addPinyin(context, s, pinyin, zhuyin, word.hanViet ?: "", searchText)
                    else
                        StringHelper.highlight(context, s, searchText)


                // The heading is made selectable, and `stringCallback` is handed to the custom
                // text-selection menu.
                setSelectable(holder.tvWord)

                ApplicationUtils.setCustomSelectTextMenu(context, holder.tvWord, stringCallback)
                historyDB.scope.launch {
                    if (word.word.isNullOrEmpty()) return@launch
                    val count =
                        historyDB.handleEntry.checkNumCategoryContains(word.word ?: "")
                    withContext(Dispatchers.Main) {
                        // Drops a count whose word no longer matches the holder's current row, as
                        // in simple rows.
                        if (count.word != listWord.getOrNull(holder.adapterPosition)?.word) return@withContext
                        if (holder.ivAddToNotebook != null) {
                            holder.ivAddToNotebook.setImageResource(
                                if (count.count > 0) R.drawable.ic_baseline_bookmark_yellow else
                                    R.drawable.ic_bookmark_outline
                            )
                            if (count.count > 0)
                                holder.ivAddToNotebook.setColorFilter(
                                    ContextCompat.getColor(context, R.color.color_5),
                                    PorterDuff.Mode.SRC_IN
                                )
                            else
                                holder.ivAddToNotebook.setColorFilter(
                                    ContextCompat.getColor(context, R.color.colorTextGray),
                                    PorterDuff.Mode.SRC_IN
                                )
                            holder.tvBadge.visibility = if (count.count > 0) View.VISIBLE else View.GONE
                            holder.tvBadge.text =
                                if (count.count > 9) "9+" else count.count.toString()

                        }
                    }
                }
                holder.ivAddToNotebook.setOnClickListener {
                    showNotebookDialog(word)
                }
                holder.tvContributeWord.setOnClickListener {
                    AnimationHelper.scaleAnimation(it, object : VoidCallback {
                        override fun execute() {
                            onAddNewWordClickCallBack?.invoke(word)
                        }
                    }, .96f)
                }

                // Same speak rule as simple rows, but the tap first plays a 94% scale animation
                // and decides inside its callback.
                holder.ivSpeak.setOnClickListener {
                    AnimationHelper.scaleAnimation(it, object : VoidCallback {
                        override fun execute() {
                            if (this@WordAdapter.pref.talkId < 0) {
                                showSelectVoiceDialog(position)
                            } else {
                                speakTextHelper.speakText(
                                    word.tts,
                                    word.getAudioPath(this@WordAdapter.pref),
                                    holder.ivSpeak
                                )
                            }
                        }
                    }, .94f)
                }
                holder.ivSpeak.setOnLongClickListener {
                    showSelectVoiceDialog(position)
                    true
                }

                // Error reporting is offered only for non-`isGGTrans` words, and only when the
                // context is an `AppCompatActivity`, because the dialog needs its fragment
                // manager.
                if (!word.isGGTrans && context is AppCompatActivity) {
                    holder.ivErrorReport.visibility = View.VISIBLE
                    holder.ivErrorReport.setOnClickListener {
                        showEditErrorDialog(word)
                    }
                } else {
                    holder.ivErrorReport.visibility = View.GONE
                }

                // Both stay hidden until the content helper reports back through `onLoaded` and
                // `onSynomym` for this holder.
                holder.rvContent.visibility = View.GONE
                holder.tvMeasure.visibility = View.GONE
                handlerThreadWordContentAdapter?.queue(holder, word)

                // These flags are read later by `onLoaded`. Until then, the compound views stay
                // hidden and the progress view stays visible.
                holder.hasCompounds = !word.compound.isNullOrEmpty()
                holder.canShowMoreCompounds = word.canShowMoreCompounds
                holder.tvCompoundTitle.visibility = View.GONE
                holder.tvCompoundWords.visibility = View.GONE
                holder.tvCompoundToggle.visibility = View.GONE
                holder.pbLoading.visibility = View.VISIBLE
                // Compound text embeds `color_10` as a hex string, and `LinkMovementMethod` makes
                // its clickable spans respond. The toggle label is chosen from the state before
                // toggling: while showing more, a tap sets "see more", flips the word to fewer,
                // and rebuilds the text.
                if (holder.hasCompounds) {
                    val color = StringHelper.getColorHexa(context, R.color.color_10)
                    val cmp = word.getCompounds(context, pref, stringCallback, color)
                    holder.tvCompoundWords.text = cmp
                    holder.tvCompoundWords.movementMethod = LinkMovementMethod.getInstance()
                    holder.tvCompoundToggle.setOnClickListener {
                        holder.tvCompoundToggle.text = context.getString(
                            if (word.isShowMoreCompounds) R.string.see_more else R.string.see_less
                        )
                        word.toggleShowMoreCompounds()
                        holder.tvCompoundWords.text =
                            word.getCompounds(context, pref, stringCallback, color)
                    }
                }

                holder.tvContributeWord.text = StringHelper.formatSpanned(
                    "<u>${context.getString(R.string.contribute_translation)}</u>"
                )
                holder.tvAutoTrans.visibility = if (word.isGGTrans) View.VISIBLE else View.GONE
                holder.tvContributeWord.visibility =
                    if (!word.isGGTrans || !word.isGGTrans || context !is BaseAppCompatActivity) View.GONE else View.VISIBLE
                holder.tvAutoTrans.text = context.getString(
                    if (word.id == -2) R.string.your_translation else R.string.auto_trans
                )

                // The HSK label is hidden here; `handlerThreadHSKLevel` is given the holder with
                // the word text and kind.
                holder.tvHSKLevel.visibility = View.GONE
                handlerThreadHSKLevel?.queue(holder, WordThread(word.word, word.kindStr))

                // Comments are hidden by default and set up only for non-`isGGTrans` words in the
                // vocabulary tab. One `CommentRequest` per bind is shared by the send button and
                // the comments queue; sending writes `mean`, and possibly `id`, into it.
                holder.layoutComment.visibility = View.GONE
                if (!word.isGGTrans && isTabVocabulary) {

                    val data = CommentRequest(
                        word.id,
                        word.tableName(),
                        word.word
                    )

                    // Casts the context to `AppCompatActivity` for the fragment manager.
                    holder.btnTopComment.setOnClickListener {
                        if (!topCommentBSDF.isAdded) {
                            topCommentBSDF.show(
                                (context as AppCompatActivity).supportFragmentManager,
                                topCommentBSDF.tag
                            )
                        }
                    }
                    // Empty input is ignored, although `data.mean` is already overwritten. With no
                    // user comment index, a new comment is added; otherwise the request takes the
                    // user's comment id and updates that comment.
                    holder.btnSend.setOnClickListener {
                        holder as DetailViewHolder
                        val mean = holder.etComment.text.toString()
                        data.mean = mean
                        if (mean.isEmpty())
                            return@setOnClickListener

                        if (holder.commentAdapter.userCommentIndex == null) {
                            sendAddComment(holder, data)
                        } else {
                            data.id = holder.commentAdapter.getUserCommentId()
                            sendUpdateComment(holder, data)
                        }
                    }
                    // The holder keeps the adapter's comment callback.
                    holder.requestCommentCallback = this.requestCommentCallback
                    if (isTabVocabulary)
                        handlerThreadComments?.queue(holder, data)
                }
            }
        }
    }

    /**
     * Opens the error sheet as an `ERROR_WORD` report for the word id, and only when the context
     * is an `AppCompatActivity`.
     */
    private fun showEditErrorDialog(word: Word) {
        if (context is AppCompatActivity) {
            ErrorEditBSDF.newInstance(
                word.id,
                ErrorWordReport.ERROR_WORD
            ).apply {
                show((this@WordAdapter.context as AppCompatActivity).supportFragmentManager, tag)
            }
        }
    }

    /**
     * Delegates to the host callback with the given position; if there is no callback, nothing
     * happens.
     */
    fun showSelectVoiceDialog(position: Int) {
        showDialogSelectVoiceCallback?.onItemClick(position)
    }

    private fun showNotebookDialog(word: Word) {
        // The entry is stamped with the current time through `Converter.date2Time` and carries the
        // word's id, short meaning, pinyin (empty when null) and text; the other fields are fixed
        // constants.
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
        // The callback takes precedence and receives the entry as JSON. Without it, only
        // MainActivity and DetailSearchActivity contexts open the dialog through their homeFragment; any
        // other context does nothing.
        if (showDialogNotebookCallback != null) {
            showDialogNotebookCallback?.let {
                // The callback receives the entry serialized by a fresh Gson instance.
                val json = Gson().toJson(entry)
                it.execute(json)
            }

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

    /**
     * Helper caches are cleared first so that results cached for old words are not reused for new
     * rows at the same positions. The list is then refilled in place and fully rebound.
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
     * Appends without clearing helper caches, and rebinds everything, so the footer moves to the
     * new end.
     */
    fun addData(listWord: List<Word>) {
        this.listWord.addAll(listWord)
        notifyDataSetChanged()
    }

    /**
     * Setting the same value again does nothing; otherwise only the footer at index `size` is
     * rebound.
     */
    fun isShowLoadMore(value: Boolean) {
        if (canLoadMore == value)
            return
        canLoadMore = value
        notifyItemChanged(listWord.size)

    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Pending content loads are dropped once the list is gone, so no queued holder is filled
        // afterwards, and the thread stops: each screen makes a new adapter with its list, so a
        // detached one is not attached again.
        handlerThreadWordContentAdapter?.clearQueue()
        handlerThreadWordContentAdapter?.quit()
    }

    /**
     * A detail row let go lets its content list go, so the meaning lists in it stop their example
     * threads; the row's next bind loads its content again (onLoaded).
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is DetailViewHolder) holder.rvContent.adapter = null
    }

    /**
     * Only stores the flag; row types change after the caller triggers a refresh.
     */
    fun setIsOnSearchCnCn(isSearch: Boolean) {
        isOnSearchCnCn = isSearch
    }

    /**
     * Rows are rebound only when `isSetUpNewAdapter` is true, because the flag changes every row's
     * view type.
     */
    fun setIsOnSearchCnEn(isSearch: Boolean, isSetUpNewAdapter: Boolean = false) {
        isOnSearchCnEn = isSearch
        if (isSetUpNewAdapter) notifyDataSetChanged()
    }

    /**
     * Same as the English variant, for the Chinese-to-Chinese flag.
     */
    fun setIsOnSearchCnCn(isSearch: Boolean, isSetUpNewAdapter: Boolean = false) {
        isOnSearchCnCn = isSearch
        if (isSetUpNewAdapter) notifyDataSetChanged()
    }

    /**
     * Views of the compact row are looked up once, at creation.
     */
    class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvWord = itemView.findViewById<TextView>(R.id.tv_word)
        val ivAddToNotebook = itemView.findViewById<ImageView>(R.id.iv_add_to_notebook_dt)
        val tvMean = itemView.findViewById<TextView>(R.id.tv_mean)
        val ivSpeak = itemView.findViewById<ImageView>(R.id.iv_speak)
        val tvAutoTrans = itemView.findViewById<TextView>(R.id.tv_gg_trans)
        val tvContributeWord = itemView.findViewById<TextView>(R.id.tv_add_new_word)
        val tvBadge = itemView.findViewById<TextView>(R.id.tvBadge)
    }

    /**
     * `hasCompounds` and `canShowMoreCompounds` are written during bind and read by the content
     * listener's `onLoaded`. Each holder reads its own `PrefHelper` on the "PREF_ZENDEVO" store.
     */
    class DetailViewHolder(itemView: View) : BaseDetailViewHolder(itemView) {
        val tvWord = itemView.findViewById<TextView>(R.id.tv_word_dt)
        val ivAddToNotebook = itemView.findViewById<ImageView>(R.id.iv_add_to_notebook_dt)
        val tvBadge = itemView.findViewById<TextView>(R.id.tvBadgeWord)
        val ivSpeak = itemView.findViewById<ImageView>(R.id.iv_speak_dt)
        val tvHSKLevel = itemView.findViewById<TextView>(R.id.tv_hsk_level)
        val tvMeasure = itemView.findViewById<TextView>(R.id.tv_measure)
        val ivErrorReport = itemView.findViewById<ImageView>(R.id.iv_report_error)
        val tvCompoundTitle = itemView.findViewById<TextView>(R.id.tv_compound_title)
        val tvCompoundToggle = itemView.findViewById<TextView>(R.id.tv_compound_toggle)
        val tvCompoundWords = itemView.findViewById<TextView>(R.id.tv_compound_words)
        val rvContent = itemView.findViewById<RecyclerView>(R.id.rv_content)
        val tvAutoTrans = itemView.findViewById<TextView>(R.id.tv_gg_trans)
        val tvContributeWord = itemView.findViewById<TextView>(R.id.tv_add_new_word)
        val pbLoading = itemView.findViewById<View>(R.id.pgLoading)
        var hasCompounds = false
        var canShowMoreCompounds: Boolean = false
        val view1: View = itemView.findViewById(R.id.view1)
        var pref: PrefHelper
        /**
         * Runs once per holder: it sets the underlined compound title and gives the inner list a
         * vertical `WrapLinearLayoutManager`.
         */
        init {
            tvCompoundTitle.text = StringHelper.underline(itemView.context.getString(R.string.compound) + ":")
            rvContent.apply {
                layoutManager = WrapLinearLayoutManager(context).apply {
                    orientation = RecyclerView.VERTICAL
                }
            }
            pref = PrefHelper(itemView.context, "PREF_ZENDEVO")

        }

        /**
         * A null span hides the view with empty text; a non-null span stays visible even when
         * empty. `LinkMovementMethod` lets its clickable spans respond.
         */
        fun setMeasureWord(content: CharSequence?) {
            tvMeasure.text = content ?: ""
            tvMeasure.movementMethod = LinkMovementMethod.getInstance()
            tvMeasure.visibility = if (content == null) View.GONE else View.VISIBLE
        }

        @SuppressLint("SetTextI18n")
        fun setHSKLevel(word: String, level: String?, sets: String?, kind: String?) {

            var cmp: CharSequence? = null
            if (!sets.isNullOrEmpty()) {
                val s = itemView.context.getString(R.string.sets)
                val content = StringHelper.underline("$s $sets", 0, s.length)
                // The link starts with three spaces, is drawn in `color_10` at 80% size, and has
                // its underline removed in `updateDrawState`.
                val analyzerLink = SpannableString("   " + itemView.context.getString(R.string.analyzer))

                analyzerLink.setSpan(
                    ForegroundColorSpan(itemView.context.resources.getColor(R.color.color_10)),
                    0,
                    analyzerLink.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                analyzerLink.setSpan(RelativeSizeSpan(.8f), 0, analyzerLink.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                analyzerLink.setSpan(
                    object : ClickableSpan() {
                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                        }

                        // In an `AppCompatActivity`, a profile whose `isSuperr` is not true, or a
                        // null profile, gets an alert; its positive action opens the premium sheet
                        // in full. A premium profile opens `ForceGraphBSDF` for this word. Any
                        // other context shows the analytic overlay only if overlay permission is
                        // granted, and otherwise does nothing.
                        override fun onClick(widget: View) {
                            val context1 = itemView.context
                            if (context1 is AppCompatActivity) {

                                if (PrefHelper(
                                        context1,
                                        "PREF_ZENDEVO"
                                    ).profile?.isSuperr != true
                                ) {
                                    val title = context1.getString(R.string.premium_only)
                                    val message =
                                        context1.getString(R.string.update_premium_to_use_this_feature)
                                    SimpleAlert.showAlert(
                                        context1,
                                        title,
                                        message,
                                        context1.getString(R.string.ok),
                                        context1.getString(R.string.cancel),
                                        null,
                                        object : VoidCallback {
                                            override fun execute() {
                                                PremiumBSDF.newInstance().apply {
                                                    showFull = true
                                                    show(
                                                        (context1 as AppCompatActivity).supportFragmentManager,
                                                        tag
                                                    )
                                                }
                                            }
                                        }
                                    )
                                    return
                                }

                                ForceGraphBSDF
                                    .newInstance(
                                        word,
                                        arrayListOf()
                                    )
                                    .show(
                                        (context1 as AppCompatActivity).supportFragmentManager,
                                        "SvgAnalyzerBSDF"
                                    )
                            } else {
                                if (OverlayPermission.hasRuntimePermissionToDrawOverlay(context1)) ForceGraphBSDF.showAnalyticOverlay(
                                    context1,
                                    word,
                                    arrayListOf()
                                )
                            }
                        }
                    }
                    , 0, analyzerLink.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                cmp = TextUtils.concat(content, analyzerLink)
            }
            // The level is bold and colored `color_10` through HTML; a newline separates it from
            // the sets line only when sets exist.
            var _hanviets: CharSequence? = null
            if (!level.isNullOrEmpty()) {
                val s = itemView.context.getString(R.string.level)
                _hanviets = StringHelper.formatSpanned(
                    "<u>$s</u>: <b><font color =\"" + StringHelper.getColorHexa(
                        tvHSKLevel.context,
                        R.color.color_10
                    ) +
                            "\">$level</font></b>"
                )
                cmp = if (cmp == null) {
                    _hanviets
                } else {
                    TextUtils.concat(cmp, if (sets.isNullOrEmpty()) "" else "\n", _hanviets)
                }
            }
            var _kind: CharSequence? = null
            if (!kind.isNullOrEmpty()) {
                val s = itemView.context.getString(R.string.kind)
                _kind = StringHelper.underline("$s: $kind", 0, s.length)
                cmp = if (cmp == null) {
                    _kind
                } else {
                    TextUtils.concat(cmp, "\n", _kind)
                }
            }

            // `LinkMovementMethod` is needed for the analyzer link to respond to taps; an empty or
            // null result hides the label.
            tvHSKLevel.movementMethod = LinkMovementMethod.getInstance()
            tvHSKLevel.text = cmp
            tvHSKLevel.visibility = if (cmp.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}

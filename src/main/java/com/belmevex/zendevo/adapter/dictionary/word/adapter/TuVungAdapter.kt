/*
 * Builds dataList, a flat list of typed rows, from wordList, and keeps the two in step with the
 * search held by searchViewModel. replaceData rebuilds the rows on the calling thread. It then
 * runs a job through coroutineHelper that fills the opened words' levels and tags, passes them to
 * replaceDataCoroutine and loads comments under their footers. The job redraws only if its rows
 * are still the current dataList. addData appends pages, isShowLoadMore updates the loading row,
 * and analyticsCheckGrammar inserts grammar rows. Binding picks the holder by row type and passes
 * the row's data, cast to the class that type carries.
 */
package com.belmevex.zendevo.adapter.dictionary.word.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.BaseLoadMoreViewHolder
import com.belmevex.zendevo.adapter.dictionary.comment.view_holder.CommentBodyViewHolder
import com.belmevex.zendevo.adapter.dictionary.comment.view_holder.CommentFooterViewHolder
import com.belmevex.zendevo.adapter.dictionary.comment.view_holder.CommentHeaderViewHolder
import com.belmevex.zendevo.adapter.dictionary.word.view_holder.AutoTranslateMarkViewHolder
import com.belmevex.zendevo.adapter.dictionary.word.view_holder.CollapsedExampleViewHolder
import com.belmevex.zendevo.adapter.dictionary.word.view_holder.GrammarErrorShowUpViewHolder
import com.belmevex.zendevo.adapter.dictionary.word.view_holder.GrammarItemFixingViewHolder
import com.belmevex.zendevo.adapter.dictionary.word.view_holder.KindViewHolder
import com.belmevex.zendevo.adapter.dictionary.word.view_holder.PopularityViewHolder
import com.belmevex.zendevo.adapter.dictionary.word.view_holder.SimpleViewHolder
import com.belmevex.zendevo.adapter.dictionary.word.view_holder.WordExampleViewHolder
import com.belmevex.zendevo.adapter.dictionary.word.view_holder.WordFooterContentViewHolder
import com.belmevex.zendevo.adapter.dictionary.word.view_holder.WordFooterViewHolder
import com.belmevex.zendevo.adapter.dictionary.word.view_holder.WordLabelViewHolder
import com.belmevex.zendevo.adapter.dictionary.word.view_holder.WordMeanViewHolder
import com.belmevex.zendevo.api.model.CommentListResult
import com.belmevex.zendevo.api.dictionary.model.GrammarChecker
import com.belmevex.zendevo.api.model.Popularity
import com.belmevex.zendevo.base.BaseRecyclerViewFunction
import com.belmevex.zendevo.databases.dictionary.model.Example
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.utils.WordTagsHelper
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.listener.ItemClickCallback
import com.belmevex.zendevo.listener.RequestCommentCallback
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.listener.StringIntCallback
import com.belmevex.zendevo.listener.StringLevelCallback
import com.belmevex.zendevo.utils.SpeakTextHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.CoroutineHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils.app.WordLevelHelper
import com.belmevex.zendevo.viewmodel.SearchViewModel
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.zqc.opencc.android.lib.ChineseConverter
import com.zqc.opencc.android.lib.ConversionType
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * The words tab's list. Each Word becomes one or more rows (DataWord, typed by the numbers the
 * helpers of this package use): a word that matches the search text opens into its label,
 * kinds, meanings, examples, footer, popularity and comments; the others stay one simple row. A
 * loading row is always last.
 */
class TuVungAdapter(
    val activity: AppCompatActivity,
    val stringCallback: StringCallback?,
    private val fragmentManager: FragmentManager,
    private val showDialogSelectVoiceCallback: ItemClickCallback?,
    private val showDialogNotebookCallback: StringCallback?,
    val searchViewModel: SearchViewModel,
    val coroutineHelper: CoroutineHelper?,
    val wordLevelHelper: WordLevelHelper?,
    val historyDatabase: HistorySQLiteDatabase?,
    private val requestCommentCallback: RequestCommentCallback?,
    private val wordTagCallback: StringCallback?,
    private val onClickWordLevel: StringLevelCallback?,
    val onAnalyticsFished: (() -> Unit)?,
    private val onScrollCompare: StringIntCallback? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), BaseRecyclerViewFunction {

    val context: Context = activity
    val pref = PrefHelper(activity, "PREF_ZENDEVO")
    var speakTextHelper: SpeakTextHelper? = SpeakTextHelper(activity)
    /**
     * The words in display order. Simple and label rows pass a word's index in this list to their
     * holders.
     */
    var wordList: MutableList<Word> = ArrayList()
    /**
     * One entry per row, each typed with a TYPE_ constant. Holders read their data by position, so
     * the entries must stay in step with the notify calls.
     */
    var dataList: MutableList<DataWord<Any>> = ArrayList()
    /**
     * The search text the current rows were built for, copied from searchViewModel by replaceData.
     */
    var lastSearchText = ""
    /** The first word that matches the search text, the one whose grammar may be checked. */
    var matchesWord: Word? = null
    /**
     * The pending grammar check. replaceData cancels it and sets it to null, because its result
     * belongs to the previous rows.
     */
    var grammarAsync: Deferred<List<GrammarChecker>?>? = null
    /**
     * Set once the background job starts loading comments.
     */
    var loadingComment = false
    /**
     * Cleared each time replaceData builds a new set of rows.
     */
    var positionUserCmt: Int? = null
    /** Examples loaded by id, kept so that a row bound again needs no second query. */
    val mapExample = HashMap<Int, Example>()
    /**
     * The value the loading row is bound with. It is changed only through isShowLoadMore.
     */
    private var canLoadMore = false
    private var onAddNewWordClickCallBack: ((Word) -> Unit)? = null
    private var adsInHouseViewModel: Any? = null
    private var adsInHouseHelper: Any? = null

    /**
     * One row: data is what the holder for type binds, for example a Word for a label row or an
     * EntryData for a meaning row.
     */
    inner class DataWord<T>(var data: T, var type: Int)

    /**
     * Carries two values for a row. Meaning rows get a meaning and its index. Collapsed rows get
     * the hidden examples and whether they show. Comment headers get a word and its comments, and
     * comment footers a word and up to two positions.
     */
    inner class EntryData(val key: Any, var value: Any)

    fun setOnAddNewWordClickCallback(listener: (Word) -> Unit) {
        onAddNewWordClickCallBack = listener
    }

    fun setAdsInHouseViewModel(viewModel: Any?) {
        adsInHouseViewModel = viewModel
    }

    fun setAdsInHouseHelper(helper: Any?) {
        adsInHouseHelper = helper
    }

    fun turnOffSpeakText() {
        speakTextHelper?.stop()
    }

    private fun inflate(parent: ViewGroup, layout: Int): View =
        LayoutInflater.from(parent.context).inflate(layout, parent, false)

    /**
     * TYPE_SIMPLE has no branch of its own, so it falls to the last branch along with any unknown
     * type and gets the simple row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_LABEL -> WordLabelViewHolder(inflate(parent, R.layout.item_word_label))
        TYPE_LOADING -> BaseLoadMoreViewHolder(inflate(parent, R.layout.item_load_more))
        TYPE_KIND -> KindViewHolder(inflate(parent, R.layout.item_word_kind))
        TYPE_MEAN -> WordMeanViewHolder(inflate(parent, R.layout.item_word_mean))
        TYPE_EXAMPLE -> WordExampleViewHolder(inflate(parent, R.layout.item_word_example))
        TYPE_COMMENT_HEADER -> CommentHeaderViewHolder(inflate(parent, R.layout.item_comment_header))
        TYPE_COMMENT_BODY -> CommentBodyViewHolder(inflate(parent, R.layout.item_comment))
        TYPE_COMMENT_FOOTER -> CommentFooterViewHolder(inflate(parent, R.layout.item_comment_footer))
        TYPE_FOOTER -> WordFooterViewHolder(inflate(parent, R.layout.item_word_footer))
        TYPE_FOOTER_CONTENT -> WordFooterContentViewHolder(inflate(parent, R.layout.item_word_content_footer))
        TYPE_AUTO_TRANSLATION -> AutoTranslateMarkViewHolder(inflate(parent, R.layout.item_word_auto_trans))
        TYPE_COLLAPSED_EXAMPLE -> CollapsedExampleViewHolder(inflate(parent, R.layout.item_collapsed_example))
        TYPE_GRAMMAR -> GrammarErrorShowUpViewHolder(inflate(parent, R.layout.item_grammar_error_show_up))
        TYPE_GRAMMAR_FIXING -> GrammarItemFixingViewHolder(inflate(parent, R.layout.item_grammar_error_fixing))
        TYPE_POPULARITY -> PopularityViewHolder(inflate(parent, R.layout.item_word_popularity))
        else -> SimpleViewHolder(inflate(parent, R.layout.item_word_simple))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position past the end, or a row whose data is null, binds nothing.
        val data = dataList.getOrNull(position)?.data ?: return
        // Holders get the text the view model holds now, which can differ from lastSearchText, the
        // text the rows were built for.
        val searchText = searchViewModel.searchText
        when (holder) {
            is SimpleViewHolder -> (data as? Word)?.let {
                // The word's index in wordList, or -1 if the word is not found there.
                holder.bindView(
                    activity, wordList.indexOf(it), it, searchText, historyDatabase, showDialogNotebookCallback,
                    showDialogSelectVoiceCallback, speakTextHelper, stringCallback, onAddNewWordClickCallBack
                )
            }
            is WordLabelViewHolder -> (data as? Word)?.let {
                holder.bindView(
                    activity, wordList.indexOf(it), it, searchText, historyDatabase, showDialogNotebookCallback,
                    speakTextHelper, showDialogSelectVoiceCallback, stringCallback, wordTagCallback, onClickWordLevel,
                    onScrollCompare
                )
            }
            is KindViewHolder -> (data as? Word.Content)?.let { holder.bindView(it, stringCallback) }
            is WordMeanViewHolder -> (data as? EntryData)?.let { entry ->
                val mean = entry.key as? Word.Mean ?: return
                // The meaning's index within its kind, as stored by analyticWordDetail; 0 when the
                // value is missing.
                holder.bindView(entry.value as? Int ?: 0, mean, searchText, stringCallback)
            }
            is WordExampleViewHolder -> (data as? Example)?.let { example ->
                if (!example.example.isNullOrEmpty()) holder.bindView(example, searchText, stringCallback, speakTextHelper)
                else {
                    // An example without text is loaded in the background. The holder records the
                    // id it asked for before the load starts.
                    holder.exampleId = example.id
                    coroutineHelper?.execute({ onBindExampleLoad(example, holder) }, { BindExampleCallback(holder, example, this)(Unit) })
                }
            }
            is CollapsedExampleViewHolder -> (data as? EntryData)?.let { entry ->
                val items = Ref.ObjectRef<List<Any>>().apply { element = entry.key as? List<Any> ?: emptyList() }
                val isShow = entry.value as? Boolean ?: false
                holder.bindView(items.element, isShow) {
                    // The toggle gets position as it was at bind time, together with the shown
                    // flag read then and the list holder.
                    coroutineHelper?.execute({ withContext(Dispatchers.Main) { onBindExampleToggle(entry, isShow, items, position) } }, { ToggleNotifyCallback(this)(Unit) })
                }
            }
            is CommentHeaderViewHolder -> (data as? EntryData)?.let { entry ->
                val word = entry.key as? Word ?: return
                @Suppress("UNCHECKED_CAST")
                val comments = entry.value as? ArrayList<CommentListResult> ?: arrayListOf()
                // The header's action rebuilds every row from the current words by calling
                // replaceData(null).
                holder.bindView(comments, word, requestCommentCallback, activity) { replaceData(null) }
            }
            is CommentBodyViewHolder -> (data as? CommentListResult)?.let { comment ->
                holder.bindView(comment, stringCallback ?: EMPTY_CALLBACK, {
                    coroutineHelper?.execute({
                        withContext(Dispatchers.Main) {
                            // The row is found again by identity when the delete runs, because
                            // positions may have shifted since binding. removeCommentCoroutine
                            // gets the index before the row leaves dataList.
                            val index = dataList.indexOfFirst { it.data === comment }
                            if (index >= 0) {
                                removeCommentCoroutine(index)
                                dataList.removeAt(index)
                            }
                        }
                    }, { ClearCommentRefresh(this)(Unit) })
                }) { BlockUserCallback(it, this).execute() }
            }
            is CommentFooterViewHolder -> (data as? EntryData)?.let { entry ->
                val word = entry.key as? Word ?: return
                // Holds up to two positions; a missing or non-Int entry becomes null.
                val owner = (entry.value as? List<*>)
                holder.bindView(word, owner?.getOrNull(0) as? Int, owner?.getOrNull(1) as? Int) { result, ownerPosition ->
                    if (result is CommentListResult && ownerPosition == null) {
                        // DataWord compares by identity, so this gives the footer's own position
                        // while its row exists; with no row there, the callback stops.
                        val index = dataList.indexOf(dataList.getOrNull(position) ?: return@bindView)
                        // The new comment goes in at the footer's index, so it sits right above
                        // the footer, which moves down one.
                        dataList.add(index, DataWord(result, TYPE_COMMENT_BODY))
                        coroutineHelper?.execute({ addCommentToEntries(index, result) }, { MarkCommentedRefresh(this)(Unit) })
                    } else if (result is String && ownerPosition != null) {
                        (dataList.getOrNull(ownerPosition)?.data as? CommentListResult)?.mean = result
                        // A String with an owner position replaces that comment's mean, and every
                        // row is redrawn.
                        notifyDataSetChanged()
                    }
                }
            }
            is WordFooterContentViewHolder -> (data as? Word)?.let { holder.bindView(it, stringCallback ?: EMPTY_CALLBACK) }
            is AutoTranslateMarkViewHolder -> (data as? Word)?.let { holder.bindView(it, onAddNewWordClickCallBack) }
            is GrammarErrorShowUpViewHolder -> (data as? GrammarChecker)?.let {
                holder.bindView(it, fragmentManager, stringCallback) { notifyDataSetChanged() }
            }
            is GrammarItemFixingViewHolder -> (data as? GrammarChecker.Editor)?.let { holder.bindView(it) }
            is PopularityViewHolder -> (data as? Popularity)?.let {
                holder.bindView(it, searchViewModel, coroutineHelper, wordLevelHelper, historyDatabase)
            }
            is BaseLoadMoreViewHolder -> holder.bindView(canLoadMore)
        }
    }

    override fun getItemCount(): Int = dataList.size

    override fun getItemViewType(position: Int): Int = dataList[position].type

    /**
     * Shows the given words (null: the current ones again, e.g. once the detail mode changed).
     * The matching words are opened in the background; onDone gets the search text they were
     * built for.
     */
    fun replaceData(list: List<Word>?, onDone: ((String) -> Unit)? = null) {
        // Copied first, so later changes to the caller's list, or to wordList itself when list is
        // null, do not reach the new rows.
        val words = ArrayList(list ?: wordList)
        // Earlier background work is cancelled before the rows are reset. A job that still
        // finishes is caught by the identity check in the callback below.
        coroutineHelper?.cancel()
        grammarAsync?.cancel()
        grammarAsync = null
        lastSearchText = searchViewModel.searchText
        wordList = words.toMutableList()
        dataList = ArrayList()
        matchesWord = null
        positionUserCmt = null
        val sConvert = ChineseConverter.convert(lastSearchText, ConversionType.S2TW, context)
        var tConvert = ChineseConverter.convert(lastSearchText, ConversionType.TW2S, context)
        // Converted both ways between Simplified and Taiwan Traditional, so one of the two forms
        // is always the text itself. A purely Simplified query keeps tConvert unchanged and
        // sConvert is its Traditional form. A mixed query changed by both conversions is matched
        // as typed and in its Traditional form.
        if (tConvert != lastSearchText && sConvert != lastSearchText) tConvert = lastSearchText
        val details = arrayListOf<DataWord<Any>>()
        for (word in words) {
            val isMatch = StringHelper.isMatch(context, word.word, tConvert) || StringHelper.isMatch(context, word.word, sConvert)
            // Words open into detail rows only after a submit; while the user is typing, every
            // word is a simple row.
            if (isMatch && searchViewModel.isSubmit) {
                // A translation gets its mark, then its label and its meanings (it has no entry to open).
                if (word.isGGTrans) dataList.add(DataWord(word, TYPE_AUTO_TRANSLATION))
                dataList.add(DataWord(word, TYPE_LABEL))
                if (matchesWord == null) matchesWord = word
                // An opened word is queued in details, with the index its detail rows would start
                // at (right after the label) kept in the type field.
                if (!word.isGGTrans) details.add(DataWord(word, dataList.size))
                else dataList.addAll(analyticWordDetail(word).filter { it.type == TYPE_MEAN })
            } else dataList.add(DataWord(word, TYPE_SIMPLE))
        }
        // The loading row is added once, at the end; addData inserts new words before it.
        dataList.add(DataWord(0, TYPE_LOADING))
        notifyDataSetChanged()
        val query = lastSearchText
        // rows and query belong to this build. A later replaceData makes a new dataList, so this
        // job's result, compared by identity in the callback, is then ignored.
        val rows = dataList
        coroutineHelper?.execute({
            // The label row's level, sets and kinds tags (WordLabelViewHolder reads them by index).
            for (detail in details) (detail.data as Word).let { w -> wordLevelHelper?.getResult(w)?.let { r -> w.levelWords = ArrayList(r.map { it.orEmpty() }) } }
            // Its tag row: the word's topics, then its collocations, video and news sheets, each a tag
            // that WordTagsAdapter hands on as "word:0:kind:title" (TuVungFragment.onTagCallback).
            for (detail in details) (detail.data as Word).let { w -> w.wordTags = WordTagsHelper.getWordTags(activity, w.topic) + mapOf("collocations" to R.string.collocations, "video" to R.string.video, "news" to R.string.news).map { (kind, title) -> Word.WordTags(0, w.word, activity.getString(title), kind) } }
            replaceDataCoroutine(details, this@TuVungAdapter)
            loadingComment = true
            for (detail in details) {
                val word = detail.data as Word
                // The footer's index is read on the main thread, where dataList is changed.
                // Comments load only for a word whose footer row exists.
                val index = withContext(Dispatchers.Main) { rows.indexOfFirst { it.type == TYPE_FOOTER && it.data === word } }
                if (index >= 0) analyticsComment(word, index)
            }
            rows
        }, { built ->
            if (built !== dataList) return@execute
            details.forEach { AnalyticsCommentCallback(it.data as Word, this)(Unit) }
            notifyDataSetChanged()
            onAnalyticsFished?.invoke()
            // onDone gets the query these rows were built for, which may differ from the current
            // search text.
            onDone?.invoke(query)
        })
    }

    /** Appends the next page of words as simple rows, before the loading row. */
    fun addData(list: List<Word>) {
        // With no rows yet, not even the loading row, the page becomes the whole list through
        // replaceData.
        if (dataList.isEmpty()) return replaceData(list)
        // The loading row's index. For example, with rows 0 to 9, three new words go to 9 to 11,
        // the loading row moves to 12 and notifyItemRangeInserted(9, 3) is sent.
        val start = dataList.lastIndex
        wordList.addAll(list)
        // Appended words are always simple rows, even when they match the search.
        dataList.addAll(start, list.map { DataWord<Any>(it, TYPE_SIMPLE) })
        notifyItemRangeInserted(start, list.size)
    }

    fun isShowLoadMore(isShow: Boolean) {
        // When nothing changes, nothing is redrawn. Otherwise only the last row, the loading row,
        // is redrawn.
        if (canLoadMore == isShow) return
        canLoadMore = isShow
        if (dataList.isNotEmpty()) notifyItemChanged(dataList.lastIndex)
    }

    /**
     * The rows of one opened word: its kinds, each kind's meanings with their first example shown
     * and the others behind a collapsed row, then the footer content and the footer (the place of
     * the word's popularity and comments).
     */
    fun analyticWordDetail(word: Word): List<DataWord<Any>> {
        val rows = arrayListOf<DataWord<Any>>()
        // Rows follow the order of contents and, within each content, of its means. A content with
        // null means gives only its kind row.
        for (content in word.contents) {
            
            rows.add(DataWord(content, TYPE_KIND))
            content.means?.forEachIndexed { index, mean ->
                
                
                rows.add(DataWord(EntryData(mean, index), TYPE_MEAN))
                val examples = examplesOf(mean, word)
                if (examples.isNotEmpty()) {
                    rows.add(DataWord(examples.first(), TYPE_EXAMPLE))
                    // For example, three examples give the first as its own row and the other two
                    // in one collapsed row that starts hidden (false).
                    if (examples.size > 1) rows.add(DataWord(EntryData(examples.drop(1), false), TYPE_COLLAPSED_EXAMPLE))
                }
            }
        }
        rows.add(DataWord(word, TYPE_FOOTER_CONTENT))
        // The footer content comes before the footer. replaceData finds the footer by type and
        // word to load comments under it.
        rows.add(DataWord(word, TYPE_FOOTER))
        return rows
    }

    /** A meaning's examples: ids in the dictionary's example table, or the examples themselves. */
    private fun examplesOf(mean: Word.Mean, word: Word): List<Example> {
        // A null or empty list gives no examples.
        val items = mean.examples ?: return emptyList()
        val first = items.firstOrNull() ?: return emptyList()
        // The first element decides the format for the whole list. In the id case, elements that
        // are not numbers are skipped.
        return if (first is Number) {
            val helper = searchViewModel.getExampleHelper
            // isChinese == false picks the VI table; both true and null pick the CN table.
            helper.getExampleByIDs(
                if (word.isChinese == false) helper.TABLE_EXAMPLE_VI else helper.TABLE_EXAMPLE_CN,
                items.mapNotNull { (it as? Number)?.toInt() }
            )
        } else try {
            // Non-id entries are turned into Examples by a JSON round trip; a null result or a
            // JsonSyntaxException gives no examples.
            Gson().fromJson(Gson().toJson(items), OnBindExampleListTypeToken().type) ?: emptyList()
        } catch (e: JsonSyntaxException) {
            emptyList()
        }
    }

    /**
     * Shows a grammar check of the matching word (a translated sentence) under its row, and under it
     * the check's edits (seen while the check's detail is open).
     */
    suspend fun analyticsCheckGrammar(wordId: Int?, checkers: List<GrammarChecker>?) {
        // Runs on the main thread, where dataList is changed.
        withContext(Dispatchers.Main) {
            // The first row holding a Word with this id.
            val index = dataList.indexOfFirst { (it.data as? Word)?.id == wordId }
            val checker = checkers?.firstOrNull()
            if (index >= 0 && checker != null) {
                dataList.add(index + 1, DataWord(checker, TYPE_GRAMMAR))
                // The check's row goes right after the word's row, followed by its edits in order.
                // For example, with the word at 4 and two edits, the check is at 5, the edits at 6
                // and 7, and later rows move down three.
                dataList.addAll(index + 2, checker.editorList.orEmpty().map { DataWord<Any>(it, TYPE_GRAMMAR_FIXING) })
            }
            // The redraw is left to notifyIfFirstWord, which refreshes only for the first word's
            // id.
            notifyIfFirstWord(wordId)
        }
    }

    companion object {
        const val TYPE_LABEL = 0
        const val TYPE_SIMPLE = 1
        const val TYPE_LOADING = 2
        const val TYPE_KIND = 3
        const val TYPE_MEAN = 4
        const val TYPE_EXAMPLE = 5
        const val TYPE_COMMENT_HEADER = 6
        const val TYPE_COMMENT_BODY = 7
        const val TYPE_COMMENT_FOOTER = 8
        const val TYPE_FOOTER = 9
        const val TYPE_FOOTER_CONTENT = 10
        const val TYPE_AUTO_TRANSLATION = 11
        const val TYPE_COLLAPSED_EXAMPLE = 12
        const val TYPE_GRAMMAR = 13
        const val TYPE_GRAMMAR_FIXING = 14
        const val TYPE_POPULARITY = 16
        /**
         * Used when stringCallback is null; it ignores every string.
         */
        private val EMPTY_CALLBACK = object : StringCallback {
            override fun execute(str: String) {}
        }
    }
}

/*
 * Feeds a RecyclerView with dictionary search results by flattening a list of Word objects into
 * typed rows held in dataList, each row a DataWord pairing a payload with one of the TYPE_
 * constants. replaceData rebuilds everything inside coroutineHelper: words that match the search
 * text get a label row followed by kind, meaning and footer rows, other words get one simple row,
 * and a loading row closes the list. After the rebuild, analyticsComment runs analyticsTranslate,
 * which sends the meanings of non-Chinese words to a translator and writes the results back onto
 * their Word.Mean objects. addData inserts further simple rows before the loading row.
 * getItemViewType, onCreateViewHolder and onBindViewHolder turn each row's type and payload into a
 * bound view holder.
 */
package com.belmevex.zendevo.adapter.dictionary.word.adapter

import android.util.MalformedJsonException
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.BaseCommentAdapter
import com.belmevex.zendevo.adapter.BaseLoadMoreViewHolder
import com.belmevex.zendevo.adapter.dictionary.comment.view_holder.CommentBodyViewHolder
import com.belmevex.zendevo.adapter.dictionary.comment.view_holder.CommentFooterViewHolder
import com.belmevex.zendevo.adapter.dictionary.comment.view_holder.CommentHeaderViewHolder
import com.belmevex.zendevo.adapter.dictionary.word.view_holder.AutoTranslateMarkViewHolder
import com.belmevex.zendevo.adapter.dictionary.word.view_holder.CollapsedExampleViewHolder
import com.belmevex.zendevo.adapter.dictionary.word.view_holder.KindViewHolder
import com.belmevex.zendevo.adapter.dictionary.word.view_holder.SimpleViewHolder
import com.belmevex.zendevo.adapter.dictionary.word.view_holder.WordExampleViewHolder
import com.belmevex.zendevo.adapter.dictionary.word.view_holder.WordFooterContentViewHolder
import com.belmevex.zendevo.adapter.dictionary.word.view_holder.WordFooterViewHolder
import com.belmevex.zendevo.adapter.dictionary.word.view_holder.WordLabelViewHolder
import com.belmevex.zendevo.adapter.dictionary.word.view_holder.WordMeanViewHolder
import com.belmevex.zendevo.api.model.CommentListResult
import com.belmevex.zendevo.databases.dictionary.model.Example
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databases.dictionary.utils.GetExampleHelper
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.listener.ItemClickCallback
import com.belmevex.zendevo.listener.RequestCommentCallback
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils_helper.app.Application
import com.belmevex.zendevo.utils.app.CoroutineHelper
import com.belmevex.zendevo.utils.app.WordLevelHelper
import com.belmevex.zendevo.utils.async.OfflineTranslateHelper
import com.belmevex.zendevo.utils.async.TranslateDirectlyHelper
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.zqc.opencc.android.lib.ChineseConverter
import com.zqc.opencc.android.lib.ConversionType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Every nullable helper passed in is used through a safe call or an Elvis fallback.
 */
class WordAdapter(
    private val activity: AppCompatActivity,
    private var stringCallback: StringCallback? = null,
    private var showDialogSelectVoiceCallback: ItemClickCallback?,
    private var showDialogNotebookCallback: StringCallback?,
    private val getExampleHelper: GetExampleHelper?,
    private val coroutineHelper: CoroutineHelper?,
    private val wordLevelHelper: WordLevelHelper?,
    private val historyDatabase: HistorySQLiteDatabase?,
    private val requestCommentCallback: RequestCommentCallback,
    private val onAnalyticsFished:(() -> Unit)?
) : BaseCommentAdapter(activity) {

    /**
     * Online translator tried first by analyticsTranslate; a null result falls through to
     * offlineTranslateHelper below.
     */
    private val translateHelper = TranslateDirectlyHelper()

    /**
     * Fallback translator; analyticsTranslate resets its languages before each use.
     */
    private val offlineTranslateHelper = OfflineTranslateHelper(activity)

    /**
     * Query text compared against each word in replaceData and passed to the simple, label,
     * meaning and example holders.
     */
    private var searchText: String = ""

    /**
     * When false, replaceData gives every word a single simple row, even a word that matches the
     * search text.
     */
    private var isDetail = true

    /**
     * Words behind the rows. replaceData clears this list in place, so a caller passing this same
     * list must copy it first, as the comment header callback does.
     */
    private var wordList: MutableList<Word> = ArrayList()

    /**
     * Flattened rows in display order, where the index is the adapter position; replaceData ends
     * it with a TYPE_LOADING row, and addData inserts before that row.
     */
    private var dataList: MutableList<DataWord> = ArrayList()

    /**
     * Passed to the loading row holder and changed only through isShowLoadMore.
     */
    private var canLoadMore: Boolean = false

    /**
     * Shared by simple rows and the auto-translation mark row.
     */
    private var onAddNewWordClickCallBack: ((Word) -> Unit)? = null

    /**
     * Row types stored in DataWord.type and returned by getItemViewType; the internal ones are
     * visible elsewhere in the module, the private ones only here.
     */
    companion object {
        internal const val TYPE_LABEL = 0
        internal const val TYPE_SIMPLE = 1
        private const val TYPE_LOADING = 2
        private const val TYPE_KIND = 3
        private const val TYPE_WORD_MEAN = 4
        internal const val TYPE_WORD_EXAMPLE = 5
        internal const val TYPE_COMMENT_HEADER = 6
        internal const val TYPE_COMMENT_BODY = 7
        internal const val TYPE_COMMENT_FOOTER = 8
        internal const val TYPE_WORD_FOOTER = 9
        private const val TYPE_WORD_FOOTER_CONTENT = 10
        internal const val TYPE_WORD_AUTO_TRANSLATION = 11
        private const val TYPE_COLLAPSED_EXAMPLE = 12
    }

    /**
     * Stops any speech started through speakTextHelper; an exception from stop is swallowed so it
     * does not reach the caller.
     */
    fun turnOffSpeakText() {
        try {
            speakTextHelper.stop()
        } catch (e: Exception) {
        }
    }

    fun getSearchText(): String = searchText

    fun setSearchText(text: String) {
        searchText = text
    }

    fun isDetail(): Boolean = isDetail

    fun setDetail(isDetail: Boolean) {
        this.isDetail = isDetail
    }

    fun setOnAddNewWordClickCallback(listener: (Word) -> Unit) {
        onAddNewWordClickCallBack = listener
    }

    fun getWordList(): MutableList<Word> = wordList

    /**
     * Swaps the reference without notifying; dataList is not rebuilt, so rows keep showing the old
     * words until replaceData runs.
     */
    fun setWordList(wordList: MutableList<Word>) {
        this.wordList = wordList
    }

    fun getDataList(): MutableList<DataWord> = dataList

    /**
     * Replaces the rows directly and sends no change notification, so the caller must notify the
     * adapter.
     */
    fun setDataList(dataList: MutableList<DataWord>) {
        this.dataList = dataList
    }

    /**
     * Inflates one layout per row type, and any unlisted type, TYPE_SIMPLE included, falls to the
     * simple word layout. The meaning, example and footer content rows use their _copy layouts
     * when Application.deviceName equals "unknown".
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_LABEL -> WordLabelViewHolder(getViewInflater(parent, R.layout.item_word_label))

            TYPE_KIND -> KindViewHolder(getViewInflater(parent, R.layout.item_word_kind))

            TYPE_WORD_MEAN -> WordMeanViewHolder(
                getViewInflater(
                    parent,
                    if (Application.deviceName == "unknown") R.layout.item_word_mean_copy
                    else R.layout.item_word_mean
                )
            )

            TYPE_WORD_EXAMPLE -> WordExampleViewHolder(
                getViewInflater(
                    parent,
                    if (Application.deviceName == "unknown") R.layout.item_word_example_copy
                    else R.layout.item_word_example
                )
            )

            TYPE_COMMENT_HEADER -> CommentHeaderViewHolder(
                getViewInflater(parent, R.layout.item_comment_header)
            )

            TYPE_COMMENT_BODY -> CommentBodyViewHolder(getViewInflater(parent, R.layout.item_comment))

            TYPE_COMMENT_FOOTER -> CommentFooterViewHolder(
                getViewInflater(parent, R.layout.item_comment_footer)
            )

            TYPE_WORD_FOOTER -> WordFooterViewHolder(getViewInflater(parent, R.layout.item_word_footer))

            TYPE_LOADING -> BaseLoadMoreViewHolder(getViewInflater(parent, R.layout.item_load_more))

            TYPE_WORD_FOOTER_CONTENT -> WordFooterContentViewHolder(
                getViewInflater(
                    parent,
                    if (Application.deviceName == "unknown") R.layout.item_word_content_footer_copy
                    else R.layout.item_word_content_footer
                )
            )

            TYPE_COLLAPSED_EXAMPLE -> CollapsedExampleViewHolder(
                getViewInflater(parent, R.layout.item_collapsed_example)
            )

            TYPE_WORD_AUTO_TRANSLATION -> AutoTranslateMarkViewHolder(
                getViewInflater(
                    parent, R.layout.item_word_auto_translation_mark
                )
            )

            else -> SimpleViewHolder(getViewInflater(parent, R.layout.item_word_simple))
        }
    }

    /**
     * Reads the payload stored for this position and binds it only when its runtime type matches
     * what the holder expects; on a mismatch the holder is left as it was.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SimpleViewHolder -> {
                (dataList[position].data as? Word)?.run {
                    holder.bindView(
                        activity,
                        position,
                        this,
                        searchText,
                        showDialogNotebookCallback,
                        showDialogSelectVoiceCallback,
                        speakTextHelper,
                        stringCallback,
                        onAddNewWordClickCallBack
                    )
                }
            }

            is WordLabelViewHolder -> {
                // Label rows carry EntryData with the Word as key and a list as value; the list is
                // cast unchecked to MutableList<String?>, and replaceData stores an empty
                // ArrayList there.
                dataList[position].data.let { data ->
                    (data as? EntryData)?.run {
                        val k = this.key
                        val v = this.value
                        if (k is Word && v is MutableList<*>) holder.bindView(
                            activity,
                            position,
                            k,
                            searchText,
                            showDialogNotebookCallback,
                            speakTextHelper,
                            showDialogSelectVoiceCallback,
                            stringCallback,
                            v as MutableList<String?>
                        )
                    }
                }
            }

            is KindViewHolder -> {
                (dataList[position].data as? Word.Content)?.run {
                    holder.bindView(this, stringCallback)
                }
            }

            is WordMeanViewHolder -> {
                dataList[position].data.let { data ->
                    (data as? EntryData)?.run {
                        val k = this.key
                        val v = this.value
                        if (k is Word.Mean && v is MutableList<*>) {
                            // Meaning rows store [true, isChinese] as value, so the Boolean first
                            // element lets the row bind; other values leave it unbound.
                            val isZendevo = v.first() is Boolean
                            if (isZendevo) holder.bindView(k, searchText, stringCallback)
                        }
                    }
                }
            }

            is WordExampleViewHolder -> {
                (dataList[position].data as? Example)?.run {
                    holder.bindView(this, searchText, stringCallback, speakTextHelper)
                }
            }

            is CommentHeaderViewHolder -> {
                dataList[position].data.let { data ->
                    (data as? EntryData)?.run {
                        val k = this.key
                        val v = this.value
                        // The key is the Word and the value is the Int handed to the header holder
                        // as its first argument.
                        if (k is Word && v is Int) holder.bindView(
                            v,
                            k,
                            requestCommentCallback,
                            activity
                        ) {
                            // Copies wordList before replaceData clears it; passing wordList
                            // itself would empty the very list being re-added and leave only the
                            // loading row.
                            val words = mutableListOf<Word>()
                            words.addAll(wordList)
                            replaceData(words)
                        }
                    }
                }
            }

            is CommentBodyViewHolder -> {
                (dataList[position].data as? CommentListResult)?.run {
                    // The callback redraws only this row.
                    holder.bindView(this) {
                        notifyItemChanged(position)
                    }
                }
            }

            is CommentFooterViewHolder -> {
                dataList[position].data.let { data ->
                    (data as? EntryData)?.run {
                        val v = this.value
                        val k = this.key
                        // Footer rows need exactly two list entries, read as nullable Ints; any
                        // other size leaves the holder unbound.
                        if (k is Word && v is MutableList<*> && v.size == 2) holder.bindView(
                            k,
                            v[0] as Int?,
                            v[1] as Int?
                        ) { _, _ ->
                            notifyItemChanged(position)
                        }
                    }
                }
            }

            is BaseLoadMoreViewHolder -> {
                // The loading row ignores its payload and shows only canLoadMore.
                holder.bindView(canLoadMore)
            }

            is WordFooterContentViewHolder -> {
                (dataList[position].data as? Word)?.run {
                    // Bound only when a stringCallback was supplied.
                    stringCallback?.let { holder.bindView(this, it) }
                }
            }

            is CollapsedExampleViewHolder -> {
                dataList[position].data.let { data ->
                    (data as? EntryData)?.run {
                        val k = this.key
                        val v = this.value
                        // The key is the count of hidden examples and the value is the expanded
                        // flag. The toggle rewrites value on the shared EntryData, so the next
                        // bind of this row sees the new state.
                        if (k is Int && v is Boolean) holder.bindView(k, v) {
                            value = !v
                            notifyItemChanged(position)
                        }
                    }
                }
            }

            is AutoTranslateMarkViewHolder -> {
                (dataList[position].data as? Word)?.run {
                    holder.bindView(this, onAddNewWordClickCallBack)
                }
            }
        }
    }

    override fun getItemCount(): Int = dataList.count()

    /**
     * The type comes straight from the stored row, so each DataWord must be built with a payload
     * that matches the holder its type selects.
     */
    override fun getItemViewType(position: Int): Int = dataList[position].type

    /**
     * Rebuilds all rows from wordList. It cancels pending coroutineHelper work first, then empties
     * both lists and notifies, so the list shows nothing during the delay.
     */
    fun replaceData(wordList: List<Word>) {
        coroutineHelper?.cancel()
        this.wordList.clear()
        dataList.clear()
        notifyDataSetChanged()

        // Builds traditional and simplified forms of the query. When both differ from the query,
        // meaning it holds characters of both scripts, tConvert falls back to the raw query, so
        // matching uses the raw query plus the traditional form.
        val sConvert =
            ChineseConverter.convert(searchText, ConversionType.S2TW, preferenceHelper.context)
        var tConvert =
            ChineseConverter.convert(searchText, ConversionType.TW2S, preferenceHelper.context)

        if (tConvert != searchText && sConvert != searchText) tConvert = searchText

        coroutineHelper?.execute(
            {
                // The first block appends the words and builds rows; the second refreshes the
                // whole list and starts the translation pass.
                delay(400L)
                this.wordList.addAll(wordList)
                wordList.forEach { word ->
                    if ((StringHelper.isMatch(word.word, tConvert) || StringHelper.isMatch(word.word, sConvert)) && isDetail) {
                        dataList.add(DataWord(EntryData(word, ArrayList<Any>()), TYPE_LABEL))
                        analyticWord(word)
                    } else dataList.add(DataWord(word, TYPE_SIMPLE))
                }
                // Trailing row that the loading holder binds and that addData inserts before.
                dataList.add(DataWord(0, TYPE_LOADING))
            }, {
                notifyDataSetChanged()
                analyticsComment()
            })
    }
    
    /**
     * Appends a word's detail rows right after its label: each content's kind row followed by its
     * meaning rows, then footer content and footer. It capitalizes kind, mean and explain in
     * place, so the Word objects themselves change. Each meaning's value list is [true, isChinese
     * == true], which the meaning binder and analyticsTranslate both read.
     */
    private fun analyticWord(word: Word) {
        word.contents.forEach {
            it.kind = StringHelper.upperFirstCase(it.kind)
            dataList.add(DataWord(it, TYPE_KIND))
            it.means?.forEach { m ->
                m.mean = StringHelper.upperFirstCase(m.mean)
                m.explain = StringHelper.upperFirstCase(m.explain)
                dataList.add(
                    DataWord(
                        EntryData(
                            m, mutableListOf(
                                true, word.isChinese == true
                            )
                        ), TYPE_WORD_MEAN
                    )
                )
            }
        }
        dataList.add(DataWord(word, TYPE_WORD_FOOTER_CONTENT))
        dataList.add(DataWord(word, TYPE_WORD_FOOTER))
    }

    /**
     * Builds detail rows like analyticWord into the passed list and adds example rows after each
     * meaning. When isIgnoreAddToOriginal is false, each example and the collapse row are also
     * inserted into the adapter's own dataList at the passed list's last index. A nonzero count
     * then triggers a full refresh on the main thread.
     */
    private suspend fun analyticWordDetail(
        word: Word,
        dataList: MutableList<DataWord>,
        isIgnoreAddToOriginal: Boolean
    ) {
        word.contents.forEach {
            it.kind = StringHelper.upperFirstCase(it.kind)
            dataList.add(DataWord(it, TYPE_KIND))
            it.means?.forEach { m ->
                m.mean = StringHelper.upperFirstCase(m.mean)
                m.explain = StringHelper.upperFirstCase(m.explain)
                dataList.add(
                    DataWord(
                        EntryData(
                            m, mutableListOf(
                                true, word.isChinese == true
                            )
                        ), TYPE_WORD_MEAN
                    )
                )
                // return@forEach skips only this meaning and moves to the next one, with no
                // example rows.
                if (m.examples.isNullOrEmpty()) return@forEach
                var exampleIndex = 0
                if (m.examples?.first() != null) {
                    // Double entries are read as example IDs and fetched from a table chosen by
                    // the word's language; a non-Double first entry sends the list down the JSON
                    // path below.
                    if (m.examples?.first() is Double) {
                        val exampleIDs = arrayListOf<Int>()
                        m.examples?.forEach { itID ->
                            if (itID is Double) exampleIDs.add(itID.toInt())
                        }
                        // isChinese false picks TABLE_EXAMPLE_VI, while true or null picks
                        // TABLE_EXAMPLE_CN; a null helper yields no examples.
                        val examples = getExampleHelper?.getExampleByIDs(
                            if (word.isChinese == false) getExampleHelper.TABLE_EXAMPLE_VI
                            else getExampleHelper.TABLE_EXAMPLE_CN, exampleIDs
                        ) ?: arrayListOf()
                        for ((i, e) in examples.withIndex()) {
                            e.example = StringHelper.upperFirstCase(e.example)
                            e.mean = StringHelper.upperFirstCase(e.mean)
                            // Only the first example starts visible; the rest stay hidden behind
                            // the collapse row.
                            e.show = i == 0
                            dataList.add(DataWord(e, TYPE_WORD_EXAMPLE))
                            if (!isIgnoreAddToOriginal) {
                                if (this.dataList.size > dataList.lastIndex && dataList.lastIndex >= 0) {
                                    if (this.dataList.size > 1) this.dataList.add(
                                        dataList.lastIndex, DataWord(e, TYPE_WORD_EXAMPLE)
                                    )
                                }
                                // Counts examples only when they are mirrored into the adapter
                                // list, so with isIgnoreAddToOriginal set no collapse row is
                                // added.
                                exampleIndex += 1
                            }
                        }
                    } else {
                        try {
                            // Round-trips the raw list through JSON to turn its entries into
                            // Example objects; malformed data is swallowed and yields no example
                            // rows.
                            val examples = Gson().fromJson<MutableList<Example>>(
                                Gson().toJson(m.examples), object : TypeToken<MutableList<Example>>() {}.type
                            )
                            for ((i, e) in examples.withIndex()) {
                                e.show = i == 0
                                dataList.add(DataWord(e, TYPE_WORD_EXAMPLE))
                                if (!isIgnoreAddToOriginal) {
                                    if (this.dataList.size > dataList.lastIndex && dataList.lastIndex >= 0) {
                                        if (this.dataList.size > 1) this.dataList.add(
                                            dataList.lastIndex, DataWord(e, TYPE_WORD_EXAMPLE)
                                        )
                                    }
                                    exampleIndex += 1
                                }
                            }
                        } catch (e: JsonSyntaxException) {
                        } catch (e: MalformedJsonException) {
                        }
                    }
                    // With three examples mirrored, exampleIndex is 3 and the collapse row records
                    // 2 hidden examples; a single example gets no collapse row.
                    if (exampleIndex > 1) {
                        dataList.add(DataWord(EntryData(exampleIndex - 1, false), TYPE_COLLAPSED_EXAMPLE))
                        if (!isIgnoreAddToOriginal) {
                            if (this.dataList.size > dataList.lastIndex && dataList.lastIndex >= 0) {
                                this.dataList.add(
                                    dataList.lastIndex, DataWord(EntryData(exampleIndex - 1, false), TYPE_COLLAPSED_EXAMPLE)
                                )
                                exampleIndex += 1
                            }
                        }
                    }
                    // The refresh runs on the main thread because the adapter list may have
                    // changed.
                    if (exampleIndex > 0) withContext(Dispatchers.Main) {
                        notifyDataSetChanged()
                    }
                }
            }
        }
        dataList.add(DataWord(word, TYPE_WORD_FOOTER_CONTENT))
        dataList.add(DataWord(word, TYPE_WORD_FOOTER))
    }

    /**
     * Translates the meanings of non-Chinese words and stores the results on their Word.Mean
     * objects. A row qualifies when its value list holds false as its second entry, and only when
     * both mean and explain are non-empty.
     */
    private suspend fun analyticsTranslate() {
        val data = mutableListOf<Int>()
        val allMeaning = StringBuilder()
        for (i in dataList.indices) {
            if (i !in dataList.indices) return
            val it = dataList[i]
            if (it.type == TYPE_WORD_MEAN) {
                val dEntry = it.data as? EntryData
                val v = dEntry?.value
                val k = dEntry?.key
                val isAutoTranslate = (v as? MutableList<*>)?.let { l ->
                    if (l.size == 2) l[1] as? Boolean else null
                }?.not() ?: false

                if (isAutoTranslate && k is Word.Mean) {
                    if (!k.mean.isNullOrEmpty() && !k.explain.isNullOrEmpty()) {
                        // Each meaning becomes "mean。\nexplain。" with inner newlines and full
                        // stops removed, and meanings are joined by blank lines. Meanings at rows
                        // 5 and 9 give "A。\nB。\n\nC。\nD。" and data [5, 9], so splitting the result
                        // on blank lines maps part n back to row data[n].
                        allMeaning.append("${if (allMeaning.isEmpty()) "" else "\n\n"}${k.mean?.replace("\n", "")?.replace("。", "")}。\n")
                        allMeaning.append("${k.explain?.replace("\n", "")?.replace("。", "")}。")
                        data.add(i)
                    }
                }
            }
        }
        // Uses the online translator from zh-CN to the dictionary language. When it returns null
        // the offline translator is tried, and its text is wrapped with an empty pinyin string.
        val result = translateHelper.translate(
            "zh-CN", preferenceHelper.dbLanguage, allMeaning.toString()
        ) ?: run {
            val offlineTranslateHelper = offlineTranslateHelper.apply {
                setLanguage("zh-CN", preferenceHelper.dbLanguage)
            }
            val rs = offlineTranslateHelper.translateAwait(allMeaning.toString())
            if (!rs.isNullOrEmpty() == true) {
                TranslateDirectlyHelper.TranslationResult(
                    allMeaning.toString(), rs, ""
                )
            } else null
        }

        // With no translation from either route, nothing is changed.
        result ?: return

        val mean = result.mean.split("\n\n")
        val pinyin = result.pinyin.split("\n\n")
        // Stops at the first index without a matching translated part or a valid row, which leaves
        // later meanings untranslated.
        for ((index, i) in data.withIndex()) {
            if (index !in mean.indices) return
            if (index !in pinyin.indices) return

            if (i !in dataList.indices) return
            val it = dataList[i]
            if (it.type == TYPE_WORD_MEAN) {
                val dEntry = it.data as? EntryData
                val k = dEntry?.key as? Word.Mean
                k?.apply {
                    meanTranslate = mean[index]
                    pinyinTranslate = pinyin[index]
                }
                // Each updated row is redrawn on the main thread.
                if (k != null) withContext(Dispatchers.Main) {
                    notifyItemChanged(i)
                }
            }
        }
    }

    /**
     * Runs the translation pass in coroutineHelper, then calls onAnalyticsFished on the main
     * thread even when no translation was applied.
     */
    private fun analyticsComment() {
        coroutineHelper?.execute({
            analyticsTranslate()
            withContext(Dispatchers.Main) {
                onAnalyticsFished?.invoke()
            }
        })
    }

    /**
     * Appends more words as simple rows. An empty adapter delegates to replaceData, and onDone is
     * then not called. Otherwise the rows go before the last row: with 10 rows and 3 new words
     * they take positions 9 to 11, and the loading row moves to 12.
     */
    fun addData(wordList: List<Word>, onDone: () -> Unit) {
        val currentSize = this.dataList.size
        if (currentSize == 0) {
            replaceData(wordList)
            return
        }
        // Captured before the delay so that the insertion point and the range notification use the
        // same index.
        val lastIndex = this.dataList.lastIndex
        val data = mutableListOf<DataWord>()
        coroutineHelper?.execute({
            delay(200)
            this.wordList.addAll(wordList)
            wordList.forEach {
                data.add(DataWord(it, TYPE_SIMPLE))
            }
            this.dataList.addAll(lastIndex, data)
        }, {
            notifyItemRangeInserted(lastIndex, data.size)
            onDone()
        })
    }

    /**
     * Redraws only the last row, where replaceData puts the loading row, and skips the redraw when
     * the flag is unchanged.
     */
    fun isShowLoadMore(isShow: Boolean) {
        if (canLoadMore == isShow) return

        canLoadMore = isShow
        notifyItemChanged(dataList.lastIndex)
    }

    /**
     * One adapter row: the payload plus the TYPE_ constant used for the view type lookup.
     */
    inner class DataWord(
        var data: Any, var type: Int
    )

    /**
     * Key and value pair for rows that need two payloads; value is mutable so that the collapsed
     * example toggle can flip it.
     */
    inner class EntryData(
        val key: Any, var value: Any
    )
}

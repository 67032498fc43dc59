package com.belmevex.zendevo.chathead

import android.content.Context
import com.belmevex.zendevo.databases.dictionary.DictionarySQLiteDatabase
import com.belmevex.zendevo.databases.dictionary.model.Example
import com.belmevex.zendevo.databases.dictionary.model.Grammar
import com.belmevex.zendevo.databases.dictionary.model.Svg
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databases.dictionary.utils.GetExampleHelper
import com.belmevex.zendevo.databases.dictionary.utils.GetGrammarHelper
import com.belmevex.zendevo.databases.dictionary.utils.GetSVGHelper
import com.belmevex.zendevo.databases.dictionary.utils.GetWordHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.viewmodel.SearchViewModel
import com.zqc.opencc.android.lib.ChineseConverter
import com.zqc.opencc.android.lib.ConversionType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Runs the quick-search query for each tab against the dictionary database. Every subscription
 * goes into queryDisposable, so refreshAll cancels whatever is in flight. Results are delivered to
 * the callbacks on the main thread.
 */
class QuickSearchHelper(
    private val context: Context,
    dictionarySQLiteDatabase: DictionarySQLiteDatabase,
    val listWordsCallback: ListWordsCallback,
    private val listSvgsCallback: ListSvgsCallback,
    val listExamplesCallback: ListExamplesCallback,
    private val listGrammarsCallback: ListGrammarsCallback
) {
    private val disposable = CompositeDisposable()

    val getWordHelper: GetWordHelper =
        dictionarySQLiteDatabase.getWordHelper
    val getSvgHelper: GetSVGHelper =
        dictionarySQLiteDatabase.getSvgHelper
    val getExampleHelper: GetExampleHelper =
        dictionarySQLiteDatabase.getExampleHelper
    val getGrammarHelper: GetGrammarHelper =
        dictionarySQLiteDatabase.getGrammarHelper
    private var queryDisposable: CompositeDisposable = CompositeDisposable()
    private val preferenceHelper = PrefHelper(context, "PREF_ZENDEVO")
    var searchText = ""
    var currentTab = TAB_WORD

    fun refreshAll() {
        // Pending queries are cancelled before the helpers reset, so results from an earlier
        // search are not delivered afterwards. clear() leaves queryDisposable usable for later
        // searches.
        queryDisposable.clear()
        getWordHelper.refresh()
        getSvgHelper.refresh()
        getExampleHelper.refresh()
        getGrammarHelper.refresh()
    }

    fun searchWord() {
        val limit = SearchViewModel.DEFAULT_LIMIT
        // single quotes are doubled so the text stays inside the quoted SQL literal
        val escapedText = searchText.replace("'", "''")
        // querySearch is anchored with '^' and open-ended with '*'. queryContent also has a
        // leading '*'. For searchText "ni'hao" the result is '^ni''hao*'.
        val querySearch = "'^${escapedText}*'"
        val queryContent = "'*${escapedText}*'"

        // This list is shared by the first query and its follow-up, so the callback receives both
        // pages combined. If the first query returns 7 rows, the follow-up asks for limit - 7 at
        // offset2.
        val resultSearch = arrayListOf<Word>()

        val searchContent: (table: String, query: String, offset: Int, limit: Int) -> Unit =
            { table, query, offset, limit ->
                queryDisposable.add(getWordHelper
                    .getWordContentObservable(table, query, offset, limit)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { list ->
                        resultSearch.addAll(list.toCollection(ArrayList()))
                        // Each call passes the same growing list instance, not a copy.
                        listWordsCallback.execute(resultSearch)
                    })
            }

        val searchViCn: (query: String, offset: Int, limit: Int) -> Unit = { query, offset, limit ->
            queryDisposable.add(
                getWordHelper
                    .getWordViCnObservable(query, offset, limit)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { list ->
                        resultSearch.addAll(list.toCollection(ArrayList()))
                        listWordsCallback.execute(resultSearch)
                    }
            )
        }

        if (StringHelper.containVietnamese(searchText)) {
            queryDisposable.add(getWordHelper
                .getWordViCnObservable(querySearch, getWordHelper.offset1, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { list ->
                    resultSearch.addAll(list.toCollection(ArrayList()))
                    // A content search in cnvi runs only when the first page comes back short. In
                    // that case the callback fires once, after the follow-up finishes. Otherwise
                    // it fires here with the first page alone.
                    if (resultSearch.size < limit) {
                        searchContent("cnvi", queryContent, getWordHelper.offset2, limit - resultSearch.size)
                    } else listWordsCallback.execute(resultSearch)
                })
        } else {
            // Text with no Chinese characters is converted as pinyin. Otherwise traditional
            // characters are turned into simplified ones. Both conversions act on querySearch,
            // quotes and anchors included.
            val vi2zh: String = run {
                var query = querySearch
                if (!StringHelper.containChinese(query)) {
                    query = StringHelper.convertQueryPinyin(querySearch)
                } else {
                    query = ChineseConverter.convert(query, ConversionType.TW2S, context)
                }
                query
            }

            // The second MATCH clause is added only when conversion changed the text, so an
            // unchanged query is not matched twice. Rows are ordered by shortest word, then
            // shortest pinyin, then longest content, then word. "LIMIT offset1, limit" is SQLite's
            // offset-then-count form.
            var query =
                "SELECT * FROM cnvi WHERE cnvi MATCH $querySearch${if (vi2zh != querySearch) " or cnvi MATCH $vi2zh " else " "}" +
                        "ORDER BY LENGTH(word), LENGTH(pinyin), LENGTH(content) DESC, word " +
                        "LIMIT ${getWordHelper.offset1}, $limit"

            queryDisposable.add(getWordHelper
                .getWordByQueryObservable(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    resultSearch.addAll(list.toCollection(ArrayList()))
                    // Chinese input falls back to a content search in vicn. Any other input falls
                    // back to a prefix search through the vi-cn lookup.
                    if (resultSearch.size < limit) {
                        if (StringHelper.containChinese(searchText)) {
                            searchContent(
                                "vicn",
                                queryContent,
                                getWordHelper.offset2,
                                limit - resultSearch.size
                            )
                        } else {
                            searchViCn(querySearch, getWordHelper.offset2, limit - resultSearch.size)
                        }
                    } else listWordsCallback.execute(resultSearch)
                }, { listWordsCallback.execute(resultSearch) })
        }
    }

    fun searchSvg() {
        if (StringHelper.containChinese(searchText)) {
            // An empty list is pushed first unless isSearchEachChinese was already true. The flag
            // is cleared either way, so the next Chinese search starts with an empty list again.
            if (!getSvgHelper.isSearchEachChinese) listSvgsCallback.execute(arrayListOf())
            getSvgHelper.isSearchEachChinese = false
            queryDisposable.add(getSvgHelper
                .getSvgEachChinesesObservable(searchText)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { t ->
                    listSvgsCallback.execute(t)
                })
        } else if (StringHelper.isNumber(searchText)) {
            queryDisposable.add(getSvgHelper
                .getSvgByCountStrokeObservable(
                    searchText,
                    getSvgHelper.offset,
                    SearchViewModel.DEFAULT_LIMIT
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { t ->
                    listSvgsCallback.execute(t)
                })
        } else if (preferenceHelper.dBLanguage == "en") {
            queryDisposable.add(getSvgHelper
                .getSvgByLatinEnObservable(
                    searchText,
                    getSvgHelper.offset,
                    SearchViewModel.DEFAULT_LIMIT
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { t -> listSvgsCallback.execute(t) })
        } else {
            queryDisposable.add(getSvgHelper
                .getSvgByLatinViObservable(
                    searchText,
                    getSvgHelper.offset,
                    SearchViewModel.DEFAULT_LIMIT
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { t -> listSvgsCallback.execute(t) })
        }
    }

    fun searchExample() {
        val limit = SearchViewModel.DEFAULT_LIMIT
        val resultSearch = arrayListOf<Example>()
        
        val searchLatinInTable: (String, String, Int, Int) -> Unit = {table, searchTxt, offset, limit ->
            queryDisposable.add(
                getExampleHelper.getExampleLatinObservable(table, searchTxt, offset, limit)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { list ->
                        resultSearch.addAll(list.toCollection(ArrayList()))
                        listExamplesCallback.execute(resultSearch)
                    })
        }


        val searchChineseInTable: (String, String, Int, Int) -> Unit = { table, searchTxt, offset, limit ->
            queryDisposable.add(
                getExampleHelper.getExampleChineseObservable(table, searchTxt, offset, limit)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { list ->
                        resultSearch.addAll(list.toCollection(ArrayList()))
                        listExamplesCallback.execute(resultSearch)
                    })
        }
        
        // Vietnamese text searches e_vicn first and tops up from e_cnvi. Chinese and other text
        // start in e_cnvi and top up from e_vicn.
        if (StringHelper.containVietnamese(searchText)) {
            queryDisposable.add(getExampleHelper
                .getExampleLatinObservable("e_vicn", searchText, getExampleHelper.offset1, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { list ->
                    resultSearch.addAll(list.toCollection(ArrayList()))
                    if (resultSearch.size < limit) {
                        searchLatinInTable("e_cnvi", searchText, getExampleHelper.offset2, limit - resultSearch.size)
                    } else listExamplesCallback.execute(resultSearch)
                })
        } else if(StringHelper.containChinese(searchText)) {
            queryDisposable.add(getExampleHelper
                .getExampleChineseObservable("e_cnvi", searchText, getExampleHelper.offset1, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { list ->
                    resultSearch.addAll(list.toCollection(ArrayList()))
                    if (resultSearch.size < limit)
                        searchChineseInTable("e_vicn", searchText, getExampleHelper.offset2, limit - resultSearch.size)
                    else
                        listExamplesCallback.execute(resultSearch)
                })
        } else {
            queryDisposable.add(getExampleHelper
                .getExampleLatinObservable("e_cnvi", searchText, getExampleHelper.offset1, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { list ->
                    resultSearch.addAll(list.toCollection(ArrayList()))
                    if (resultSearch.size < limit)
                        searchLatinInTable("e_vicn", searchText, getExampleHelper.offset2, limit - resultSearch.size)
                    else
                        listExamplesCallback.execute(resultSearch)
                })
        }
    }

    fun searchGrammar() {
        val listLv = arrayListOf("A1", "A2", "B1", "B2", "C1", "a1", "a2", "b1", "b2", "c1")
        val limit = SearchViewModel.DEFAULT_LIMIT

        // Empty text yields an empty list without querying the database.
        if (searchText.isEmpty()) {
            listGrammarsCallback.execute(arrayListOf())
        } else if (StringHelper.containChinese(searchText)) {
            queryDisposable.add(getGrammarHelper
                .getGrammarByChineseObservable(searchText, getGrammarHelper.offset, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { t -> listGrammarsCallback.execute(t) })
        } else {
            // Level lookup needs an exact match after trimming, so "b1" counts but "B1 " followed
            // by other words does not.
            val idx = listLv.indexOf(searchText.trim())
            if (idx >= 0) {
                queryDisposable.add(getGrammarHelper
                    .getGrammarByLevelObservable(
                        searchText, getGrammarHelper.offset,
                        limit
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { t -> listGrammarsCallback.execute(t) })
            } else {
                queryDisposable.add(getGrammarHelper
                    .getGrammarByLatinObservable(
                        searchText, getGrammarHelper.offset,
                        limit
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { t -> listGrammarsCallback.execute(t) })
            }
        }
    }

    /**
     * Values for currentTab.
     */
    companion object {
        const val TAB_WORD = 0
        const val TAB_SVG = 1
        const val TAB_EXAMPLE = 2
        const val TAB_GRAMMAR = 3
    }

    interface ListWordsCallback {
        fun execute(listWords: List<Word>?)
    }

    interface ListSvgsCallback {
        fun execute(listSvgs: List<Svg>?)
    }

    interface ListExamplesCallback {
        fun execute(listExamples: List<Example>?)
    }

    interface ListGrammarsCallback {
        fun execute(listGrammars: List<Grammar>?)
    }
}

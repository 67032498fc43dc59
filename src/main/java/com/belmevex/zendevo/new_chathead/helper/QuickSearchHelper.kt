/*
 * Runs dictionary lookups for four result kinds (words, SVG entries, examples and grammar) against
 * helpers taken from the dictionary database. Each query runs on the IO scheduler and hands its
 * list to the matching callback on the main thread. Callers set searchText, and any paging offset
 * on the helpers, before calling a search method. Every subscription is added to queryDisposable,
 * so refreshAll can cancel pending queries before resetting the helpers. Word search builds a
 * full-text MATCH query from the raw and converted text, and falls back to a content search when
 * the results do not fit the text.
 */
package com.belmevex.zendevo.new_chathead.helper

import android.content.Context
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.databases.dictionary.model.Example
import com.belmevex.zendevo.databases.dictionary.model.Grammar
import com.belmevex.zendevo.databases.dictionary.model.Svg
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.viewmodel.SearchViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale

/**
 * Each callback receives the results of its own search method, always on the main thread.
 */
class QuickSearchHelper(
    private val context: Context,
    dictionarySQLiteDatabase: DictionaryDatabase,
    private val listWordsCallback: ListWordsCallback,
    private val listSvgsCallback: ListSvgsCallback,
    private val listExamplesCallback: ListExamplesCallback,
    private val listGrammarsCallback: ListGrammarsCallback
){
    interface ListWordsCallback {
        fun execute(listWords: List<Word>)
    }

    interface ListSvgsCallback {
        fun execute(listSvgs: List<Svg>)
    }

    interface ListExamplesCallback {
        fun execute(listExamples: List<Example>)
    }

    interface ListGrammarsCallback {
        fun execute(listGrammars: List<Grammar>)
    }

    private val pref = PrefHelper(context, "PREF_ZENDEVO")
    private var disposable: CompositeDisposable = CompositeDisposable()
    /**
     * Holds every active search subscription, including the word-content fallback; refreshAll
     * clears it.
     */
    private var queryDisposable: CompositeDisposable = CompositeDisposable()


    val getWordHelper = dictionarySQLiteDatabase.getWordHelper
    val getSvgHelper = dictionarySQLiteDatabase.getSvgHelper
    val getExampleHelper = dictionarySQLiteDatabase.getExampleHelper
    val getGrammarHelper = dictionarySQLiteDatabase.getGrammarHelper

    var currentTab = TAB_WORD
    /**
     * Input read by all four search methods at call time, so it must be assigned before calling
     * them.
     */
    var searchText = ""

    /**
     * Clearing first disposes in-flight queries, so results from an old search cannot reach a
     * callback after the helpers have been reset.
     */
    fun refreshAll(){
        queryDisposable.clear()
        getWordHelper.refresh()
        getSvgHelper.refresh()
        getExampleHelper.refresh()
        getGrammarHelper.refresh()
    }

    fun searchWord() {
        val limit = SearchViewModel.DEFAULT_LIMIT
        // Non-Chinese text is converted with convertPinyin and Chinese text with
        // convertChineseTraditional; the raw and converted forms are then both matched.
        val converted = if (!StringHelper.containChinese(searchText)) {
            StringHelper.convertPinyin(context, searchText)
        } else {
            StringHelper.convertChineseTraditional(context, searchText)
        }
        // For searchText "ni" this gives "'^ni*'", a prefix match anchored at the start.
        val key = toMatchLiteral(searchText)
        val resultSearch = ArrayList<Word>()
        val cnvi = toMatchLiteral(converted)
        // When the converted form equals the raw key, the OR clause is dropped. With offset 20 the
        // query ends "LIMIT 20, " plus DEFAULT_LIMIT, which pages through results.
        val query = "SELECT * FROM cnvi WHERE cnvi" +
                " MATCH " + key + (if (cnvi != key) " or cnvi MATCH " + cnvi else "") + " LIMIT " + getWordHelper.offset + ", " + limit
        // If the query fails, the error handler sends the still-empty resultSearch, so the
        // callback is always invoked even on error.
        queryDisposable.add(
                getWordHelper.getWordByQueryObservable(query)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ words ->
                            if (StringHelper.matchListWord(context, searchText, words)) {
                                // Results are only kept when matchListWord accepts them for the
                                // text; otherwise the content fallback supplies the list instead.
                                resultSearch.addAll(words)
                                listWordsCallback.execute(resultSearch)
                            } else {
                                searchWordSearchContent(this, resultSearch, "cnvi", searchText)
                            }
                        }, { listWordsCallback.execute(resultSearch) })
        )
    }

    /**
     * Doubling single quotes keeps the text inside the SQL literal. For example, "a'b" becomes
     * "'^a''b*'".
     */
    private fun toMatchLiteral(text: String): String {
        return "'^" + text.replace("'", "''") + "*'"
    }

    // Fallback: search within the word content
    private fun searchWordSearchContent(
        quickSearchHelper: QuickSearchHelper,
        resultSearch: ArrayList<Word>,
        tableNameCnvi: String, key: String) {
        // The subscription is registered on the given helper's queryDisposable, here always this
        // instance, so refreshAll cancels the fallback too.
        quickSearchHelper.queryDisposable.add(
                getWordHelper.getWordContentObservable(tableNameCnvi, key)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { listWord ->
                            resultSearch.addAll(listWord)
                            // This is the same list created in searchWord, which is still empty on
                            // this path, so the callback receives only the content matches.
                            listWordsCallback.execute(resultSearch)
                        }
        )
    }

    fun searchSvg() {
        when {
            StringHelper.containChinese(searchText) -> {
                // For Chinese text, an empty list is sent first unless isSearchEachChinese is
                // already true, and the flag is then reset before the query starts.
                if (!getSvgHelper.isSearchEachChinese){
                    listSvgsCallback.execute(arrayListOf())
                }
                getSvgHelper.isSearchEachChinese = false
                queryDisposable.add(
                        getSvgHelper.getSvgEachChinesesObservable(searchText)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe {
                                    listSvgsCallback.execute(it)
                                }
                )

            }
            // Numeric text is passed to getSvgByCountStrokeObservable with the helper's offset and
            // DEFAULT_LIMIT.
            StringHelper.isNumber(searchText) -> {
                queryDisposable.add(
                        getSvgHelper.getSvgByCountStrokeObservable(searchText, getSvgHelper.offset, SearchViewModel.DEFAULT_LIMIT)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe {
                                    listSvgsCallback.execute(it)
                                }
                )
            }
            // For text that is neither Chinese nor a number, the dbLanguage preference picks the
            // "en" lookup; any other value uses the vi lookup.
            pref.dbLanguage == "en" -> {
                queryDisposable.add(
                        getSvgHelper.getSvgByLatinEnObservable(searchText, getSvgHelper.offset, SearchViewModel.DEFAULT_LIMIT)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe {
                                    listSvgsCallback.execute(it)
                                }
                )
            }
            else -> {
                queryDisposable.add(
                        getSvgHelper.getSvgByLatinViObservable(searchText, getSvgHelper.offset, SearchViewModel.DEFAULT_LIMIT)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe {
                                    listSvgsCallback.execute(it)
                                }
                )
            }
        }
    }

    fun searchExample() {
        val resultSearch = ArrayList<Example>()
        queryDisposable.add(
                getExampleHelper.getExampleObservable("e_cnvi", searchText)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            resultSearch.addAll(it)
                            listExamplesCallback.execute(resultSearch)
                        }
        )
    }

    fun searchGrammar() {
        // Tags treated as grammar levels. The text is compared after lowercasing and trimming.
        val lstTagsGrammarFilter = arrayListOf<String>("hsk1", "hsk2",
                "hsk3", "hsk4", "hsk5", "hsk6", "hsk7-9", "d\u1ecbch", "li h\u1ee3p")
        val limit = SearchViewModel.DEFAULT_LIMIT
        when {
            // Empty text returns an empty list without running any query.
            searchText.isEmpty() -> {
                listGrammarsCallback.execute(arrayListOf())
            }
            StringHelper.containChinese(searchText) -> {
                queryDisposable.add(
                        getGrammarHelper.getGrammarByChineseObservable(searchText, getGrammarHelper.offset, limit)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe {
                                    listGrammarsCallback.execute(it)
                                }
                )
            }
            else -> {
                // For example, " HSK3 " normalises to "hsk3" and takes the level path, but the
                // untrimmed searchText is still what gets passed to the query.
                if (lstTagsGrammarFilter.indexOf(searchText.lowercase(Locale.ROOT).trim())>=0) {
                    queryDisposable.add(
                            getGrammarHelper.getGrammarByLevelObservable(searchText, getGrammarHelper.offset, limit)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe {
                                        listGrammarsCallback.execute(it)
                                    }
                    )
                } else {
                    queryDisposable.add(
                            getGrammarHelper.getGrammarByLatinObservable(searchText, getGrammarHelper.offset, limit)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe {
                                        listGrammarsCallback.execute(it)
                                    }
                    )
                }
            }
        }
    }

    /**
     * Values meant for currentTab.
     */
    companion object {
        const val TAB_WORD = 0
        const val TAB_SVG = 1
        const val TAB_EXAMPLE = 2
        const val TAB_GRAMMAR = 3
    }
}

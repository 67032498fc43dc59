/*
 * Runs the example-sentence search for the word tab and returns the example sentences as Word
 * entries through a listWordCallback. searchExample chooses a first table from the script it
 * detects in the query and loads up to SearchViewModel.DEFAULT_LIMIT rows on the io scheduler. If
 * that yields too few rows, it tops the list up from the second table. The merged list is
 * deduplicated by removeSameData and delivered once, on the main thread. All subscriptions go into
 * one CompositeDisposable, so clearDisposable cancels whatever query is still in flight.
 */
package com.belmevex.zendevo.utils.async

import android.content.Context
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.databases.dictionary.model.Example
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databases.dictionary.utils.GetExampleHelper
import com.belmevex.zendevo.listener.listWordCallback
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.viewmodel.SearchViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Each instance opens its own DictionaryDatabase, named after the language stored in the
 * preferences when the instance is constructed.
 */
class GetExampleForWordTabHelper(context: Context, pref: PrefHelper, listWordCallback: listWordCallback) {
    private val databaseName: String = GlobalHelper.getDbName(pref.dbLanguage)
    private val dictionaryDatabase = DictionaryDatabase(context, databaseName)
    val getExampleHelper: GetExampleHelper = dictionaryDatabase.getExampleHelper
    /**
     * Shared by the first-table query and the follow-up query, so clearing it also stops a
     * second-table lookup that has already started.
     */
    private var queryDisposable: CompositeDisposable = CompositeDisposable()
    private var listWordCallback: listWordCallback = listWordCallback

    fun clearDisposable() {
        // clear() disposes the pending queries but leaves the container usable, so searchExample
        // can be called again afterwards; a cancelled search never reaches the callback.
        queryDisposable.clear()
    }

    // Drops later entries whose word equals the first meaning of an earlier entry (case-insensitive).
    private fun removeSameData(listExample: MutableList<Word>): MutableList<Word> {
        // Works in place and returns the same list instance; if an IndexOutOfBoundsException is
        // raised, the list is returned with only the removals made so far.
        return try {
            var i = 0
            while (i < listExample.size)
            {
                var j = i + 1
                while (j < listExample.size) {
                    if (listExample[i].contents.first().means
                            ?.first()?.mean?.trim().equals(listExample[j].word.trim(), ignoreCase = true))
                    {
                        // j is not advanced after a removal, because the next element has shifted
                        // into slot j. For example, if entry i's first meaning is "hello", later
                        // entries with the words "Hello " and "HELLO" are both removed in turn.
                        listExample.removeAt(j)
                    } else {
                        j++
                    }
                }
                i++
            }
            listExample
        } catch (e: IndexOutOfBoundsException) {
            listExample
        }
    }

    private fun convertExampleToWord(listExample: List<Example>): MutableList<Word> {
        val mutableListOf: MutableList<Word> = ArrayList()
        for (example in listExample) {
            // Id -1 marks these as synthetic entries built from examples; a null example text
            // becomes an empty word.
            val content = Word(-1, example.example ?: "", example.p)
            // contentStr stays null when the example has no meaning, because createContent is only
            // called for a non-null mean.
            content.contentStr = example.mean?.let { Word.createContent(it) }
            mutableListOf.add(content)
        }
        return mutableListOf
    }

    fun searchExample(searchText: String) {
        val maxSearch = SearchViewModel.DEFAULT_LIMIT
        val resultSearch: MutableList<Word> = ArrayList()
        // Script detection fixes the table order: Vietnamese text searches e_vicn first, while
        // Chinese text and any other text search e_cnvi first.
        if (StringHelper.containVietnamese(searchText)) {
            queryDisposable.add(
                getExampleHelper.getExampleLatinForTabWordObservable(
                    "e_vicn",
                    searchText, getExampleHelper.offset1, maxSearch
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // resultSearch is local to this call and is shared with the follow-up
                        // query, which appends its rows to the same list.
                        resultSearch.addAll(convertExampleToWord(it))

                        // The second table is asked only for the rows still missing: with a limit
                        // of 20, twelve first-table rows would lead to a request for 8 more at
                        // offset2.
                        if (resultSearch.size < maxSearch) {
                            searchLatinInTable(this, resultSearch,
                                "e_cnvi",
                                searchText,
                                getExampleHelper.offset2,
                                maxSearch - resultSearch.size
                            )
                        } else {
                            listWordCallback.execute(removeSameData(resultSearch))
                        }
                    }
            )
        } else if (StringHelper.containChinese(searchText)) {
            queryDisposable.add(
                getExampleHelper.getExampleChineseForTabWordObservable("e_cnvi",
                    searchText, getExampleHelper.offset1, maxSearch
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        resultSearch.addAll(convertExampleToWord(it))

                        // A Chinese query falls back to e_vicn through the Chinese lookup, not the
                        // Latin one.
                        if (resultSearch.size < maxSearch) {
                            searchChineseInTable(this, resultSearch,
                                "e_vicn",
                                searchText,
                                getExampleHelper.offset2,
                                maxSearch - resultSearch.size
                            )
                        } else {
                            listWordCallback.execute(removeSameData(resultSearch))
                        }
                    }
            )
        } else {
            queryDisposable.add(
                getExampleHelper.getExampleLatinForTabWordObservable("e_cnvi",
                    searchText, getExampleHelper.offset1, maxSearch
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        resultSearch.addAll(convertExampleToWord(it))

                        if (resultSearch.size < maxSearch) {
                            searchLatinInTable(this, resultSearch,
                                "e_vicn",
                                searchText,
                                getExampleHelper.offset2,
                                maxSearch - resultSearch.size
                            )
                        } else {
                            listWordCallback.execute(removeSameData(resultSearch))
                        }
                    }
            )
        }
    }

    /**
     * Second-stage query. It always ends in a single callback with the combined, deduplicated
     * list, even when it adds no rows.
     */
    private fun searchLatinInTable(
        searchExampleHelper: GetExampleForWordTabHelper,
        resultSearch: MutableList<Word>,
        tableExample: String,
        searchText: String,
        ofset: Int,
        maxSearch: Int
    ) {
        // The subscription is registered in the same container as the first stage, so
        // clearDisposable covers both stages.
        searchExampleHelper.queryDisposable.add(
            searchExampleHelper.getExampleHelper.getExampleLatinForTabWordObservable(tableExample,
                searchText, ofset, maxSearch
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    resultSearch.addAll(searchExampleHelper.convertExampleToWord(it))
                    searchExampleHelper.listWordCallback.execute(searchExampleHelper.removeSameData(resultSearch))
                    Unit
                }
        )
    }

    /**
     * Chinese counterpart of searchLatinInTable; it differs only in calling
     * getExampleChineseForTabWordObservable.
     */
    private fun searchChineseInTable(
        searchExampleHelper: GetExampleForWordTabHelper,
        resultSearch: MutableList<Word>,
        tableExample: String,
        searchText: String,
        offset2: Int,
        maxSearch: Int
    ) {
        searchExampleHelper.queryDisposable.add(
            searchExampleHelper.getExampleHelper.getExampleChineseForTabWordObservable(
                tableExample,
                searchText,
                offset2,
                maxSearch
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    resultSearch.addAll(searchExampleHelper.convertExampleToWord(it))
                    // Deduplication runs on the merged list, so entries from the two tables are
                    // compared with each other too.
                    searchExampleHelper.listWordCallback.execute(searchExampleHelper.removeSameData(resultSearch))
                    Unit
                }
        )
    }
}

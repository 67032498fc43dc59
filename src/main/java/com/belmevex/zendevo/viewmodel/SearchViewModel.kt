/*
 * Drives a dictionary search screen: text typed into a SearchView is debounced, stored in
 * searchText and run as the query of whichever result tab indexSearch selects, and each tab's rows
 * are published through its own LiveData. Assigning indexSearch is the dispatch point, so both tab
 * switches and new text go through its setter, which calls a postQuery method that skips the
 * lookup when mapCurrentQuery already records the same text for that tab. Lookups read the local
 * dictionary tables through the database helpers, or go online through DictionaryRepository, a
 * translator fallback and an image-page scrape; the Rx ones run on the IO scheduler and deliver on
 * the main thread. Lookups tied to the current text are mostly held in queryDisposable, which each
 * new text clears, while the general disposable lives until clearDisposable or onCleared.
 * observeSearchView must be bound before typing produces any search.
 */
package com.belmevex.zendevo.viewmodel

import kotlin.coroutines.resume
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.Dispatchers
import com.belmevex.zendevo.listener.AnyCallback
import com.belmevex.zendevo.databases.top_trend.TopTrendOfflineDatabase
import com.belmevex.zendevo.api.model.TopTrends
import android.app.Application
import android.os.Build
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.api.dictionary.DictionaryRepository
import com.belmevex.zendevo.base.BaseReactiveFunction
import com.belmevex.zendevo.base.OptRx
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.databases.dictionary.model.Example
import com.belmevex.zendevo.databases.dictionary.model.Grammar
import com.belmevex.zendevo.databases.dictionary.model.Svg
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databases.zhuyin.HandleZhuYin
import com.belmevex.zendevo.listener.GoogleCallback
import com.belmevex.zendevo.listener.StringCallback
import com.belmevex.zendevo.api.Backend
import com.belmevex.zendevo.retrofit.GGImageAPI
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils.async.GetTranslateHelper
import com.google.gson.JsonSyntaxException
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

class SearchViewModel(application: Application) : AndroidViewModel(application), BaseReactiveFunction {
    /**
     * Built on the first searchImage call and reused afterwards; it stays null until then.
     */
    private var ggAPI: GGImageAPI? = null
    /**
     * Preferences read for the database language, the image pattern and the last keyword; the
     * language is read again at each tab switch, unlike the database name below.
     */
    private val pref = PrefHelper(application, "PREF_ZENDEVO")
    /**
     * Fixed at construction from the language at that moment, so a later language change does not
     * open another database in this instance.
     */
    private val databaseName = GlobalHelper.getDbName(pref.getDBLanguage())
    val dictionaryDatabase = DictionaryDatabase.initDB(application, databaseName)
    /**
     * Full-text table of words; used as a column qualifier, as in cnvi MATCH, it searches every
     * column, as SQLite FTS defines a match on the table name.
     */
    val tblCnVi = "cnvi"
    /**
     * Current query shared by all lookups: the debounced listener stores it with escape characters
     * replaced, submit stores it raw, and resetResult and getWordOCR overwrite it.
     */
    var searchText = ""
    // Switching tab resets the online-search flags and runs the query for the selected tab
    var indexSearch = 0
        set(value) {
            // Stored first, because onQueryTextChange reads indexSearch to decide which
            // online-search flag to raise, so it must hold the tab just chosen.
            field = value
            // With a non-English database tab 4 is Cn-En; moving to any other tab drops the flag,
            // so the next visit to tab 4 runs the online Cn-En lookup until the user types again.
            if (value != 4 && pref.getDBLanguage() != "en") {
                isOnSearchingCnEn = false
            }
            // The Cn-Cn tab sits at index 4 in an English database and at 5 otherwise, so its flag
            // drops for every other index; e.g. English database, switch to 2 and back to 4, and
            // the online Cn-Cn lookup runs.
            if (pref.getDBLanguage() == "en"){
                if (field != 4) {
                    isOnSearchingCnCn = false
                }
            } else {
                if (field != 5) {
                    isOnSearchingCnCn = false
                }
            }
            // Each postQuery method returns at once on empty text or when its tab already queried
            // this text; indexes outside 0..6 run nothing.
            when (value) {
                0 -> {
                    postQueryWord()
                }
                1 -> {
                    postQuerySvg()
                }
                2 -> {
                    postQueryExample()
                }
                3 -> {
                    postQueryGrammar()
                }
                // Tabs 4 and 5 shift with the database language: an English database has no Cn-En
                // tab, so Cn-Cn moves to 4 and images to 5, while 6 maps to images in both cases.
                4 -> {
                    if (pref.getDBLanguage() != "en") {
                        postQueryCnEn()
                    } else {
                        postQueryCnCn()
                    }
                }
                5 -> {
                    if (pref.getDBLanguage() != "en") {
                        postQueryCnCn()
                    } else {
                        postQueryImage()
                    }
                }
                6 -> {
                    postQueryImage()
                }
            }
        }
    /**
     * True picks the offline lookup for the Cn-En tab and false the online one; typing on that tab
     * sets it and switching away clears it.
     */
    var isOnSearchingCnEn = true
    /**
     * Same choice for the Cn-Cn tab, with its index depending on the database language.
     */
    var isOnSearchingCnCn = true
    var isSubmit = true
    /**
     * Raised when a non-empty text is dispatched, lowered when the image request finishes either
     * way or when the text is emptied.
     */
    var isImageSearching = false
    val getWordHelper = dictionaryDatabase.getWordHelper
    val getSvgHelper = dictionaryDatabase.getSvgHelper
    val getExampleHelper = dictionaryDatabase.getExampleHelper
    val getGrammarHelper = dictionaryDatabase.getGrammarHelper
    var dictionaryRepository: DictionaryRepository? = DictionaryRepository(application)
    /**
     * Holds subscriptions that outlive a text change: the search-view stream, applyScheduler calls
     * with the default container, and contributions.
     */
    private val disposable = CompositeDisposable()
    /**
     * Holds lookups for the current text; it is cleared on each new debounced text, by getWordOCR
     * and in onCleared, which disposes them so late rows cannot land in the LiveData.
     */
    private val queryDisposable = CompositeDisposable()
    private val handleZhuYin: HandleZhuYin = dictionaryDatabase.handleZhuYin
    /**
     * Invoked only for a non-empty submitted query.
     */
    var onTextSubmit: ((query: String) -> Unit)? = null
    /**
     * Receives each debounced, escaped and trimmed text before the lookups start.
     */
    private var queryChangeListener: StringCallback? = null
    /**
     * Told the tab key (w, k, e, g, en, cn or i) whenever that tab's lookup is started.
     */
    var showLoadingLisener : StringCallback? = null

    /**
     * These private LiveData are the ones the lookups write to; the public getters hand them out
     * and fall back to a new detached LiveData only when a field is null.
     */
    private var wordsSearchResult: MutableLiveData<MutableList<Word>>? = MutableLiveData()
    private var svgsSearchResult: MutableLiveData<MutableList<Svg>>? = MutableLiveData()
    private var randomSvgResult: MutableLiveData<MutableList<Svg>>? = MutableLiveData()
    private var examplesSearchResult: MutableLiveData<MutableList<Example>>? = MutableLiveData()
    private var grammarsSearchResult: MutableLiveData<MutableList<Grammar>>? = MutableLiveData()
    private var imageSearchResult: MutableLiveData<MutableList<String>>? = MutableLiveData()

    /**
     * Cn-En and Cn-Cn results are written with postValue; the tokenizer result is set directly on
     * the main thread.
     */
    val wordCnEnResult = MutableLiveData<MutableList<Word>>()
    val wordCnCnResult = MutableLiveData<MutableList<Word>>()
    val wordAnalyticsResult = MutableLiveData<MutableList<Word>>()
    /**
     * Maps a tab key to the text that tab last queried, so reopening a tab with unchanged text
     * does not repeat the lookup; cleared with each new text and by resetResult.
     */
    var mapCurrentQuery = HashMap<String, String>()

    /**
     * Disposes only the long-lived subscriptions, the search-view binding among them; lookups held
     * in queryDisposable keep running.
     */
    fun clearDisposable() {
        disposable.clear()
    }

    /**
     * Disposes both containers so no callback writes LiveData after the view model is gone.
     */
    override fun onCleared() {
        disposable.clear()
        queryDisposable.clear()
        super.onCleared()
    }

    /**
     * Last tokenizer subscription, kept so the next call can remove just that one from
     * queryDisposable.
     */
    private var tokenizerQuery: Disposable? = null

    fun searchWordTokenizer(table: String, query: String) {
        // A tokenizer search replaces the previous one only: the words tab starts it once its
        // entry is built, and the query of a tab opened meanwhile (characters, examples) goes on.
        tokenizerQuery?.let { queryDisposable.remove(it) }
        // CompositeDisposable.remove also disposes what it removes, so an older tokenizer result
        // cannot overwrite this one.
        tokenizerQuery = getWordHelper.searchWordForTranslateTabObservable(table, query)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                wordAnalyticsResult.value = it.toMutableList()
            }) {
                // An error publishes an empty list instead of leaving the previous text's words.
                wordAnalyticsResult.value = mutableListOf()
            }
        queryDisposable.add(tokenizerQuery!!)
    }

    // The word form's names: its search field, its words found and the typed text
    fun bindSearchView(searchView: SearchView) = observeSearchView(searchView)

    /**
     * Returns the same LiveData as wordResult.
     */
    fun getSearchResults(): MutableLiveData<MutableList<Word>> = wordResult

    /**
     * Adapts a DialogCallback into the listener that receives each debounced text, replacing any
     * listener set before.
     */
    fun setOnQueryChangeCallback(callback: com.belmevex.zendevo.listener.DialogCallback) =
        setQueryChangeListener(StringCallback { callback.onResult(it) })

    fun setQueryChangeListener(queryChangeListener: StringCallback) {
        this.queryChangeListener = queryChangeListener
    }

    /**
     * The fields are assigned only at declaration in this class, so these getters return the same
     * LiveData the lookups write.
     */
    val wordResult: MutableLiveData<MutableList<Word>>
        get() = wordsSearchResult ?: MutableLiveData()

    val svgResult: MutableLiveData<MutableList<Svg>>
        get() = svgsSearchResult ?: MutableLiveData()

    /**
     * The dictionary entries of the words searched most in the last day (the server's top trends,
     * or the copy kept offline), in the trends' order; empty when none come within 10 s.
     */
    suspend fun getTopTrendWords(): List<Word> {
        val app = getApplication<Application>()
        // The callback API is bridged into a coroutine and capped at 10,000 ms; on timeout
        // withTimeoutOrNull yields null, which orEmpty turns into no trends.
        val trends = withTimeoutOrNull(10_000L) {
            suspendCancellableCoroutine<List<TopTrends>> { continuation ->
                ClientAPI.getTopTrends("word", pref.dbLanguage, object : AnyCallback {
                    // isActive is false once the timeout has cancelled the continuation or it has
                    // already been resumed, so a late or repeated callback is dropped rather than
                    // resuming twice; anything that is not a List gives an empty list.
                    override fun execute(topTrends: Any) {
                        @Suppress("UNCHECKED_CAST")
                        if (continuation.isActive) continuation.resume((topTrends as? List<TopTrends>).orEmpty())
                    }
                }, TopTrendOfflineDatabase(app), app)
            }
        }.orEmpty()
        // Skips the database call when no trends came back.
        if (trends.isEmpty()) return emptyList()
        // The trends' content strings are the words looked up, on the IO dispatcher.
        return withContext(Dispatchers.IO) { getWordHelper.getWordByWordList(ArrayList(trends.map { it.content })) }
    }

    /**
     * Written only by searchRandomSvg; resetResult leaves it alone.
     */
    fun getRandomSvg(): MutableLiveData<MutableList<Svg>> {
        return randomSvgResult ?: MutableLiveData()
    }

    val exampleResult: MutableLiveData<MutableList<Example>>
        get() = examplesSearchResult ?: MutableLiveData()

    val grammarResult: MutableLiveData<MutableList<Grammar>>
        get() = grammarsSearchResult ?: MutableLiveData()

    val imageResult: MutableLiveData<MutableList<String>>
        get() = imageSearchResult ?: MutableLiveData()

    /**
     * Bridges the SearchView listener into a stream; with a null view the subject never emits, and
     * only typing feeds it, never submit.
     */
    private fun searchTextFromSearchView(searchView: SearchView?): Observable<String> {
        // A BehaviorSubject replays its latest text to a new subscriber.
        val subject = BehaviorSubject.create<String>()
        searchView?.let {
            it.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // isSubmit and searchText are set before the try, even for empty text, so they
                    // hold the submit even if a later step throws.
                    isSubmit = true
                    searchText = query ?: ""
                    // The callback, the keyword store and clearFocus share one try, so an
                    // IllegalStateException from any of them skips the remaining steps; returning
                    // true marks the submit as handled by this listener.
                    try {
                        if (searchText.isNotEmpty()) {
                            onTextSubmit?.invoke(searchText)
                            pref.lastKeyWordSearch = searchText
                        }
                        it.clearFocus()
                    } catch (_: IllegalStateException) { }
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // Typing on the Cn-En or Cn-Cn tab switches that tab to its offline lookup;
                    // index 4 means Cn-Cn rather than Cn-En in an English database.
                    if (indexSearch == 4 && pref.getDBLanguage() != "en") {
                        isOnSearchingCnEn = true
                    }
                    if (indexSearch == 4 && pref.getDBLanguage() == "en") {
                        isOnSearchingCnCn = true
                    } else if (indexSearch == 5 && pref.getDBLanguage() != "en") {
                        isOnSearchingCnCn = true
                    }
                    // Text whose escaped form equals the current searchText is not re-emitted; the
                    // comparison uses the untrimmed text while the emission is trimmed.
                    if (newText != null && StringHelper.replaceEscapeCharacter(newText) != searchText) {
                        subject.onNext(newText.trim())
                    }
                    return true
                }
            })
        }
        return subject
    }

    /**
     * With onlyNeedSvg set, each new text runs only the character lookup instead of the selected
     * tab's query.
     */
    fun observeSearchView(searchView: SearchView, onlyNeedSvg: Boolean = false) {
        // debounce emits only after 200 ms without new text, so typing quickly yields one lookup
        // for the final text; it runs on RxJava's computation scheduler, and observeOn brings each
        // text back to the main thread.
        disposable.add(searchTextFromSearchView(searchView)
            .debounce(200, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                searchText = StringHelper.replaceEscapeCharacter(it)
                queryChangeListener?.execute(searchText.trim())
                // Cancels lookups still running for the previous text, so their late results
                // cannot overwrite results for the new text, and forgets what the tabs queried (a
                // tab opened since the submit is queried again). The Cn-Cn online lookup is
                // cancelled here too, because it is also put in queryDisposable.
                queryDisposable.clear()
                mapCurrentQuery.clear()
                // Each database helper is refreshed before the new lookups start.
                refreshAll()
                // An emptied text clears every tab's results and searchText instead of querying.
                if (it.trim().isEmpty()) {
                    isImageSearching = false
                    resetResult()
                } else {
                    isImageSearching = true
                    if (!onlyNeedSvg) {
                        // Reassigning the same tab reruns its setter, which now issues the query
                        // because mapCurrentQuery was just cleared.
                        indexSearch = indexSearch
                    } else {
                        searchSvg()
                    }
                }
            })
    }

    /**
     * Every postQuery method follows one pattern: nothing for empty text, and one lookup per tab
     * key per text; the key is stored when the lookup starts, not when it succeeds, so a failed
     * lookup is not retried for the same text.
     */
    private fun postQueryWord() {
        if (searchText.isNotEmpty()) {
            if (!mapCurrentQuery.containsKey("w") || mapCurrentQuery["w"] != searchText) {
                searchWord()
                mapCurrentQuery["w"] = searchText
                showLoadingLisener?.execute("w")
            }
        }
    }

    private fun postQuerySvg() {
        if (searchText.isNotEmpty()) {
            if (!mapCurrentQuery.containsKey("k") || mapCurrentQuery["k"] != searchText) {
                searchSvg()
                mapCurrentQuery["k"] = searchText
                showLoadingLisener?.execute("k")
            }
        }
    }

    private fun postQueryExample() {
        if (searchText.isNotEmpty()) {
            if (!mapCurrentQuery.containsKey("e") || mapCurrentQuery["e"] != searchText) {
                searchExample()
                mapCurrentQuery["e"] = searchText
                showLoadingLisener?.execute("e")
            }
        }
    }

    private fun postQueryGrammar() {
        if (searchText.isNotEmpty()) {
            if (!mapCurrentQuery.containsKey("g") || mapCurrentQuery["g"] != searchText) {
                searchGrammar()
                mapCurrentQuery["g"] = searchText
                showLoadingLisener?.execute("g")
            }
        }
    }

    private fun postQueryCnEn() {
        if (searchText.isNotEmpty()) {
            if (!mapCurrentQuery.containsKey("en") || mapCurrentQuery["en"] != searchText) {
                // The flag picks the offline or online lookup; both publish to wordCnEnResult.
                if (!isOnSearchingCnEn) {
                    searchWordOnlineCnEn()
                } else {
                    searchWordOfflineEnOrCn()
                }
                showLoadingLisener?.execute("en")
                mapCurrentQuery["en"] = searchText
            }
        }
    }

    /**
     * Same choice as postQueryCnEn for the Cn-Cn tab: offline while the flag is set, online
     * otherwise.
     */
    private fun postQueryCnCn() {
        if (searchText.isNotEmpty()) {
            if (!mapCurrentQuery.containsKey("cn") || mapCurrentQuery["cn"] != searchText) {
                if (!isOnSearchingCnCn) {
                    searchOnLineCnCn()
                } else {
                    searchWordOfflineEnOrCn(false)
                }
                showLoadingLisener?.execute("cn")
                mapCurrentQuery["cn"] = searchText
            }
        }
    }

    private fun postQueryImage() {
        if (searchText.isNotEmpty()) {
            if (!mapCurrentQuery.containsKey("i") || mapCurrentQuery["i"] != searchText) {
                // The loading signal is sent before the request is enqueued, unlike the other
                // tabs.
                showLoadingLisener?.execute("i")
                searchImage()
                mapCurrentQuery["i"] = searchText
            }
        }
    }

    /**
     * Also clears searchText, so a tab opened afterwards queries nothing; random characters and
     * tokenizer words are kept.
     */
    private fun resetResult() {
        searchText = ""
        mapCurrentQuery.clear()
        wordsSearchResult?.value = mutableListOf()
        svgsSearchResult?.value = mutableListOf()
        grammarsSearchResult?.value = mutableListOf()
        examplesSearchResult?.value = mutableListOf()
        imageSearchResult?.value = mutableListOf()
        wordCnEnResult.value = mutableListOf()
        wordCnCnResult.value = mutableListOf()
    }

    private fun refreshAll() {
        getWordHelper.refresh()
        getSvgHelper.refresh()
        getExampleHelper.refresh()
        getGrammarHelper.refresh()
    }

    /**
     * Offline lookup for the Cn-En and Cn-Cn tabs, both reading the cnvi table; isCnEn only picks
     * the LiveData that receives the rows.
     */
    private fun searchWordOfflineEnOrCn(isCnEn : Boolean = true) {
        // Single quotes are doubled for the SQL literal, and the text is wrapped as an FTS query
        // where '^' anchors the first token and '*' makes a prefix match, e.g. ni'hao becomes
        // '^ni''hao*'.
        val tempSpaceWord = "'^${searchText.replace("'", "''")}*'"
        val limit = DEFAULT_LIMIT
        val resultSearchEnOrCn = mutableListOf<Word>()
        val queryString = if (StringHelper.containChinese(searchText)) {
            // Chinese text also matches its converted form, joined by or, but only when conversion
            // changes it and on API 26 and up.
            val queryZhCn = StringHelper.convertChineseSimple(pref.context, tempSpaceWord)
            "${tblCnVi} MATCH ${tempSpaceWord}${if (queryZhCn != tempSpaceWord && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) "or ${tblCnVi} MATCH $queryZhCn" else ""}"
        } else {
            // Latin text goes through convertPinyin; when normalising that leaves it unchanged,
            // the phonetic column is searched with spaces removed, otherwise the normalised text
            // is searched in the pinyin column.
            val queryCn = StringHelper.convertPinyin(pref.context, tempSpaceWord)
            val processedQueryCn = StringHelper.toNormalLowerText(queryCn)
            if (queryCn == processedQueryCn) {
                "phonetic MATCH ${processedQueryCn.replace(" ", "")}"
            } else {
                "pinyin MATCH $processedQueryCn"
            }
        }
        // Paging takes the offset from the word helper and the page size from DEFAULT_LIMIT, 25
        // rows.
        val query = "SELECT * FROM $tblCnVi WHERE $queryString LIMIT ${getWordHelper.offset}, $limit"
        queryDisposable.add(getWordHelper.getWordByQueryObservable(query)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Rows that matchListWord accepts are published directly; otherwise the lookup
                // falls back to matching meanings.
                if (StringHelper.matchListWord(pref.context, searchText, it)) {
                    resultSearchEnOrCn.addAll(it)
                    if (isCnEn) {
                        wordCnEnResult.postValue(resultSearchEnOrCn)
                    } else {
                        wordCnCnResult.postValue(resultSearchEnOrCn)
                    }
                } else {
                    searchWordByMean(resultSearchEnOrCn, isCnEn, tblCnVi, searchText)
                }
            }) {
                // An error publishes the list as it stands, which is still empty at that point.
                if (isCnEn) {
                    wordCnEnResult.postValue(resultSearchEnOrCn)
                } else {
                    wordCnCnResult.postValue(resultSearchEnOrCn)
                }
            })
    }

    /**
     * Meaning-based fallback: appends the content matches to listResult and publishes it to the
     * tab chosen by isCnEn.
     */
    private fun searchWordByMean(listResult: MutableList<Word>, isCnEn: Boolean, table: String, word: String) {
        queryDisposable.add(getWordHelper.getWordContentObservable(table, word)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                listResult.addAll(it)
                // With exactly one row, the tokenizer's words for the current searchText are
                // appended in the same callback; zero or two or more rows are published as they
                // are.
                if (listResult.size == 1) {
                    listResult.addAll(getWordHelper.searchWordTokenizer(table, searchText))
                    if (isCnEn) {
                        wordCnEnResult.postValue(listResult)
                    } else {
                        wordCnCnResult.postValue(listResult)
                    }
                } else if (isCnEn) {
                    wordCnEnResult.postValue(listResult)
                } else {
                    wordCnCnResult.postValue(listResult)
                }
            })
    }

    /**
     * Online Cn-En lookup of searchText; Latin text is sent with the type pinyin and Chinese text
     * with null.
     */
    fun searchWordOnlineCnEn(page: Int = 1, limit: Int = DEFAULT_LIMIT) {
        dictionaryRepository?.searchWord(searchText, "en",
            page, limit, if (!StringHelper.containChinese(searchText)) "pinyin" else null, handleZhuYin)?.let {
            // Held in queryDisposable, so a newer text cancels it; an error publishes an empty
            // list.
            applyScheduler(it, dispose = queryDisposable, onSuccess = { value ->
                val result = value.result?.toMutableList() ?: mutableListOf()
                if (value.found) {
                    wordCnEnResult.postValue(result)
                } else {
                    // Fall back to the translator when the dictionary has no entry
                    GetTranslateHelper(object : GoogleCallback {
                        // Reached only when the dictionary has no entry; the translation runs from
                        // en to zh_CN for Latin text and the reverse for Chinese.
                        override fun execute(query: String, pinyin: String?, mean: String?) {
                            // A translation for a text the user has since replaced is dropped.
                            if (!searchText.equals(query)) return
                            // Without both pinyin and meaning only the dictionary rows are
                            // published.
                            if (pinyin.isNullOrEmpty() || mean.isNullOrEmpty()) {
                                wordCnEnResult.postValue(result)
                                return
                            }
                            // The translation becomes a Word with id -1 placed first, ahead of any
                            // dictionary rows.
                            Word(-1, searchText, pinyin).apply {
                                contentStr = Word.createContent(mean)
                                if(result.isEmpty()){
                                    result.add(this)
                                }else {
                                    result.add(0, this)
                                }
                            }
                            wordCnEnResult.postValue(result)
                        }

                    }, false)
                        .translate(
                        if (!StringHelper.containChinese(searchText)) "en" else "zh_CN",
                        if (StringHelper.containChinese(searchText)) "en" else "zh_CN",
                        searchText
                    )
                }
            }, onError = {
                wordCnEnResult.postValue(mutableListOf())
            })
        }
    }

    /**
     * Runs the same online lookups as searchWordOnlineCnEn and searchOnLineCnCn, but for an
     * explicit wordSearch.
     */
    fun searchWordOnlineEnOrCn(isCnEn: Boolean = true, wordSearch: String, page: Int = 1, limit: Int = DEFAULT_LIMIT) {
        if (isCnEn) {
            dictionaryRepository?.searchWord(wordSearch, "en",
                page, limit, if (!StringHelper.containChinese(wordSearch)) "pinyin" else null, handleZhuYin)?.let { single ->
                applyScheduler(single, dispose = queryDisposable, onSuccess = { value ->
                    val result = value.result?.toMutableList() ?: mutableListOf()
                    if (value.found) {
                        wordCnEnResult.postValue(result)
                    } else {
                        GetTranslateHelper(object : GoogleCallback {
                            override fun execute(query: String, pinyin: String?, mean: String?) {
                                // The guard compares the translated query with searchText, so the
                                // translation is used only while wordSearch equals the current
                                // searchText.
                                if (query != searchText) return
                                if (pinyin.isNullOrEmpty() || mean.isNullOrEmpty()) {
                                    wordCnEnResult.postValue(result)
                                    return
                                }
                                Word(-1, wordSearch, pinyin).apply {
                                    contentStr = Word.createContent(mean)
                                    if(result.isEmpty()){
                                        result.add(this)
                                    }else {
                                        result.add(0, this)
                                    }
                                }
                                wordCnEnResult.postValue(result)
                            }

                        }, false)
                            .translate(
                            if (!StringHelper.containChinese(wordSearch)) "en" else "zh_CN",
                            if (StringHelper.containChinese(wordSearch)) "en" else "zh_CN",
                            wordSearch
                        )
                    }
                }, onError = {
                    wordCnEnResult.postValue(mutableListOf())
                })
            }
        } else {
            // This Cn-Cn request goes into the default disposable, so a new text does not cancel
            // it; a reply counts only with both pinyin and content.
            dictionaryRepository?.searchCnCn(wordSearch, handleZhuYin)?.let { single ->
                applyScheduler(single, onSuccess = {
                    if (!it.pinyin.isNullOrEmpty() && !it.contentStr.isNullOrEmpty()) {
                        wordCnCnResult.postValue(mutableListOf(it))
                    } else {
                        wordCnCnResult.postValue(mutableListOf())
                    }
                }, onError = {
                    wordCnCnResult.postValue(mutableListOf())
                })
            }
        }
    }

    /**
     * Online Cn-Cn lookup of searchText; an entry missing pinyin or content, or an error,
     * publishes an empty list.
     */
    private fun searchOnLineCnCn() {
        dictionaryRepository?.searchCnCn(searchText, handleZhuYin)?.let {
            applyScheduler(it, dispose = queryDisposable, onSuccess = {
                if (!it.pinyin.isNullOrEmpty() && !it.contentStr.isNullOrEmpty()) {
                    wordCnCnResult.postValue(mutableListOf(it))
                } else {
                    wordCnCnResult.postValue(mutableListOf())
                }
            }, onError = {
                wordCnCnResult.postValue(mutableListOf())
            })
        }
    }

    /**
     * Words-tab lookup of searchText in cnvi, paged like the offline Cn-En lookup.
     */
    fun searchWord() {
        val listWord = mutableListOf<Word>()
        // A % in the text switches to a LIKE pattern used as typed, e.g. 学% gives word LIKE '学%';
        // without one it is an FTS prefix query such as word MATCH '^学*'.
        val isLikeQuery = searchText.contains("%")
        val matchSymbol = if (isLikeQuery) "LIKE" else "MATCH"
        val tempSpaceWord = StringBuilder().apply {
            val quotedText = searchText.replace("'", "''")
            if (isLikeQuery) append("'").append(quotedText).append("'")
            else append("'^").append(quotedText).append("*'")
        }.toString()
        val queryString = if (StringHelper.containChinese(searchText)) {
            // The converted Chinese form is ORed in only when it differs and on API 26 and up.
            val queryZhCn = StringHelper.convertChineseSimple(pref.context, tempSpaceWord)
            "word $matchSymbol $tempSpaceWord ${if (queryZhCn != tempSpaceWord && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) "or word $matchSymbol $queryZhCn" else ""}"
        } else {
            val queryCn = StringHelper.convertPinyin(pref.context, tempSpaceWord)
            val processedQueryCn = StringHelper.toNormalLowerText(queryCn)
            // Unlike the offline Cn-En and Cn-Cn lookup, the converted text is matched here before
            // normalising.
            // phonetic holds the toneless syllables unspaced, so "xue xi" and "xuexi" both find 学习.
            if (queryCn == processedQueryCn) {
                "phonetic $matchSymbol ${queryCn.replace(" ", "")}"
            } else {
                "pinyin $matchSymbol $queryCn"
            }
        }
        val query = "SELECT * FROM $tblCnVi WHERE $queryString LIMIT ${getWordHelper.offset}, $DEFAULT_LIMIT"
        queryDisposable.add(getWordHelper.getWordByQueryObservable(query)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Accepted rows are published; otherwise searchWordContent fills the same list
                // from meanings.
                if (StringHelper.matchListWord(pref.context, searchText, it)) {
                    listWord.addAll(it)
                    wordsSearchResult?.value = listWord
                } else {
                    searchWordContent(listWord, searchText)
                }
            }) {
                // An error publishes an empty list.
                wordsSearchResult?.value = mutableListOf()
            })
    }

    /**
     * Appends the cnvi content matches for word to listWord and publishes it to the words tab.
     */
    private fun searchWordContent(listWord: MutableList<Word>, word: String) {
        queryDisposable.add(getWordHelper.getWordContentObservable("cnvi", word)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                listWord.addAll(it)
                wordsSearchResult?.value = listWord
            })
    }

    /**
     * Per-character lookup whose result replaces the character tab's list.
     */
    fun searchSvgWithEachChinese(query : String) {
        queryDisposable.add(getSvgHelper.getSvgEachChinesesObservable(query)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                svgsSearchResult?.value = it.toMutableList()
            })
    }

    /**
     * Character tab: Chinese text is searched character by character, a number as a stroke count,
     * and other text by Latin reading.
     */
    fun searchSvg() {
        if (StringHelper.containChinese(searchText)) {
            getSvgHelper.isSearchEachChinese = false
            searchSvgWithEachChinese(searchText)
        } else if (StringHelper.isNumber(searchText)) {
            // e.g. 5 finds characters with that stroke count, 25 per page from the helper's
            // offset.
            queryDisposable.add(getSvgHelper.getSvgByCountStrokeObservable(searchText, getSvgHelper.offset, DEFAULT_LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    svgsSearchResult?.value = it.toMutableList()
                })
        } else if (pref.getDBLanguage() == "en") {
            // An English database uses the Latin-En lookup and any other language the Latin-Vi
            // lookup.
            queryDisposable.add(getSvgHelper.getSvgByLatinEnObservable(searchText, getSvgHelper.offset, DEFAULT_LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    svgsSearchResult?.value = it.toMutableList()
                })
        } else {
            queryDisposable.add(getSvgHelper.getSvgByLatinViObservable(searchText, getSvgHelper.offset, DEFAULT_LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    svgsSearchResult?.value = it.toMutableList()
                })
        }
    }

    /**
     * Random characters go to randomSvgResult and are held in queryDisposable, so a new text
     * cancels a pending draw.
     */
    fun searchRandomSvg() {
        queryDisposable.add(getSvgHelper.getRandomChineseObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                randomSvgResult?.value = it.toMutableList()
            })
    }

    /**
     * Examples come from the e_cnvi table; the list is built per call, so each result replaces the
     * previous one.
     */
    fun searchExample() {
        val listExample = mutableListOf<Example>()
        queryDisposable.add(getExampleHelper.getExampleObservable("e_cnvi", searchText)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                listExample.addAll(it)
                examplesSearchResult?.value = listExample
            })
    }

    fun searchGrammar() {
        // Level names that route to the level lookup; the text is lowercased and trimmed before
        // matching, so HSK3 matches hsk3.
        val listLevel = arrayListOf("hsk1", "hsk2", "hsk3", "hsk4", "hsk5", "hsk6",
            "hsk7-9", "d\u1ecbch", "li h\u1ee3p")
        // Empty text empties the grammar list; Chinese text, a level name and other Latin text
        // each have their own query.
        if (searchText.isEmpty()) {
            grammarsSearchResult?.value = mutableListOf()
        } else if (StringHelper.containChinese(searchText)) {
            queryDisposable.add(getGrammarHelper.getGrammarByChineseObservable(searchText, getGrammarHelper.offset, DEFAULT_LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    grammarsSearchResult?.value = it.toMutableList()
                }) {
                    // Only the Chinese branch publishes an empty list on error.
                    grammarsSearchResult?.value = mutableListOf()
                })
        } else if (listLevel.indexOf(searchText.lowercase().trim()) >= 0) {
            // The level lookup receives searchText as typed.
            queryDisposable.add(getGrammarHelper.getGrammarByLevelObservable(searchText, getGrammarHelper.offset, DEFAULT_LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    grammarsSearchResult?.value = it.toMutableList()
                })
        } else {
            queryDisposable.add(getGrammarHelper.getGrammarByLatinObservable(searchText, getGrammarHelper.offset, DEFAULT_LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    grammarsSearchResult?.value = it.toMutableList()
                })
        }
    }

    /**
     * Collects image URLs from a search results page for the given text, the current searchText by
     * default.
     */
    fun searchImage(searchText: String = this.searchText) {
        // Created once with a String converter, so the page arrives as raw HTML, using Backend's
        // shared client and callback executor.
        if (ggAPI == null) {
            ggAPI = Retrofit.Builder()
                .baseUrl("https://www.google.com/")
                .client(Backend.client).callbackExecutor(Backend.callbackExecutor)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build().create(GGImageAPI::class.java)
        }
        val listUrl = mutableListOf<String>()
        val ggQuery = StringHelper.changeQueryGoogleImageVietnam(searchText)
        ggAPI?.getHTMLImageString(ggQuery)?.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                // A failed request publishes the empty list and lowers the image flag.
                isImageSearching = false
                imageSearchResult?.value = listUrl
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                // A null body becomes the text null here, which yields no matches.
                val html = "${response.body()}"
                // The pattern comes from preferences; its first group is taken as the URL.
                val matcher = Pattern.compile(pref.ggImgPattern).matcher(html)
                // find runs before the size check, and collection stops once 24 URLs are held; a
                // match whose group 1 is null adds nothing.
                while (matcher.find() && listUrl.size < 24) {
                    matcher.group(1)?.let {
                        listUrl.add(it)
                    }
                }
                isImageSearching = false
                imageSearchResult?.value = listUrl
            }
        })
    }

    /**
     * Cancels all current lookups, adopts the recognised text as searchText and publishes the
     * matching words to the words tab; mapCurrentQuery is left as it is.
     */
    fun getWordOCR(searchText: String) {
        queryDisposable.clear()
        this.searchText = searchText
        queryDisposable.add(getWordHelper.getWordOCR(searchText)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                wordsSearchResult?.value = it.toMutableList()
            })
    }

    /**
     * Sends a user translation only for a word that cnvi does not already hold; the empty
     * subscriber callbacks ignore both outcomes.
     */
    fun contributeTranslation(word: String, mean: String, pinyin: String, example: String?, mean_e: String?, language: String) {
        disposable.add(createObservable {
            // Double quotes are doubled so the word stays inside the quoted literal
            getWordHelper.getWordsByQuery("select * from cnvi where word =\"${word.replace("\"", "\"\"")}\" limit 1")
        }.flatMap {
            // Some with rows means the word exists, and throwing ends the chain in the empty error
            // handler without a request; only Some with a null or empty list reaches
            // ClientAPI.contributeTranslation.
            when (it) {
                is OptRx.Some -> {
                    if (!it.value.isNullOrEmpty()) throw JsonSyntaxException("error")
                    return@flatMap ClientAPI.contributeTranslation(word, mean, pinyin, example, mean_e, language)
                }
                is OptRx.None -> {
                    // None also ends the chain without a request.
                    throw JsonSyntaxException("error")
                }
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
            }, {
            }))
    }

    /**
     * Subscribes a Single on IO, delivers on the main thread and stores the subscription in
     * dispose, the long-lived container by default; both callbacks default to doing nothing.
     */
    private fun <T> applyScheduler(
        single: Single<T>,
        dispose: CompositeDisposable = disposable,
        onError: ((Throwable) -> Unit) = {
        },
        onSuccess: ((T) -> Unit) = {
        }
    ) {
        dispose.add(single.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSuccess.invoke(it)
            }, {
                onError.invoke(it)
            }))
    }

    companion object {
        /**
         * Page size for every paged lookup.
         */
        val DEFAULT_LIMIT = 25
    }
}

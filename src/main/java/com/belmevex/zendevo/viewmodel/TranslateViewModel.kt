/*
 * Translates text typed into an EditText and publishes the result through two LiveData values.
 * Each keystroke is checked against the last seen text, debounced by 300 ms, and then looked up in
 * the local dictionary on a background thread. When that lookup finds nothing, the query goes to
 * an online translation helper whose callback writes the same LiveData. The languages are two
 * positions into LanguageHelper.LIST_LANGUAGE, which swap() exchanges. lastEditText is shared
 * between the text listener and the online callback so that replies to outdated queries are
 * dropped.
 */
package com.belmevex.zendevo.viewmodel

import android.app.Application
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.belmevex.zendevo.api.dictionary.DictionaryRepository
import com.belmevex.zendevo.api.dictionary.model.GrammarChecker
import com.belmevex.zendevo.base.BaseReactiveFunction
import com.belmevex.zendevo.base.OptRx
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.databases.dictionary.utils.GetWordHelper
import com.belmevex.zendevo.listener.GoogleCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.LanguageHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils.async.GetTranslateHelper

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

class TranslateViewModel constructor(application: Application) : AndroidViewModel(application),
    BaseReactiveFunction {

    /**
     * Invoked on the main thread with every debounced query, including an empty one, before any
     * lookup starts.
     */
    var onTextChange: ((query: String) -> Unit)? = null
    private var getTranslateHelper: GetTranslateHelper? = null
    var autoSwapCallback: VoidCallback? = null
    /**
     * True when the shown translation came from the online path and false when it came from the
     * local dictionary; it is set just before the LiveData update.
     */
    var isGoogleTrans: Boolean = false
    /**
     * Read only when GetTranslateHelper is first created, so changes made after the first online
     * lookup never reach it.
     */
    var translateTab: Boolean = false


    /**
     * Index into LanguageHelper.LIST_LANGUAGE, whose first element per entry is the language code;
     * getTranslate and googleTranslate index with it directly, so it must be valid before text is
     * observed.
     */
    var orgLangPosition: Int = -1
    var destLangPosition: Int = -1
    private var disposable = CompositeDisposable()
    /**
     * Holds only the lookup for the current query and is cleared on each new query, so an older
     * dictionary result cannot overwrite a newer one.
     */
    private var queryDisposable = CompositeDisposable()
    private val pref = PrefHelper(application, "PREF_ZENDEVO")
    /**
     * The database is picked from the stored dictionary language once, at construction.
     */
    private var getWordHelper: GetWordHelper =
        DictionaryDatabase.initDB(application, GlobalHelper.getDbName(pref.getDBLanguage())).getWordHelper

    private val dictionaryRepository = DictionaryRepository(application)

    private var translationLive: MutableLiveData<String>? = MutableLiveData()
    /**
     * Falls back to a fresh, unobserved LiveData if the backing field is null, so observers must
     * keep the instance they subscribed to.
     */
    val translation: MutableLiveData<String>
        get() = translationLive ?: MutableLiveData()

    private var srcRomajiLive: MutableLiveData<String>? = MutableLiveData()
    val srcRomaji: MutableLiveData<String>
        get() = srcRomajiLive ?: MutableLiveData()

    /**
     * Written only by the online callback and never reset by the dictionary path, so it can still
     * hold a suggestion from an earlier online query.
     */
    var didYouMean: String = ""

    private var lastEditText = ""

    /**
     * The equality check suppresses repeats; setting the same text again emits nothing.
     */
    private fun edtTextChange(editText: EditText): Observable<String> {
        val subject = BehaviorSubject.create<String>()
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
                charSequence?.let {
                    if(lastEditText != charSequence.toString()) {
                        lastEditText = charSequence.toString()
                        subject.onNext(charSequence.toString())
                    }
                }
            }
        })

        return subject
    }

    /**
     * Typing "c", "ca", "cat" less than 300 ms apart emits only "cat". Each call registers another
     * listener on the given EditText.
     */
    fun observeEditText(editText: EditText) {
        disposable.add(
            edtTextChange(editText).debounce(300L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe { query: String ->
                    queryDisposable.clear()
                    onTextChange?.invoke(query)
                    // Empty input clears both outputs instead of translating.
                    if (query.isEmpty()) {
                        translationLive?.setValue(null)
                        srcRomajiLive?.setValue(null)
                    } else {
                        // The callback runs before getTranslate reads the positions, so any
                        // position change it makes applies to this query.
                        if (needAutoSwapLanguage(query)) {
                            autoSwapCallback?.execute()
                            getTranslate(query)
                        } else
                            getTranslate(query)
                    }
                })
    }

    fun swap() {
        val tmpLang = orgLangPosition
        orgLangPosition = destLangPosition
        destLangPosition = tmpLang
    }

    /**
     * A Some holding a Word with a non-empty word shows the dictionary meaning; an empty word,
     * None or an error all fall through to googleTranslate.
     */
    private fun getTranslate(query: String) {
        queryDisposable.add(createObservable {
            // Only these language pairs are looked up in the local dictionary; an empty word falls back to online translation
            when {
                ((orgLangPosition == 13 || orgLangPosition == 14) && destLangPosition == 84) -> {
                    getWordHelper.getWordByWord(query)
                }

                ((destLangPosition == 13 || destLangPosition == 14) && orgLangPosition == 84) -> {
                    getWordHelper.getWordByWord(query)
                }

                else -> Word(-1, "", "")
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ optWord ->
                    if (optWord is OptRx.Some<*>) {
                        val word = optWord.value as Word?
                        if (word?.word?.isEmpty() == true) {
                            googleTranslate(query)
                        } else {
                            isGoogleTrans = false
                            translationLive?.setValue(word?.getShortMeanLimit(0, true))
                            srcRomajiLive?.setValue(word?.pinyin)
                        }
                    } else if (optWord is OptRx.None)
                        googleTranslate(query)
                }) { googleTranslate(query) })

    }

    /**
     * The helper is created once and reused; on reuse, clearDisposable runs first to drop the
     * previous online request.
     */
    private fun googleTranslate(query: String) {
        if (getTranslateHelper == null) {
            getTranslateHelper = GetTranslateHelper(object : GoogleCallback {
                override fun execute(oldQ: String, pinyin: String?, mean: String?) {
                    // Compares the current text with the query this reply belongs to; on a
                    // mismatch the user has typed on, so the reply is discarded.
                    if(!StringHelper.isMatch(getApplication<Application>().applicationContext, lastEditText, oldQ)) {
                        return
                    }
                    didYouMean = if (getTranslateHelper != null && getTranslateHelper!!.didYouMean.isNotEmpty())
                        getTranslateHelper!!.didYouMean
                    else
                        ""
                    isGoogleTrans = true
                    translationLive?.setValue(mean)
                    srcRomajiLive?.setValue(pinyin)
                }
            }, translateTab)
        } else
            getTranslateHelper!!.clearDisposable()

        val srcLang = LanguageHelper.LIST_LANGUAGE[orgLangPosition][0]
        val destLang = LanguageHelper.LIST_LANGUAGE[destLangPosition][0]
        getTranslateHelper!!.translate(srcLang, destLang, query)
    }

    /**
     * Only the destination language is checked, e.g. typing Chinese characters while the
     * destination code is "zh-CN" returns true.
     */
    private fun needAutoSwapLanguage(query: String): Boolean {
        val destLang = LanguageHelper.LIST_LANGUAGE[destLangPosition][0]
        return StringHelper.containChinese(query) && (destLang == "zh-CN")
    }

    /**
     * A null from the repository becomes an empty list, so callers need no null check.
     */
    suspend fun checkGrammarCoroutines(sentence: String) : List<GrammarChecker> {
        return dictionaryRepository.checkGrammarCoroutines(sentence) ?: emptyList()
    }

    /**
     * Cancels the text stream, any pending lookup and the online request before the ViewModel is
     * released.
     */
    override fun onCleared() {
        disposable.clear()
        queryDisposable.clear()
        getTranslateHelper?.clearDisposable()
        super.onCleared()
    }
}

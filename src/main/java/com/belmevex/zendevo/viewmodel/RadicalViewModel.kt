/*
 * Loads radicals by stroke count, and kanji SVGs that match a chosen set of radicals, from two
 * databases. Every query runs on the io scheduler through applyScheduler, posts its result to
 * LiveData on the main thread and shares compositeDisposable. fetchSvgByRadical maps radicals to
 * kanji ids and then to SVGs, replacing the current list. moveToNextPageSvg appends one more page,
 * and canQueryNext stops page requests from overlapping. clearDisposable ends all queries and
 * closes both databases.
 */
package com.belmevex.zendevo.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.databases.dictionary.model.Svg
import com.belmevex.zendevo.databases.radicals.RadicalDatabase
import com.belmevex.zendevo.databases.radicals.model.Radicals
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlin.math.ceil

class RadicalViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        /**
         * Page size used to work out the next page from the number of SVGs already loaded.
         */
        val RADICAL_SVG_PER_PAGE = 15

        fun newInstance(owner: ViewModelStoreOwner): RadicalViewModel {
            // Returns the instance scoped to the owner, so callers that share an owner share this
            // state.
            return ViewModelProvider(owner)[RadicalViewModel::class.java]
        }
    }

    private val compositeDisposable = CompositeDisposable()
    private val radicalDatabase = RadicalDatabase(application)
    private val handleRadical = radicalDatabase.handleRadical
    val currentRadicalsLiveData = MutableLiveData<List<Radicals>>()
    val resultRadicalLiveData = MutableLiveData<List<Svg>>()
    val pref = PrefHelper(application, "PREF_ZENDEVO")
    private val dictionarySQLiteDatabase = DictionaryDatabase.initDB(
        application,
        GlobalHelper.getDbName(pref.dbLanguage)
    )
    private var canQueryNext = true

    fun fetchAllRadicalsOfStrokes(stroke: Int) {
        applyScheduler(handleRadical.getRadicalsByStrokeCount(stroke)) {
            currentRadicalsLiveData.postValue(it)
        }
    }

    fun fetchSvgByRadical(radicals: List<Radicals>) {
        // Disposing pending queries, including a page load, stops stale results from being
        // appended; the flag is reset because that load's callback will no longer reset it.
        compositeDisposable.clear()
        canQueryNext = true
        val observable = handleRadical.getListIdKanjiByRadicals(radicals).let {
            it.flatMap { idKanjis ->
                dictionarySQLiteDatabase.getSvgHelper.getSVGByIdArrayObservable(idKanjis)
            }
        }
        applyScheduler(observable) { list ->
            resultRadicalLiveData.postValue(list)
        }
    }

    fun moveToNextPageSvg() {
        if (!canQueryNext) return
        resultRadicalLiveData.value?.let {
            // For example, 30 loaded items give 30/15 = page 2 and 31 give ceil(2.07) = page 3,
            // while an empty list gives page 0; with no value at all nothing is requested.
            val targetPage = ceil(it.size.toFloat() / RADICAL_SVG_PER_PAGE).toInt()
            canQueryNext = false
            applyScheduler(
                dictionarySQLiteDatabase.getSvgHelper.getSVGIdArrayByPage(
                    targetPage
                ),
                onError = {
                    canQueryNext = true
                }
            ) {
                // Reset on success and on error, so the next page request is allowed.
                canQueryNext = true
                val tempList: MutableList<Svg> = arrayListOf()
                // Reads the list as it stands when the page arrives, not as it was when the
                // request began.
                resultRadicalLiveData.value?.let { list ->
                    tempList.addAll(list)
                }
                tempList.addAll(it)
                resultRadicalLiveData.postValue(tempList)
            }
        }
    }

    private fun <T> applyScheduler(
        observable: Observable<T>,
        onError: (Throwable) -> Unit = {},
        onSuccess: (T) -> Unit
    ) {
        // Added to the composite so clear() can dispose the subscription.
        compositeDisposable.add(
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess, onError)
        )
    }

    fun clearDisposable() {
        // Subscriptions are disposed before the databases they read from are closed.
        compositeDisposable.clear()
        radicalDatabase.close()
        dictionarySQLiteDatabase.close()
    }
}

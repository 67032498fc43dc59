package com.belmevex.zendevo.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.belmevex.zendevo.databases.dictionary.DictionaryDatabase
import com.belmevex.zendevo.databases.dictionary.model.Svg
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** The characters the writing practice screen shows for a word, with their strokes, from the dictionary's svg table. */
class WritingViewModel(application: Application) : AndroidViewModel(application) {
    private val pref = PrefHelper(application, "PREF_ZENDEVO")
    private val dictionary = DictionaryDatabase.initDB(application, GlobalHelper.getDbName(pref.dbLanguage))
    private val disposable = CompositeDisposable()
    val words = MutableLiveData<List<Svg>>()

    /** Looks up each character of [word] in both scripts; a newer word replaces a pending lookup. */
    fun loadWord(word: String) {
        disposable.clear()
        disposable.add(Single.fromCallable { dictionary.getSvgHelper.getSVGByWord(word) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ words.value = it }, { it.printStackTrace() }))
    }

    override fun onCleared() {
        disposable.clear()
    }
}

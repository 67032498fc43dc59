package com.belmevex.zendevo.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.belmevex.zendevo.api.inhouse_ads.InHouseAdsRepository
import com.belmevex.zendevo.api.model.Promotion
import com.belmevex.zendevo.google.admob.AdsConfigHelper
import com.belmevex.zendevo.listener.AlertDatabaseCallback
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.utils_helper.autosale.ReminderWorker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The main screen's start data: the remote config (ads, premium rate, database versions), loaded
 * once per start, and the in-house promotion of the moment.
 */
class MainViewModel(application: Application) : AndroidViewModel(application), AlertDatabaseCallback {
    private val initData = MutableLiveData<Boolean>()
    private val promotion = MutableLiveData<Promotion?>()
    private val disposable = CompositeDisposable()

    fun getInitData(): LiveData<Boolean> = initData

    fun getPromotion(): LiveData<Promotion?> = promotion

    fun loadInitData() {
        AdsConfigHelper(getApplication(), this).execute()
        val language = AppPreferences(getApplication(), "PREF_ZENDEVO").language ?: "en"
        disposable.add(
            InHouseAdsRepository().fetchAdsInHouseDetail(language)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The sale's start that the promotion announces gets its reminder.
                    ReminderWorker.schedule(getApplication(), it.ads)
                    promotion.value = Promotion(it)
                }, { promotion.value = null })
        )
    }

    fun refresh() = loadInitData()

    /** The config has been applied to the preferences. */
    override fun alert(viLatestViersion: Int, enLatestViersion: Int, koLastestVersion: Int, jpLastestVersion: Int) {
        initData.value = true
    }

    override fun onCleared() {
        disposable.clear()
    }
}

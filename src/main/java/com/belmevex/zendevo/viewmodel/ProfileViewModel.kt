package com.belmevex.zendevo.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belmevex.zendevo.activity.notebook.countByType
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** How many of the notebooks' words are of each kind. */
data class StatisticsCount(val vocabulary: Int, val character: Int, val grammar: Int, val example: Int)

/** How many of the notebooks' words are at each remember level, and how many are favourites. */
data class RememberCount(val remember: Int, val notSure: Int, val dontKnown: Int, val favorite: Int)

/** The profile hub's figures, from the notebooks on this device. */
class ProfileViewModel(application: Application) : AndroidViewModel(application) {
    val statistics = MutableLiveData<StatisticsCount>()
    val remember = MutableLiveData<RememberCount>()

    private val database get() = HistorySQLiteDatabase.getInstance(getApplication())

    fun loadStatistics() {
        viewModelScope.launch(Dispatchers.IO) {
            val entries = database.handleEntry
            statistics.postValue(
                StatisticsCount(
                    entries.countByType("w"), entries.countByType("k"),
                    entries.countByType("g"), entries.countByType("e")
                )
            )
        }
    }

    fun loadRemember() {
        database.handleEntry.getAllRememberTypeCount { dontKnown, notSure, known, favorite ->
            remember.value = RememberCount(known, notSure, dontKnown, favorite)
        }
    }
}

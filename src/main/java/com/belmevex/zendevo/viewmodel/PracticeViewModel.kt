package com.belmevex.zendevo.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belmevex.zendevo.databases.history_database.model.CardCategory
import com.belmevex.zendevo.databases.history_database.model.FlashCard
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The entries a practice result retries: those of a remember type, or of a notebook. */
class PracticeViewModel(application: Application) : AndroidViewModel(application) {
    private val entries = MutableLiveData<List<FlashCard>>()
    private val db get() = HistorySQLiteDatabase.getInstance(getApplication())

    fun getEntries(): LiveData<List<FlashCard>> = entries

    fun loadEntriesByType(type: Int) = db.handleEntry.getEntriesByLearningType(type) { entries.value = it }

    fun loadEntriesByCategory(category: CardCategory) {
        viewModelScope.launch(Dispatchers.IO) {
            entries.postValue(db.handleEntry.getEntryByEntrySimpleListForPractice(category.entriesSimpleObjectList.toTypedArray()))
        }
    }
}

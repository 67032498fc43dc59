package com.belmevex.zendevo.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.belmevex.zendevo.databases.history_database.model.History
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.model.HistoryResponse
import com.belmevex.zendevo.state.Resource
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The pronunciation practice history of a word. Attempts are kept on the device, per word, in
 * their own preferences file (PronounceViewModel adds each scored attempt). Also the search
 * history of history.db a page at a time, the latest first (HomeHistoryActivity).
 */
class HistoryViewModel(application: Application) : AndroidViewModel(application) {
    val uiState = MutableLiveData<Resource<HistoryResponse>>()
    private val historyLiveData = MutableLiveData<Resource<List<History>>>()
    private var page = 0
    private var lastPage = false
    private var loading = false

    fun search(word: String) {
        uiState.value = Resource.Success(HistoryResponse(items(getApplication(), word)))
    }

    fun getHistoryLiveData(): LiveData<Resource<List<History>>> = historyLiveData

    /** The page of the last result. */
    fun getPage() = page

    fun isLastPage() = lastPage

    /** Loads page 0 afresh, or the page after the last one while more remain; one load at a time. */
    fun loadPage(page: Int) {
        if (loading || (page > 0 && (lastPage || page != this.page + 1))) return
        loading = true
        if (page == 0) historyLiveData.value = Resource.Loading
        HistorySQLiteDatabase.getInstance(getApplication()).handleHistory.getAllHistories((page + 1) * PAGE_SIZE) { list ->
            loading = false
            this.page = page
            val items = list.drop(page * PAGE_SIZE)
            lastPage = items.size < PAGE_SIZE
            historyLiveData.value = Resource.Success(items)
        }
    }

    /** After the stored history is deleted: nothing more to load. */
    fun clearHistory() {
        page = 0
        lastPage = true
    }

    companion object {
        const val PAGE_SIZE = 50
        private const val PREF_NAME = "PREF_PRONOUNCE_HISTORY"

        private fun prefs(context: Context) = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

        /** A word's attempts, newest first. */
        fun items(context: Context, word: String): List<HistoryResponse.Item> {
            val json = prefs(context).getString(word, null) ?: return emptyList()
            val type = object : TypeToken<List<HistoryResponse.Item>>() {}.type
            return Gson().fromJson<List<HistoryResponse.Item>>(json, type).sortedByDescending { it.date }
        }

        fun add(context: Context, item: HistoryResponse.Item) {
            val word = item.word ?: return
            prefs(context).edit().putString(word, Gson().toJson(items(context, word) + item)).apply()
        }

        /** Attempts of every word made since the given time. */
        fun countSince(context: Context, time: Long): Int {
            val type = object : TypeToken<List<HistoryResponse.Item>>() {}.type
            return prefs(context).all.values.sumOf { json ->
                Gson().fromJson<List<HistoryResponse.Item>>(json as String, type).count { it.date >= time }
            }
        }
    }
}

package com.belmevex.zendevo.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.belmevex.zendevo.model.HistoryResponse
import com.belmevex.zendevo.state.Resource
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The pronunciation practice history of a word. Attempts are kept on the device, per word, in
 * their own preferences file (PronounceViewModel adds each scored attempt).
 */
class HistoryViewModel(application: Application) : AndroidViewModel(application) {
    val uiState = MutableLiveData<Resource<HistoryResponse>>()

    fun search(word: String) {
        uiState.value = Resource.Success(HistoryResponse(items(getApplication(), word)))
    }

    companion object {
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

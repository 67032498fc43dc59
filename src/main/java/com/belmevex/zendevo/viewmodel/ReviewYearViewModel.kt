/*
 * Builds the year-to-date review pages off the main thread and plays them one after another.
 * onLayoutReady fills items with three pages: searches from the history database, a count of saved
 * entries from the entry table, and lessons from the lesson history. onPageChanged records the
 * shown page, resets every page's progress and restarts the ticker while playState is RUNNING.
 * When a page's progress reaches 100 the ticker only sets position to ask for the next page; that
 * page's ticker starts once onPageChanged reports it. pause and resume, also used for drags, stop
 * and restart the ticker.
 */
package com.belmevex.zendevo.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belmevex.zendevo.R
import com.belmevex.zendevo.databases.AppDatabase
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.model.ItemId
import com.belmevex.zendevo.model.PlayState
import com.belmevex.zendevo.model.ReviewItem
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar

/**
 * The year in review of the user's own data since January 1st: the words looked up (the latest
 * listed), the words saved to notebooks and the tiny lessons taken. Each page plays for five
 * seconds, then the next one shows.
 */
class ReviewYearViewModel(application: Application) : AndroidViewModel(application) {
    val items = MutableLiveData<List<ReviewItem>>()
    val position = MutableLiveData<Int>()
    private var playState = PlayState.RUNNING
    private var current = 0
    private var ticker: Job? = null

    fun state(): PlayState = playState

    fun onLayoutReady() {
        viewModelScope.launch {
            items.value = withContext(Dispatchers.IO) { load() }
        }
    }

    private fun load(): List<ReviewItem> {
        val app = getApplication<Application>()
        // Midnight of January 1 of the current year in local time; the milliseconds are cleared on
        // their own because set(...) keeps the current ones.
        val start = Calendar.getInstance().apply {
            set(get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        val now = System.currentTimeMillis()
        val db = HistorySQLiteDatabase.getInstance(app)
        val searches = db.historyDao().getHistoriesBetween(start, now)
        // Counts entries dated from start on that are not deleted; a cursor with no row gives 0.
        val saved = db.read().rawQuery("SELECT COUNT(*) FROM entry WHERE date >= ? AND deleted = 0", arrayOf(start.toString()))
            .use { if (it.moveToFirst()) it.getInt(0) else 0 }
        val language = AppPreferences(app, "PREF_ZENDEVO").language ?: "vi"
        // The DAO is queried by language only, so the year limit is applied here in memory.
        val lessons = AppDatabase.getInstance(app).lessonHistoryDao().getByLanguage(language).filter { it.time >= start }
        return listOf(
            ReviewItem(ItemId.SEARCHES, app.getString(R.string.review_searches_title), searches.size.toString(),
                if (searches.isEmpty()) "" else app.getString(R.string.review_searches_caption), searches.take(5).map { it.word }),
            ReviewItem(ItemId.WORDS, app.getString(R.string.review_words_title), saved.toString(), ""),
            ReviewItem(ItemId.LESSONS, app.getString(R.string.review_lessons_title), lessons.size.toString(), "",
                lessons.map { it.title })
        )
    }

    fun selectPage(index: Int) {
        position.value = index
    }

    fun onPageChanged(index: Int) {
        current = index
        // Pages before index are shown as full and the rest as empty, so going back to a page
        // plays it again from the start.
        items.value?.forEachIndexed { i, item -> item.progress = if (i < index) 100 else 0 }
        if (playState == PlayState.RUNNING) play()
    }

    private fun play() {
        // The previous ticker is cancelled so that only one page advances at a time.
        ticker?.cancel()
        ticker = viewModelScope.launch {
            val item = items.value?.getOrNull(current) ?: return@launch
            // 100 steps of 50 ms each, so a page starting at 0 takes five seconds.
            while (item.progress < 100) {
                delay(50)
                item.progress += 1
            }
            // On the last page nothing is requested and playback stops there.
            if (current + 1 < (items.value?.size ?: 0)) position.value = current + 1
        }
    }

    fun pause() {
        playState = PlayState.PAUSE
        ticker?.cancel()
    }

    fun resume() {
        playState = PlayState.RUNNING
        play()
    }

    fun beginDrag() = pause()

    fun endDrag() = resume()
}

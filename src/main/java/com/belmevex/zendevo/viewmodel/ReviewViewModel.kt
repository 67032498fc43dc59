package com.belmevex.zendevo.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.study.CardKeys
import com.belmevex.zendevo.api.fsrs.FsrsRepository
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.model.Card
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The review tab: the words of the user's notebooks that the scheduler says are due, then the ones
 * never reviewed, and each answer graded and scheduled through [FsrsRepository].
 */
class ReviewViewModel(application: Application) : AndroidViewModel(application) {
    val repository = FsrsRepository.getInstance(application)
    val cards = MutableLiveData<List<Entry>>()
    val levels = MutableLiveData<Map<String, Int>>()

    fun load(now: Long = System.currentTimeMillis()) {
        viewModelScope.launch(Dispatchers.IO) {
            val db = HistorySQLiteDatabase.getInstance(getApplication())
            val entries = db.handleCategory.getAllCategorySync().flatMap { category ->
                suspendCoroutine { done -> db.handleEntry.getEntryByEntrySimpleList(category.entriesSimpleObjectList) { done.resume(it) } }
            }.distinctBy { key(it) }
            val states = repository.states()
            val scheduler = repository.scheduler
            val due = scheduler.dueCards(states.values.toList(), now).toSet()
            val queue = entries.filter { key(it) in due }
                .sortedBy { states[key(it)]!!.let { s -> s.lastReview + s.interval * 86_400_000L } } +
                    entries.filter { key(it) !in states }.take(NEW_PER_SESSION)
            levels.postValue(scheduler.groupByDueLevel(states.values.toList(), now).mapValues { it.value.size })
            cards.postValue(queue)
        }
    }

    /** Days until the card is due again for each answer: don't know, not sure, remember. */
    fun nextIntervals(entry: Entry, now: Long = System.currentTimeMillis()): List<Int> =
        (1..3).map { repository.preview(entry.word, entry.pinyin, it, now).interval }

    /** [remember] 1 don't know, 2 not sure, 3 remember; the notebook's remember level follows it. */
    fun answer(entry: Entry, remember: Int, now: Long = System.currentTimeMillis()) {
        repository.review(entry.word, entry.pinyin, remember, now = now)
        viewModelScope.launch(Dispatchers.IO) {
            entry.remember = remember
            HistorySQLiteDatabase.getInstance(getApplication()).handleEntry.updateEntry(entry, 2)
        }
    }

    /**
     * The words of the assistant's cards that can be practised, the ones the scheduler has due
     * first; repeats and empty contents are dropped.
     */
    suspend fun loadCards(cards: List<Card>): List<String> = withContext(Dispatchers.IO) {
        val states = repository.states().values
        val now = System.currentTimeMillis()
        cards.mapNotNull { CardKeys.normalizeWord(it.content).takeIf { w -> w.isNotEmpty() } }.distinct()
            .sortedBy { word -> states.filter { it.baseCardId == word }.minOfOrNull { it.lastReview + it.interval * 86_400_000L } ?: now }
    }

    private fun key(entry: Entry) = CardKeys.makeCardKey(entry.word, entry.pinyin)

    companion object {
        const val NEW_PER_SESSION = 20
    }
}

package com.belmevex.zendevo.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.study.ReviewScheduler
import app.study.schema.TaskType
import com.belmevex.zendevo.api.fsrs.FsrsRepository
import com.belmevex.zendevo.databases.history_database.model.Entry
import kotlinx.coroutines.Dispatchers
import review.ReviewLevel
import review.ReviewSummary

/**
 * Tracks the practice of one word: started for a character and a kind of study task, given its
 * answer (the remember level: 1 don't know, 2 not sure, 3 remember) and, when stopped, recorded
 * as a review of the word's card through [FsrsRepository].
 */
class WordViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = FsrsRepository.getInstance(application)
    private var track: Track? = null

    /** The user's cards in their review boxes (level_1 due now ... level_5), read when first observed. */
    val studyCards: LiveData<Map<String, List<*>>> = liveData(Dispatchers.IO) {
        emit(repository.scheduler.groupByDueLevel(repository.states().values.toList(), System.currentTimeMillis()))
    }

    /** The box that the notebook chart's count opens: the cards due now. */
    fun selectedLevel(): String = ReviewScheduler.LEVELS.first()

    /** The notebook the boxes are limited to: none, they hold every notebook's cards. */
    fun selectedId(): Int? = null

    /** The columns' boxes of [data] (as studyCards gives them), handed to [onReady]. */
    fun requestColumns(data: Map<String, List<*>>, onReady: (ReviewSummary) -> Unit) {
        onReady(ReviewSummary(data.keys.associateWith { ReviewLevel(it) }))
    }

    class Track(val id: Int, val type: TaskType) {
        var level = 0
        var entry: Entry? = null
        var time = System.currentTimeMillis()

        fun setMode(level: Int) {
            this.level = level
        }

        fun trackEntry(entry: Entry) {
            this.entry = entry
        }

        /** When the practice was done (0: unknown, the time it was started stays). */
        fun setStartTime(time: Long) {
            if (time > 0) this.time = time
        }
    }

    fun setCharacter(id: Int, type: TaskType) {
        track = Track(id, type)
    }

    fun startTrack(entry: Entry, type: TaskType) {
        track = Track(entry.id, type).apply { trackEntry(entry) }
    }

    fun forceUpdateEntry(update: Track.() -> Unit) {
        track?.update()
    }

    /** Records the practice; one with no answer or no word is dropped. */
    fun stopTrack(finish: Track.() -> Unit) {
        val track = track ?: return
        track.finish()
        val entry = track.entry ?: return
        if (track.level > 0) repository.review(entry.word, entry.pinyin, track.level, track.type.value, track.time)
    }
}

package com.belmevex.zendevo.api.fsrs

import android.content.Context
import app.study.CardKeys
import app.study.ReviewGraderKt
import app.study.ReviewScheduler
import app.study.StudyLogConverter
import app.study.schema.CardStateSchema
import app.study.schema.TaskType
import app.study.schema.UserStudyLogSchema
import com.belmevex.zendevo.api.Backend
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Spaced-repetition state of the user's cards (one [CardStateSchema] per word#pinyin key), the study
 * logs not yet sent, and their sync with the backend. Answers are graded by [ReviewGraderKt] and
 * scheduled by [ReviewScheduler].
 */
class FsrsRepository(private val context: Context) {
    val scheduler = ReviewScheduler(requestRetention = 0.9, maximumInterval = 36500, enableFuzz = true, enableShortTerm = false)
    private val prefs = context.getSharedPreferences("FSRS_STATE", Context.MODE_PRIVATE)
    private val gson = Gson()

    @Synchronized
    fun states(): MutableMap<String, CardStateSchema> =
        gson.fromJson<Map<String, CardStateSchema>>(prefs.getString("states", null) ?: "{}", STATES_TYPE).toMutableMap()

    @Synchronized
    fun pendingLogs(): MutableList<UserStudyLogSchema> =
        gson.fromJson<List<UserStudyLogSchema>>(prefs.getString("logs", null) ?: "[]", LOGS_TYPE).toMutableList()

    fun state(word: String, pinyin: String): CardStateSchema? = states()[CardKeys.makeCardKey(word, pinyin)]

    /**
     * The state an answer would give; [remember] is the app's recall code (1 don't know, 2 not sure,
     * 3 remember), as the flashcards and practice record it.
     */
    fun preview(word: String, pinyin: String, remember: Int, now: Long = System.currentTimeMillis()): CardStateSchema {
        val log = StudyLogConverter.convertLog(
            StudyLogConverter.ZendevoStudyLog(word, pinyin, null, now, TaskType.FLASH_CARD.value, remember)
        )
        return scheduler.schedule(ReviewGraderKt.toStudyEvent(log), states()[log.cardId])
    }

    /** Records an answer: the card's next state is stored and its log kept for the next sync. */
    @Synchronized
    fun review(word: String, pinyin: String, remember: Int, type: Int = TaskType.FLASH_CARD.value, now: Long = System.currentTimeMillis()): CardStateSchema {
        val log = StudyLogConverter.convertLog(StudyLogConverter.ZendevoStudyLog(word, pinyin, null, now, type, remember))
        val states = states()
        val next = scheduler.schedule(ReviewGraderKt.toStudyEvent(log), states[log.cardId])
        states[log.cardId] = next
        val logs = pendingLogs().apply { add(log) }
        prefs.edit().putString("states", gson.toJson(states)).putString("logs", gson.toJson(logs)).apply()
        return next
    }

    /**
     * Sends the pending logs and every state, and keeps, card by card, the newer of the local and
     * the server's state. Needs a signed-in user; returns false when there is none or the request
     * fails.
     */
    suspend fun sync(force: Boolean): Boolean = withContext(Dispatchers.IO) {
        val token = PrefHelper(context, GlobalHelper.PREFERENCE_NAME_ZENDEVO).token
        if (token.isEmpty()) return@withContext false
        val logs = pendingLogs()
        if (!force && logs.isEmpty() && prefs.getLong("sync_time", 0L) > 0L) return@withContext true
        val body = gson.toJson(SyncBody(states().values.toList(), logs))
        val request = Request.Builder().url(SYNC_ENDPOINT).header("Authorization", token)
            .post(body.toRequestBody("application/json".toMediaType())).build()
        try {
            Backend.client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return@withContext false
                val result = gson.fromJson(response.body?.string() ?: return@withContext false, SyncResult::class.java)
                synchronized(this@FsrsRepository) {
                    val merged = merge(states(), result.states ?: emptyList())
                    val sent = logs.map { it.id }.toSet()
                    val left = pendingLogs().filter { it.id !in sent }
                    prefs.edit().putString("states", gson.toJson(merged)).putString("logs", gson.toJson(left))
                        .putLong("sync_time", result.syncTime).apply()
                }
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /** The card states go with the notebooks' sync; signing out ([deleteAll]) then clears them here. */
    suspend fun syncNotes(deleteAll: Boolean) {
        sync(true)
        if (deleteAll) prefs.edit().clear().apply()
    }

    class SyncBody(val states: List<CardStateSchema>, val logs: List<UserStudyLogSchema>)

    class SyncResult(val states: List<CardStateSchema>?, @SerializedName("sync_time") val syncTime: Long)

    companion object {
        private const val SYNC_ENDPOINT = "https://api.notes-sync.example/api/fsrs/sync"
        private val STATES_TYPE = object : TypeToken<Map<String, CardStateSchema>>() {}.type
        private val LOGS_TYPE = object : TypeToken<List<UserStudyLogSchema>>() {}.type

        @Volatile
        private var instance: FsrsRepository? = null

        fun getInstance(context: Context): FsrsRepository = synchronized(this) {
            val app = context as? android.app.Application ?: context.applicationContext
            instance?.takeIf { it.context === app } ?: FsrsRepository(app).also { instance = it }
        }

        /** Card by card, the state with the later review wins; a tie keeps the local one. */
        fun merge(local: Map<String, CardStateSchema>, remote: List<CardStateSchema>): MutableMap<String, CardStateSchema> {
            val merged = local.toMutableMap()
            for (state in remote) {
                val mine = merged[state.cardId]
                if (mine == null || state.lastReview > mine.lastReview) merged[state.cardId] = state
            }
            return merged
        }
    }
}

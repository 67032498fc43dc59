/*
 * Handles a reminder broadcast by reading a Word from the intent's JSON extra. It then shows a
 * notification for that word and schedules the next reminder. If the word can't be parsed, the
 * receiver returns early and no further reminder is scheduled.
 */
package com.belmevex.zendevo.utils_helper.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.utils_helper.work_manager.NotificationWorker
import com.google.gson.Gson
import com.belmevex.zendevo.databases.dictionary.model.Word

class VocabularyReceiver : BroadcastReceiver() {

    private var preferences: AppPreferences? = null
    private val gson by lazy { Gson() }

    override fun onReceive(context: Context, intent: Intent?) {
        val word = parseWord(intent) ?: return
        // The preferences object is created on first receipt and reused on later calls to this
        // instance.
        preferences = preferences ?: AppPreferences(context, "PREF_ZENDEVO")
        displayNotification(context, word, preferences!!)
    }

    private fun parseWord(intent: Intent?): Word? {
        // A blank extra or the literal text "null" becomes null. Gson returns null for null input,
        // so parseWord yields null.
        val wordJson = intent?.getStringExtra("WORD_KEY")?.takeIf { it.isNotBlank() && it != "null" }
        return try {
            gson.fromJson(wordJson, Word::class.java)
        } catch (_: Exception) {
            null
        }
    }

    private fun displayNotification(context: Context, word: Word, preferences: AppPreferences) {
        NotificationWorker.showNotification(context, word)
        // Scheduling right after showing the notification makes each reminder set up the next one.
        AlarmHelper.scheduleReminder(context)
    }

}

/*
 * Reads and writes history.db's history table for the sync worker, and keeps sync progress in the
 * "HISTORY_SYNC" preferences. LAST_UPLOADED holds the newest search time already uploaded, and
 * SYNC_VALUE holds the server time of the last sync. A row is pending when its date is above
 * LAST_UPLOADED. pendingEntries selects rows by that rule, and rows() marks each row it builds by
 * the same comparison. Remote items are matched to local rows by word.
 */
package com.belmevex.zendevo.utils_helper.work_manager

import android.content.ContentValues
import android.content.Context
import com.belmevex.zendevo.databases.history_database.util.HandleHistory
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.model.HistoryEntry
import com.belmevex.zendevo.model.RemoteItem

/**
 * The search history (history.db's history_data) as SyncHistoryWorker syncs it: words searched
 * after the last upload are pending; the newer search time of a word wins.
 */
class HistoryRepository(private val db: HistorySQLiteDatabase) {
    /**
     * A file of its own, so clearHistory can wipe both markers without touching other settings.
     */
    private val prefs = db.context.getSharedPreferences("HISTORY_SYNC", Context.MODE_PRIVATE)
    private val table = HandleHistory.TABLE_NAME

    /** The server time (seconds) of the last upload. */
    fun getSyncValue(key: String): Long = prefs.getLong(key, 0L)

    fun findByRemote(remote: RemoteItem): HistoryEntry? {
        // A remote item without a word matches nothing.
        val word = remote.word ?: return null
        return rows("select * from $table where ${HandleHistory.COL_WORD} = ?", word).firstOrNull()
    }

    fun deleteRemote(remote: RemoteItem) {
        // With a null word, the return runs before delete is called, so nothing is removed.
        db.write().delete(table, "${HandleHistory.COL_WORD} = ?", arrayOf(remote.word ?: return))
    }

    fun updateFromRemote(remote: RemoteItem) {
        val values = ContentValues().apply {
            // The date is always overwritten with the remote time; the type changes only when the
            // remote level is present.
            put(HandleHistory.COL_DATE, remote.updatedAt)
            remote.level?.let { put(HandleHistory.COL_TYPE, it) }
        }
        db.write().update(table, values, "${HandleHistory.COL_WORD} = ?", arrayOf(remote.word ?: return))
    }

    /**
     * Each item is inserted as a new row without checking for an existing word. Items without a
     * word are skipped, and a missing level is stored as "w".
     */
    fun insertRemote(list: List<RemoteItem>) = list.forEach { remote ->
        val values = ContentValues().apply {
            put(HandleHistory.COL_WORD, remote.word ?: return@forEach)
            put(HandleHistory.COL_DATE, remote.updatedAt)
            put(HandleHistory.COL_TYPE, remote.level ?: "w")
        }
        db.write().insert(table, null, values)
    }

    /**
     * With no upload yet the marker is 0, so every row with a positive date is pending.
     */
    fun pendingEntries(): List<HistoryEntry> =
        rows("select * from $table where ${HandleHistory.COL_DATE} > ?", prefs.getLong(LAST_UPLOADED, 0L).toString())

    /** The uploaded words are no longer pending. */
    fun applyRemoteSync(syncTimestamp: Long, entries: List<HistoryEntry>) {
        // Taking the maximum keeps the marker from moving back: stored 500 and entries up to 400
        // leave 500. An empty list also keeps the stored value.
        val last = maxOf(prefs.getLong(LAST_UPLOADED, 0L), entries.maxOfOrNull { it.timestamp } ?: 0L)
        prefs.edit().putLong(LAST_UPLOADED, last).putLong(SYNC_VALUE, syncTimestamp).apply()
    }

    fun clearHistory() {
        db.write().delete(table, null, null)
        // Clearing the preferences resets both markers to 0, so rows added afterwards all count as
        // pending.
        prefs.edit().clear().apply()
    }

    private fun rows(query: String, vararg args: String): List<HistoryEntry> {
        val lastUploaded = prefs.getLong(LAST_UPLOADED, 0L)
        val syncedAt = prefs.getLong(SYNC_VALUE, 0L)
        // The markers are read once per query, so every row of one result is judged against the
        // same values.
        return db.read().rawQuery(query, args).use { c ->
            val list = ArrayList<HistoryEntry>()
            while (c.moveToNext()) {
                val date = c.getLong(c.getColumnIndexOrThrow(HandleHistory.COL_DATE))
                // The status is 0 when the row is newer than the last upload, else 1. The row's
                // date fills both time fields, and the last sync time is attached to every entry.
                list.add(
                    HistoryEntry(
                        c.getString(c.getColumnIndexOrThrow(HandleHistory.COL_WORD)), null,
                        c.getString(c.getColumnIndexOrThrow(HandleHistory.COL_TYPE)),
                        if (date > lastUploaded) 0 else 1, date, date, syncedAt
                    )
                )
            }
            list
        }
    }

    companion object {
        private const val LAST_UPLOADED = "last_uploaded"
        /**
         * Public, as it is also the key that getSyncValue is meant to read.
         */
        const val SYNC_VALUE = "history_data"
    }
}

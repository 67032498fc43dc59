/*
 * Keeps a search history in one SQLite table, one row per word and type, each with a date. Public
 * methods build SQL and most run it in the given coroutine scope, then pass the result to a
 * callback on the main dispatcher. getHistoryRandom, getHistoriesByTypeSync and
 * getHistoriesBetween run on the caller's thread instead. List reads go through
 * getHistoriesByQuery, which maps each row with getHistoryByCursor. Database errors are caught and
 * become empty lists, null or zero counts instead of exceptions.
 */
package com.belmevex.zendevo.databases.history_database.util

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import com.belmevex.zendevo.databases.history_database.model.History
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.github.mikephil.charting.data.Entry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.belmevex.zendevo.view.profile.ViewChartProfile
import kotlinx.coroutines.withContext

class HandleHistory(private val historyDatabase: HistorySQLiteDatabase, private val scope: CoroutineScope) {

    companion object {
        val TABLE_NAME = "history_data"
        val COL_WORD = "word"
        val COL_DATE = "date"
        val COL_TYPE = "type"
    }

    fun createHistoryDataTable(db: SQLiteDatabase) {
        // IF NOT EXISTS makes repeat calls harmless; the composite key lets one word appear once
        // per type.
        val sqlHistoryData = "create table IF NOT EXISTS $TABLE_NAME($COL_WORD text not null, $COL_DATE integer not null, $COL_TYPE text not null, primary key($COL_WORD,$COL_TYPE))"
        db.execSQL(sqlHistoryData)
    }

    fun dropHistoryDataTable(db: SQLiteDatabase) {
        val sqlDrop = "drop table IF EXISTS $TABLE_NAME"
        db.execSQL(sqlDrop)
    }

    /**
     * Columns are looked up by name, so the column order that SELECT * returns does not matter.
     */
    private fun getHistoryByCursor(cursor: Cursor): History {
        val word = cursor.getString(cursor.getColumnIndex(COL_WORD))
        val date = cursor.getLong(cursor.getColumnIndex(COL_DATE))
        val type = cursor.getString(cursor.getColumnIndex(COL_TYPE))
        return History(word, date, type)
    }

    /**
     * An empty result gives an empty list. SQLiteException is printed and IllegalStateException is
     * dropped silently; either way the rows gathered so far are returned.
     */
    private fun getHistoriesByQuery(query: String, selectionArgs: Array<String>? = null): ArrayList<History> {
        val histories = ArrayList<History>()
        try {
            val db = historyDatabase.read()
            val cs = db.rawQuery(query, selectionArgs)
            if (cs.moveToFirst()) {
                do {
                    histories.add(getHistoryByCursor(cs))
                } while (cs.moveToNext())
            }
            cs.close()
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
        }

        return histories
    }

    fun getTags(type: String, limit: Int, onResult: (ArrayList<History>) -> Unit) {
        // The type is bound as an argument but the limit is written into the SQL text; rows come
        // newest first.
        var query = "SELECT * FROM $TABLE_NAME WHERE $COL_TYPE=? ORDER BY $COL_DATE DESC LIMIT $limit"
        scope.launch {
            val result = getHistoriesByQuery(query.trim(), arrayOf(type))
            // The query runs in the scope, and only the callback is moved to the main dispatcher.
            withContext(Dispatchers.Main) {
                onResult.invoke(result)
            }
        }
    }

    /**
     * Both overloads copy word, date and type into a History and store it through insertHistory.
     */
    fun insert(item: model.WordCardModel) = insertHistory(History(item.word, item.date, item.type))

    fun insert(item: model.HistoryItem) = insertHistory(History(item.word, item.date, item.type))

    fun getListByType(type: String): ArrayList<History> = getHistoriesByTypeSync(type)

    /**
     * An empty word is ignored. The work runs in historyDatabase's own scope, not in this class's
     * scope.
     */
    fun insertHistory(history: History) {
        if (history.word.isEmpty()) return
        historyDatabase.scope.launch {
            // The lookup and the delete match on word alone, so every row with that word is
            // removed whatever its type. For example, storing ("cat", "k") while ("cat", "w")
            // exists removes the "w" row. This leaves one row per word, carrying the new date.
            getOneHistory(history.word)?.let { deleteOneHistory(history) }
            try {
                val db = historyDatabase.write()
                // A failed insert is swallowed, so the caller gets no sign of it.
                db.insert(TABLE_NAME, null, history.toContentValue())
            } catch (e: SQLiteException) {
            } catch (e: IllegalStateException) {
            }
        }
    }

    private fun deleteOneHistory(history: History) {
        try {
            val db = historyDatabase.write()
            db.delete(TABLE_NAME, "$COL_WORD = ?", arrayOf(history.word))
        } catch (e: SQLiteException) {
        } catch (e: IllegalStateException) {
        }

    }

    /**
     * Only the first matching row is read; null means no row or an error.
     */
    private fun getOneHistory(word: String): History? {
        val query = "select * from $TABLE_NAME where $COL_WORD = ?"
        var h: History? = null
        try {
            val db = historyDatabase.read()
            val cs = db.rawQuery(query, arrayOf(word))
            if (cs.moveToFirst()) {
                h = getHistoryByCursor(cs)
            }
            cs.close()
        } catch (e: SQLiteException) {
        } catch (e: IllegalStateException) {
        }

        return h
    }

    fun getAllHistories(limit: Int, onResult: (ArrayList<History>) -> Unit) {
        val query = "SELECT * FROM $TABLE_NAME ORDER BY $COL_DATE DESC limit $limit"
        scope.launch {
            val result = getHistoriesByQuery(query)
            withContext(Dispatchers.Main) {
                onResult.invoke(result)
            }
        }
    }

    /**
     * Runs on the calling thread. A limit of zero or less adds no LIMIT, so every row comes back
     * in random order. An empty result is returned as null, not as an empty list.
     */
    fun getHistoryRandom(limit: Int): ArrayList<History>? {
        var query = "select * from $TABLE_NAME order by random()"
        if (limit > 0) query += " limit $limit"
        val result = getHistoriesByQuery(query)
        return if (result.isEmpty()) null else result
    }

    fun getHistoriesByType(type: String, onResult: (ArrayList<History>) -> Unit) {
        // No ORDER BY, so the up to 20 rows come in no set order.
        val query = "SELECT * FROM $TABLE_NAME where $COL_TYPE = ? limit 20"
        scope.launch {
            val result = getHistoriesByQuery(query, arrayOf(type))
            withContext(Dispatchers.Main) {
                onResult.invoke(result)
            }
        }
    }

    /**
     * Runs on the calling thread and returns every row of the type, in no set order.
     */
    fun getHistoriesByTypeSync(type: String): ArrayList<History> {
        val query = "SELECT * FROM $TABLE_NAME where $COL_TYPE = ?"
        return this.getHistoriesByQuery(query, arrayOf(type))
    }

    fun deleteSingleHistory(history: History) {
        scope.launch {
            try {
                val db = historyDatabase.write()
                // The word is bound but the date is written into the SQL, so only the row matching
                // both is deleted.
                db.delete(TABLE_NAME, "$COL_WORD = ? and $COL_DATE = ${history.date}", arrayOf(history.word))
            } catch (e: SQLiteException) {
            } catch (e: IllegalStateException) {
            }
        }
    }

    fun deleteAllHistories() {
        scope.launch {
            try {
                val db = historyDatabase.write()
                // A null where clause deletes every row.
                db.delete(TABLE_NAME, null, null)
            } catch (e: SQLiteException) {
            } catch (e: IllegalStateException) {
            }
        }
    }

    /**
     * Runs on the IO dispatcher; no row or an error gives 0.
     */
    private suspend fun getHistoryTypeCount(type: String): Int {
        return withContext(Dispatchers.IO) {
            val query = "SELECT COUNT() FROM $TABLE_NAME WHERE $COL_TYPE = ?"
            var total = 0
            try {
                val db = historyDatabase.write()
                val cs = db.rawQuery(query, arrayOf(type))
                if (cs.moveToFirst()) {
                    total = cs.getInt(0)
                }
                cs.close()
            } catch (e: SQLiteException) {
            } catch (e: IllegalStateException) {
            }

            return@withContext total
        }
    }

    /**
     * The four counts run one after another, and the callback gets them in the order w, k, e, g.
     */
    fun getAllHistoriesTypeCount(onResult: (Int, Int, Int, Int) -> Unit) {
        scope.launch {
            val countW = getHistoryTypeCount("w")
            val countK = getHistoryTypeCount("k")
            val countE = getHistoryTypeCount("e")
            val countG = getHistoryTypeCount("g")
            withContext(Dispatchers.Main) {
                onResult.invoke(countW, countK, countE, countG)
            }
        }
    }

    /** The searches made from timeStart to timeEnd (both included), the latest first; on the calling thread. */
    fun getHistoriesBetween(timeStart: Long, timeEnd: Long): ArrayList<History> {
        // Both bounds are inclusive and are bound as strings.
        val query = "SELECT * FROM $TABLE_NAME WHERE $COL_DATE >= ? AND $COL_DATE <= ? ORDER BY $COL_DATE DESC"
        return getHistoriesByQuery(query, arrayOf(timeStart.toString(), timeEnd.toString()))
    }

    /** How many searches were made from timeStart to timeEnd (both included); on the calling thread. */
    fun countBetween(timeStart: Long, timeEnd: Long): Int = getHistoriesBetween(timeStart, timeEnd).size

    /**
     * Counts the rows whose date lies in the closed range; both bounds are written into the SQL
     * text.
     */
    private suspend fun getHistoryCountByTimeRange(timeStart: Long, timeEnd: Long): Int {
        val query = "select COUNT($COL_WORD) from $TABLE_NAME " +
                "where $COL_DATE>=$timeStart and $COL_DATE <=$timeEnd limit 50"
        return withContext(Dispatchers.IO) {
            var count = 0
            try {
                val db = historyDatabase.write()
                val cs = db.rawQuery(query, null)
                if (cs.moveToFirst()) {
                    count = cs.getInt(0)
                }
                cs.close()
            } catch (e: SQLiteException) {
            } catch (e: IllegalStateException) {
            }
            return@withContext count
        }
    }

    /**
     * Each date is taken as the start of a day. Entry x is the date's index in the list and y is
     * that day's count.
     */
    fun getAllHistoryCountRange(dates: ArrayList<Long>, onDone: (ArrayList<Entry>) -> Unit) {
        scope.launch {
            val chartEntries = ArrayList<Entry>()
            dates.forEachIndexed { index, value ->
                // end of the same day, just under 24 hours after the start
                val valuesTime = value + 24 * 60 * 60 * 1000L - 1
                // For a start of 0 the range ends at 86,399,999, one millisecond before the next
                // day.
                val count = getHistoryCountByTimeRange(value, valuesTime)
                chartEntries.add(Entry(index.toFloat(), count.toFloat()))
            }
            withContext(Dispatchers.Main) {
                onDone.invoke(chartEntries)
            }
        }
    }

    /**
     * The profile chart's days (each from its day's start) with the searches made that day and
     * their share of the busiest day's count.
     */
    fun loadUsage(entries: List<ViewChartProfile.ChartEntry>, onDone: (List<ViewChartProfile.ChartEntry>) -> Unit) {
        scope.launch {
            // Days are counted one at a time in list order. For example, counts [2, 5, 0] give a
            // maximum of 5.
            val counts = entries.map { getHistoryCountByTimeRange(it.timestamp, it.timestamp + 24 * 60 * 60 * 1000 - 1) }
            // If every count is 0, max becomes 1, so every percent is 0 and there is no division
            // by zero.
            val max = counts.maxOrNull()?.takeIf { it > 0 } ?: 1
            // With max 5, counts [2, 5, 0] give percents 0.4, 1.0 and 0.0. The busiest day always
            // gets 1.0 unless every count is 0.
            val result = entries.zip(counts).map { (entry, count) -> entry.copy(value = count, percent = count.toFloat() / max) }
            withContext(Dispatchers.Main) { onDone(result) }
        }
    }
}

/*
 * Reads and updates rows of the achievement table through the SQLite helper passed in. Every read
 * path turns a cursor row into an Achievement the same way: a null date becomes
 * Converter.timesSecond, and a null selected or synced flag becomes 0. Progress is written by the
 * group-specific update methods, which all pass their value to updateRows. Selection clears the
 * old pick before setting the new one, then announces it on the default EventBus. Database errors
 * of the two caught kinds are swallowed, so callers get an empty or partial list, null, or a
 * skipped write rather than an exception.
 */
package com.belmevex.zendevo.databases.achievement

import android.database.sqlite.SQLiteException
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.model.Achievement
import com.belmevex.zendevo.utils.Converter
import org.greenrobot.eventbus.EventBus

class HandleAchievement(private val db: AchievementDatabase) {
    /**
     * Column names read back from each cursor. getColumnIndex looks them up by these strings on
     * every row, so they must match the achievement table's columns.
     */
    private val colId by lazy { "id" }
    private val colGroup by lazy { "group" }
    private val colName by lazy { "name" }
    private val colDesc by lazy { "desc" }
    private val colMaxPoint by lazy { "max_point" }
    private val colCurrentPoint by lazy { "current_point" }
    private val colDate by lazy { "date" }
    private val colSelected by lazy { "selected" }
    private val colSynced by lazy { "synced" }

    /**
     * Runs a fresh query on every access, so each read reflects the current table and returns a
     * new list.
     */
    val allAchievements: ArrayList<Achievement>
        get() = getAchievementsByQuery("Select * from achievement")

    // Unfinished achievements ordered by remaining points, followed by the finished ones
    val analysticAchievements: ArrayList<Achievement>
        get() {
            val current = allAchievements
            val timeout: ArrayList<IntArray> = arrayListOf()
            val complete: ArrayList<Achievement> = arrayListOf()

            for (item in current) {
                // Points still needed. Zero or less puts the row with the completed ones; for
                // example, max 5 and current 5 gives 0.
                val numLevelUp = item.maxPoint - item.currentPoint
                if (numLevelUp > 0) {
                    timeout.add(intArrayOf(item.id, numLevelUp))
                } else {
                    complete.add(item)
                }
            }
            // Every entry in timeout has a positive second element, so the first key always ties
            // and the list is ordered by remaining points ascending. Example: id 1 with 6 left and
            // id 3 with 2 left come out as [3, 1], and a completed id 2 is appended after them.
            timeout.sortWith(compareBy({ it[1] > 0 }, { it[1] }))
            val result: ArrayList<Achievement> = arrayListOf()
            for (item in timeout) {
                // Maps an id back into the list by id - 1. This relies on ids running 1, 2, 3 and
                // so on, in the order the unfiltered query returns rows.
                result.add(current[item[0] - 1])
            }
            result += complete
            return result
        }

    /**
     * Runs the given SELECT and builds one Achievement per row. If a caught exception is thrown
     * mid-read, the rows already added are still returned.
     */
    private fun getAchievementsByQuery(query: String): ArrayList<Achievement> {
        val items: ArrayList<Achievement> = arrayListOf()
        db ?: return items

        try {
            val cursor = db.readableDatabase.rawQuery(query, null)
            if (cursor.moveToFirst()) {
                do {
                    val id = cursor.getInt(cursor.getColumnIndex(colId))
                    val group = cursor.getString(cursor.getColumnIndex(colGroup))
                    val name = cursor.getString(cursor.getColumnIndex(colName))
                    val desc = cursor.getString(cursor.getColumnIndex(colDesc))
                    val maxPoint = cursor.getInt(cursor.getColumnIndex(colMaxPoint))
                    val currentPoint = cursor.getInt(cursor.getColumnIndex(colCurrentPoint))
                    val columnIndexDate = cursor.getColumnIndex(colDate)
                    // Date is read as a double and falls back to Converter.timesSecond when the
                    // column is null.
                    val date = if (cursor.isNull(columnIndexDate)) null else cursor.getDouble(columnIndexDate)
                    val columnIndexSelect = cursor.getColumnIndex(colSelected)
                    val select = if (cursor.isNull(columnIndexSelect)) null else cursor.getInt(columnIndexSelect)
                    val columnIndexSync = cursor.getColumnIndex(colSynced)
                    val sync = if (cursor.isNull(columnIndexSync)) null else cursor.getInt(columnIndexSync)
                    items.add(Achievement(id, name, group, desc, maxPoint, currentPoint, date ?: Converter.timesSecond.toDouble(), select
                            ?: 0, sync ?: 0))
                } while (cursor.moveToNext())
            }
            cursor.close()
        } catch (e: SQLiteException) {
        } catch (e: IllegalStateException) {
        }
        return items
    }

    /**
     * Resets every selected row to 0, then writes item.select onto the row with item.id. When
     * item.select is 1, at most one row stays selected; when it is 0, none does. The two updates
     * run as separate statements. The event is posted only when the second update finishes without
     * a caught exception.
     */
    fun selectAchievement(item: Achievement) {
        db ?: return
        try {
            db.writableDatabase.execSQL("UPDATE achievement SET selected=0 WHERE selected=1")
        } catch (e: SQLiteException) {
        } catch (e: IllegalStateException) {
        }
        try {
            db.writableDatabase.execSQL("UPDATE achievement SET selected=${item.select} WHERE id=${item.id}")
            EventBus.getDefault().post(EventMessage(EventState.EVENT_SELECT_ACHIEVEMENT, item))
        } catch (e: SQLiteException) {
        } catch (e: IllegalStateException) {
        }
    }

    /**
     * Returns the row flagged selected=1. If several rows match, the loop keeps the last one read.
     * Null comes back when none match or a caught exception occurs.
     */
    fun getSelectedAchievement(): Achievement? {
        var item: Achievement? = null
        db ?: return null
        try {
            val cursor = db.readableDatabase.rawQuery("SELECT * from achievement WHERE selected=1", null)
            if (cursor.moveToFirst()) {
                do {
                    val id = cursor.getInt(cursor.getColumnIndex(colId))
                    val group = cursor.getString(cursor.getColumnIndex(colGroup))
                    val name = cursor.getString(cursor.getColumnIndex(colName))
                    val desc = cursor.getString(cursor.getColumnIndex(colDesc))
                    val maxPoint = cursor.getInt(cursor.getColumnIndex(colMaxPoint))
                    val currentPoint = cursor.getInt(cursor.getColumnIndex(colCurrentPoint))
                    val columnIndexDate = cursor.getColumnIndex(colDate)
                    val date = if (cursor.isNull(columnIndexDate)) null else cursor.getDouble(columnIndexDate)
                    val columnIndexSelect = cursor.getColumnIndex(colSelected)
                    val select = if (cursor.isNull(columnIndexSelect)) null else cursor.getInt(columnIndexSelect)
                    val columnIndexSync = cursor.getColumnIndex(colSynced)
                    val sync = if (cursor.isNull(columnIndexSync)) null else cursor.getInt(columnIndexSync)
                    item = Achievement(id, name, group, desc, maxPoint, currentPoint, date ?: Converter.timesSecond.toDouble(), select
                            ?: 0, sync ?: 0)
                } while (cursor.moveToNext())
            }
            cursor.close()
        } catch (e: SQLiteException) {
        } catch (e: IllegalStateException) {
        }
        return item
    }

    /**
     * Looks up one row by its id. Returns null when no row has that id or the query fails with a
     * caught exception.
     */
    fun getAchievement(arc_id: Int): Achievement? {
        var item: Achievement? = null
        try {
            val cursor = db.readableDatabase.rawQuery("SELECT * from achievement WHERE id=$arc_id", null)
            if (cursor.moveToFirst()) {
                do {
                    val id = cursor.getInt(cursor.getColumnIndex(colId))
                    val group = cursor.getString(cursor.getColumnIndex(colGroup))
                    val name = cursor.getString(cursor.getColumnIndex(colName))
                    val desc = cursor.getString(cursor.getColumnIndex(colDesc))
                    val maxPoint = cursor.getInt(cursor.getColumnIndex(colMaxPoint))
                    val currentPoint = cursor.getInt(cursor.getColumnIndex(colCurrentPoint))
                    val columnIndexDate = cursor.getColumnIndex(colDate)
                    val date = if (cursor.isNull(columnIndexDate)) null else cursor.getDouble(columnIndexDate)
                    val columnIndexSelect = cursor.getColumnIndex(colSelected)
                    val select = if (cursor.isNull(columnIndexSelect)) null else cursor.getInt(columnIndexSelect)
                    val columnIndexSync = cursor.getColumnIndex(colSynced)
                    val sync = if (cursor.isNull(columnIndexSync)) null else cursor.getInt(columnIndexSync)
                    item = Achievement(id, name, group, desc, maxPoint, currentPoint, date ?: Converter.timesSecond.toDouble(), select
                            ?: 0, sync ?: 0)
                } while (cursor.moveToNext())
            }
            cursor.close()
        } catch (e: SQLiteException) {
        } catch (e: IllegalStateException) {
        }
        return item
    }

    /**
     * Sets the progress of every row the query returns to newValue, skipping rows whose isUnlock
     * is true. newValue is an absolute count, not an increment, so a smaller value lowers stored
     * progress. Reaching or passing maxPoint clamps the stored value and stamps the date. With
     * maxPoint 7, newValue 9 writes current_point 7 plus the date; newValue 3 writes 3 and leaves
     * the date alone.
     */
    private fun updateRows(query: String, newValue: Int) {
        db ?: return
        val current = getAchievementsByQuery(query)
        for (item in current) {
            if (item.isUnlock) continue
            val maxPoint = item.maxPoint
            // Each row has its own try, so a failed write does not stop the remaining rows from
            // being processed.
            try {
                if (newValue >= maxPoint) {
                    db.writableDatabase.execSQL("UPDATE achievement SET " +
                            "current_point=${item.maxPoint}, " +
                            "date=${Converter.timesSecond} WHERE " +
                            "id=${item.id}")
                } else {
                    db.writableDatabase.execSQL("UPDATE achievement SET current_point=$newValue WHERE id=${item.id}")
                }
            } catch (e: SQLiteException) {
            } catch (e: IllegalStateException) {
            }
        }
    }

    /**
     * The column name group is double-quoted because GROUP is an SQL keyword. Each wrapper passes
     * its value straight through as the new point total for its group; here days becomes the login
     * progress.
     */
    fun updateLogin(days: Int) {
        updateRows("SELECT * FROM achievement WHERE \"group\"='login'", days)
    }

    fun updateSearch(count: Int) {
        updateRows("SELECT * FROM achievement WHERE \"group\"='search'", count)
    }

    fun updateOnline(hours: Int) {
        updateRows("SELECT * FROM achievement WHERE \"group\"='online'", hours)
    }

    fun updateDawn(point: Int) {
        updateRows("SELECT * FROM achievement WHERE \"group\"='dawn'", point)
    }

    fun updateMidnight(point: Int) {
        updateRows("SELECT * FROM achievement WHERE \"group\"='midnight'", point)
    }

    fun updateFeedback(point: Int) {
        updateRows("SELECT * FROM achievement WHERE \"group\"='feedback'", point)
    }

    /**
     * Practice, flashcard, notebook and test rows follow the same pattern: the argument replaces
     * current_point, capped at each row's maxPoint.
     */
    fun updatePractice(point: Int) {
        updateRows("SELECT * FROM achievement WHERE \"group\"='practice'", point)
    }

    fun updateFlashcard(point: Int) {
        updateRows("SELECT * FROM achievement WHERE \"group\"='flashcard'", point)
    }

    fun updateNotebook(point: Int) {
        updateRows("SELECT * FROM achievement WHERE \"group\"='notebook'", point)
    }

    fun updateTest(point: Int) {
        updateRows("SELECT * FROM achievement WHERE \"group\"='test'", point)
    }

    fun updateUpgrade(point: Int) {
        updateRows("SELECT * FROM achievement WHERE \"group\"='upgrade'", point)
    }

    fun updatePost(point: Int) {
        updateRows("SELECT * FROM achievement WHERE \"group\"='post'", point)
    }

    /**
     * Comment rows are the last group handled. They are updated exactly like the others, with
     * point as their absolute progress.
     */
    fun updateComment(point: Int) {
        updateRows("SELECT * FROM achievement WHERE \"group\"='comment'", point)
    }
}

/*
 * Counts entries whose remember column equals the given type with one SQL count query, returning 0
 * when no row comes back or a SQLite or illegal-state exception is thrown.
 */
package com.belmevex.zendevo.databases.history_database.util

import android.database.sqlite.SQLiteException

private suspend fun getRememberCountBlock(rememberType: Int, handleEntry: HandleEntry): Int {
    var count = 0
    val query =
        "Select count(${HandleEntry.COL_ID}) from ${HandleEntry.TABLE_NAME} where ${HandleEntry.COL_REMEMBER} = $rememberType"
    try {
        val cursor = handleEntry.read().rawQuery(query, null)
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0)
        }
        cursor.close()
    } catch (e: SQLiteException) {
    } catch (e: java.lang.IllegalStateException) {
    }
    return count
}

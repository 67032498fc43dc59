/*
 * Extension on HandleCategory that stamps the category row matching name with
 * Converter.timesSecond in its last-seen column; SQL errors are printed, not thrown.
 */
package com.belmevex.zendevo.databases.history_database.util

import android.database.sqlite.SQLiteException
import com.belmevex.zendevo.utils.Converter

fun HandleCategory.updateLastSeenCategory(name: String) {
    try {
        val sql = "UPDATE ${HandleCategory.TABLE} SET ${HandleCategory.COL_LAST_SEEN} = ${Converter.timesSecond} WHERE ${HandleCategory.COL_NAME} = ?"
        write().execSQL(sql, arrayOf(name))
    }catch (e: SQLiteException){
        e.printStackTrace()
    }
}

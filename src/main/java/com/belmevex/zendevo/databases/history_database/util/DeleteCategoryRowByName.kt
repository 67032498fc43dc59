/*
 * Deletes every category table row whose name equals the given string, binding it as a SQL
 * parameter.
 */
package com.belmevex.zendevo.databases.history_database.util

import android.database.sqlite.SQLiteException

internal fun HandleCategory.deleteCategoryRowByName(name: String) {
    val sql = "delete from ${HandleCategory.TABLE} where ${HandleCategory.COL_NAME} = ?"
    try {
        write().execSQL(sql, arrayOf<Any?>(name))
    } catch (e: SQLiteException) {
        e.printStackTrace()
    }
}

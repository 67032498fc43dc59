/*
 * Deletes the category table rows whose name matches the category's name, binding it as a
 * parameter.
 */
package com.belmevex.zendevo.databases.history_database.util

import android.database.sqlite.SQLiteException
import com.belmevex.zendevo.databases.history_database.model.Category

internal fun HandleCategory.deleteCategoryRow(category: Category) {
    val sql = "delete from ${HandleCategory.TABLE} where ${HandleCategory.COL_NAME} = ?"
    try {
        write().execSQL(sql, arrayOf<Any?>(category.name))
    } catch (e: SQLiteException) {
        // SQLite errors are printed and swallowed, so callers get no failure signal.
        e.printStackTrace()
    }
}

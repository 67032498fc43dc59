/*
 * Inserts a single category row built from the given name, entries and type, timestamped with the
 * current time. The result is true only when insert returns a row id above zero. SQLiteException
 * and IllegalStateException are printed and turned into false, so callers such as the batch insert
 * only have to check the boolean.
 */
package com.belmevex.zendevo.databases.history_database.util

import android.database.sqlite.SQLiteException
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.utils.Converter

internal class InsertSingleCategoryBlock(
    private val name: String,
    private val entries: String,
    private val type: Int,
    private val handleCategory: HandleCategory
) {
    suspend operator fun invoke(): Boolean = try {
        val category = Category(
            name,
            System.currentTimeMillis(),
            entries,
            0,
            1,
            0,
            0,
            Converter.timesSecond,
            -1,
            type
        )
        (handleCategory.write().insert(
            HandleCategory.TABLE, null, category.toContentValue()
        ) > 0)
    } catch (e: SQLiteException) {
        e.printStackTrace()
        false
    } catch (e: IllegalStateException) {
        e.printStackTrace()
        false
    }
}

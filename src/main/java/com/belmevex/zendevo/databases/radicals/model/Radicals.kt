/*
 * Models one row of the radicals table and converts it both ways. create reads a cursor row into a
 * Radicals value, and contentValue turns a value back into pairs keyed by the same column names.
 */
package com.belmevex.zendevo.databases.radicals.model

import android.content.ContentValues
import android.database.Cursor

data class Radicals(
    val id: Int,
    val radical: String,
    val strokeCount: Int,
    val fk: Int,
    val pri: Int
) {

    /**
     * Rebuilt on every access, so each read yields a new ContentValues holding all five columns.
     */
    val contentValue: ContentValues
        get() {
            val value = ContentValues()
            value.put(COL_ID, id)
            value.put(COL_RADICAL, radical)
            value.put(COL_STROKE_COUNT, strokeCount)
            value.put(COL_FK, fk)
            value.put(COL_PRI, pri)
            return value
        }

    companion object {
        val TABLE_NAME = "radicals"
        val COL_ID = "id"
        val COL_STROKE_COUNT = "stroke_count"
        val COL_FK = "fk"
        val COL_PRI = "pri"
        val COL_RADICAL = "radical"

        /**
         * Looks up each column index by name, so the column order of the query does not matter.
         */
        fun create(cursor: Cursor): Radicals {
            val id = cursor.getInt(cursor.getColumnIndex(COL_ID))
            val radical = cursor.getString(cursor.getColumnIndex(COL_RADICAL))
            val strokeCount = cursor.getInt(cursor.getColumnIndex(COL_STROKE_COUNT))
            val fk = cursor.getInt(cursor.getColumnIndex(COL_FK))
            val pri = cursor.getInt(cursor.getColumnIndex(COL_PRI))
            return Radicals(id, radical, strokeCount, fk, pri)
        }
    }
}

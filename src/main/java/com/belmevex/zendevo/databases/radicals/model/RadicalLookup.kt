/*
 * Represents one row of the table that pairs a kanji id with a radical id.
 */
package com.belmevex.zendevo.databases.radicals.model

import android.database.Cursor

data class RadicalLookup(
    val kanji: Int,
    val radical: Int
) {
    companion object {
        val TABLE_NAME = "radical_lookup"
        val COL_KANJI = "kanji"
        val COL_RADICAL = "radical"

        /**
         * Reads both columns by name, so the cursor must include the kanji and radical columns.
         */
        fun create(cursor: Cursor): RadicalLookup {
            return RadicalLookup(
                cursor.getInt(cursor.getColumnIndex(COL_KANJI)),
                cursor.getInt(cursor.getColumnIndex(COL_RADICAL))
            )
        }
    }
}

/*
 * Models a category row whose entries are kept as a JSON array string, and moves it between JSON,
 * Android ContentValues and parsed entry lists. create builds an instance from JSON,
 * toContentValue picks which columns to write from a kind code, and the three entry getters parse
 * the entry string again on every access. Parse failures are swallowed: create returns null, and
 * the getters return a list that is empty or holds what was gathered before the failure.
 */
package com.belmevex.zendevo.databases.history_database.model

import android.content.ContentValues
import android.util.MalformedJsonException
import com.belmevex.zendevo.databases.history_database.util.HandleCategory
import com.belmevex.zendevo.lockscreen.util.EntrySimpleObject
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

/**
 * Defaults mark a new row as dirty with server_key -1. As a data class, equality compares all ten
 * constructor fields.
 */
data class Category(
    var name: String = "",
    var date: Long = 0,
    var entry: String,
    var last_seen: Long = 0,
    var dirty: Int = 1,
    var deleted: Int = 0,
    var sync_timestamp: Long = 0,
    var update_timestamp: Long = 0,
    var server_key: Int = -1,
    var type: Int = 0
) {

    companion object {
        /**
         * Returns null for a null or empty string, or when Gson throws JsonSyntaxException or
         * MalformedJsonException; other exceptions propagate to the caller.
         */
        fun create(json: String?): Category? {
            var book: Category? = null
            json?.let {
                if (it.isEmpty()) return null
                try {
                    book = Gson().fromJson(json, Category::class.java)
                } catch (e: JsonSyntaxException) {
                } catch (e: MalformedJsonException) {
                }
            }

            return book
        }

        val TYPE_USER_OWNER = 0
        val TYPE_FREE_NOTEBOOK = 1
        val TYPE_PREMIUM_NOTEBOOK = 2
    }

    // Timestamps stored in milliseconds are normalised to seconds
    fun getUpdateTimestamp(): Long =
        if (this.update_timestamp > 100000000000) update_timestamp / 1000 else update_timestamp


    /**
     * Every kind writes dirty and update_timestamp. Kind 0 writes every column, while kinds 1 to 4
     * add only name, entry, deleted or type. For example, kind 2 writes dirty, update_timestamp
     * and entry, and any other kind writes just the first two.
     */
    fun toContentValue(kind: Int = 0): ContentValues {
        val values = ContentValues()
        values.put(HandleCategory.COL_DIRTY, this.dirty)
        values.put(HandleCategory.COL_UPDATE_TIMESTAMP, this.update_timestamp)
        if (kind == 0) {
            values.put(HandleCategory.COL_DATE, this.date)
            values.put(HandleCategory.COL_LAST_SEEN, this.last_seen)
            values.put(HandleCategory.COL_SERVER_KEY, this.server_key)
            values.put(HandleCategory.COL_SYNC_TIMESTAMP, this.sync_timestamp)
        }
        if (kind == 0 || kind == 1) {
            values.put(HandleCategory.COL_NAME, this.name)
        }
        if (kind == 0 || kind == 2) {
            values.put(HandleCategory.COL_ENTRY, this.entry)
        }
        if (kind == 0 || kind == 3) {
            values.put(HandleCategory.COL_DELETED, this.deleted)
        }
        if (kind == 0 || kind == 4) {
            values.put(HandleCategory.COL_TYPE, this.type)
        }
        return values
    }

    /**
     * Skips null elements and elements with a null id, and drops duplicates by equals while
     * keeping first-seen order.
     */
    val entriesSimpleObjectList: ArrayList<EntrySimpleObject> get() {
        val list = arrayListOf<EntrySimpleObject>()
        try {
            val array = Gson().fromJson(this.entry, Array<EntrySimpleObject>::class.java)
            array.forEach {
                if (it?.id != null && !list.contains(it)) {
                    list.add(it)
                }
            }
        } catch (_: Exception) {

        }
        return list
    }

    /**
     * Keeps distinct ids in first-seen order, so ids 3, 5, 3 give [3, 5]. Any exception ends the
     * loop and returns the ids gathered so far.
     */
    val entriesIdList: ArrayList<Int> get() {
        val list = arrayListOf<Int>()
        try {
            val array = Gson().fromJson(this.entry, Array<EntrySimpleObject>::class.java)
            array.forEach {
                if (!list.contains(it.id)) {
                    list.add(it.id)
                }
            }
        } catch (_: Exception) {

        }
        return list
    }

    /**
     * Keeps every parsed element in stored order, duplicates included.
     */
    val entriesList: ArrayList<EntrySimpleObject> get() {
        val list = arrayListOf<EntrySimpleObject>()
        try {
            val array = Gson().fromJson(this.entry, Array<EntrySimpleObject>::class.java)
            array.forEach {
                list.add(it)
            }
        } catch (_: Exception) {

        }
        return list
    }

    /**
     * Serialises all fields with Gson and produces the form that create reads back.
     */
    fun toJson(): String = Gson().toJson(this)
}

/*
 * Maps the sync server's word JSON through Gson's SerializedName keys. SyncEntry is the read side:
 * its private fields are reached only through the getters. Builder and its subclass NewBuilder are
 * the write side: they gather a word one setter at a time, and their fields carry the same kind of
 * keys. Any field never set keeps its default.
 */
package com.belmevex.zendevo.model

import com.google.gson.annotations.SerializedName

/** A notebook word as the sync server lists it; times are in seconds. */
class SyncEntry(
    @SerializedName("id") private val id: Int = -1,
    @SerializedName("category_id") private val categoryId: Int = -1,
    @SerializedName("word") private val word: String? = null,
    @SerializedName("pinyin") val pinyin: String? = null,
    @SerializedName("mean") val mean: String? = null,
    @SerializedName("note") val note: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("deleted") private val deleted: Int = 0,
    @SerializedName("updated_at") private val updatedAt: Long = 0,
) {
    /**
     * Returns -1, the constructor default, when no id was given.
     */
    fun getId() = id

    fun getCategoryId() = categoryId

    fun getWord() = word

    /**
     * Only a deleted value of exactly 1 counts; the default 0 and any other number read as not
     * deleted.
     */
    fun isDeleted() = deleted == 1

    /**
     * Still in seconds as sent, so multiply by 1000 before comparing it with a millisecond clock.
     */
    fun getUpdatedTime() = updatedAt

    /** A new word to upload. */
    open class Builder {
        /**
         * -1 until setCategoryId is called; priority likewise stays 0 and the text fields null
         * unless set.
         */
        @SerializedName("category_id") private var categoryId: Int = -1
        @SerializedName("word") private var word: String? = null
        @SerializedName("pinyin") private var pinyin: String? = null
        @SerializedName("mean") private var mean: String? = null
        @SerializedName("note") private var note: String? = null
        @SerializedName("type") private var type: String? = null
        @SerializedName("word_id") private var wordId: String? = null
        @SerializedName("lang") private var lang: String? = null
        @SerializedName("priority") private var priority: Int = 0
        @SerializedName("dict") private var dict: String? = null

        fun setCategoryId(value: Int) { categoryId = value }
        fun setWord(value: String?) { word = value }
        fun setPinyin(value: String?) { pinyin = value }
        fun setMean(value: String?) { mean = value }
        fun setNote(value: String?) { note = value }
        fun setType(value: String?) { type = value }
        fun setWordId(value: String?) { wordId = value }
        fun setLang(value: String?) { lang = value }
        fun setPriority(value: Int) { priority = value }
        fun setDict(value: String?) { dict = value }
    }

    /** A change to a word the server already has. */
    class NewBuilder : Builder() {
        /**
         * Gson also writes the fields a class inherits, so this "id" key goes out beside every
         * Builder key; it stays -1 until setId is called.
         */
        @SerializedName("id") private var id: Int = -1

        fun setId(value: Int) { id = value }
    }
}

package com.belmevex.zendevo.model

import com.google.gson.annotations.SerializedName

/**
 * A searched word as the search-history sync sees it: [timestamp] and [updatedAt] are the search
 * time in ms, [status] 0 while it waits for upload, 1 once the server has it, [syncedAt] the
 * server's time (seconds) of the last upload.
 */
class HistoryEntry(
    val word: String,
    val pinyin: String?,
    val level: String?,
    val status: Int,
    val timestamp: Long,
    val updatedAt: Long,
    val syncedAt: Long,
)

/** A searched word as the server lists it: [timestamp] its server time (seconds), status -1 deleted. */
class RemoteItem(
    @SerializedName("word") val word: String? = null,
    @SerializedName("pinyin") val pinyin: String? = null,
    @SerializedName("level") val level: String? = null,
    @SerializedName("status") val status: Int = 0,
    @SerializedName("timestamp") val timestamp: Long = 0,
    @SerializedName("updated_at") val updatedAt: Long = 0,
)

/** A searched word to upload. */
class UploadItem {
    var word: String? = null
    var pinyin: String? = null
    var level: String? = null
    var status: Int = 0
    var updatedAt: Long = 0
}

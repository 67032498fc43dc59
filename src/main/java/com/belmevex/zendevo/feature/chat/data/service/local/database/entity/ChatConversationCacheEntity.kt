/*
 * Room row for one cached conversation: the server's JSON plus columns for filtering and sorting.
 * The indexes serve lookups by type then update time, and by pin state, pin time, read flag and
 * update time; the draft defaults to empty.
 */
package com.belmevex.zendevo.feature.chat.data.service.local.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** One conversation; [data] is its JSON as the server sent it. */
@Entity(
    tableName = "chat_conversation_cache",
    indices = [Index("conversation_type", "updated_at"), Index("is_pinned", "pin_at", "readed", "updated_at")]
)
data class ChatConversationCacheEntity(
    @PrimaryKey val id: String,
    val data: String,
    @ColumnInfo(name = "is_pinned") val isPinned: Boolean = false,
    val readed: Boolean = false,
    @ColumnInfo(name = "conversation_type") val conversationType: Int? = null,
    @ColumnInfo(name = "updated_at") val updatedAt: Long? = null,
    @ColumnInfo(name = "pin_at") val pinAt: Long? = null,
    @ColumnInfo(name = "draft_message") val draftMessage: String = ""
)

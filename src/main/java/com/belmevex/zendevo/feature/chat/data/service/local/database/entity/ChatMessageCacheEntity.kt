/*
 * Room row for one cached message keyed by its server id; conversation_id is required, and the
 * indexes serve a conversation's messages by creation time and by type.
 */
package com.belmevex.zendevo.feature.chat.data.service.local.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** One message; [data] is its JSON as the server sent it. */
@Entity(
    tableName = "chat_message_cache",
    indices = [Index("conversation_id", "created_at"), Index("conversation_id", "conversation_type")]
)
data class ChatMessageCacheEntity(
    @PrimaryKey val id: String,
    val data: String,
    @ColumnInfo(name = "conversation_id") val conversationId: String,
    @ColumnInfo(name = "conversation_type") val conversationType: Int? = null,
    @ColumnInfo(name = "created_at") val createdAt: Long? = null
)

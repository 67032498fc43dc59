/*
 * Room row for the recipients' inbox cache: a JSON text keyed by id, with an optional conversation
 * id that is indexed.
 */
package com.belmevex.zendevo.feature.chat.data.service.local.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "chat_recipient_inbox_cache", indices = [Index("conversation_id")])
data class ChatRecipientInboxCacheEntity(
    @PrimaryKey val id: String,
    val data: String,
    @ColumnInfo(name = "conversation_id") val conversationId: String? = null
)

package com.belmevex.zendevo.feature.chat.data.service.local.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** A message the server has not taken yet; it is sent again when its conversation opens. */
@Entity(tableName = "pending_chat_message", indices = [Index("conversation_id", "status", "updated_at")])
data class PendingMessageEntity(
    @PrimaryKey @ColumnInfo(name = "local_id") val localId: String,
    @ColumnInfo(name = "conversation_id") val conversationId: String,
    val data: String,
    val status: String,
    @ColumnInfo(name = "retry_count") val retryCount: Int,
    @ColumnInfo(name = "created_at") val createdAt: Long,
    @ColumnInfo(name = "updated_at") val updatedAt: Long,
    @ColumnInfo(name = "error_message") val errorMessage: String? = null
)

/*
 * Declares the message cache's Room access: writing a batch of message rows, each inserted or
 * updated by its id, and reading one conversation's messages ordered by created_at.
 */
package com.belmevex.zendevo.feature.chat.data.service.local.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.belmevex.zendevo.feature.chat.data.service.local.database.entity.ChatMessageCacheEntity

@Dao
interface MessageDao {
    @Upsert
    suspend fun upsertAll(messages: List<ChatMessageCacheEntity>)

    /** Oldest first, as a chat shows them. */
    @Query("SELECT * FROM chat_message_cache WHERE conversation_id = :conversationId ORDER BY created_at")
    suspend fun getMessages(conversationId: String): List<ChatMessageCacheEntity>
}

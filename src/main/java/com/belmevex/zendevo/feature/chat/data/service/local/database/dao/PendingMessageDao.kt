/*
 * Room access to the pending_chat_message table: insert or replace a waiting message by its local
 * id, list one conversation's rows oldest first, and delete one row by its local id.
 */
package com.belmevex.zendevo.feature.chat.data.service.local.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.belmevex.zendevo.feature.chat.data.service.local.database.entity.PendingMessageEntity

@Dao
interface PendingMessageDao {
    @Upsert
    suspend fun upsert(message: PendingMessageEntity)

    @Query("SELECT * FROM pending_chat_message WHERE conversation_id = :conversationId ORDER BY created_at")
    suspend fun getPending(conversationId: String): List<PendingMessageEntity>

    @Query("DELETE FROM pending_chat_message WHERE local_id = :localId")
    suspend fun delete(localId: String)
}

/*
 * Declares the conversation cache's Room access: writing one conversation row by its id, and
 * reading one back by id, which gives null when it is absent.
 */
package com.belmevex.zendevo.feature.chat.data.service.local.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.belmevex.zendevo.feature.chat.data.service.local.database.entity.ChatConversationCacheEntity

@Dao
interface ConversationDao {
    @Upsert
    suspend fun upsert(conversation: ChatConversationCacheEntity)

    @Query("SELECT * FROM chat_conversation_cache WHERE id = :id")
    suspend fun getById(id: String): ChatConversationCacheEntity?
}

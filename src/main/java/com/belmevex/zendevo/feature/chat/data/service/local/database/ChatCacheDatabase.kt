/*
 * Declares the Room-backed chat cache database with one accessor for each of its four DAOs:
 * conversations, messages, recipient inbox entries and pending messages. getInstance opens the
 * file chat-cache.db through the application context, so callers that need one shared database
 * must keep the returned object.
 */
package com.belmevex.zendevo.feature.chat.data.service.local.database

import com.belmevex.zendevo.feature.chat.data.service.local.database.dao.ConversationDao
import com.belmevex.zendevo.feature.chat.data.service.local.database.dao.MessageDao
import com.belmevex.zendevo.feature.chat.data.service.local.database.dao.PendingMessageDao
import com.belmevex.zendevo.feature.chat.data.service.local.database.dao.RecipientInboxDao

import android.content.Context

import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * Subclasses must supply all four DAO accessors; ChatCacheDatabase_Impl does this with lazily
 * created implementations bound to itself.
 */
abstract class ChatCacheDatabase : RoomDatabase() {
    abstract fun conversationDao(): ConversationDao
    abstract fun messageDao(): MessageDao
    abstract fun recipientInboxDao(): RecipientInboxDao
    abstract fun pendingMessageDao(): PendingMessageDao

    companion object {
        // Each call builds a new database instance.
        fun getInstance(context: Context): ChatCacheDatabase =
            Room.databaseBuilder(
                context.applicationContext,
                ChatCacheDatabase::class.java,
                "chat-cache.db"
            ).build()
    }
}

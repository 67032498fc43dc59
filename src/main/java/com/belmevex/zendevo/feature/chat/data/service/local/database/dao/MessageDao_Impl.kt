/*
 * Carries out MessageDao against chat_message_cache. upsertAll gives the whole list to an upsert
 * adapter, which inserts each message and falls back to the UPDATE when its id is already stored,
 * all in one transaction. getMessages binds the conversation id, resolves the column indices once,
 * then steps through every row into a new list, and closes the statement on every path.
 */
package com.belmevex.zendevo.feature.chat.data.service.local.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.belmevex.zendevo.feature.chat.data.service.local.database.entity.ChatMessageCacheEntity
import kotlin.reflect.KClass

/** What Room's compiler writes for [MessageDao]. */
class MessageDao_Impl(private val __db: RoomDatabase) : MessageDao {
    private val __upsertAdapterOfChatMessageCacheEntity = EntityUpsertAdapter(
        object : EntityInsertAdapter<ChatMessageCacheEntity>() {
            override fun createQuery(): String =
                "INSERT INTO `chat_message_cache` (`id`,`data`,`conversation_id`,`conversation_type`,`created_at`) VALUES (?,?,?,?,?)"

            // A null conversationType or createdAt binds SQL NULL in place of a number.
            override fun bind(statement: SQLiteStatement, entity: ChatMessageCacheEntity) {
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.data)
                statement.bindText(3, entity.conversationId)
                entity.conversationType?.let { statement.bindLong(4, it.toLong()) } ?: statement.bindNull(4)
                entity.createdAt?.let { statement.bindLong(5, it) } ?: statement.bindNull(5)
            }
        },
        object : EntityDeleteOrUpdateAdapter<ChatMessageCacheEntity>() {
            override fun createQuery(): String =
                "UPDATE `chat_message_cache` SET `id` = ?,`data` = ?,`conversation_id` = ?,`conversation_type` = ?,`created_at` = ? WHERE `id` = ?"

            // This is the same binding as the insert, plus parameter 6 for the WHERE id that picks
            // the row to rewrite.
            override fun bind(statement: SQLiteStatement, entity: ChatMessageCacheEntity) {
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.data)
                statement.bindText(3, entity.conversationId)
                entity.conversationType?.let { statement.bindLong(4, it.toLong()) } ?: statement.bindNull(4)
                entity.createdAt?.let { statement.bindLong(5, it) } ?: statement.bindNull(5)
                statement.bindText(6, entity.id)
            }
        }
    )

    /**
     * The write uses a writable connection inside a transaction, and an empty list writes nothing.
     */
    override suspend fun upsertAll(messages: List<ChatMessageCacheEntity>) =
        performSuspending(__db, false, true) { _connection ->
            __upsertAdapterOfChatMessageCacheEntity.upsert(_connection, messages)
        }

    override suspend fun getMessages(conversationId: String): List<ChatMessageCacheEntity> {
        // In SQLite's ascending order, rows with a null created_at come before all timed ones, and
        // rows with equal times have no set order.
        val _sql = "SELECT * FROM chat_message_cache WHERE conversation_id = ? ORDER BY created_at"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                _stmt.bindText(1, conversationId)
                // Indices are looked up before the first step, because the prepared statement
                // already knows its result columns; a missing column throws.
                val _id = getColumnIndexOrThrow(_stmt, "id")
                val _data = getColumnIndexOrThrow(_stmt, "data")
                val _conversationId = getColumnIndexOrThrow(_stmt, "conversation_id")
                val _type = getColumnIndexOrThrow(_stmt, "conversation_type")
                val _createdAt = getColumnIndexOrThrow(_stmt, "created_at")
                // A conversation with no cached messages gives an empty list, not null.
                val _result = mutableListOf<ChatMessageCacheEntity>()
                while (_stmt.step()) {
                    _result.add(
                        ChatMessageCacheEntity(
                            _stmt.getText(_id), _stmt.getText(_data), _stmt.getText(_conversationId),
                            if (_stmt.isNull(_type)) null else _stmt.getLong(_type).toInt(),
                            if (_stmt.isNull(_createdAt)) null else _stmt.getLong(_createdAt)
                        )
                    )
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    companion object {
        /**
         * The list is empty because every field is text, an integer or null, so Room needs no type
         * converters.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}

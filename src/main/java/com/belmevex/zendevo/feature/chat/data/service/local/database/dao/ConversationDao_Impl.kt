/*
 * Carries out ConversationDao against chat_conversation_cache through Room's statement API. upsert
 * hands the entity to an upsert adapter that tries the INSERT first and runs the UPDATE when the
 * row's key already exists. Both statements fill their first eight parameters from bindAll.
 * getById prepares a SELECT, reads at most one row by column name and closes the statement on
 * every path.
 */
package com.belmevex.zendevo.feature.chat.data.service.local.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.belmevex.zendevo.feature.chat.data.service.local.database.entity.ChatConversationCacheEntity
import kotlin.reflect.KClass

/** What Room's compiler writes for [ConversationDao]. */
class ConversationDao_Impl(private val __db: RoomDatabase) : ConversationDao {
    private val __upsertAdapterOfChatConversationCacheEntity = EntityUpsertAdapter(
        object : EntityInsertAdapter<ChatConversationCacheEntity>() {
            override fun createQuery(): String =
                "INSERT INTO `chat_conversation_cache` (`id`,`data`,`is_pinned`,`readed`,`conversation_type`,`updated_at`,`pin_at`,`draft_message`) VALUES (?,?,?,?,?,?,?,?)"

            override fun bind(statement: SQLiteStatement, entity: ChatConversationCacheEntity) = bindAll(statement, entity)
        },
        object : EntityDeleteOrUpdateAdapter<ChatConversationCacheEntity>() {
            override fun createQuery(): String =
                "UPDATE `chat_conversation_cache` SET `id` = ?,`data` = ?,`is_pinned` = ?,`readed` = ?,`conversation_type` = ?,`updated_at` = ?,`pin_at` = ?,`draft_message` = ? WHERE `id` = ?"

            // Parameter 9 is the WHERE id, so the row is found by the entity's own id, and id is
            // rewritten to that same value.
            override fun bind(statement: SQLiteStatement, entity: ChatConversationCacheEntity) {
                bindAll(statement, entity)
                statement.bindText(9, entity.id)
            }
        }
    )

    /**
     * Parameter order follows the column list of both statements. Booleans go in as 1 or 0, and a
     * null conversationType, updatedAt or pinAt binds SQL NULL. For example, a pinned, unread
     * entity with no update time binds 3 = 1, 4 = 0 and 6 = NULL.
     */
    private fun bindAll(statement: SQLiteStatement, entity: ChatConversationCacheEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.data)
        statement.bindLong(3, if (entity.isPinned) 1L else 0L)
        statement.bindLong(4, if (entity.readed) 1L else 0L)
        entity.conversationType?.let { statement.bindLong(5, it.toLong()) } ?: statement.bindNull(5)
        entity.updatedAt?.let { statement.bindLong(6, it) } ?: statement.bindNull(6)
        entity.pinAt?.let { statement.bindLong(7, it) } ?: statement.bindNull(7)
        statement.bindText(8, entity.draftMessage)
    }

    /**
     * Passing false and true asks for a writable connection inside a transaction.
     */
    override suspend fun upsert(conversation: ChatConversationCacheEntity) =
        performSuspending(__db, false, true) { _connection ->
            __upsertAdapterOfChatConversationCacheEntity.upsert(_connection, conversation)
        }

    override suspend fun getById(id: String): ChatConversationCacheEntity? {
        val _sql = "SELECT * FROM chat_conversation_cache WHERE id = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                _stmt.bindText(1, id)
                // No row for the id gives null, and the finally block still closes the statement.
                if (!_stmt.step()) return@performSuspending null
                val _type = getColumnIndexOrThrow(_stmt, "conversation_type")
                val _updatedAt = getColumnIndexOrThrow(_stmt, "updated_at")
                val _pinAt = getColumnIndexOrThrow(_stmt, "pin_at")
                // Columns are found by name, so their order in the table does not matter, and a
                // missing column throws. The flags read back true for any nonzero value.
                ChatConversationCacheEntity(
                    _stmt.getText(getColumnIndexOrThrow(_stmt, "id")),
                    _stmt.getText(getColumnIndexOrThrow(_stmt, "data")),
                    _stmt.getLong(getColumnIndexOrThrow(_stmt, "is_pinned")) != 0L,
                    _stmt.getLong(getColumnIndexOrThrow(_stmt, "readed")) != 0L,
                    if (_stmt.isNull(_type)) null else _stmt.getLong(_type).toInt(),
                    if (_stmt.isNull(_updatedAt)) null else _stmt.getLong(_updatedAt),
                    if (_stmt.isNull(_pinAt)) null else _stmt.getLong(_pinAt),
                    _stmt.getText(getColumnIndexOrThrow(_stmt, "draft_message"))
                )
            } finally {
                _stmt.close()
            }
        }
    }

    companion object {
        /**
         * No type converters are needed, since every field maps to text, an integer or null.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}

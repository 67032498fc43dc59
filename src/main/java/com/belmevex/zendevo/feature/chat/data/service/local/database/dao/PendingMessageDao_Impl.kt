/*
 * Implements the pending-message DAO with Room's connection API. Upsert goes through an insert
 * adapter and an update adapter that share one binding routine, while getPending and delete
 * prepare their own statement, bind the single key, step it and close it in finally. Writes run as
 * write transactions and the read as read-only, and each method suspends until Room's connection
 * work finishes.
 */
package com.belmevex.zendevo.feature.chat.data.service.local.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.belmevex.zendevo.feature.chat.data.service.local.database.entity.PendingMessageEntity
import kotlin.reflect.KClass

/** What Room's compiler writes for [PendingMessageDao]. */
class PendingMessageDao_Impl(private val __db: RoomDatabase) : PendingMessageDao {
    /**
     * The upsert adapter tries the insert first and, when a row with the same local_id already
     * exists, runs the update instead, so the row's columns end up as the entity gives them.
     */
    private val __upsertAdapterOfPendingMessageEntity = EntityUpsertAdapter(
        object : EntityInsertAdapter<PendingMessageEntity>() {
            override fun createQuery(): String =
                "INSERT INTO `pending_chat_message` (`local_id`,`conversation_id`,`data`,`status`,`retry_count`,`created_at`,`updated_at`,`error_message`) VALUES (?,?,?,?,?,?,?,?)"

            override fun bind(statement: SQLiteStatement, entity: PendingMessageEntity) = bindAll(statement, entity)
        },
        object : EntityDeleteOrUpdateAdapter<PendingMessageEntity>() {
            override fun createQuery(): String =
                "UPDATE `pending_chat_message` SET `local_id` = ?,`conversation_id` = ?,`data` = ?,`status` = ?,`retry_count` = ?,`created_at` = ?,`updated_at` = ?,`error_message` = ? WHERE `local_id` = ?"

            override fun bind(statement: SQLiteStatement, entity: PendingMessageEntity) {
                bindAll(statement, entity)
                // The ninth placeholder is the WHERE key; it gets the same local id, so the update
                // hits the row whose insert clashed.
                statement.bindText(9, entity.localId)
            }
        }
    )

    /**
     * Positions 1 to 8 follow the column order written in both queries, so a new column must be
     * added to the INSERT, the UPDATE and here at the same index.
     */
    private fun bindAll(statement: SQLiteStatement, entity: PendingMessageEntity) {
        statement.bindText(1, entity.localId)
        statement.bindText(2, entity.conversationId)
        statement.bindText(3, entity.data)
        statement.bindText(4, entity.status)
        statement.bindLong(5, entity.retryCount.toLong())
        statement.bindLong(6, entity.createdAt)
        statement.bindLong(7, entity.updatedAt)
        // A null error message is bound as SQL NULL rather than as text.
        entity.errorMessage?.let { statement.bindText(8, it) } ?: statement.bindNull(8)
    }

    /**
     * Runs as a write inside a transaction, so the insert and any fallback update happen together.
     */
    override suspend fun upsert(message: PendingMessageEntity) =
        performSuspending(__db, false, true) { _connection ->
            __upsertAdapterOfPendingMessageEntity.upsert(_connection, message)
        }

    override suspend fun getPending(conversationId: String): List<PendingMessageEntity> {
        val _sql = "SELECT * FROM pending_chat_message WHERE conversation_id = ? ORDER BY created_at"
        // A read-only call without a transaction; the statement is prepared on the connection Room
        // lends for the block.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                _stmt.bindText(1, conversationId)
                // Looked up once so that isNull and getText read the same column; the other
                // indexes are looked up per row, and any missing column throws.
                val _error = getColumnIndexOrThrow(_stmt, "error_message")
                val _result = mutableListOf<PendingMessageEntity>()
                // Each step moves to the next row in created_at order; with no matching rows the
                // loop never runs and the list stays empty.
                while (_stmt.step()) {
                    _result.add(
                        PendingMessageEntity(
                            _stmt.getText(getColumnIndexOrThrow(_stmt, "local_id")),
                            _stmt.getText(getColumnIndexOrThrow(_stmt, "conversation_id")),
                            _stmt.getText(getColumnIndexOrThrow(_stmt, "data")),
                            _stmt.getText(getColumnIndexOrThrow(_stmt, "status")),
                            _stmt.getLong(getColumnIndexOrThrow(_stmt, "retry_count")).toInt(),
                            _stmt.getLong(getColumnIndexOrThrow(_stmt, "created_at")),
                            _stmt.getLong(getColumnIndexOrThrow(_stmt, "updated_at")),
                            if (_stmt.isNull(_error)) null else _stmt.getText(_error)
                        )
                    )
                }
                _result
            } finally {
                // The statement is closed even when binding or stepping throws.
                _stmt.close()
            }
        }
    }

    override suspend fun delete(localId: String) {
        val _sql = "DELETE FROM pending_chat_message WHERE local_id = ?"
        performSuspending(__db, false, true) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                _stmt.bindText(1, localId)
                // One step runs the DELETE; a local id that matches no row deletes nothing and
                // raises no error.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    companion object {
        /**
         * Every column is text or integer, so Room needs no type converters here.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}

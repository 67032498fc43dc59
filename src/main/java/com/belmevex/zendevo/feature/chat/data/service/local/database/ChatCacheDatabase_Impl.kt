/*
 * Implements the chat cache database on Room's SQLite connection API: it creates, drops, validates
 * and clears four cache tables, and hands out one lazily built instance of each DAO
 * implementation. When Room opens a connection it uses the delegate from createOpenDelegate. On a
 * fresh file, that delegate creates every table and index plus the room_master_table row holding
 * the identity hash; on an existing file, onValidateSchema checks that each table's columns and
 * indexes match what is expected. onOpen starts the invalidation tracker, which watches the same
 * four tables that clearAllTables empties. The table names must match exactly across
 * createAllTables, dropAllTables, onValidateSchema, clearAllTables and createInvalidationTracker,
 * or a table will be missed by validation, clearing or change notification.
 */
package com.belmevex.zendevo.feature.chat.data.service.local.database

import com.belmevex.zendevo.feature.chat.data.service.local.database.dao.ConversationDao
import com.belmevex.zendevo.feature.chat.data.service.local.database.dao.ConversationDao_Impl
import com.belmevex.zendevo.feature.chat.data.service.local.database.dao.MessageDao
import com.belmevex.zendevo.feature.chat.data.service.local.database.dao.MessageDao_Impl
import com.belmevex.zendevo.feature.chat.data.service.local.database.dao.PendingMessageDao
import com.belmevex.zendevo.feature.chat.data.service.local.database.dao.PendingMessageDao_Impl
import com.belmevex.zendevo.feature.chat.data.service.local.database.dao.RecipientInboxDao
import com.belmevex.zendevo.feature.chat.data.service.local.database.dao.RecipientInboxDao_Impl

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import kotlin.reflect.KClass

/**
 * Concrete ChatCacheDatabase that answers the abstract DAO accessors from the lazy fields below;
 * each DAO implementation receives this database object as its constructor argument.
 */
class ChatCacheDatabase_Impl : ChatCacheDatabase() {
    /**
     * Each DAO is built on first access and then reused for the life of this database object;
     * Kotlin's default lazy is synchronized, so two threads calling at once still share one
     * instance.
     */
    private val conversationDao = lazy { ConversationDao_Impl(this@ChatCacheDatabase_Impl) }
    private val messageDao = lazy { MessageDao_Impl(this@ChatCacheDatabase_Impl) }
    private val recipientInboxDao = lazy { RecipientInboxDao_Impl(this@ChatCacheDatabase_Impl) }
    private val pendingMessageDao = lazy { PendingMessageDao_Impl(this@ChatCacheDatabase_Impl) }

    /**
     * Version 1 and the two hash strings identify this schema. The first hash also appears as a
     * literal in the room_master_table insert in createAllTables, so the two copies must always
     * change together.
     */
    override fun createOpenDelegate(): RoomOpenDelegate =
        object : RoomOpenDelegate(1,
            "d02600859bb4e2665f55e68a024a697b", "573e43c85c97a529c890356a1d88e8d6") {
            // Builds the whole schema on an empty database, creating each table before the indexes
            // that refer to it. IF NOT EXISTS keeps a statement from failing when its table or
            // index is already present.
            override fun createAllTables(connection: SQLiteConnection) {
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `chat_conversation_cache` (`id` TEXT NOT NULL, `data` TEXT NOT NULL, `is_pinned` INTEGER NOT NULL, `readed` INTEGER NOT NULL, `conversation_type` INTEGER, `updated_at` INTEGER, `pin_at` INTEGER, `draft_message` TEXT NOT NULL, PRIMARY KEY(`id`))"
                )
                // A composite index whose leading column is conversation_type, so it can serve
                // lookups that filter on conversation_type and then range over or sort by
                // updated_at; it does not help queries that filter on updated_at alone.
                connection.execSQL(
                    "CREATE INDEX IF NOT EXISTS `index_chat_conversation_cache_conversation_type_updated_at` ON `chat_conversation_cache` (`conversation_type`, `updated_at`)"
                )
                // The leading column is is_pinned, followed by pin_at, readed and updated_at;
                // SQLite can use this index only for filters that begin with is_pinned.
                connection.execSQL(
                    "CREATE INDEX IF NOT EXISTS `index_chat_conversation_cache_is_pinned_pin_at_readed_updated_at` ON `chat_conversation_cache` (`is_pinned`, `pin_at`, `readed`, `updated_at`)"
                )
                // Stores each message by id together with its conversation_id, which is NOT NULL.
                // created_at and conversation_type are nullable, so rows missing a timestamp are
                // still accepted.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `chat_message_cache` (`id` TEXT NOT NULL, `data` TEXT NOT NULL, `conversation_id` TEXT NOT NULL, `conversation_type` INTEGER, `created_at` INTEGER, PRIMARY KEY(`id`))"
                )
                connection.execSQL(
                    "CREATE INDEX IF NOT EXISTS `index_chat_message_cache_conversation_id_created_at` ON `chat_message_cache` (`conversation_id`, `created_at`)"
                )
                connection.execSQL(
                    "CREATE INDEX IF NOT EXISTS `index_chat_message_cache_conversation_id_conversation_type` ON `chat_message_cache` (`conversation_id`, `conversation_type`)"
                )
                // Here conversation_id may be NULL, unlike in chat_message_cache. Its index is not
                // unique, so many inbox rows can share one conversation_id.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `chat_recipient_inbox_cache` (`id` TEXT NOT NULL, `data` TEXT NOT NULL, `conversation_id` TEXT, PRIMARY KEY(`id`))"
                )
                connection.execSQL(
                    "CREATE INDEX IF NOT EXISTS `index_chat_recipient_inbox_cache_conversation_id` ON `chat_recipient_inbox_cache` (`conversation_id`)"
                )
                // Pending messages are keyed by local_id, not id. Every column except
                // error_message is NOT NULL, so an insert has to provide status, retry_count and
                // both timestamps.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `pending_chat_message` (`local_id` TEXT NOT NULL, `conversation_id` TEXT NOT NULL, `data` TEXT NOT NULL, `status` TEXT NOT NULL, `retry_count` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `error_message` TEXT, PRIMARY KEY(`local_id`))"
                )
                connection.execSQL(
                    "CREATE INDEX IF NOT EXISTS `index_pending_chat_message_conversation_id_status_updated_at` ON `pending_chat_message` (`conversation_id`, `status`, `updated_at`)"
                )
                // room_master_table is excluded from dropAllTables, clearAllTables and the
                // invalidation tracker. Because it is recreated with IF NOT EXISTS, rebuilding the
                // schema leaves the existing table in place.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)"
                )
                // INSERT OR REPLACE on a fixed id means running createAllTables again overwrites
                // the single stored hash instead of adding a second row.
                connection.execSQL(
                    "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd02600859bb4e2665f55e68a024a697b')"
                )
            }

            // Drops only the four cache tables; their indexes go with them. room_master_table
            // survives, and createAllTables later overwrites its hash row.
            override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL(
                    "DROP TABLE IF EXISTS `chat_conversation_cache`")
                connection.execSQL(
                    "DROP TABLE IF EXISTS `chat_message_cache`")
                connection.execSQL(
                    "DROP TABLE IF EXISTS `chat_recipient_inbox_cache`")
                connection.execSQL(
                    "DROP TABLE IF EXISTS `pending_chat_message`")
            }

            // Intentionally empty: no seed rows are written beyond what createAllTables inserts.
            override fun onCreate(connection: SQLiteConnection) {
            }

            // Has to run on every open so that changes to the four tracked tables reach observers
            // registered through the invalidation tracker.
            override fun onOpen(connection: SQLiteConnection) {
                internalInitInvalidationTracker(connection)
            }

            // Removes any FTS sync triggers before a migration runs. None of the four tables is an
            // FTS table, and shadowTablesMap in createInvalidationTracker is empty.
            override fun onPreMigrate(connection: SQLiteConnection) {
                dropFtsSyncTriggers(connection)
            }

            override fun onPostMigrate(connection: SQLiteConnection) {
            }

            // Checks the tables one at a time, in the order conversation, message, recipient
            // inbox, pending. The first mismatch returns failure at once, so the tables after it
            // are not read.
            override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                val columnsChatConversationCache = LinkedHashMap<String, TableInfo.Column>()
                // Column arguments are name, SQL type, not-null flag, primary-key position,
                // default and origin. For example, id is TEXT, not null, in primary-key position
                // 1; a column outside the key, such as data, has position 0.
                columnsChatConversationCache.put("id",
                    TableInfo.Column("id", "TEXT", true, 1, null, 1))
                columnsChatConversationCache.put("data",
                    TableInfo.Column("data", "TEXT", true, 0, null, 1))
                columnsChatConversationCache.put("is_pinned",
                    TableInfo.Column("is_pinned", "INTEGER", true, 0, null, 1))
                columnsChatConversationCache.put("readed",
                    TableInfo.Column("readed", "INTEGER", true, 0, null, 1))
                // The not-null flag is false here, which matches the nullable conversation_type
                // INTEGER in the CREATE TABLE statement; flipping either side alone would fail
                // validation.
                columnsChatConversationCache.put("conversation_type",
                    TableInfo.Column("conversation_type", "INTEGER", false, 0, null, 1)
                )
                columnsChatConversationCache.put("updated_at",
                    TableInfo.Column("updated_at", "INTEGER", false, 0, null, 1))
                columnsChatConversationCache.put("pin_at",
                    TableInfo.Column("pin_at", "INTEGER", false, 0, null, 1))
                columnsChatConversationCache.put("draft_message",
                    TableInfo.Column("draft_message", "TEXT", true, 0, null, 1)
                )
                // This set is empty, so the existing table compares equal only if it also declares
                // no foreign keys.
                val foreignKeysChatConversationCache = LinkedHashSet<TableInfo.ForeignKey>()
                val indicesChatConversationCache = LinkedHashSet<TableInfo.Index>()
                // Index arguments are name, unique flag, columns and sort orders. The columns and
                // orders are listed in the same sequence as in the CREATE INDEX statement.
                indicesChatConversationCache.add(TableInfo.Index(
                    "index_chat_conversation_cache_conversation_type_updated_at", false,
                    listOf("conversation_type", "updated_at"), listOf("ASC", "ASC")))
                indicesChatConversationCache.add(TableInfo.Index(
                    "index_chat_conversation_cache_is_pinned_pin_at_readed_updated_at", false,
                    listOf("is_pinned", "pin_at", "readed", "updated_at"),
                    listOf("ASC", "ASC", "ASC", "ASC")))
                val infoChatConversationCache = TableInfo("chat_conversation_cache",
                    columnsChatConversationCache,
                    foreignKeysChatConversationCache,
                    indicesChatConversationCache)
                // Reads the live column, foreign-key and index definitions from the connection so
                // they can be compared with the expected set.
                val existingChatConversationCache =
                    TableInfo.read(connection, "chat_conversation_cache")
                // On a mismatch, the message names the table, the entity class it maps to, and
                // both the expected and the found definitions, so a failed open shows exactly
                // which part differs.
                if (!infoChatConversationCache.equals(existingChatConversationCache)) {
                    return RoomOpenDelegate.ValidationResult(false,
                        "chat_conversation_cache(com.belmevex.zendevo.feature.chat.data.service.local.database.entity.ChatConversationCacheEntity).\n"
                                + " Expected:\n"
                                + infoChatConversationCache
                                + "\n"
                                + " Found:\n"
                                + existingChatConversationCache)
                }
                // Runs the same expected-versus-found check for chat_message_cache.
                // conversation_id is not null here, while conversation_type and created_at are
                // nullable.
                val columnsChatMessageCache = LinkedHashMap<String, TableInfo.Column>()
                columnsChatMessageCache.put("id",
                    TableInfo.Column("id", "TEXT", true, 1, null, 1))
                columnsChatMessageCache.put("data",
                    TableInfo.Column("data", "TEXT", true, 0, null, 1))
                columnsChatMessageCache.put("conversation_id",
                    TableInfo.Column("conversation_id", "TEXT", true, 0, null, 1))
                columnsChatMessageCache.put("conversation_type",
                    TableInfo.Column("conversation_type", "INTEGER", false, 0, null, 1)
                )
                columnsChatMessageCache.put("created_at",
                    TableInfo.Column("created_at", "INTEGER", false, 0, null, 1))
                val foreignKeysChatMessageCache = LinkedHashSet<TableInfo.ForeignKey>()
                val indicesChatMessageCache = LinkedHashSet<TableInfo.Index>()
                indicesChatMessageCache.add(TableInfo.Index(
                    "index_chat_message_cache_conversation_id_created_at", false,
                    listOf("conversation_id", "created_at"), listOf("ASC", "ASC")))
                indicesChatMessageCache.add(TableInfo.Index(
                    "index_chat_message_cache_conversation_id_conversation_type", false,
                    listOf("conversation_id", "conversation_type"), listOf("ASC",
                        "ASC")))
                val infoChatMessageCache = TableInfo("chat_message_cache", columnsChatMessageCache,
                    foreignKeysChatMessageCache, indicesChatMessageCache)
                val existingChatMessageCache =
                    TableInfo.read(connection, "chat_message_cache")
                if (!infoChatMessageCache.equals(existingChatMessageCache)) {
                    return RoomOpenDelegate.ValidationResult(false,
                        "chat_message_cache(com.belmevex.zendevo.feature.chat.data.service.local.database.entity.ChatMessageCacheEntity).\n"
                                + " Expected:\n"
                                + infoChatMessageCache
                                + "\n"
                                + " Found:\n"
                                + existingChatMessageCache)
                }
                // For chat_recipient_inbox_cache, conversation_id is expected to be nullable,
                // matching its CREATE TABLE statement.
                val columnsChatRecipientInboxCache = LinkedHashMap<String, TableInfo.Column>()
                columnsChatRecipientInboxCache.put("id",
                    TableInfo.Column("id", "TEXT", true, 1, null, 1))
                columnsChatRecipientInboxCache.put("data",
                    TableInfo.Column("data", "TEXT", true, 0, null, 1))
                columnsChatRecipientInboxCache.put("conversation_id",
                    TableInfo.Column("conversation_id", "TEXT", false, 0, null, 1)
                )
                val foreignKeysChatRecipientInboxCache = LinkedHashSet<TableInfo.ForeignKey>()
                val indicesChatRecipientInboxCache = LinkedHashSet<TableInfo.Index>()
                indicesChatRecipientInboxCache.add(TableInfo.Index(
                    "index_chat_recipient_inbox_cache_conversation_id", false,
                    listOf("conversation_id"), listOf("ASC")))
                val infoChatRecipientInboxCache =
                    TableInfo("chat_recipient_inbox_cache",
                        columnsChatRecipientInboxCache, foreignKeysChatRecipientInboxCache,
                        indicesChatRecipientInboxCache)
                val existingChatRecipientInboxCache =
                    TableInfo.read(connection, "chat_recipient_inbox_cache")
                if (!infoChatRecipientInboxCache.equals(existingChatRecipientInboxCache)) {
                    return RoomOpenDelegate.ValidationResult(false,
                        "chat_recipient_inbox_cache(com.belmevex.zendevo.feature.chat.data.service.local.database.entity.ChatRecipientInboxCacheEntity).\n"
                                + " Expected:\n"
                                + infoChatRecipientInboxCache
                                + "\n"
                                + " Found:\n"
                                + existingChatRecipientInboxCache)
                }
                // pending_chat_message has local_id as primary-key position 1, and every column
                // except error_message is expected to be not null.
                val columnsPendingChatMessage = LinkedHashMap<String, TableInfo.Column>()
                columnsPendingChatMessage.put("local_id",
                    TableInfo.Column("local_id", "TEXT", true, 1, null, 1))
                columnsPendingChatMessage.put("conversation_id",
                    TableInfo.Column("conversation_id", "TEXT", true, 0, null, 1))
                columnsPendingChatMessage.put("data",
                    TableInfo.Column("data", "TEXT", true, 0, null, 1))
                columnsPendingChatMessage.put("status",
                    TableInfo.Column("status", "TEXT", true, 0, null, 1))
                columnsPendingChatMessage.put("retry_count",
                    TableInfo.Column("retry_count", "INTEGER", true, 0, null, 1))
                columnsPendingChatMessage.put("created_at",
                    TableInfo.Column("created_at", "INTEGER", true, 0, null, 1))
                columnsPendingChatMessage.put("updated_at",
                    TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1))
                columnsPendingChatMessage.put("error_message",
                    TableInfo.Column("error_message", "TEXT", false, 0, null, 1))
                val foreignKeysPendingChatMessage = LinkedHashSet<TableInfo.ForeignKey>()
                val indicesPendingChatMessage = LinkedHashSet<TableInfo.Index>()
                indicesPendingChatMessage.add(TableInfo.Index(
                    "index_pending_chat_message_conversation_id_status_updated_at",
                    false, listOf("conversation_id", "status", "updated_at"),
                    listOf("ASC", "ASC", "ASC")))
                val infoPendingChatMessage = TableInfo("pending_chat_message",
                    columnsPendingChatMessage, foreignKeysPendingChatMessage,
                    indicesPendingChatMessage)
                val existingPendingChatMessage =
                    TableInfo.read(connection, "pending_chat_message")
                if (!infoPendingChatMessage.equals(existingPendingChatMessage)) {
                    return RoomOpenDelegate.ValidationResult(false,
                        "pending_chat_message(com.belmevex.zendevo.feature.chat.data.service.local.database.entity.PendingMessageEntity).\n"
                                + " Expected:\n"
                                + infoPendingChatMessage
                                + "\n"
                                + " Found:\n"
                                + existingPendingChatMessage)
                }
                // Reached only when all four tables match; a null message accompanies success.
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }

    /**
     * Empties all four tables through Room. The false argument fits the schema, since every
     * table's foreign-key set above is empty.
     */
    override fun clearAllTables() {
        super.performClear(false, "chat_conversation_cache", "chat_message_cache",
            "chat_recipient_inbox_cache", "pending_chat_message")
    }

    /**
     * Both maps are empty, so changes are reported only for the four listed base tables, with no
     * FTS shadow tables or views mapped onto them.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        val shadowTablesMap = mutableMapOf<String, String>()
        val viewTables = mutableMapOf<String, Set<String>>()
        return InvalidationTracker(this, shadowTablesMap, viewTables,
            "chat_conversation_cache", "chat_message_cache", "chat_recipient_inbox_cache",
            "pending_chat_message")
    }

    /**
     * Returns an empty set, so no auto-migration spec classes have to be supplied to the builder.
     */
    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val __autoMigrationSpecsSet = mutableSetOf<KClass<out AutoMigrationSpec>>()
        return __autoMigrationSpecsSet
    }

    /**
     * Returns an empty list, so this class contributes no automatic migration steps between schema
     * versions.
     */
    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
            List<Migration> {
        val __migrations = mutableListOf<Migration>()
        return __migrations
    }

    /**
     * Maps each DAO interface to the converter classes its implementation reports as required, so
     * Room can check the converters supplied when the database is built.
     */
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val __daoMap = mutableMapOf<KClass<*>, List<KClass<*>>>()
        __daoMap.put(ConversationDao::class, ConversationDao_Impl.getRequiredConverters())
        __daoMap.put(MessageDao::class, MessageDao_Impl.getRequiredConverters())
        __daoMap.put(RecipientInboxDao::class, RecipientInboxDao_Impl.getRequiredConverters())
        __daoMap.put(PendingMessageDao::class, PendingMessageDao_Impl.getRequiredConverters())
        return __daoMap
    }

    /**
     * Each accessor reads its lazy field, which creates the DAO on the first call and returns that
     * same instance afterwards.
     */
    override fun conversationDao(): ConversationDao = conversationDao.value

    override fun messageDao(): MessageDao = messageDao.value

    override fun recipientInboxDao(): RecipientInboxDao = recipientInboxDao.value

    override fun pendingMessageDao(): PendingMessageDao = pendingMessageDao.value
}

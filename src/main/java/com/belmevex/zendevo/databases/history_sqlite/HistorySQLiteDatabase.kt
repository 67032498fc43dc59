/*
 * Keeps the app's local history SQLite database as one helper per process and hands that helper's
 * table handlers to the rest of the app, both under their own names and under a set of alias
 * accessors. Callers reach the database through read() and write(), which cache a connection and
 * reopen it once it is closed. On first open the framework calls onCreate, onUpgrade or
 * onDowngrade, and these pass table creation and dropping to the handlers. onUpgrade runs one step
 * per version, adding tables and columns; several steps also delete app files outside a keep list.
 * A failing step makes it drop and rebuild every table.
 */
package com.belmevex.zendevo.databases.history_sqlite

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteDatabaseLockedException
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import android.os.Build
import com.belmevex.zendevo.databases.history_database.util.HandleBlockUser
import com.belmevex.zendevo.databases.history_database.util.HandleCategory
import com.belmevex.zendevo.databases.history_database.util.HandleComment
import com.belmevex.zendevo.databases.history_database.util.HandleConversation
import com.belmevex.zendevo.databases.history_database.util.HandleEntry
import com.belmevex.zendevo.databases.history_database.util.HandleHSKAnswer
import com.belmevex.zendevo.databases.history_database.util.HandleHSKExam
import com.belmevex.zendevo.databases.history_database.util.HandleHistory
import com.belmevex.zendevo.databases.history_database.util.HandleOpenWord
import com.belmevex.zendevo.databases.history_sqlite.util.GetHistoryHelper
import com.belmevex.zendevo.lockscreen.util.LockScreenKeys
import com.belmevex.zendevo.utils.app.AnalysticPrefHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.viewmodel.HSKViewModel
import com.zqc.opencc.android.lib.ChineseConverter
import java.io.File
import java.io.IOException
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * databaseName defaults to DB_NAME, and getInstance always passes DB_NAME.
 */
class HistorySQLiteDatabase(context: Context, databaseName: String = DB_NAME) :
    SQLiteOpenHelper(context, databaseName, null, DATABASE_VERSION) {

    companion object {
        const val DB_NAME = "history.db"
        /**
         * Raising this number makes the framework call onUpgrade on the next open, so each new
         * step needs its own branch in the when below.
         */
        const val DATABASE_VERSION = 20

        /**
         * Volatile so the unlocked null test in getInstance sees an instance that another thread
         * has just published.
         */
        @Volatile
        private var database: HistorySQLiteDatabase? = null

        /**
         * Double-checked locking: only the first call builds the helper, using the application
         * context, and later calls return that same instance.
         */
        fun getInstance(context: Context): HistorySQLiteDatabase {
            if (database == null) {
                synchronized(this) {
                    if (database == null) {
                        database = HistorySQLiteDatabase(context.applicationContext, DB_NAME)
                    }
                }
            }
            // Every call, even the first, replaces the shared context with the caller's; onUpgrade
            // later uses whichever context was stored last for filesDir and the converter folder.
            database?.context = context
            return database!!
        }
    }

    var context: Context = context
    // getInstance's one helper serves every screen of the process, so a task that fails ends only itself:
    // under a plain Job its failure cancelled the scope, and no later history, notebook or comment task ran.
    var scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * The file is named PREF_ZENDEVO, the same name the upgrade clean-up keeps in shared_prefs.
     */
    val pref: PrefHelper = PrefHelper(context, "PREF_ZENDEVO")
    val dbHelper = GetHistoryHelper(this, pref)

    /**
     * Kotlin runs property initializers in declaration order, so scope must stay above these
     * lines; otherwise the first four handlers would get a scope that is not set yet.
     */
    val handleCategory = HandleCategory(this, scope)
    val handleConversation = HandleConversation(this, scope)
    val handleEntry = HandleEntry(this, scope)
    val handleHistory = HandleHistory(this, scope)
    val handleHSKAnswer = HandleHSKAnswer(this)
    val handleHSKExam = HandleHSKExam(this)
    val handleOpenWord = HandleOpenWord(this)
    val handleComment = HandleComment(this)
    val handleBlockUser = HandleBlockUser(this)

    // The newer screens' names for the same parts (they call this helper HistoryDb)
    fun historyDao() = handleHistory
    fun getHistoryDao() = handleHistory
    fun entryDao() = handleEntry
    fun notebookDao() = handleEntry
    fun flashCardDao() = handleEntry
    fun flashCardRepository() = handleEntry
    val entryRepository get() = handleEntry
    fun categoryDao() = handleCategory
    fun cardCategoryDao() = handleCategory
    val categoryRepository get() = handleCategory
    /**
     * lineDao returns the open-word handler.
     */
    fun lineDao() = handleOpenWord
    fun searchHistoryDao() = handleHistory


    /**
     * Cached connections reused by read() and write(); each stays null until its first call.
     */
    private var writeable: SQLiteDatabase? = null
    private var readable: SQLiteDatabase? = null

    /**
     * Forces the database open by reading one row of the category table; any SQLite or state error
     * is swallowed, so a failure here stays silent.
     */
    fun checkingDb() {
        val c: Cursor = try {
            val sql = "Select * from ${HandleCategory.TABLE} limit 1"
            // A null cursor ends the check without anything to close.
            read().rawQuery(sql, null) ?: return
        } catch (e: SQLiteException) {
            return
        } catch (e: IllegalStateException) {
            return
        }
        c.close()
    }


    /**
     * Asks the helper for a connection on the first call or when the cached one was closed. That
     * request can run onCreate or onUpgrade on the calling thread.
     */
    fun read(): SQLiteDatabase {
        if (readable != null) {
            if (!readable!!.isOpen)
                readable = this.readableDatabase
        } else {
            readable = this.readableDatabase
        }
        return readable!!
    }

    /**
     * A locked database makes it ask the helper once more; if that second request also fails, the
     * exception reaches the caller.
     */
    fun write(): SQLiteDatabase {
        try {
            if (writeable != null) {
                if (!writeable!!.isOpen)
                    writeable = writableDatabase
            } else {
                writeable = writableDatabase
            }
        } catch (e: SQLiteDatabaseLockedException) {
            writeable = writableDatabase
        }
        return writeable!!
    }

    /** Opens the database ahead of its first use (creating or upgrading it), off the main thread. */
    fun prefetch() {
        read()
    }

    /**
     * The scope is cancelled first so no queued handler task starts on the connections being
     * closed; close() then releases the helper's own connection.
     */
    fun closeDB() {
        scope.cancel()
        read().close()
        write().close()
        close()
    }

    /**
     * On API 28 and later, write-ahead logging is turned off on each open before the base onOpen
     * runs; older versions keep the framework's choice.
     */
    override fun onOpen(db: SQLiteDatabase?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            db?.disableWriteAheadLogging()
        }
        super.onOpen(db)
    }

    /**
     * A fresh install gets all nine tables at the current schema; finalUpdateDB also calls this
     * after dropping them.
     */
    override fun onCreate(sqLiteDatabase: SQLiteDatabase?) {
        if (sqLiteDatabase == null) return
        handleCategory.createCategoryTable(sqLiteDatabase)
        handleConversation.createConversationTable(sqLiteDatabase)
        handleEntry.createEntryTable(sqLiteDatabase)
        handleHistory.createHistoryDataTable(sqLiteDatabase)
        handleHSKAnswer.createTable(sqLiteDatabase)
        handleHSKExam.createTable(sqLiteDatabase)
        handleOpenWord.createTable(sqLiteDatabase)
        handleComment.createTable(sqLiteDatabase)
        handleBlockUser.createTable(sqLiteDatabase)
    }

    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        if (sqLiteDatabase == null) return
        // Each version step runs in ascending order, so an install at version 4 gets steps 5
        // through 20 in turn. If any step throws, every table is dropped and recreated at the
        // current schema, and the loop then carries on with the later file clean-ups only.
        var rebuilt = false
        for (i in (oldVersion + 1)..newVersion) {
            // Only the file clean-up steps (8, 10, 11, 14, 18) and the converter-folder steps (16,
            // 17) still run. From version 4, if step 5 throws, steps 6, 7 and 9 are skipped, but
            // step 8 still runs.
            if (rebuilt && i !in listOf(8, 10, 11, 14, 16, 17, 18)) continue
            try {
                when (i) {
                    // Version 2 adds the category and entry tables.
                    2 -> {
                        handleCategory.createCategoryTable(sqLiteDatabase)
                        handleEntry.createEntryTable(sqLiteDatabase)
                    }
                    3 -> {
                        sqLiteDatabase.execSQL("ALTER TABLE entry ADD COLUMN favorite INTEGER NOT NULL DEFAULT 0")
                    }
                    4 -> {
                        handleConversation.createConversationTable(sqLiteDatabase)
                    }
                    // Existing rows take the defaults: dirty 1, deleted 0, timestamps 0, and
                    // server keys -1.
                    5 -> {
                        sqLiteDatabase.execSQL("ALTER TABLE category ADD COLUMN last_seen INTEGER DEFAULT 0 NOT NULL")
                        sqLiteDatabase.execSQL("ALTER TABLE category ADD COLUMN dirty INTEGER DEFAULT 1 NOT NULL")
                        sqLiteDatabase.execSQL("ALTER TABLE category ADD COLUMN deleted INTEGER DEFAULT 0 NOT NULL")
                        sqLiteDatabase.execSQL("ALTER TABLE category ADD COLUMN sync_timestamp INTEGER DEFAULT 0 NOT NULL")
                        sqLiteDatabase.execSQL("ALTER TABLE category ADD COLUMN update_timestamp INTEGER DEFAULT 0 NOT NULL")
                        sqLiteDatabase.execSQL("ALTER TABLE category ADD COLUMN server_key INTEGER DEFAULT -1 NOT NULL")

                        sqLiteDatabase.execSQL("ALTER TABLE entry ADD COLUMN dirty INTEGER DEFAULT 1 NOT NULL")
                        sqLiteDatabase.execSQL("ALTER TABLE entry ADD COLUMN deleted INTEGER DEFAULT 0 NOT NULL")
                        sqLiteDatabase.execSQL("ALTER TABLE entry ADD COLUMN sync_timestamp INTEGER DEFAULT 0 NOT NULL")
                        sqLiteDatabase.execSQL("ALTER TABLE entry ADD COLUMN update_timestamp INTEGER DEFAULT 0 NOT NULL")
                        sqLiteDatabase.execSQL("ALTER TABLE entry ADD COLUMN server_key INTEGER DEFAULT -1 NOT NULL")
                        sqLiteDatabase.execSQL("ALTER TABLE entry ADD COLUMN server_key_category INTEGER DEFAULT -1 NOT NULL")
                    }
                    // Rows that existed before this column take type 0.
                    6 -> {
                        val sql =
                            "ALTER TABLE ${HandleCategory.TABLE} add COLUMN ${HandleCategory.COL_TYPE} INTEGER DEFAULT 0"
                        sqLiteDatabase.execSQL(sql)
                        // Categories named like HSK lists get the HSK type
                        handleCategory.getAllCategory { categories ->
                            scope.launch {
                                for (cat in categories) {
                                    // The match needs at least one character, then a space, then
                                    // HSK and digits. "Words HSK3" matches with group 1 = "3"; a
                                    // bare "HSK3" does not match.
                                    if (Pattern.compile(".+? HSK(\\d+)(\\w*)")
                                            .matcher(cat.name)
                                            .find()
                                    ) {
                                        // The new type and the update run inside a launched task,
                                        // so they are not part of this onUpgrade call's steps.
                                        cat.type = 1
                                        handleCategory.updateCategory(cat, null, 4)
                                    }
                                }
                            }
                        }
                    }
                    7 -> {
                        handleHSKAnswer.createTable(sqLiteDatabase)
                        handleHSKExam.createTable(sqLiteDatabase)
                    }
                    8, 10, 11, 14, 18 -> {
                        // Clean the app data folder, keeping dictionary/history databases, main preferences and HSK data
                        try {
                            val dir: File = context.filesDir.parentFile ?: return

                            // continue ends this version step, and the loop goes on to the next
                            // version.
                            if (!dir.isDirectory) continue
                            (dir.listFiles() ?: return).forEach {
                                // Plain files directly in the app folder are deleted outright.
                                if (!it.isDirectory) {
                                    deleteDir(it)
                                    return@forEach
                                }
                                if (it.name.contains("databases")) {
                                    (it.listFiles() ?: return).forEach { db_file ->
                                        val file_name = db_file.name
                                        // A database file is kept when its name contains any of
                                        // the five substrings, so "history.db-journal" is kept
                                        // because it contains "history".
                                        if (!file_name.contains("cnvi") && !file_name.contains("cnen") && !file_name.contains(
                                                "history"
                                            ) && !file_name.contains("cnko") && !file_name.contains(
                                                "cnjp"
                                            )
                                        ) {
                                            deleteDir(db_file)
                                        }
                                    }
                                } else if (it.name.contains("shared_prefs")) {
                                    (it.listFiles() ?: return).forEach { file ->
                                        val file_name = file.name
                                        // Keeps the main, lock-screen and analytics preference
                                        // files; every other prefs file is deleted.
                                        if (!file_name.contains("PREF_ZENDEVO") && !file_name.contains(
                                                LockScreenKeys.PREF_NAME
                                            ) && !file_name.contains(AnalysticPrefHelper.PREF_NAME)
                                        ) {
                                            deleteDir(file)
                                        }
                                    }
                                } else if (it.name.contains("files")) {
                                    (it.listFiles() ?: return).forEach { file ->
                                        if (!file.name.contains(HSKViewModel.DATA_DIR)) deleteDir(
                                            file
                                        )
                                    }
                                } else {
                                    // Any other top-level directory, such as one not named
                                    // databases, shared_prefs or files, is deleted along with its
                                    // contents.
                                    deleteDir(it)
                                }
                            }
                        } catch (e: IOException) {
                        }
                    }
                    9 -> {
                        handleOpenWord.createTable(sqLiteDatabase)
                    }
                    12 -> {
                        handleComment.createTable(sqLiteDatabase)
                    }
                    13 -> {
                        val sql =
                            "ALTER TABLE ${HandleHSKAnswer.TABLE_NAME} add COLUMN ${HandleHSKAnswer.COL_PROCESS} INTEGER DEFAULT 0"
                        sqLiteDatabase.execSQL(sql)
                    }
                    15 -> {
                        val sqlFavorite =
                            "ALTER TABLE ${HandleEntry.TABLE_NAME} add COLUMN ${HandleEntry.COL_COUNT_CORRECT} INTEGER DEFAULT 0"
                        sqLiteDatabase.execSQL(sqlFavorite)
                        val sqlCountWrong =
                            "ALTER TABLE ${HandleEntry.TABLE_NAME} add COLUMN ${HandleEntry.COL_COUNT_WRONG} INTEGER DEFAULT 0"
                        sqLiteDatabase.execSQL(sqlCountWrong)
                    }
                    16, 17 -> {
                        // The converter library's own call clears its dictionary data folder for
                        // this context.
                        ChineseConverter.clearDictDataFolder(context)
                    }
                    19 -> {
                        handleBlockUser.createTable(sqLiteDatabase)
                    }
                    20 -> {
                        // The comment handler works on the connection being upgraded, not on one
                        // from read() or write().
                        handleComment.removeErrorComment(sqLiteDatabase)
                    }
                    else -> {}
                }
            } catch (e: Exception) {
                // All local data in these tables is lost here. The later schema steps are skipped,
                // as the fresh schema already has them.
                finalUpdateDB(sqLiteDatabase)
                rebuilt = true
            }
        }
    }

    /**
     * Depth-first: children go before their parent, because delete() on a directory only succeeds
     * once it is empty. If listFiles returns null, the method returns and the directory itself is
     * kept.
     */
    private fun deleteDir(dir: File) {
        if (dir.isDirectory) {
            (dir.listFiles() ?: return).forEach {
                deleteDir(it)
            }
        }
        dir.delete()
    }

    /**
     * Drops all nine tables and then runs onCreate, so every row is lost and the schema matches a
     * fresh install.
     */
    private fun finalUpdateDB(sqLiteDatabase: SQLiteDatabase?) {
        if (sqLiteDatabase == null) return
        handleCategory.dropCategoryTable(sqLiteDatabase)
        handleEntry.dropEntryTable(sqLiteDatabase)
        handleConversation.dropConversationTable(sqLiteDatabase)
        handleHistory.dropHistoryDataTable(sqLiteDatabase)
        handleHSKAnswer.dropTable(sqLiteDatabase)
        handleHSKExam.dropTable(sqLiteDatabase)
        handleOpenWord.dropTable(sqLiteDatabase)
        handleComment.dropTable(sqLiteDatabase)
        handleBlockUser.dropTable(sqLiteDatabase)
        onCreate(sqLiteDatabase)
    }

    /**
     * Any downgrade wipes the tables and recreates them at this build's schema, in place of the
     * base class's default, which throws.
     */
    override fun onDowngrade(sqLiteDatabase: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        finalUpdateDB(sqLiteDatabase)
    }
}

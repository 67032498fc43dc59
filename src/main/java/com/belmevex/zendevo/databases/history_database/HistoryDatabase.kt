/*
 * Opens and versions the app's SQLite file "history.db" at schema version 20. Each table's create,
 * drop and query work is handed to a set of handler objects, all of which receive this helper, and
 * some also receive the shared IO coroutine scope. Callers get connections through read() and
 * write(), which cache a handle and reopen it when it is closed. onUpgrade applies every version
 * step in order, mixing schema changes with deletion of unknown files in the app's data folder,
 * and drops and recreates the tables when a step throws. closeDB cancels the shared scope before
 * closing the handles.
 */
package com.belmevex.zendevo.databases.history_database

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
import com.belmevex.zendevo.lockscreen.util.LockScreenKeys
import com.belmevex.zendevo.utils.app.LearningStatePreferenceHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.viewmodel.HSKViewModel
import com.zqc.opencc.android.lib.ChineseConverter
import java.io.File
import java.io.IOException
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HistoryDatabase(
    val context: Context
) : SQLiteOpenHelper(context, "history.db", null, 20) {

    /**
     * Cached handles for read() and write(). Each is null until first use and replaced whenever it
     * is found closed.
     */
    private var readable: SQLiteDatabase? = null
    private var  writeable: SQLiteDatabase? = null
    /**
     * The handlers receive this reference when they are built, so reassigning this var does not
     * change the scope they use. closeDB cancels it.
     */
    var scope = CoroutineScope(Dispatchers.IO)
    val handleCategory = HandleCategory(this, scope)
    val handleConversation = HandleConversation(this, scope)
    val handleEntry = HandleEntry(context, this, scope)
    val handleHistory = HandleHistory(this, scope)
    val handleHSKAnswer = HandleHSKAnswer(this)
    val handleHSKExam = HandleHSKExam(this)
    val handleOpenWord = HandleOpenWord(this, context)
    val handleComment = HandleComment(this)
    val handleBlockUser = HandleBlockUser(this)
    /**
     * Used by finalUpdateDB to reset the HSK add-note flag after a rebuild.
     */
    val preferenceHelper: PrefHelper = PrefHelper(context , "PREF_ZENDEVO")

    fun checkingDb() {
        try {
            // Opening through read() makes SQLiteOpenHelper create, upgrade or downgrade the file
            // first. The one-row query only touches the category table. SQLite and state errors
            // are swallowed, so the caller never sees them.
            val cursor: Cursor? = read().rawQuery(
                "Select * from " + HandleCategory.TABLE + " limit 1",
                null
            )
            cursor?.close()
        } catch (e: SQLiteException) {
        } catch (ae: IllegalStateException) {
        }

    }

    fun read(): SQLiteDatabase {
        // Reuses the cached handle while it stays open. A closed handle, for example after
        // closeDB, is replaced by a fresh readableDatabase.
        if (readable != null) {
            if (readable?.isOpen == false) readable = readableDatabase
        } else {
            readable = readableDatabase
        }
        return readable!!
    }

    fun write(): SQLiteDatabase {
        try {
            if (writeable != null) {
                if (writeable?.isOpen == false) writeable = writableDatabase
            } else {
                writeable = writableDatabase
            }
        } catch (e: SQLiteDatabaseLockedException) {
            // After a lock error the open is tried once more, and a second failure reaches the
            // caller.
            writeable = writableDatabase
        }
        return writeable!!
    }

    override fun onOpen(db: SQLiteDatabase?) {
        // Write-ahead logging is switched off on API 28 and later before the base onOpen runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            db?.disableWriteAheadLogging()
        }
        super.onOpen(db)
    }

    override fun onCreate(db: SQLiteDatabase?) {
        // Runs only for a new file. The handlers' create methods build the current schema
        // directly, so no upgrade step follows.
        if (db == null) return
        handleCategory.createCategoryTable(db)
        handleConversation.createConversationTable(db)
        handleEntry.createEntryTable(db)
        handleHistory.createHistoryDataTable(db)
        handleHSKAnswer.createTable(db)
        handleHSKExam.createTable(db)
        handleOpenWord.createTable(db)
        handleComment.createTable(db)
        handleBlockUser.createTable(db)
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        if (db == null) return
        var rebuilt = false
        // Each version after oldVersion up to newVersion is applied in order, so going from 12 to
        // 20 runs steps 13 through 20. Every step has its own try: if step 15 throws, the tables
        // are rebuilt at the current schema, steps 16, 17 and 18 still clear files, and steps 19
        // and 20 are skipped.
        for (version in oldVersion + 1..newVersion) try {
            // After a rebuild the schema is current, so only the file clean-ups still run.
            if (rebuilt && version !in listOf(8, 10, 11, 14, 16, 17, 18)) continue
            when (version) {
                2 -> {
                    handleCategory.createCategoryTable(db)
                    handleEntry.createEntryTable(db)
                }
                3 -> {
                    // SQLite needs a default when a NOT NULL column is added, and existing rows
                    // take 0.
                    db.execSQL("ALTER TABLE entry ADD COLUMN favorite INTEGER NOT NULL DEFAULT 0")
                }
                4 -> {
                    handleConversation.createConversationTable(db)
                }
                5 -> {
                    // Existing rows get the defaults: dirty starts at 1, the server keys at -1 and
                    // the other new columns at 0.
                    db.execSQL("ALTER TABLE category ADD COLUMN last_seen INTEGER DEFAULT 0 NOT NULL")
                    db.execSQL("ALTER TABLE category ADD COLUMN dirty INTEGER DEFAULT 1 NOT NULL")
                    db.execSQL("ALTER TABLE category ADD COLUMN deleted INTEGER DEFAULT 0 NOT NULL")
                    db.execSQL("ALTER TABLE category ADD COLUMN sync_timestamp INTEGER DEFAULT 0 NOT NULL")
                    db.execSQL("ALTER TABLE category ADD COLUMN update_timestamp INTEGER DEFAULT 0 NOT NULL")
                    db.execSQL("ALTER TABLE category ADD COLUMN server_key INTEGER DEFAULT -1 NOT NULL")

                    db.execSQL("ALTER TABLE entry ADD COLUMN dirty INTEGER DEFAULT 1 NOT NULL")
                    db.execSQL("ALTER TABLE entry ADD COLUMN deleted INTEGER DEFAULT 0 NOT NULL")
                    db.execSQL("ALTER TABLE entry ADD COLUMN sync_timestamp INTEGER DEFAULT 0 NOT NULL")
                    db.execSQL("ALTER TABLE entry ADD COLUMN update_timestamp INTEGER DEFAULT 0 NOT NULL")
                    db.execSQL("ALTER TABLE entry ADD COLUMN server_key INTEGER DEFAULT -1 NOT NULL")
                    db.execSQL("ALTER TABLE entry ADD COLUMN server_key_category INTEGER DEFAULT -1 NOT NULL")
                }
                6 -> {
                    db.execSQL("ALTER TABLE ${HandleCategory.TABLE} add COLUMN ${HandleCategory.COL_TYPE} INTEGER DEFAULT 0")
                    // mark categories named like "... HSK<n>" with type 1
                    handleCategory.getAllCategory {
                        // This update runs later on the shared scope, outside this step's try. Its
                        // failures therefore do not trigger the rebuild, and it may finish after
                        // onUpgrade returns.
                        scope.launch {
                            withContext(Dispatchers.IO) {
                                for (category in it) {
                                    // The pattern needs at least one character, a space, then HSK
                                    // and digits. "Book HSK3" and "Word HSK4a" match, while "HSK3"
                                    // alone does not.
                                    val pattern = Pattern.compile(".+? HSK(\\d+)(\\w*)")
                                    if (pattern.matcher(category.name).find()) {
                                        category.type = 1
                                        handleCategory.updateCategory(category, null, 4)
                                    }
                                }
                            }
                        }
                    }
                }
                7 -> {
                    handleHSKAnswer.createTable(db)
                    handleHSKExam.createTable(db)
                }
                8, 10, 11, 14, 18 -> {
                    try {
                        // The parent of filesDir is the app's data folder. Because forEach is
                        // inline, a null here or from any listFiles below returns from onUpgrade
                        // itself, and no later version step runs. Other exceptions reach the outer
                        // catch and rebuild the tables.
                        val rootFile: File = context.filesDir.parentFile ?: return
                        if (rootFile.isDirectory) {
                            // root folder of the app data
                            (rootFile.listFiles() ?: return).forEach { tmpFile ->
                                // loop through level 0
                                if (tmpFile.isDirectory == false) {
                                    // not a directory, delete it
                                    deleteDir(tmpFile)
                                } else {
                                    // is a directory: keep only the known data inside databases, shared_prefs or files
                                    val tmpDirName = tmpFile.name
                                    // Names are matched as substrings, so any file whose name
                                    // contains history, such as history.db, is kept, along with
                                    // files that contain one of the other four markers.
                                    if (tmpDirName.contains("databases")) {
                                        (tmpFile.listFiles() ?: return).forEach {
                                            if(!it.name.contains("cnvi") && !it.name.contains("cnen") && !it.name.contains("history") && !it.name.contains("cnko") && !it.name.contains("cnjp")) deleteDir(it)
                                        }
                                    } else if (tmpDirName.contains("shared_prefs")) {
                                        (tmpFile.listFiles() ?: return).forEach {
                                            // Only preference files whose names contain one of the
                                            // three kept names survive.
                                            if (!it.name.contains("PREF_ZENDEVO") &&
                                                    !it.name.contains(LockScreenKeys.PREF_NAME) &&
                                                    !it.name.contains(LearningStatePreferenceHelper.PREF_NAME)) deleteDir(it)
                                        }
                                    } else if (tmpDirName.contains("files")) {
                                        (tmpFile.listFiles() ?: return).forEach {
                                            if(!it.name.contains(HSKViewModel.DATA_DIR)) deleteDir(it)
                                        }
                                    } else {
                                        // Any other folder at this level is removed with all its
                                        // contents.
                                        deleteDir(tmpFile)
                                    }
                                }
                            }
                        }

                    } catch (e: IOException) {

                    }
                }
                9 -> {
                    handleOpenWord.createTable(db)
                }
                12 -> {
                    handleComment.createTable(db)
                }
                13 -> {
                    db.execSQL("ALTER TABLE ${HandleHSKAnswer.TABLE_NAME} add COLUMN ${HandleHSKAnswer.COL_PROCESS} INTEGER DEFAULT 0")
                }
                15 -> {
                    db.execSQL("ALTER TABLE ${HandleEntry.TABLE_NAME} add COLUMN ${HandleEntry.COL_COUNT_CORRECT} INTEGER DEFAULT 0")
                    db.execSQL("ALTER TABLE ${HandleEntry.TABLE_NAME} add COLUMN ${HandleEntry.COL_COUNT_WRONG} INTEGER DEFAULT 0")
                }
                16, 17 -> {
                    ChineseConverter.clearDictDataFolder(context)
                }
                19 -> {
                    handleBlockUser.createTable(db)
                }
                20 -> {
                    handleComment.removeErrorComment(db)
                }
            }
        } catch (e: Exception) {
            // a failed migration step recreates all tables
            finalUpdateDB(db)
            rebuilt = true
        }
    }

    private fun deleteDir(dir: File) {
        // Children are deleted first because File.delete only removes an empty directory. Its
        // result is not checked, so anything that cannot be deleted stays in place without notice.
        if (dir.isDirectory) {
            dir.listFiles()?.forEach {
                deleteDir(it)
            }
        }
        dir.delete()
    }

    /**
     * Drops the eight tables named below and recreates the tables through onCreate. It then clears
     * the HSK add-note preference, so all rows in the dropped tables are lost.
     */
    private fun finalUpdateDB(db: SQLiteDatabase?) {
        if (db == null) return

        handleCategory.dropCategoryTable(db)
        handleEntry.dropEntryTable(db)
        handleConversation.dropConversationTable(db)
        handleHistory.dropHistoryDataTable(db)
        handleHSKAnswer.dropTable(db)
        handleHSKExam.dropTable(db)
        handleOpenWord.dropTable(db)
        handleComment.dropTable(db)

        onCreate(db)

        preferenceHelper.setAddNoteHSK(false)
    }

    override fun onDowngrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Any move to a lower version discards data by rebuilding instead of migrating.
        finalUpdateDB(db)
    }

    fun closeDB() {
        // Cancelling first keeps queued handler coroutines from using the database once it is
        // closed. The scope stays cancelled, so handlers that share it cannot launch later work.
        scope.cancel()
        read().close()
        write().close()
        close()
    }
}

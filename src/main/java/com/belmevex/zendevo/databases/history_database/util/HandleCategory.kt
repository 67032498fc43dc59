/*
 * Keeps note categories in a SQLite table keyed by name and reads them back, either directly or on
 * the injected coroutine scope with callbacks delivered on the main dispatcher. Every query turns
 * rows into objects through readCategoryByCursor, so the schema in createCategoryTable, the
 * companion column names and that reader must change together. Edits and soft deletes both go
 * through updateCategory, which marks the row dirty and stamps its update time. Listing queries
 * filter out rows with deleted set. Inserts, last-seen updates and row removal are handed to
 * helpers that receive this instance.
 */
package com.belmevex.zendevo.databases.history_database.util

import com.belmevex.zendevo.databases.history_database.util.updateLastSeenCategory as updateLastSeenAsync
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.utils.Converter
import com.belmevex.zendevo.utils.app.PrefHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HandleCategory(
    internal val historyDatabase: HistorySQLiteDatabase,
    private val scope: CoroutineScope
) {

    private var readable: SQLiteDatabase? = null
    private var writeable: SQLiteDatabase? = null
    internal val pref: PrefHelper = historyDatabase.pref

    private fun read(): SQLiteDatabase = historyDatabase.read()

    internal fun write(): SQLiteDatabase = historyDatabase.write()

    fun createCategoryTable(db: SQLiteDatabase) {
        // The name is the primary key, so a second row with the same name is rejected. A new row
        // starts with dirty = 1 and server_key = -1 unless the insert sets them, and type is the
        // only column that may hold null.
        val createQuery = ("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                + COL_NAME + " TEXT NOT NULL, "
                + COL_DATE + " INTEGER NOT NULL, "
                + COL_ENTRY + " TEXT NOT NULL, "
                + COL_LAST_SEEN + " INTEGER NOT NULL DEFAULT 0, "
                + COL_DIRTY + " INTEGER NOT NULL DEFAULT 1, "
                + COL_DELETED + " INTEGER NOT NULL DEFAULT 0, "
                + COL_SYNC_TIMESTAMP + " INTEGER NOT NULL DEFAULT 0, "
                + COL_UPDATE_TIMESTAMP + " INTEGER NOT NULL DEFAULT 0,  "
                + COL_SERVER_KEY + " INTEGER NOT NULL DEFAULT -1, "
                + COL_TYPE + " INTEGER DEFAULT 0,"
                + "PRIMARY KEY(" + COL_NAME + "))")
        db.execSQL(createQuery)
    }

    fun dropCategoryTable(db: SQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS $TABLE")
    }


    /**
     * Runs the same cursor walk as getCategorySync, moved onto the IO dispatcher.
     */
    private suspend fun getCategoriesByQuery(query: String): ArrayList<Category> {
        return withContext(Dispatchers.IO) {
            getCategorySync(query)
        }
    }

    /**
     * Any exception is printed and swallowed, and the rows gathered before it are returned. A
     * failed query and an empty table therefore both give an empty list.
     */
    internal fun getCategorySync(query: String): ArrayList<Category> {
        val categories = ArrayList<Category>()
        try {
            val c = read().rawQuery(query, null)
            if (c.moveToFirst()) {
                do {
                    categories.add(readCategoryByCursor(c))
                } while (c.moveToNext())
            }
            c.close()
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return categories
    }

    /**
     * The query runs on the scope's own dispatcher, and only the callback is switched to Main.
     */
    fun getAllCategory(type:Int = -1, onSuccess: ((ArrayList<Category>) -> Unit)) {
        scope.launch {
            val categories = getAllCategorySync(type)

            withContext(Dispatchers.Main) {
                onSuccess.invoke(categories)
            }
        }
    }


    fun getAllCategorySync(type:Int = -1): ArrayList<Category> {
        // A negative type means every type. For example, -1 lists all non-deleted rows ordered by
        // type, then most recently seen, then newest date, while 2 adds the clause type = 2 with
        // the same order.
        val selectQuery = if (type < 0) "SELECT * FROM $TABLE WHERE $COL_DELETED = 0 ORDER BY $COL_TYPE, $COL_LAST_SEEN DESC, $COL_DATE DESC"
        else  "SELECT * FROM $TABLE WHERE $COL_DELETED = 0 AND $COL_TYPE = $type ORDER BY $COL_TYPE, $COL_LAST_SEEN DESC, $COL_DATE DESC"
        return getCategorySync(selectQuery)
    }

    fun getReminderCategory(): ArrayList<Category> {
        val selectQuery =
            "SELECT * FROM $TABLE WHERE $COL_DELETED = 0 AND length($COL_ENTRY) > 2 ORDER BY $COL_TYPE, $COL_LAST_SEEN DESC, $COL_DATE DESC"
        return getCategorySync(selectQuery)
    }

    /** The notebooks a reminder can draw its words from (the settings' reminder folders). */
    fun getAll(): ArrayList<Category> = getReminderCategory()

    /**
     * Unlike the listing queries, this lookup also finds soft-deleted rows. It returns null when
     * no row matches or the query throws.
     */
    fun getCategoryByName(name: String): Category? {
        val selectQuery = "select * from " + TABLE + " where " + COL_NAME + " = ?"
        var category: Category? = null
        try {
            val c = read().rawQuery(selectQuery, arrayOf(name))
            if (c.moveToFirst()) {
                category = readCategoryByCursor(c)
            }
            c.close()
        } catch (e: SQLiteException) {
        } catch (e: IllegalStateException) {
        }
        return category
    }

    /**
     * Soft-deleted rows are included here too. Since the column defaults to -1, passing -1 matches
     * any row that was stored without a key, and only the first such row is returned.
     */
    fun getCategoryByServerKey(server_key: Int): Category? {
        val selectQuery = "select * from " + TABLE + " where " + COL_SERVER_KEY + " = " + server_key
        var category: Category? = null
        try {
            val c = read().rawQuery(selectQuery, null)
            if (c.moveToFirst()) {
                category = readCategoryByCursor(c)
            }
            c.close()
        } catch (e: SQLiteException) {
        } catch (e: IllegalStateException) {
        }
        return category
    }

    /**
     * The values must stay in the Category constructor's positional order. A null column becomes
     * "" or 0, so a null server_key reads as 0 rather than the -1 column default. The cursor must
     * carry every listed column, as SELECT * does.
     */
    private fun readCategoryByCursor(c: Cursor): Category {
        return Category(
            if (c.isNull(c.getColumnIndex(COL_NAME))) "" else c.getString(c.getColumnIndex(COL_NAME)),
            if (c.isNull(c.getColumnIndex(COL_DATE))) 0 else c.getLong(c.getColumnIndex(COL_DATE)),
            if (c.isNull(c.getColumnIndex(COL_ENTRY))) "" else c.getString(c.getColumnIndex(COL_ENTRY)),
            if (c.isNull(c.getColumnIndex(COL_LAST_SEEN))) 0 else c.getLong(c.getColumnIndex(
                COL_LAST_SEEN
            )),
            if (c.isNull(c.getColumnIndex(COL_DIRTY))) 0 else c.getInt(c.getColumnIndex(COL_DIRTY)),
            if (c.isNull(c.getColumnIndex(COL_DELETED))) 0 else c.getInt(c.getColumnIndex(
                COL_DELETED
            )),
            if (c.isNull(c.getColumnIndex(COL_SYNC_TIMESTAMP))) 0 else c.getLong(
                c.getColumnIndex(
                    COL_SYNC_TIMESTAMP
                )
            ),
            if (c.isNull(c.getColumnIndex(COL_UPDATE_TIMESTAMP))) 0 else c.getLong(
                c.getColumnIndex(
                    COL_UPDATE_TIMESTAMP
                )
            ),
            if (c.isNull(c.getColumnIndex(COL_SERVER_KEY))) 0 else c.getInt(
                c.getColumnIndex(
                    COL_SERVER_KEY
                )
            ),
            if (c.isNull(c.getColumnIndex(COL_TYPE))) 0 else c.getInt(
                c.getColumnIndex(
                    COL_TYPE
                )
            )
        )
    }

    /**
     * The query selects the literal 1, so a match reads 1 and no match leaves 0. Soft-deleted rows
     * count as existing, and a query error gives false.
     */
    fun isCategoryExist(name: String): Boolean {
        var category = 0
        try {
            val c = read().rawQuery(
                "SELECT 1 FROM " + TABLE
                        + " WHERE " + COL_NAME + " = ?", arrayOf(name)
            )
            if (c.moveToFirst()) category = c.getInt(0)
            c.close()
        } catch (e: SQLiteException) {
            e.printStackTrace()
        }
        return category == 1
    }

    fun insertCategories(
        names: Array<String>, onSuccess: ((Category?) -> Unit), onFailure: ((String) -> Unit), type: Int = 0,isImport: Boolean = false,
        needToCallSuccess: Boolean = false
    ) {
        scope.launch {
            InsertCategoriesBlock(names, isImport, this@HandleCategory,type, onFailure, onSuccess,needToCallSuccess)()
        }
    }

    suspend fun insertSingleCategory(
        name: String, entries: String = "[]", type: Int = 0
    ): Boolean {
        // The insert block runs on the Main dispatcher, and its Boolean result is returned to the
        // suspending caller.
        return withContext(Dispatchers.Main) {
            InsertSingleCategoryBlock(name, entries, type, this@HandleCategory)()
        }
    }


    /**
     * The row is found by the old category's name while the values come from the updated object.
     * Renaming "Work" to "Job" therefore rewrites row "Work" so that its name becomes "Job". The
     * object passed in is itself changed: dirty goes to 1 and update_timestamp is refreshed. The
     * shown callers pass kind 1 for edits and 3 for soft deletes.
     */
    fun updateCategory(category: Category, newCategory: Category? = null, kind: Int) {
        val updated = newCategory ?: category
        updated.dirty = 1
        updated.update_timestamp = Converter.getTimesSecond()
        try {
            write().update(
                TABLE,
                updated.toContentValue(kind),
                "$COL_NAME = ?",
                arrayOf(category.name)
            )
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Fire-and-forget: nothing reports when the update finishes or fails.
     */
    fun updateLastSeenCategory(name: String) {
        scope.launch {
            updateLastSeenAsync(name)
        }
    }

    /**
     * Unlike getCategoryByName, this lookup skips soft-deleted rows. The callback gets null on
     * Main if no live row matches or the query throws.
     */
    fun getAllEntryInCategory(
        name: String,
        onResult: ((Category?) -> Unit)
    ) {
        scope.launch {
            var categories: Category? = null
            try {
                val c = read().rawQuery(
                    "SELECT * FROM " + TABLE + " WHERE " + COL_NAME + " = ? AND " + COL_DELETED + " = 0 LIMIT 1", arrayOf(name)
                )
                if (c.moveToFirst()) categories = readCategoryByCursor(c)
                c.close()
            } catch (e: SQLiteException) {
                e.printStackTrace()
            }

            withContext(Dispatchers.Main){
                onResult.invoke(categories)
            }
        }
    }

    /**
     * This is a soft delete: the row stays in the table with deleted = 1 and is marked dirty, so
     * the listing queries stop returning it.
     */
    internal fun deleteLocalSingle(category: Category) {
        category.deleted = 1
        updateCategory(category, kind = 3)
    }

    /**
     * Unlike deleteLocalSingle, this removes the row through deleteCategoryRow on the IO
     * dispatcher.
     */
    internal suspend fun deleteSingle(category: Category) {
        withContext(Dispatchers.IO) {
            deleteCategoryRow(category)
        }
    }

    internal suspend fun deleteCategorySingleByName(name: String) {
        withContext(Dispatchers.IO) {
            deleteCategoryRowByName(name)
        }
    }

    /**
     * Launches deleteCategoryWithDialog for one category and reports no outcome to the caller.
     */
    fun deleteCategory(category: Category) {
        scope.launch {
            deleteCategoryWithDialog(category)
        }
    }


    /**
     * Categories are deleted one at a time. The first SQLiteException stops the loop and is passed
     * to onFailure, while deletions done before it remain. Other exception types are not caught
     * here.
     */
    fun deleteCategories(categories: Array<Category>, onSuccess: () -> Unit, onFailure: (String) -> Unit) {
        scope.launch {
            try {
                categories.forEach { deleteCategoryWithDialog(it) }
                withContext(Dispatchers.Main) { onSuccess() }
            } catch (e: SQLiteException) {
                withContext(Dispatchers.Main) { onFailure(e.message ?: "") }
            }
        }
    }

    fun editCategory(
        category: Category,
        newCategory: Category,
        onSuccess: (() -> Unit),
        onFailure: (String) -> Unit
    ) {
        scope.launch {
            // The duplicate check runs only when the name changes. Because isCategoryExist also
            // sees soft-deleted rows, a name still held by a deleted category blocks the rename.
            if (newCategory.name != category.name && isCategoryExist(newCategory.name)) {
                withContext(Dispatchers.Main) {
                    onFailure.invoke("Category Exist!")
                }
                return@launch
            }

            updateCategory(category, newCategory, kind = 1)
            withContext(Dispatchers.Main) {
                onSuccess.invoke()
            }
        }
    }

    fun close() {
        readable?.close()
        writeable?.close()
    }

    /**
     * These names are shared by the schema, the raw queries and the cursor reader.
     */
    companion object {
        val TABLE = "category"
        val COL_NAME = "name"
        val COL_DATE = "date"
        val COL_ENTRY = "entry"
        val COL_LAST_SEEN = "last_seen"
        val COL_DIRTY = "dirty"
        val COL_DELETED = "deleted"
        val COL_SYNC_TIMESTAMP = "sync_timestamp"
        val COL_UPDATE_TIMESTAMP = "update_timestamp"
        val COL_SERVER_KEY = "server_key"
        val COL_TYPE = "type"

    }

    // entryId is a raw SQL condition built by the caller
    fun getCategoryByEntryId(entryId: String): ArrayList<Category> {
        // The caller's condition is wrapped in parentheses so that an OR inside it cannot escape
        // the type = 0 filter. Soft-deleted rows are not excluded, and errors leave the list empty
        // or partly filled.
        val selectQuery = "select * from " + TABLE + " where (" + entryId + ") AND type = 0"
        val categories = ArrayList<Category>()
        try {
            val c = read().rawQuery(selectQuery, null)
            if (c.moveToFirst()) {
                do {
                    categories.add(readCategoryByCursor(c))
                } while (c.moveToNext())
            }
            c.close()
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return categories
    }
}

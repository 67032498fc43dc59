/*
 * Gives access to a prebuilt SQLite file of achievements shipped in the app's assets rather than
 * built by SQL. The helper's create and upgrade hooks do nothing, so queries rely on
 * installDatabase having copied the file into the databases directory first. That copy is handed
 * to the given CoroutineHelper.
 */
package com.belmevex.zendevo.databases.achievement

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.belmevex.zendevo.utils.app.CoroutineHelper
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

class AchievementDatabase(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, 1) {

    /**
     * Built once, on first access, and bound to this helper.
     */
    val handleAchievement: HandleAchievement by lazy {
        HandleAchievement(this)
    }

    /**
     * Left empty: if the file is missing when first opened, the helper creates a database with no
     * tables.
     */
    override fun onCreate(db: SQLiteDatabase) {}

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {
        const val DB_NAME = "achievements.db"

        // Copies the bundled database from assets when it is not installed yet
        fun installDatabase(context: Context, coroutine: CoroutineHelper?) {
            val dbFile = context.getDatabasePath(DB_NAME)
            // Nothing is copied when the file exists or no helper is passed.
            if (!dbFile.exists() && coroutine != null) {
                coroutine.execute({
                    dbFile.createNewFile()
                    val mInput = context.assets.open(DB_NAME)
                    val mOutput: OutputStream = FileOutputStream(dbFile)
                    val mBuffer = ByteArray(1024)
                    // Copies up to 1024 bytes per pass; read returns -1 at end of stream.
                    var mLength: Int = mInput.read(mBuffer)
                    while (mLength != -1) {
                        try {
                            mOutput.write(mBuffer, 0, mLength)
                            mLength = mInput.read(mBuffer)
                        } catch (e: IOException) {
                            try {
                                // Removing the partial file lets a later call copy again instead
                                // of finding a truncated file.
                                dbFile.delete()
                            } catch (e: IOException) {
                            }
                            break
                        }
                    }
                    // Errors while flushing or closing are ignored.
                    try {
                        mOutput.flush()
                        mOutput.close()
                        mInput.close()
                    } catch (e: IOException) {
                    }
                })
            }
        }
    }
}

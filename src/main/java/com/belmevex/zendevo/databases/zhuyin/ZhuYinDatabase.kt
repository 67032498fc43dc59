/*
 * Gives access to a zhuyin lookup database that is not built by SQL. installDatabase copies it
 * from the app assets into the databases directory, so that copy has to finish before lookups find
 * any rows. onCreate and onUpgrade are empty, so the schema and data come entirely from the copied
 * file. The HandleZhuYin converter is created on first access and reads through this helper.
 */
package com.belmevex.zendevo.databases.zhuyin

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.belmevex.zendevo.utils.app.CoroutineHelper

import java.io.FileOutputStream
import java.io.IOException

class ZhuYinDatabase(context: Context) :
    SQLiteOpenHelper(context, DB_NAME, null, 1) {

    /**
     * Created on first use, so building the helper alone runs no queries.
     */
    val handleZhuYin: HandleZhuYin by lazy {
        HandleZhuYin(this)
    }

    override fun onCreate(db: SQLiteDatabase?) {

    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

    }

    companion object {
        const val DB_NAME = "zhuyin.db"

        // Copies the bundled database from assets when it is not installed yet
        fun installDatabase(context: Context, scope: CoroutineHelper?) {
            val outFile = context.getDatabasePath(DB_NAME)
            // Only checks that the file exists, not its contents.
            if (!outFile.exists()) {
                // The copy is handed to scope.execute; with a null scope nothing is copied.
                scope?.execute({
                    outFile.createNewFile()
                    val inputStream =
                        context.assets.open(DB_NAME)
                    val fileOutputStream = FileOutputStream(outFile)
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    val byteArray = ByteArray(1024)
                    var bytesRead = inputStream.read(byteArray)
                    while (bytesRead != -1) {
                        // A failed write or read deletes the partial file and stops, so the next
                        // installDatabase call finds no file and copies again.
                        try {
                            fileOutputStream.write(byteArray, 0, bytesRead)
                            bytesRead = inputStream.read(byteArray)
                        } catch (e: IOException) {
                            try {
                                outFile.delete()
                            } catch (e: IOException) {
                            }
                            break
                        }
                    }
                    // Runs after the loop ends normally or by break. Errors while closing are
                    // ignored.
                    try {
                        fileOutputStream.flush()
                        fileOutputStream.close()
                        inputStream.close()
                    } catch (e: IOException) {
                    }
                })
            }
        }
    }

}

/*
 * Keeps HSK exam records in a table of an integer id and a text payload, read and written through
 * the shared history database. Every public method except the table setup wraps the private cursor
 * helpers in createObservable, so its database work runs when the Observable is subscribed and
 * emits one result before completing. getExistHSKMap parses each stored payload into an HSKExam
 * and groups the exams into ten lists keyed by rank.
 */
package com.belmevex.zendevo.databases.history_database.util

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException

import com.belmevex.zendevo.api.hsk.model.HSKExam
import com.belmevex.zendevo.api.hsk.model.HSKPackage
import com.belmevex.zendevo.databases.history_database.model.HSKExamDatabase
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase

import io.reactivex.Observable

class HandleHSKExam(
    private val historyDatabase: HistorySQLiteDatabase
) {

    /**
     * The id has no primary key or unique constraint, so duplicates are kept out only by
     * insertOrUpdateHSK checking for an existing row first.
     */
    fun createTable(db: SQLiteDatabase?) {
        db?.execSQL(
            "create table if not exists $TABLE_NAME(" +
                    "$COL_ID integer not null, " +
                    "$COL_DATA text)"
        )
    }

    fun dropTable(db: SQLiteDatabase?) {
        db?.execSQL("drop table if exists $TABLE_NAME")
    }

    /**
     * Reads the rows in cursor order; an empty result gives an empty list.
     */
    private fun getHSKExamsByQuery(query: String): List<HSKExamDatabase> {
        val list = mutableListOf<HSKExamDatabase>()
        val cursor = historyDatabase.read().rawQuery(query, null)
        if (cursor.moveToFirst())
            do {
                list.add(HSKExamDatabase.create(cursor))
            } while (cursor.moveToNext())
        cursor.close()
        return list
    }

    private fun insert(data: HSKExamDatabase): Boolean {
        historyDatabase.write().insert(TABLE_NAME, null, data.contentValues)
        return true
    }

    private fun update(data: HSKExamDatabase): Boolean {
        historyDatabase.write()
            .update(TABLE_NAME, data.contentValues, "$COL_ID =?", arrayOf(data.id.toString()))
        return true
    }

    /**
     * Only the first matching row is read, so rows with a repeated id are ignored.
     */
    private fun getOneHSK(id: Int): HSKExamDatabase? {
        var data: HSKExamDatabase? = null
        val cursor = historyDatabase.read().rawQuery(
            "select * from $TABLE_NAME where $COL_ID = ?", arrayOf(id.toString())
        )
        if (cursor.moveToFirst()) data = HSKExamDatabase.create(cursor)
        cursor.close()
        return data
    }

    /**
     * Emits false without touching the table when the id is null; otherwise it updates the row
     * with that id, or inserts one when none is found.
     */
    fun insertOrUpdateHSK(data: HSKExamDatabase) = createObservable {
        return@createObservable data.id?.let {
            if (getOneHSK(it) != null) update(data)
            else insert(data)
        } ?: false
    }

    fun getExistHSKMap() = createObservable {
        val hskExams = getHSKExamsByQuery("select * from $TABLE_NAME")
        val hsk1 = arrayListOf<HSKPackage>()
        val hsk2 = arrayListOf<HSKPackage>()
        val hsk3 = arrayListOf<HSKPackage>()
        val hsk4 = arrayListOf<HSKPackage>()
        val hsk5 = arrayListOf<HSKPackage>()
        val hsk6 = arrayListOf<HSKPackage>()
        val hsk7a = arrayListOf<HSKPackage>()
        val hsk7b = arrayListOf<HSKPackage>()
        val hsk8 = arrayListOf<HSKPackage>()
        val hsk9 = arrayListOf<HSKPackage>()
        for (hskExam in hskExams) {
            val d = hskExam.data ?: continue
            // A payload that fails to parse ends the call with an empty map, dropping exams
            // already grouped, while a row with null data is only skipped.
            val exam = HSKExam.create(d) ?: return@createObservable hashMapOf()
            HSKPackage(exam.id, 1).apply {
                label = exam.name.replace("ĐỀ THI", "Test")
                // exams with an unknown rank are skipped
                when (exam.rankId) {
                    1 -> hsk1
                    2 -> hsk2
                    3 -> hsk3
                    4 -> hsk4
                    5 -> hsk5
                    6 -> hsk6
                    7 -> hsk7a
                    8 -> hsk7b
                    9 -> hsk8
                    10 -> hsk9
                    else -> null
                }?.add(this)
            }
        }
        // All ten keys are present even when their lists are empty; keys follow rankId unchanged,
        // so rankId 8 lands in hsk7b under key 8.
        return@createObservable hashMapOf(
            Pair(1, hsk1),
            Pair(2, hsk2),
            Pair(3, hsk3),
            Pair(4, hsk4),
            Pair(5, hsk5),
            Pair(6, hsk6),
            Pair(7, hsk7a),
            Pair(8, hsk7b),
            Pair(9, hsk8),
            Pair(10, hsk9)
        )
    }

    /**
     * Only SQLiteException and IllegalStateException are caught here and passed to onError; the
     * task runs again for each subscriber.
     */
    private fun <T : Any> createObservable(task: () -> T) = Observable.create<T> { emitter ->
        try {
            emitter.onNext(task())
            emitter.onComplete()
        } catch (e: SQLiteException) {
            emitter.onError(e)
        } catch (e: IllegalStateException) {
            emitter.onError(e)
        }
    }

    fun updateHSKExamObservable(data: HSKExamDatabase) = createObservable {
        return@createObservable update(data)
    }

    fun getAllHSKExams() = createObservable {
        return@createObservable getHSKExamsByQuery("select * from $TABLE_NAME")
    }

    fun getOneHSKExamObservable(id: Int) = createObservable {
        // An Observable cannot emit null, so a missing row is emitted as HSKExamDatabase(null,
        // null) instead.
        return@createObservable getOneHSK(id) ?: HSKExamDatabase(null, null)
    }

    companion object {
        val TABLE_NAME = "hsk_exam"
        val COL_ID = "id"
        val COL_DATA = "data"
    }
}

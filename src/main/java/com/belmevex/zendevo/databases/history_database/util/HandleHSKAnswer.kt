/*
 * Keeps HSK exam attempts in a SQLite table, one row per attempt, and offers reads and writes as
 * RxJava observables. A doing flag marks an attempt in progress. insertOrUpdateHSKExam reuses the
 * id of an in-progress row that already exists for the same exam, and matches finished attempts by
 * id. Rows created locally get negative ids from a counter kept in the database preferences, which
 * lets getHSKLocal find them later. createTable must run before the other calls. Several helpers
 * catch SQLite and state errors and return false or null instead.
 */
package com.belmevex.zendevo.databases.history_database.util

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import com.belmevex.zendevo.api.hsk.model.HSKAnswer
import com.belmevex.zendevo.base.BaseReactiveFunction
import com.belmevex.zendevo.base.OptRx
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import io.reactivex.Observable

class HandleHSKAnswer (private val historyDatabase: HistorySQLiteDatabase) : BaseReactiveFunction {
    companion object {
        val TABLE_NAME = "hsk_answer"
        val COL_ID = "id"
        val COL_DOING = "doing"
        val COL_EXAM_ID = "exam_id"
        val COL_PART_LISTEN = "part_listen"
        val COL_PART_READ = "part_read"
        val COL_PART_WRITING = "part_write"
        val COL_TOTAL_TIME = "total_time"
        val COL_INDEX_QUESTION = "index_question"
        val COL_TOTAL_QUESTION = "total_question"
        val COL_PROGRESS = "progress"
        val COL_INDEX_SKILL = "index_skill"
        val COL_CREATE_AT = "create_at"
        val COL_TIME_STAMP = "time_stamp"
        val COL_SCORE = "score"
        val COL_PROCESS = "process"
    }

    fun createTable(db: SQLiteDatabase?) {
        // The id column has no PRIMARY KEY or UNIQUE constraint, so rows stay distinct only
        // because insertOrUpdateHSKExam looks a row up before inserting. New rows default to score
        // 0, doing 0 (not in progress) and process 0.
        val create = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
                "$COL_ID INTEGER NOT NULL," +
                "$COL_EXAM_ID INTEGER NOT NULL, " +
                "$COL_SCORE DOUBLE DEFAULT 0, " +
                "$COL_PART_LISTEN TEXT, " +
                "$COL_PART_READ TEXT," +
                "$COL_PART_WRITING TEXT," +
                "$COL_TOTAL_TIME LONG," +
                "$COL_INDEX_QUESTION INTEGER, " +
                "$COL_INDEX_SKILL INTEGER, " +
                "$COL_TOTAL_QUESTION INTEGER, " +
                "$COL_PROGRESS INTEGER, " +
                "$COL_CREATE_AT Text, " +
                "$COL_TIME_STAMP LONG,  " +
                "$COL_DOING BOOLEAN DEFAULT 0 , " +
                "$COL_PROCESS INTEGER DEFAULT 0)"
        db?.execSQL(create)
    }

    fun dropTable(db: SQLiteDatabase?) {
        db?.execSQL("drop table if exists $TABLE_NAME")
    }

    /**
     * Returns true once the insert call finishes without throwing. Callers see any id assigned
     * below because it is written back into the hskAnswer they passed.
     */
    private fun insertExam(hskAnswer: HSKAnswer): Boolean {
        return try {
            // Answers without a server id get the next descending negative local id
            if (hskAnswer.id < 0) {
                // Example: with the counter at -3, the answer gets -4 and the counter is saved as
                // -4. Saving the counter makes the next local answer get -5 rather than reuse -4.
                hskAnswer.id = historyDatabase.pref.currentHSKId - 1
                historyDatabase.pref.currentHSKId = hskAnswer.id
            }
            historyDatabase.write().insert(
                TABLE_NAME,
                null,
                hskAnswer.contentValues
            )
            true
        } catch (e: SQLiteException) {
            false
        } catch (e: java.lang.IllegalStateException) {
            false
        }
    }

    /**
     * Deletes only the in-progress rows for examId. It still emits true when no row matched.
     */
    fun deleteDoingHSKObservable(examId: Int): Observable<OptRx<Boolean>> {
        return createObservable {
            historyDatabase.write().delete(
                TABLE_NAME,
                "$COL_EXAM_ID = ? and $COL_DOING =?",
                arrayOf(examId.toString(), "1")
            )
            true
        }
    }

    /**
     * Returns the first row whose id matches. It returns null when there is none or when the query
     * throws.
     */
    private fun getHSKById(id: Int): HSKAnswer? {
        var hskAnswer: HSKAnswer? = null
        val query = "select * " +
                "from $TABLE_NAME " +
                "where $COL_ID = $id"
        try {
            val cursor: Cursor = historyDatabase.read().rawQuery(query, null)
            if (cursor.moveToFirst()) {
                hskAnswer = HSKAnswer.create(cursor)
            }
            cursor.close()
        } catch (e: SQLiteException) {
        } catch (e: IllegalStateException) {
        }
        return hskAnswer
    }

    /**
     * The WHERE clause uses the id argument, not hskAnswer.id, so updateHSKFromServer can address
     * a stored row by one id while writing another object's values.
     */
    private fun updateExam(id: Int, hskAnswer: HSKAnswer): Boolean {
        try {
            historyDatabase.write().update(
                TABLE_NAME,
                hskAnswer.contentValues,
                "$COL_ID = ?",
                arrayOf(id.toString())
            )
            return true
        } catch (e: SQLiteException) {
            return false
        } catch (e: java.lang.IllegalStateException) {
            return false
        }
    }

    /**
     * Unlike the lookups around it, this catches nothing, so a query error reaches the observable
     * that calls it.
     */
    private fun getHSKAnswerByQuery(query: String) : List<HSKAnswer> {
        val listHSKAnswer = mutableListOf<HSKAnswer>()
        val cursor: Cursor = historyDatabase.read().rawQuery(query, null)
        if (cursor.moveToFirst()) {
            do {
                listHSKAnswer.add(
                    HSKAnswer.create(cursor)
                )
            } while (cursor.moveToNext())
        }
        cursor.close()
        return listHSKAnswer
    }

    /**
     * Finds the attempt for this exam still in progress, whose doing value is stored as 1.
     */
    private fun getDoingExam(examId: Int): HSKAnswer? {
        var hskAnswer: HSKAnswer? = null
        val query = "select * " +
                "from $TABLE_NAME " +
                "where $COL_EXAM_ID = $examId and $COL_DOING =1"
        try {
            val cursor: Cursor = historyDatabase.read().rawQuery(query, null)
            if (cursor.moveToFirst()) {
                hskAnswer = HSKAnswer.create(cursor)
            }
            cursor.close()
        } catch (e: android.database.sqlite.SQLiteException) {
        } catch (e: IllegalStateException) {
        }
        return hskAnswer
    }

    fun insertOrUpdateHSKExam(
        hskAnswer: HSKAnswer
    ): Observable<Boolean> {
        return Observable.fromCallable {
            // The check compares with true, so a null isDoing is handled as a finished attempt.
            if (hskAnswer.isDoing == true) {
                val idDoing = getDoingExam(hskAnswer.examId)
                if (idDoing == null) insertExam(hskAnswer)
                else {
                    // Copying the found id keeps a single in-progress row per exam. A second save
                    // of exam 7 while doing overwrites that row instead of adding one.
                    hskAnswer.id = idDoing.id
                    updateExam(hskAnswer.id, hskAnswer)
                }
            } else {
                // If a finished attempt's id is negative and not stored yet, insertExam gives it a
                // fresh local id. If the id is already stored, the row is overwritten.
                if (getHSKById(hskAnswer.id) == null) insertExam(hskAnswer)
                else updateExam(hskAnswer.id, hskAnswer)
            }
        }
    }

    fun getDoingExamObservable(examId: Int): Observable<HSKAnswer?> {
        return Observable.fromCallable {
            getDoingExam(examId)
        }
    }

    fun getAllHSKHistory(examId: Int): Observable<List<HSKAnswer>> {
        return Observable.fromCallable {
            val listHSKHistory = mutableListOf<HSKAnswer>()
            val query = "select * " +
                    "from $TABLE_NAME " +
                    "where $COL_EXAM_ID = $examId and $COL_DOING is not 1 order by $COL_TIME_STAMP desc"
            try {
                val cursor: Cursor = historyDatabase.read().rawQuery(query, null)
                if (cursor.moveToFirst()) {
                    do {
                        listHSKHistory.add(
                            HSKAnswer.create(cursor)
                        )
                    } while (cursor.moveToNext())
                }
                cursor.close()
                return@fromCallable listHSKHistory
            } catch (e: SQLiteException) {
            } catch (e: IllegalStateException) {
            }
            // Reached only after an exception. It returns whatever rows were read before the
            // failure, possibly none.
            return@fromCallable listHSKHistory
        }
    }

    fun getAllDoingHSKAnswer(): Observable<OptRx<List<HSKAnswer>>> {
        return createObservable {
            // This relies on the SQLite rule that, in a query using max(), the bare columns come
            // from the row holding the maximum. The result is the latest attempt per exam, whether
            // in progress or not, plus one extra max column.
            val query = "SELECT *,max($COL_TIME_STAMP) " +
                    "from $TABLE_NAME " +
                    "group by $COL_EXAM_ID"
            getHSKAnswerByQuery(query)
        }
    }
    /**
     * The id selects which stored row gets the values from hskAnswer.
     */
    fun updateHSKFromServer(id: Int, hskAnswer: HSKAnswer): Observable<Boolean> {
        return Observable.fromCallable {
            updateExam(id, hskAnswer)
        }
    }

    /**
     * Deletes every row but leaves the preference counter alone, so later local ids keep
     * descending from its last value.
     */
    fun clearData(): Observable<OptRx<Boolean>> {
        return createObservable {
            historyDatabase.write().delete(
                TABLE_NAME,
                null,
                null
            )
            true
        }
    }

    // Finished answers that only exist locally (negative ids)
    fun getHSKLocal(examId: Int): Observable<OptRx<List<HSKAnswer>>> {
        // The condition id < 0 selects rows numbered by insertExam's local counter. Query errors
        // are not caught here.
        return createObservable {
            val listHSKAnswerLocal = mutableListOf<HSKAnswer>()
            val query = "select * " +
                    "from $TABLE_NAME " +
                    "where $COL_EXAM_ID = $examId and $COL_DOING is not 1 and $COL_ID<0"
            val cursor: Cursor = historyDatabase.read().rawQuery(query, null)
            if (cursor.moveToFirst()) {
                do {
                    listHSKAnswerLocal.add(
                        HSKAnswer.create(cursor)
                    )
                } while (cursor.moveToNext())
            }
            cursor.close()
            listHSKAnswerLocal
        }
    }

}

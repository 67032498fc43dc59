/*
 * Runs read queries on the radical database and wraps each result in an Observable that emits
 * once. One query joins a select per chosen radical with intersect to find the kanji ids shared by
 * all of them. Another fetches radicals by stroke count through getRadicalsByQuery. Both pass
 * through createObservable, which emits the result and completes, or turns the caught exceptions
 * into errors.
 */
package com.belmevex.zendevo.databases.radicals.utils

import android.database.sqlite.SQLiteException
import com.belmevex.zendevo.databases.radicals.RadicalDatabase
import com.belmevex.zendevo.databases.radicals.model.RadicalLookup
import com.belmevex.zendevo.databases.radicals.model.Radicals
import io.reactivex.Observable

class HandleRadical(private val radicalDatabase: RadicalDatabase) {
    fun getListIdKanjiByRadicals(radicals: List<Radicals>): Observable<List<Int>> {
        return createObservable {
            var query = ""
            val idList = arrayListOf<Int>()
            // An empty selection skips the query and emits an empty list.
            if(radicals.isNotEmpty()) {
                radicals.forEachIndexed { index, radical ->
                    query += "select ${RadicalLookup.COL_KANJI} from ${RadicalLookup.TABLE_NAME} where ${RadicalLookup.COL_RADICAL} = ${radical.id} "
                    // For example, radical ids 3 and 7 give two selects joined by one intersect,
                    // which returns only the kanji linked to both radicals.
                    if (index != radicals.lastIndex) {
                        query += "intersect "
                    }
                }
                query = query.trim()
                val cursor = radicalDatabase.readableDatabase.rawQuery(query, null)
                if (cursor.moveToFirst()) {
                    do {
                        idList.add(cursor.getInt(0))
                    } while (cursor.moveToNext())
                }
                cursor.close()
            }
            idList
        }
    }

    fun getRadicalsByStrokeCount(strokeCount: Int): Observable<List<Radicals>> {
        // A stroke count of 8 matches every radical with 8 or more strokes; any other value must
        // match exactly.
        return createObservable { getRadicalsByQuery(if (strokeCount == 8) "SELECT * FROM ${Radicals.TABLE_NAME} WHERE ${Radicals.COL_STROKE_COUNT} >= $strokeCount" else "SELECT * FROM ${Radicals.TABLE_NAME} WHERE ${Radicals.COL_STROKE_COUNT} = $strokeCount") }
    }

    private fun getRadicalsByQuery(query: String): List<Radicals> {
        val cursor = radicalDatabase.readableDatabase.rawQuery(query, null)
        val radicalsList = arrayListOf<Radicals>()
        if (cursor.moveToFirst()) {
            do {
                radicalsList.add(Radicals.create(cursor))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return radicalsList
    }

    /**
     * The task runs on each subscription. A SQLiteException, IllegalStateException or
     * IndexOutOfBoundsException is passed to onError instead of emitting a result.
     */
    private fun <T : Any> createObservable(task: () -> T) = Observable.create<T> {
        try {
            it.onNext(task())
            it.onComplete()
        } catch (e: SQLiteException) {
            it.onError(e)
        } catch (e: IllegalStateException) {
            it.onError(e)
        } catch (e: IndexOutOfBoundsException) {
            it.onError(e)
        }
    }
}

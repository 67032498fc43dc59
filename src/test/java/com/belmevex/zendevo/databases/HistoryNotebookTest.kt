/*
 * Drives HistorySQLiteDatabase's handlers for search history, notebook categories and entries.
 * Callback-based writes finish in the background, so the test polls with its own eventually.
 * getHistoriesByTypeSync, getEntryByWord and runBlocking around importEntry read directly. It
 * checks one history row per word across types, a failing category insert, an entry's create,
 * update and delete, and that moving words out of a notebook leaves its list of ids as expected.
 */
package com.belmevex.zendevo.databases

import android.os.Looper
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_database.model.History
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** history.db through its Handle* classes: search history and notebooks. */
@RunWith(RobolectricTestRunner::class)
class HistoryNotebookTest {
    private val db = HistorySQLiteDatabase(RuntimeEnvironment.getApplication())

    /** The handlers work on background coroutines and answer on the main thread. */
    private fun eventually(check: () -> Boolean) {
        // Up to 200 rounds with 10 ms pauses, about two seconds in all, before failing with not
        // reached.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(10)
        }
        throw AssertionError("not reached")
    }

    @Test
    fun historyKeepsOneRowPerWordAndDeletes() {
        db.handleHistory.insertHistory(History("你好", 1000L, "w"))
        eventually { db.handleHistory.getHistoriesByTypeSync("w").size == 1 }
        // The same word again, with type k and a later time, replaces the w row rather than adding
        // one, so w is empty afterwards.
        db.handleHistory.insertHistory(History("你好", 2000L, "k"))
        eventually { db.handleHistory.getHistoriesByTypeSync("k").size == 1 }
        assertTrue(db.handleHistory.getHistoriesByTypeSync("w").isEmpty())
        db.handleHistory.deleteSingleHistory(History("你好", 2000L, "k"))
        eventually { db.handleHistory.getHistoriesByTypeSync("k").isEmpty() }
    }

    @Test
    fun notebookEntriesAreCreatedReadUpdatedAndDeleted() {
        var failure: String? = null
        db.handleCategory.insertCategories(arrayOf("Travel"), {}, { failure = it })
        eventually { db.handleCategory.getCategoryByName("Travel") != null }
        db.handleCategory.insertCategories(arrayOf("HSK 1"), {}, { failure = it })
        // Inserting HSK 1 is expected to end in the failure callback; its message is not checked.
        eventually { failure != null }

        val category: Category = db.handleCategory.getCategoryByName("Travel")!!
        val cat = Entry(0, 0L, "cat", "", "māo", 0, 0, "w", "猫")
        // importEntry suspends, so runBlocking waits for it. The id given as 0 is not kept; the
        // stored row's id is read back below.
        runBlocking { db.handleEntry.importEntry(cat, category, true) }
        val stored = db.handleEntry.getEntryByWord("猫").single()
        assertEquals(listOf(stored.id), db.handleCategory.getCategoryByName("Travel")!!.entriesIdList)

        stored.remember = 3
        // The remember value of 3 is expected to be stored; the 2 passed beside it is not checked
        // here.
        db.handleEntry.updateEntry(stored, 2)
        assertEquals(3, db.handleEntry.getEntryByWord("猫").single().remember)

        db.handleEntry.deleteEntry(stored)
        assertTrue(db.handleEntry.getEntryByWord("猫").isEmpty())
    }

    @Test
    fun movingANotebooksWordsAwayLeavesItsListWellFormed() {
        db.handleCategory.insertCategories(arrayOf("Pets", "Farm"), {}, {})
        eventually { db.handleCategory.getCategoryByName("Farm") != null }
        fun notebook(name: String) = db.handleCategory.getCategoryByName(name)!!
        // The entry importEntry returns is used below for its id, so that id must match the stored
        // row's.
        fun word(w: String) = runBlocking { db.handleEntry.importEntry(Entry(0, 0L, w, "", "", 0, 0, "w", w), notebook("Pets"), true) }
        val cat = word("貓")
        val dog = word("狗")
        // New words go first, so dog is the first word: it leaves Pets for Farm, then cat does.
        for (moved in listOf(dog, cat)) {
            db.handleEntry.moveEntryToAnotherCategory(moved, notebook("Pets"), notebook("Farm")) {}
            // Each move is awaited before the next, so the two updates of Pets and Farm never
            // overlap.
            eventually { moved.id in notebook("Farm").entriesIdList }
        }
        val fish = word("魚")
        // After both moves and one new word, Pets must list fish alone. The ?. is there because
        // items of entriesList may be null.
        assertEquals(listOf(fish.id), notebook("Pets").entriesList.map { it?.id })
    }
}

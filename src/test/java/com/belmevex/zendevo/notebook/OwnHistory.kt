package com.belmevex.zendevo.notebook

import android.os.Looper
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Gives a test its own notebook database: the shared one is set aside before the test and put back after it. */
internal class OwnHistory {
    private val database = HistorySQLiteDatabase::class.java.getDeclaredField("database").apply { isAccessible = true }
    private var kept: Any? = null

    fun setAside() {
        kept = database.get(null)
        database.set(null, null)
    }

    fun putBack() = database.set(null, kept)
}

/** Runs the main looper, its clock going on, until [check] holds (30 s at most). */
internal fun eventually(check: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (check()) return
        Thread.sleep(10)
    }
    throw AssertionError("not reached")
}

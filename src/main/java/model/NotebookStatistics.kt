package model

import com.belmevex.zendevo.databases.history_database.model.Entry

/**
 * A notebook's words by remember level (the notebook database's remember: 1 don't know, 2 not
 * sure, 3 remember) and its favourites, as the notebook charts show them.
 */
class NotebookStatistics(private val entries: List<Entry>) {
    fun total(): Int = entries.size

    fun isEmpty(): Boolean = entries.isEmpty()

    fun rememberWords(): List<Entry> = entries.filter { it.remember == 3 }

    fun notSureWords(): List<Entry> = entries.filter { it.remember == 2 }

    fun dontKnowWords(): List<Entry> = entries.filter { it.remember == 1 }

    fun favoriteWords(): List<Entry> = entries.filter { it.favorite == 1 }
}

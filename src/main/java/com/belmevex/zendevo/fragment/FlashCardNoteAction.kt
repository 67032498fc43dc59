/*
 * Saves a non-empty note on the entry, logs a note event, stores the entry with mode 1 and
 * refreshes the meaning.
 */
package com.belmevex.zendevo.fragment

import com.belmevex.zendevo.databases.history_database.model.Entry

internal class FlashCardNoteAction(
    private val fragment: FlashCardFragment,
    private val entry: Entry
) : (String) -> Boolean {
    override fun invoke(note: String): Boolean {
        if (note.isNotEmpty()) {
            fragment.trackEvent("note", "add", "note")
            entry.note = note
            fragment.historyDatabase?.handleEntry?.updateEntry(entry, 1)
            fragment.setMean(entry)
        }
        // Returns true even when an empty note was ignored.
        return true
    }
}

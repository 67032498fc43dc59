/*
 * Stores the text typed in the note editor on the entry and updates the entry in the database.
 */
package com.belmevex.zendevo.fragment.dialog

import com.belmevex.zendevo.databases.history_database.model.Entry

internal class NoteInputAction(
    private val newEntry: Entry,
    private val bsdf: SimpleListBSDF
) : (String) -> Boolean {
    override fun invoke(str: String): Boolean {
        // Empty input leaves the entry untouched, yet true is still returned.
        if (str.isNotEmpty()) {
          newEntry.note = str
          bsdf.historyDatabase?.handleEntry?.updateEntry(newEntry, 1)
        }
        return true
    }
}

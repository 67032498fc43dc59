/*
 * Holds a word, a meaning and a flash card, and passes them with the activity to
 * EntryUpdater.update when run.
 */
package com.belmevex.zendevo.activity.notebook.entry

import com.belmevex.zendevo.databases.history_database.model.FlashCard

class UpdateEntryTask(
    private val activity: EntryActivity,
    private val word: String,
    private val meaning: String,
    private val card: FlashCard
) {

    fun run() {
        EntryUpdater.update(activity, word, meaning, card)
    }
}

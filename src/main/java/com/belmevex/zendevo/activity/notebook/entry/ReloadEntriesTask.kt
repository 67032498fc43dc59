/*
 * When run, shows the activity's empty state without checking its entries.
 */
package com.belmevex.zendevo.activity.notebook.entry

class ReloadEntriesTask(private val activity: EntryActivity) {

    fun run() {
        activity.showEmptyState()
    }
}

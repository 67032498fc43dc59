/*
 * Wraps activity.onSelectionDialog as a no-argument function, so invoke and clear() have the same
 * effect.
 */
package com.belmevex.zendevo.activity.notebook.entry

class ClearSelectionAction(private val activity: EntryActivity) :
    () -> Unit {
    fun clear() {
        activity.onSelectionDialog()
    }

    override fun invoke() {
        clear()
    }
}

/*
 * Callback that sets the commented flag in preferences and redraws the whole list; its Unit
 * argument is ignored.
 */
package com.belmevex.zendevo.adapter.dictionary.word.adapter

internal class MarkCommentedRefresh(private val adapter: TuVungAdapter) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        adapter.pref.isCommented = true
        adapter.notifyDataSetChanged()
    }
}

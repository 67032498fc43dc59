/*
 * Callback that drops the user-comment position, clears the commented flag in preferences and
 * redraws every row.
 */
package com.belmevex.zendevo.adapter.dictionary.word.adapter

internal class ClearCommentRefresh(private val adapter: TuVungAdapter) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        adapter.positionUserCmt = null
        adapter.pref.isCommented = false
        adapter.notifyDataSetChanged()
    }
}

/*
 * When invoked, redraws the entire list, ignoring its Unit argument.
 */
package com.belmevex.zendevo.adapter.dictionary.word.adapter

internal class ToggleNotifyCallback(private val adapter: TuVungAdapter) : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        adapter.notifyDataSetChanged()
    }

}

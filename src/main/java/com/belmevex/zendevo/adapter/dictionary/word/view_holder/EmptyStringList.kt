/*
 * Gives a new empty mutable list on each call, typed as a read-only list of strings.
 */
package com.belmevex.zendevo.adapter.dictionary.word.view_holder

internal object EmptyStringList : () -> List<String> {
    override fun invoke(): List<String> = mutableListOf()
}

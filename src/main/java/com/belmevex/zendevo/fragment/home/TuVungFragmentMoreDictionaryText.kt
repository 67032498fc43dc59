/*
 * Suspend supplier that returns the fixed text it was built with.
 */
package com.belmevex.zendevo.fragment.home

internal class TuVungFragmentMoreDictionaryText(private val text: String) : suspend () -> String {
    override suspend fun invoke(): String = text
}

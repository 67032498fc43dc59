/*
 * Function object that returns the list of strings it was built with.
 */
package com.belmevex.zendevo.fragment.home

internal class TuVungFragmentMoreDictionaryComps(private val comps: List<String>) : () -> List<String> {
    override fun invoke(): List<String> = comps
}

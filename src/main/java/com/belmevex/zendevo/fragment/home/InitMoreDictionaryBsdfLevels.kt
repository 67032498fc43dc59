/*
 * Supplies the level list it was built with, as the same instance.
 */
package com.belmevex.zendevo.fragment.home

internal class InitMoreDictionaryBsdfLevels(
    private val listLevel: List<String>
) : () -> List<String> {
    override fun invoke(): List<String> {
        return listLevel
    }
}

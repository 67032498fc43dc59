/*
 * Each call returns a new mutable one-element list holding the level.
 */
package com.belmevex.zendevo.fragment.home

internal class LevelListProvider(
    private val level: String,
) : () -> List<String> {
    override fun invoke(): List<String> = mutableListOf(level)
}

/*
 * Returns a fixed label prefix; its body never suspends.
 */
package com.belmevex.zendevo.fragment.home

internal suspend fun hskPrefix(): String = "HSK: "

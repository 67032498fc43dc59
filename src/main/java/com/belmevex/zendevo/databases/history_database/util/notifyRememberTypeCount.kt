/*
 * Forwards the four counts to onResult unchanged and in the same order; the body itself never
 * suspends.
 */
package com.belmevex.zendevo.databases.history_database.util

suspend fun notifyRememberTypeCount(
    unknowCount: Int,
    notsureCount: Int,
    knowCount: Int,
    favoriteCount: Int,
    onResult: (unknowCount: Int, notsureCount: Int, knowCount: Int, favoriteCount: Int) -> Unit
) {
    onResult.invoke(unknowCount, notsureCount, knowCount, favoriteCount)
}

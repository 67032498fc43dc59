/*
 * Passes the result list unchanged to onDone; despite being suspend, its body never suspends.
 */
package com.belmevex.zendevo.databases.history_database.util

import com.belmevex.zendevo.databases.history_database.model.Entry

suspend fun deliverEntriesByLearningType(
    result: ArrayList<Entry>,
    onDone: (result: ArrayList<Entry>) -> Unit,
) {
    onDone.invoke(result)
}

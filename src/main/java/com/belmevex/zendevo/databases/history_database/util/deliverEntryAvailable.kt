/*
 * Reduces a query result to one entry: onResult receives the first element, or null when the list
 * is empty; later elements are ignored.
 */
package com.belmevex.zendevo.databases.history_database.util

import com.belmevex.zendevo.databases.history_database.model.Entry

suspend fun deliverEntryAvailable(
    result: ArrayList<Entry>,
    onResult: (entry: Entry?) -> Unit
) {
    if (result.isNotEmpty()) {
        onResult.invoke(result[0])
    } else {
        onResult.invoke(null)
    }
}

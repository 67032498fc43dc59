/*
 * Passes the result list unchanged to onResult; despite being suspend, its body never suspends.
 */
package com.belmevex.zendevo.databases.history_database.util

import com.belmevex.zendevo.databases.history_database.model.Entry

suspend fun deliverEntryByEntrySimpleList(
    result: ArrayList<Entry>,
    onResult: (result: ArrayList<Entry>) -> Unit
) {
    onResult.invoke(result)
}

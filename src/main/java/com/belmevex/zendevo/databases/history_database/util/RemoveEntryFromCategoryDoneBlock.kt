/*
 * Calls onDone to mark the end of removing an entry from a category.
 */
package com.belmevex.zendevo.databases.history_database.util

private suspend fun removeEntryFromCategoryDoneBlock(onDone: () -> Unit) {
    onDone()
}

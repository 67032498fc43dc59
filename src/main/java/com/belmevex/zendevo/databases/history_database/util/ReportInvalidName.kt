package com.belmevex.zendevo.databases.history_database.util

import com.belmevex.zendevo.R

/**
 * Reports an invalid notebook name error.
 * @param onFailure Callback invoked with the error message.
 */
internal fun HandleCategory.reportInvalidName(onFailure: (message: String) -> Unit) {
    // The message is a string resource resolved through the database's context.
    onFailure(historyDatabase.context.getString(R.string.note_book_invalid_name))
}

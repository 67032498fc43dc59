/*
 * Sends the localized already-exists string resource to the failure callback as its message.
 */
package com.belmevex.zendevo.databases.history_database.util

import com.belmevex.zendevo.R

internal fun HandleCategory.reportNotebookExists(onFailure: (message: String) -> Unit) {
    onFailure(historyDatabase.context.getString(R.string.notebook_already_exist))
}

/*
 * Passes a result list straight to the success callback on the caller's thread.
 */
package com.belmevex.zendevo.databases.history_database.util

import com.belmevex.zendevo.databases.history_database.model.Category

internal fun deliverCategories(onSuccess: (ArrayList<Category>) -> Unit, result: ArrayList<Category>) {
    onSuccess(result)
}

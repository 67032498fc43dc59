/*
 * Passes the current, possibly null, value held in a Ref.ObjectRef to the callback.
 */
package com.belmevex.zendevo.databases.history_database.util

import com.belmevex.zendevo.databases.history_database.model.Category
import kotlin.jvm.internal.Ref

internal fun deliverCategory(onResult: (Category?) -> Unit, category: Ref.ObjectRef<Category?>) {
    onResult(category.element)
}

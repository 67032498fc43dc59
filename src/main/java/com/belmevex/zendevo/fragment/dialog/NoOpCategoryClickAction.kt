/*
 * A category click handler that accepts any category and does nothing.
 */
package com.belmevex.zendevo.fragment.dialog

import com.belmevex.zendevo.databases.history_database.model.Category

internal object NoOpCategoryClickAction : (Category) -> Unit {
    override fun invoke(category: Category) {
        // no-op
    }
}

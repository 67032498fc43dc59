/*
 * A category click handler that ignores the category it receives.
 */
package com.belmevex.zendevo.utils.app

import com.belmevex.zendevo.databases.history_database.model.Category

internal object ImportClickLambda : ((com.belmevex.zendevo.databases.history_database.model.Category) -> Unit) {
    override fun invoke(category: Category) {}
}

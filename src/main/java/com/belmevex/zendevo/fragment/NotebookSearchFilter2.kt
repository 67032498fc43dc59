/*
 * Predicate that keeps a category when its name, passed through StringHelper.toNormalLowerText,
 * contains the keyword passed through the same helper.
 */
package com.belmevex.zendevo.fragment

import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.utils.StringHelper

class NotebookSearchFilter2(private val keyword: String) : (Category) -> Boolean {
    override fun invoke(category: Category): Boolean {
        return StringHelper.toNormalLowerText(category.name).contains(StringHelper.toNormalLowerText(keyword))
    }
}

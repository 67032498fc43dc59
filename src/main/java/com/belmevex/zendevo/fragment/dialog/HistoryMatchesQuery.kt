/*
 * Matches a history item when the query, passed through StringHelper.toNormalLowerText, occurs in
 * its word and meaning joined by a space.
 */
package com.belmevex.zendevo.fragment.dialog

import com.belmevex.zendevo.databases.history_database.model.History
import com.belmevex.zendevo.utils.StringHelper

internal class HistoryMatchesQuery(
    private val query: String
) : (History) -> Boolean {
    override fun invoke(history: History): Boolean {
      return StringHelper.toNormalLowerText(history.word + " " + history.mean)
          .contains(StringHelper.toNormalLowerText(query))
    }
}

/*
 * Sends a query to the fragment's analytics only when the query is non-empty and
 * StringHelper.isMatch accepts it against the view model's current search text. That text counts
 * as empty when the view model or its text is absent.
 */
package com.belmevex.zendevo.fragment.home

import android.content.Context
import com.belmevex.zendevo.utils.StringHelper

internal class TuVungFragmentSearchQueryAction(
    private val context: Context,
    private val fragment: TuVungFragment
) : (String) -> Unit {
    override fun invoke(lastQ: String) {
        if (lastQ.isNotEmpty()) {
            val txtQuery = fragment.searchViewModel?.searchText.orEmpty()
            if (StringHelper.isMatch(context, txtQuery, lastQ)) {
                fragment.analyticsQuery(lastQ)
            }
        }
    }
}

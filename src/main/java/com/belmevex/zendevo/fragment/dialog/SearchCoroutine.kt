/*
 * Passes the query to onSearching, with null treated as empty. On the main thread it shows the
 * placeholder for a result of 0 and hides it for any other result, including null.
 */
package com.belmevex.zendevo.fragment.dialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SearchCoroutine(val bsdf: TempListBSDF, val query: String?) {
    suspend fun invokeSuspend() {
        val search = bsdf.onSearching?.invoke(query.orEmpty())
        withContext(Dispatchers.Main) {
            if (search == 0) {
                bsdf.showPlaceHolder()
            } else {
                bsdf.hidePlaceHolder()
            }
        }
    }
}

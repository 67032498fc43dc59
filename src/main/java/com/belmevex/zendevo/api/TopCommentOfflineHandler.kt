/*
 * Serves top comments from a stored offline record: a null record or null or empty content calls
 * the failure callback, and otherwise the stored content goes through ClientAPI.convertTopComments
 * to the response callback.
 */
package com.belmevex.zendevo.api

import com.belmevex.zendevo.api.model.TopComment
import com.belmevex.zendevo.databases.top_trend.model.TopCommentOffline
import java.util.ArrayList
import java.util.HashMap

internal class TopCommentOfflineHandler(
    private val onResponseCallback: (HashMap<String, ArrayList<TopComment>>) -> Unit,
    private val onFailureCallback: () -> Unit
) : (TopCommentOffline?) -> Unit {
    override fun invoke(offline: TopCommentOffline?) {
        if (offline?.content.isNullOrEmpty()) {
            onFailureCallback()
        } else {
            onResponseCallback(ClientAPI.convertTopComments(offline!!.content))
        }
    }
}

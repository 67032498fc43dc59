/*
 * Rebuilds the top-trends list from a stored offline record and passes it to the success callback.
 * The stored content is the result array string that TopTrendsCallback saves, so Gson parses it
 * directly with the type from TopTrendsTypeToken, with no status wrapper to unpack.
 */
package com.belmevex.zendevo.api

import com.belmevex.zendevo.api.model.TopTrends
import com.belmevex.zendevo.databases.top_trend.model.TopTrendOffline
import com.belmevex.zendevo.listener.AnyCallback
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import java.util.ArrayList
import org.json.JSONException

internal class TopTrendsOfflineHandler(private val onSuccessCallback: AnyCallback) :
    (TopTrendOffline?) -> Unit {
    /**
     * Missing or empty stored content returns without calling the callback. A JSONException or
     * JsonParseException during parsing does the same.
     */
    override fun invoke(offline: TopTrendOffline?) {
        val result = offline?.content
        if (result != null && result != "") {
            val type: Type = TopTrendsTypeToken().type
            try {
                val listTopTrends: ArrayList<TopTrends> = Gson().fromJson(result, type)
                // The callback receives the same list type that TopTrendsCallback delivers from
                // the network.
                onSuccessCallback.execute(listTopTrends)
            } catch (e: JSONException) {
                return
            } catch (e: JsonParseException) {
                return
            }
        }
    }
}

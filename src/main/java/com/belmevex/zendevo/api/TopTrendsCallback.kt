/*
 * Handles a top-trends request for one type and language: when the body's status is 200, its
 * result string is parsed by Gson into a list of TopTrends, cached in memory and in the offline
 * database, then passed to the success callback. Network failure, a null body, other statuses and
 * unparsable result text end with no callback.
 */
package com.belmevex.zendevo.api

import com.belmevex.zendevo.api.model.TopTrends
import com.belmevex.zendevo.databases.top_trend.TopTrendOfflineDatabase
import com.belmevex.zendevo.databases.top_trend.model.TopTrendOffline
import com.belmevex.zendevo.listener.AnyCallback
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TopTrendsCallback(private val type: String, private val language: String,
                        private val topTrendOfflineDatabase: TopTrendOfflineDatabase,
                        private val onSuccessCallback: AnyCallback) : Callback<JsonElement> {
    override fun onFailure(call: Call<JsonElement>, t: Throwable) {

    }

    override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
        val status = 200
        val jsonElement = response.body() ?: return
        // An unparsable body or a missing status throws JSONException here, outside the try below.
        val jsonObject = JSONObject(jsonElement.toString())
        if (jsonObject.getInt("status") == status) {
            val result = jsonObject.getString("result")
            val topTrendsType: Type = object : TypeToken<ArrayList<TopTrends?>?>() {}.type
            try {
                val listTopTrends: ArrayList<TopTrends> = Gson().fromJson(result, topTrendsType)
                // Caching comes after the Gson parse, so unparsable text is never stored; the key
                // joins type and language with a hyphen, so "week" and "en" give "week-en".
                ClientAPI.cachedHistoryTrend[type + "-" + language] = result
                topTrendOfflineDatabase.getTopTrendHelper.insertTopTrend(TopTrendOffline(type, language, result.toString()))
                onSuccessCallback.execute(listTopTrends)
            } catch (e: JSONException) {
                return
            } catch (e: JsonSyntaxException) {
                return
            }
        }
    }
}

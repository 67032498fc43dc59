/*
 * Captures the generic type ArrayList<TopTrends?>? so that Gson can deserialize a list of trends.
 */
package com.belmevex.zendevo.api

import com.belmevex.zendevo.api.model.TopTrends
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

class TopTrendsTypeToken internal constructor() : TypeToken<ArrayList<TopTrends?>?>()

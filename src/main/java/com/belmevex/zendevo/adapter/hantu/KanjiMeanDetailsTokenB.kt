/*
 * Same Gson type as KanjiMeanDetailsTokenA: a List of KanjiMeanDetail.
 */
package com.belmevex.zendevo.adapter.hantu

import com.belmevex.zendevo.model.KanjiMeanDetail
import com.google.gson.reflect.TypeToken

class KanjiMeanDetailsTokenB : TypeToken<List<KanjiMeanDetail>>() {}

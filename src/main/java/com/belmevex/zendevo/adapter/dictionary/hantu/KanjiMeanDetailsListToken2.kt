/*
 * Gson TypeToken subclass capturing the MutableList<KanjiMeanDetail> type for deserializing JSON
 * lists.
 */
package com.belmevex.zendevo.adapter.dictionary.hantu

import com.belmevex.zendevo.model.KanjiMeanDetail
import com.google.gson.reflect.TypeToken

class KanjiMeanDetailsListToken2 : TypeToken<MutableList<KanjiMeanDetail>>()

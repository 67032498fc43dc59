/*
 * Same as the first token: keeps List<KanjiMeanDetail> for Gson parsing.
 */
package com.belmevex.zendevo.adapter

import com.belmevex.zendevo.model.KanjiMeanDetail
import com.google.gson.reflect.TypeToken

internal class KanjiMeanDetailListToken2 : TypeToken<List<KanjiMeanDetail>>()

/*
 * Carries the full List<Example> type so Gson can deserialize example lists.
 */
package com.belmevex.zendevo.adapter.dictionary.word.adapter

import com.belmevex.zendevo.databases.dictionary.model.Example
import com.google.gson.reflect.TypeToken

internal class OnBindExampleListTypeToken : TypeToken<List<Example>>()

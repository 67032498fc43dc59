/*
 * Gson type token that captures the generic type List<Example>.
 */
package com.belmevex.zendevo.adapter.dictionary.word.adapter

import com.belmevex.zendevo.databases.dictionary.model.Example
import com.google.gson.reflect.TypeToken

internal class WordAdapterListExampleToken : TypeToken<List<Example>>()

package com.belmevex.zendevo.model

import com.google.gson.annotations.SerializedName

/** The measure word of a headword (the dictionary's "measure" JSON): the word, its pinyin, an example. */
class MeasureWord(
    @SerializedName("measure") val measure: String?,
    @SerializedName("pinyin") val pinyin: String?,
    @SerializedName("examples") val examples: String?
)

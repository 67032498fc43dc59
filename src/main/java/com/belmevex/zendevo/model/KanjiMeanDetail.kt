/*
 * Maps one meaning entry by key with Gson. The nested Means holds four optional string lists plus
 * per-list expand flags, and its helpers build short summary strings from those lists.
 */
package com.belmevex.zendevo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class KanjiMeanDetail {
    @SerializedName("key")
    @Expose
    var key: String? = null

    @SerializedName("means")
    @Expose
    var means: Means? = null

    /**
     * Inner, so each Means keeps a reference to its enclosing KanjiMeanDetail.
     */
    inner class Means {
        @SerializedName("tdpt")
        @Expose
        var tdpt: List<String>? = null

        @SerializedName("tdtd")
        @Expose
        var tdtd: List<String>? = null

        @SerializedName("tdtc")
        @Expose
        var tdtc: List<String>? = null

        @SerializedName("tg")
        @Expose
        var tg: List<String>? = null

        var isShowMoreTdpt: Boolean? = null

        var isShowMoreTdtd: Boolean? = null

        var isShowMoreTdtc: Boolean? = null

        var isShowMoreTg: Boolean? = null

        /**
         * Returns only the first tdtd entry, or null when the list is null or empty.
         */
        fun getShortMeanTrichDan(): String? {
            tdtd?.let {
                if (it.isNotEmpty()) {
                    return it[0]
                }
            }
            return null
        }

        fun getShortMean(): String? {
            tdpt?.let {
                if (it.isNotEmpty()) {
                    var shortMean = ""
                    for (tdpt in it) {
                        // The separator is added only after a non-empty prefix, so ["a", "b"]
                        // gives "a; b" but ["", "b"] gives "b".
                        shortMean += (if (shortMean.isEmpty()) "" else "; ")+tdpt
                    }
                    return shortMean
                }
            }
            return null
        }
    }
}

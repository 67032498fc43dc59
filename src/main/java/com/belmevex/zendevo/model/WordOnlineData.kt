/*
 * Turns a JSON lookup response into a total count, a found flag and a list of Word results through
 * Gson, and writes it back the same way. Examples models one example record from JSON and converts
 * it into the database Example type. Each create and toJson call builds a new Gson instance.
 */
package com.belmevex.zendevo.model

import com.belmevex.zendevo.databases.dictionary.model.Example
import com.belmevex.zendevo.databases.dictionary.model.Word
import com.belmevex.zendevo.utils.StringHelper
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

data class WordOnlineData(
        var query: String?,
        @SerializedName("total") val total: Int,
        @SerializedName("found") val found: Boolean,
        @SerializedName("result") val result: List<Word>?) {

    companion object {
        fun create(json: String): WordOnlineData = GsonBuilder().create().fromJson(json, WordOnlineData::class.java)
    }

    data class Examples(
            @SerializedName("_id") val Id: String,
            @SerializedName("_rev") val Rev: String,
            // Renamed getter so it does not clash with the one generated for Id
            @get:JvmName("getId_2") @SerializedName("id") val id: Int,
            @SerializedName("type") val type: String,
            @SerializedName("e") val e: String,
            @SerializedName("m") val m: String,
            @SerializedName("p_cn") val pCn: String,
            @SerializedName("p_vn") val pVn: String,
            @SerializedName("p") val p: String
    ) {
        companion object {
            fun create(json: String): Examples = GsonBuilder().create().fromJson(json, Examples::class.java)
        }

        fun toJson(): String {
            return GsonBuilder().create().toJson(this)
        }

        /**
         * Passes id, e, m, pCn and p, drops Id, Rev, type and pVn, and sets the last flag from
         * whether e contains Chinese text.
         */
        fun toWordExample(): Example {
            return Example(
                    id, e, m, pCn, p,
                    StringHelper.containChinese(e))
        }
    }

    fun toJson(): String = GsonBuilder().create().toJson(this)

}

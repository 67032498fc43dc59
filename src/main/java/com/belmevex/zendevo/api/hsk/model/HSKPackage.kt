/*
 * Gson model of an exam package: create parses it from JSON and toString serializes it back. label
 * has no annotation, so it maps under its own property name, while rank nests the exam's Rank.
 */
package com.belmevex.zendevo.api.hsk.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

data class HSKPackage(
    @SerializedName("id")
    val id: Int,
    @SerializedName("purchase")
    val purchase: Int,
) {
    var label: String? = null
    /** The exam's pass mark and full score. */
    @SerializedName("rank")
    var rank: HSKExam.Rank? = null

    override fun toString(): String {
        return GsonBuilder().create().toJson(this)
    }

    companion object {
        val TYPE_PURCHASE = 1
        val TYPE_FREE = 0

        fun create(json: String): HSKPackage {
            return GsonBuilder().create().fromJson(json, HSKPackage::class.java)
        }
    }
}

/*
 * Wraps a premium-status reply made of a status code, a message and an optional data block with a
 * premium flag and an expiry value. Each level parses from JSON and serializes back with its own
 * Gson instance.
 */
package com.belmevex.zendevo.api.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

data class PremiumVerify(
    @SerializedName("status") val status: Int?,
    @SerializedName("msg") val msg: String?,
    @SerializedName("data") val dataField: DataField?
) {

    fun toJson(): String {
        return GsonBuilder().create().toJson(this)
    }

    companion object {
        fun create(json: String): PremiumVerify {
            return GsonBuilder().create()
                .fromJson(json, PremiumVerify::class.java)
        }
    }

    /**
     * Both fields are non-null primitives, so when they are missing from the JSON, Gson leaves
     * them at 0.
     */
    data class DataField(
        @SerializedName("is_premium") val isPremium: Int,
        @SerializedName("premium_expired") val premiumExpired: Long
    ) {

        fun toJson(): String {
            return GsonBuilder().create().toJson(this)
        }

        companion object {
            fun create(json: String): DataField {
                return GsonBuilder().create()
                    .fromJson(json, DataField::class.java)
            }
        }

    }

}

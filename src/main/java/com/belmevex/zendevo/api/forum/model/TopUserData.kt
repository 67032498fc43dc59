/*
 * Holds ranked user lists for a week, a month and a year. The lists are read from JSON and written
 * back to it by a default Gson instance, using the SerializedName keys.
 */
package com.belmevex.zendevo.api.forum.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

data class TopUserData(
    @SerializedName("week")
    val week: ArrayList<UserRank>?,
    @SerializedName("month")
    val month: ArrayList<UserRank>?,
    @SerializedName("year")
    val year: ArrayList<UserRank>?,
) {
    override fun toString(): String {
        return GsonBuilder().create().toJson(this)
    }

    companion object {
        /**
         * Builds a fresh Gson on each call. Malformed JSON makes fromJson throw.
         */
        fun create(json: String): TopUserData {
            return GsonBuilder().create().fromJson(json, TopUserData::class.java)
        }
    }

    data class UserRank(
        @SerializedName("rank")
        var rank: Int,
        @SerializedName("username")
        val username: String,
        @SerializedName("user_id")
        var userId: Int,
        @SerializedName("image")
        val image: String,
        @SerializedName("is_premium")
        val isPremium: Int,
        @SerializedName("premium_expired")
        val premiumExpired: Int,
    ){
        /**
         * Overrides the data-class toString, so logging or string templates print the JSON form,
         * which create can parse back.
         */
        override fun toString(): String {
            return GsonBuilder().create().toJson(this)
        }

        companion object {
            fun create(json: String): UserRank {
                return GsonBuilder().create().fromJson(json, UserRank::class.java)
            }
        }
    }
}

/*
 * Parses a total count and a list of users, each with a username and an image string, from JSON.
 * toString is overridden to emit JSON, so logging or string templates print the serialized form.
 */
package com.belmevex.zendevo.api.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

data class UserPremiumData(
    @SerializedName("total")
    val total: Int,
    @SerializedName("users")
    val users: List<Users>
) {

    override fun toString(): String {
        return GsonBuilder().create().toJson(this)
    }

    companion object {
        /**
         * If "users" is absent from the JSON, Gson leaves users null despite its non-null type.
         */
        fun create(json: String): UserPremiumData {
            return GsonBuilder().create()
                .fromJson(json, UserPremiumData::class.java)
        }
    }

    data class Users(
        @SerializedName("username")
        val username: String,
        @SerializedName("image")
        val image: String
    ) {

        override fun toString(): String {
            return GsonBuilder().create().toJson(this)
        }

        companion object {
            fun create(json: String): Users {
                return GsonBuilder().create()
                    .fromJson(json, Users::class.java)
            }
        }

    }

}

package com.belmevex.zendevo.api.model

import com.google.gson.annotations.SerializedName

/** Another user's answer to a writing or speaking question of an exam. */
class HSKUserAnswer {
    var id = 0
    var content: String? = null
    var score: String? = null
    var user: User? = null

    class User {
        var id = 0
        var username: String? = null
        var image: String? = null
        @SerializedName("is_premium")
        var premium = 0

        val isPremium: Int
            get() = premium

        @JvmName("premiumOf")
        fun isPremium() = premium
    }
}

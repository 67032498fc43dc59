package com.belmevex.zendevo.api.model

import com.google.gson.annotations.SerializedName

/** One of the most liked comments of a day, week or month. */
class TopComment {
    var id = 0
    var type: String? = null
    var word: String? = null
    var mean: String? = null
    var likes = "0"
    var dislike = "0"
    var user = User()

    class User {
        var id = 0
        var username: String? = null
        var image: String? = null
        @SerializedName("is_premium")
        var premium = 0

        fun is_premium() = premium
        fun isUserPremium() = premium == 1
    }
}

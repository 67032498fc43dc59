package com.belmevex.zendevo.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * The signed-in user as the server returns it at login (the "result" object), stored as JSON in
 * the "PREF_ZENDEVO" preferences by PrefHelper.profile. "{}" parses to an empty profile.
 */
class UserProfile {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("token")
    var token: String? = null

    @SerializedName("username")
    var username: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("image")
    var image: String? = null

    @SerializedName("level")
    var level: String? = null

    @SerializedName("provider")
    var provider: String? = null

    @SerializedName("created_at")
    var createdAt: String? = null

    /** "1" for a permanent premium account. */
    @SerializedName("is_premium")
    var isSuper: String? = null

    /** End of a time-limited premium, in seconds; 0 for none. */
    @SerializedName("premium_expired")
    var superrDay: Long = 0

    @SerializedName("device_id_list")
    var deviceIdList: MutableList<String> = mutableListOf()

    /** Premium gift days already taken for rating and for sharing the app (one each). */
    @SerializedName("rating")
    var rating: Boolean = false

    @SerializedName("share")
    var share: Boolean = false

    /** Premium: permanent, or a time-limited premium that has not ended yet. */
    val isSuperr: Boolean
        get() = isSuper == "1" || superrDay * 1000L > System.currentTimeMillis()

    /** isSuperr, as the newer screens read it: a property, or a call. */
    @get:JvmName("isPremiumProperty")
    val isPremium: Boolean get() = isSuperr

    fun isPremium(): Boolean = isSuperr

    /** The premium voices of the talk features come with premium. */
    fun isTalkPremium(): Boolean = isSuperr

    fun toJson(): String = Gson().toJson(this)

    companion object {
        fun create(json: String): UserProfile? = Gson().fromJson(json, UserProfile::class.java)

        fun fromJson(json: String): UserProfile? = create(json)
    }
}

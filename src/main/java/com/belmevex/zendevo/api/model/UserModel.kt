package com.belmevex.zendevo.api.model

/** The profile returned after a code is redeemed. */
class UserModel {
    var id = 0
    var username: String? = null
    var is_premium = 0
    var premium_expired: String? = null
}

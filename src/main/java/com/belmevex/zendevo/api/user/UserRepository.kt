/*
 * Passes UserService and a base URL ending in "account/" to BaseRepository, then exposes a
 * logout-all call and an activity-history call that forward their arguments unchanged to the
 * matching service methods.
 */
package com.belmevex.zendevo.api.user

import com.belmevex.zendevo.api.model.UserActivity
import com.belmevex.zendevo.base.BaseRepository
import com.belmevex.zendevo.utils.app.GlobalHelper

import io.reactivex.Single

class UserRepository : BaseRepository<UserService>(
    UserService::class.java, GlobalHelper.ZENDEVO_API_BASE_URL_OLD + "account/"
) {

    fun logOutAll(token: String, idDevice: String? = null): Single<String> = service.logoutAllDevice(token, idDevice)

    fun fetchAllUserActivity(token: String, language: String): Single<UserActivity> = service.fetchAllActivity(token, language)
}

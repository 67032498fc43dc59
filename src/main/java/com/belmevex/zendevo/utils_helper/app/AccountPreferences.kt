package com.belmevex.zendevo.utils_helper.app

/**
 * The signed-in account as the profile hub (ProfileHomeActivity) reads it from the stored profile:
 * its token is the account id the account calls send, its provider the account type.
 */
val AppPreferences.accountId: String? get() = getProfile()?.token

val AppPreferences.accountType: String? get() = getProfile()?.provider

val AppPreferences.displayName: String? get() = userSettings().displayName()

val AppPreferences.avatarUrl: String? get() = userSettings().avatarUrl()

/** Signs the user out on this device: the stored profile is emptied. */
fun AppPreferences.clearUser() {
    user = null
}

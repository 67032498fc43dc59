/*
 * Hands the cached random premium user to onSuccess; a null cache throws.
 */
package com.belmevex.zendevo.api

import com.belmevex.zendevo.api.model.UserPremiumData

suspend fun notifyRandomUserPremium(onSuccess: (UserPremiumData) -> Unit) {
    onSuccess(ClientAPI.cachedRamdomPremium!!)
}

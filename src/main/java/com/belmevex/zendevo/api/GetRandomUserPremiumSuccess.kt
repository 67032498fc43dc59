/*
 * An extension on UserPremiumData that passes its receiver, unchanged, to onSuccess.
 */
package com.belmevex.zendevo.api

import com.belmevex.zendevo.api.model.UserPremiumData

fun UserPremiumData.getRandomUserPremiumSuccess(
    onSuccess: (UserPremiumData) -> Unit
){
    onSuccess(this)
}

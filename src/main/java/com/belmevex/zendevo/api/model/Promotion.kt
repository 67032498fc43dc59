package com.belmevex.zendevo.api.model

import com.belmevex.zendevo.utils_helper.app.AppPreferences

/** The in-house promotion of the moment (the ads the server sends). */
class Promotion(val ads: AdsInHouse) {
    /** The premium offer to show as a popup, if the promotion has one. */
    fun getPopup(pref: AppPreferences?): AdsInHouse.TopAndroid? =
        ads.ads?.top1Android?.firstOrNull { it.action == "premium" }
}

/*
 * Exposes the in-house ads calls through the service built by BaseRepository for the ads base URL.
 * It fetches ad details, reports ad actions with the platform fixed to "android", and posts
 * premium-gift requests as a string map.
 */
package com.belmevex.zendevo.api.inhouse_ads

import com.belmevex.zendevo.base.BaseRepository
import com.belmevex.zendevo.utils.app.GlobalHelper
import io.reactivex.Single

class InHouseAdsRepository :
    BaseRepository<InHouseAdsService>(InHouseAdsService::class.java, GlobalHelper.BASE_URL_ADS_INHOUSE) {

    fun fetchAdsInHouseDetail(language: String) = service.fetchAdsDetail(language)

    /**
     * action is sent as the "name" form field.
     */
    fun trackClickAds(
            adGroupId: Int,
            adId: Int,
            bannerId: Int,
            click: Int,
            action: String
    ) =
            service.trackActionAds(adGroupId, adId, bannerId, click, action, "android")

    /**
     * Every value is sent as a string, so dayExpired 7 goes out as "7".
     */
    fun giftPremium(token: String, transaction: String, provider: String, dayExpired: Int): Single<String> {
        val body = HashMap<String, String>().apply {
            this["token"] = token
            this["transaction"] = transaction
            this["provider"] = provider
            this["day_expired"] = dayExpired.toString()
        }

        return service.giftPremium(body)
    }
}

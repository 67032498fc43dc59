/*
 * Retrofit endpoints for in-house ads, each returning an RxJava Single. The first two resolve
 * against the repository's base URL; giftPremium does not.
 */
package com.belmevex.zendevo.api.inhouse_ads

import com.belmevex.zendevo.api.model.AdsInHouse
import io.reactivex.Single
import java.util.HashMap
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface InHouseAdsService {
    /**
     * platform and project_id are fixed in the path, and only language is appended as a query
     * parameter.
     */
    @GET("adsInhouse?platform=android&project_id=11")
    fun fetchAdsDetail(@Query("language") language: String): Single<AdsInHouse>

    @FormUrlEncoded
    @POST("adsInhouseAction")
    fun trackActionAds(
        @Field("ad_group_id") adGroupId: Int,
        @Field("ad_id") adId: Int,
        @Field("banner_id") bannerId: Int,
        @Field("click") click: Int,
        @Field("name") name: String,
        @Field("platforms") platform: String
    ): Single<String>

    /**
     * The absolute URL replaces the base URL, so this request goes to a different host than the
     * other two endpoints.
     */
    @POST("https://api.dictionary.example/api/premium/active-gift")
    fun giftPremium(@Body body: HashMap<String, String>): Single<String>
}

/*
 * Gson model of the in-house ads response: a status plus an Ads block. Ads carries targeting
 * fields, three lists of TopAndroid promotion slots and android start and end times. Every field
 * is nullable, so keys missing from the JSON stay null.
 */
package com.belmevex.zendevo.api.model

import com.google.gson.annotations.SerializedName

data class AdsInHouse(
    @SerializedName("status") val status: Int?,
    @SerializedName("Ads") val ads: Ads?,
) {
    /**
     * saleAndroid and subAndroid are typed Any?, so Gson fills them with whatever shape the JSON
     * has, such as a map, a list, a string or a double.
     */
    class Ads(
        @SerializedName("ad_id") val adId: Int?,
        @SerializedName("ad_group_id") val adGroupId: Int?,

        @SerializedName("country") val country: String?,
        @SerializedName("language") val language: String?,
        @SerializedName("daily") val daily: Int?,

        @SerializedName("sale_android") val saleAndroid: Any?,
        @SerializedName("sub_android") val subAndroid: Any?,

        @SerializedName("top_1_android") var top1Android: List<TopAndroid>?,
        @SerializedName("top_2_android") var top2Android: List<TopAndroid>?,
        @SerializedName("top_3_android") var top3Android: List<TopAndroid>?,

        @SerializedName("end_android") val endAndroid: Int?,
        @SerializedName("start_android") val startAndroid: Int?,
        @SerializedName("timeServer") val timeServer: Int?
    )

    data class TopAndroid(
        @SerializedName("action") var action: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("link") val link: String?,
        @SerializedName("package") val packageField: String?,
        @SerializedName("image") val image: String?,
        @SerializedName("title") val title: String?,
        @SerializedName("description") val description: String?,
        @SerializedName("button") val button: String?,
    ) {
        /**
         * Applicable for actions share and rating
         */
        val dayExpiredGift: Int
            get() = if (action != "share" && action != "rating") 0 else try {
                // For share or rating, link is read as a day count: "14" gives 14, and a null link
                // gives 7. Any other action gives 0.
                this.link?.toInt() ?: 7
            } catch (e: NumberFormatException) {
                // A non-numeric link such as "abc" also falls back to 7 days.
                7
            }
    }
}

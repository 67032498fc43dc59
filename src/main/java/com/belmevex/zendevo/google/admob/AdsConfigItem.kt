/*
 * A Gson model of the remote config. A property stays null when its key is absent, and
 * AdsConfigHelper uses that null to tell which prefs it should overwrite. The nested classes match
 * the JSON's sub-objects. AdsProb uses non-null numbers, so keys missing from that block read as
 * 0.
 */
package com.belmevex.zendevo.google.admob

import com.belmevex.zendevo.utils_helper.app.EventHelper
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AdsConfigItem {

    @SerializedName("db_en")
    @Expose
    var dbEn: Int? = null
        private set

    @SerializedName("db_ko")
    @Expose
    var dbKo: Int? = null
        private set

    @SerializedName("db_vi")
    @Expose
    var dbVi: Int? = null
        private set

    @SerializedName("db_jp")
    @Expose
    var dbJp: Int? = null
        private set

    @SerializedName("audio")
    @Expose
    var audio: Audio? = null
        private set

    @SerializedName("premiumProb")
    var premiumProb: Float? = null
        private set

    var ir: Boolean? = null
        private set

    var ads: Ads? = null

    var android: Android? = null

    var adsProb: AdsProb? = null

    var gg_img_pattern: String? = null
        private set

    /** The floating event button's event (FloatingEventView). */
    var event: EventHelper.Event? = null
        private set

    inner class Android {

        var banner: String? = null

        var interstitial: String? = null

        var native: String? = null

    }

    inner class Ads {

        var link: String? = null

        var image: String? = null

    }

    inner class AdsProb {
        var banner: Float = 0.toFloat()

        var interstitial: Float = 0.toFloat()

        var adpress: Int = 0

        var native: Float = 0.toFloat()

        var intervalAdsInter: Int = 0

    }

    /**
     * The JSON keys here are request_name and request_file, not the property names.
     */
    inner class Audio(@field:SerializedName("request_name")
                      val requestName: String?,
                      @field:SerializedName("request_file")
                      val requestFile: String?)
}

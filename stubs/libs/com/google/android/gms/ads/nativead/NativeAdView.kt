/* Stand-in for play-services-ads' NativeAdView and MediaView: frames that keep the ad and its asset views. */
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Unlike the SDK, MediaView shows no media, and NativeAdView only keeps the ad and its asset
 * views, wiring no clicks or impressions.
 */
interface MediaContent

class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var content: MediaContent? = null

    fun setMediaContent(mediaContent: MediaContent?) {
        content = mediaContent
    }
}

class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var ad: NativeAd? = null
    private val assets = HashMap<String, View?>()

    fun setNativeAd(nativeAd: NativeAd) {
        ad = nativeAd
    }

    fun setBodyView(view: View?) = assets.put("body", view).let { }
    fun setStarRatingView(view: View?) = assets.put("rating", view).let { }
    fun setHeadlineView(view: View?) = assets.put("headline", view).let { }
    fun setIconView(view: View?) = assets.put("icon", view).let { }
    fun setMediaView(view: MediaView?) = assets.put("media", view).let { }
    fun setCallToActionView(view: View?) = assets.put("cta", view).let { }
}

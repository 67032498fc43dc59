/* Stand-in for the native ads of play-services-ads: an ad's texts, rating, icon and media; the stand-in loader fills none unless a test asks. */
package com.google.android.gms.ads.nativead

import android.graphics.drawable.Drawable

abstract class NativeAd {
    abstract val headline: String?
    abstract val body: String?
    open val callToAction: String? = null
    open val starRating: Double? = null
    open val icon: Image? = null
    open val mediaContent: MediaContent? = null

    open fun destroy() {}

    abstract class Image {
        abstract val drawable: Drawable?
    }

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(ad: NativeAd)
    }
}

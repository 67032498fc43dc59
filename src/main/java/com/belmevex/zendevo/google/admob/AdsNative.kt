/*
 * Loads one native ad into the given container as soon as the object is constructed. If the stored
 * profile is premium, it instead clears and hides the container. A loaded ad is drawn through
 * NativeAdAndroidView with the native_ad_view layout, and a failed load hides the container. The
 * ad is kept in nativeAd so removeAds can destroy it.
 */
package com.belmevex.zendevo.google.admob

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.belmevex.zendevo.R
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils_helper.google.admob.native_ads.view.NativeAdAndroidView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd

/**
 * A native ad in the quick-search bubble's container, drawn by NativeAdAndroidView.
 * Premium users get none; where none is to be had the container is hidden.
 */
class AdsNative(private val context: Context, private val container: ViewGroup?, isSmall: Boolean) {
    private val pref = PrefHelper(context, "PREF_ZENDEVO")
    private var nativeAd: NativeAd? = null

    init {
        // The premium check runs only once, at construction. The ad unit id is read from
        // pref.idBanner.
        if (pref.profile?.isSuperr == true) removeAds()
        else AdLoader.Builder(context, pref.idBanner)
            .forNativeAd { ad -> show(ad) }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    removeAds()
                }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    private fun show(ad: NativeAd) {
        // With no container, the loaded ad is ignored and not stored.
        val container = container ?: return
        nativeAd = ad
        // Earlier children are removed so the container holds only the new ad view.
        container.removeAllViews()
        container.addView(NativeAdAndroidView(context, null).apply {
            setContentView(R.layout.native_ad_view)
            setNativeAd(ad)
        })
        container.visibility = View.VISIBLE
    }

    /**
     * Calling this again with nothing loaded just clears and hides the container again.
     */
    fun removeAds() {
        nativeAd?.destroy()
        nativeAd = null
        container?.removeAllViews()
        container?.visibility = View.GONE
    }
}

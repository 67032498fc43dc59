/*
 * Stand-in for play-services-ads' AdLoader: every native ad request ends in "no fill", unless a
 * test's own call sets fillForTests; then the request is filled with a placeholder ad.
 */
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.nativead.NativeAd

class AdLoader private constructor(private val listener: AdListener?, private val onLoaded: NativeAd.OnNativeAdLoadedListener?) {
    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post {
            if (fillForTests) onLoaded?.onNativeAdLoaded(object : NativeAd() {
                override val headline = "Ad"
                override val body = "A placeholder ad"
                override val callToAction = "Open"
            })
            else listener?.onAdFailedToLoad(LoadAdError.noFill())
        }
    }

    class Builder(context: Context, adUnitId: String) {
        private var listener: AdListener? = null
        private var onLoaded: NativeAd.OnNativeAdLoadedListener? = null

        fun forNativeAd(onLoaded: NativeAd.OnNativeAdLoadedListener): Builder = apply { this.onLoaded = onLoaded }

        fun withAdListener(listener: AdListener): Builder = apply { this.listener = listener }

        fun build(): AdLoader = AdLoader(listener, onLoaded)
    }

    companion object {
        @JvmStatic
        var fillForTests = false
    }
}

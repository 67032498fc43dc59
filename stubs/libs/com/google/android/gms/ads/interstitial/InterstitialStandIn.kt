/*
 * Stand-in for the interstitial ads of play-services-ads: a load ends in "no fill", unless a test's
 * own call sets fillForTests; then the load is filled with an ad whose showing is counted.
 */
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError

abstract class InterstitialAd {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    abstract fun show(activity: Activity)

    companion object {
        @JvmStatic
        var fillForTests = false

        @JvmStatic
        var shownForTests = 0

        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            Handler(Looper.getMainLooper()).post {
                if (fillForTests) callback.onAdLoaded(object : InterstitialAd() {
                    override fun show(activity: Activity) {
                        shownForTests++
                        fullScreenContentCallback?.onAdShowedFullScreenContent()
                    }
                })
                else callback.onAdFailedToLoad(LoadAdError(3, "No fill.", "com.google.android.gms.ads"))
            }
        }
    }
}

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(interstitialAd: InterstitialAd) {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}

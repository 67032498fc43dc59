/*
 * Requests one interstitial on each show() call and displays it as soon as it loads. Premium
 * status is checked before the request and again on load, and a finishing activity also skips the
 * display. Each display records the time in lastTimeShowAdsInter, and load failures are ignored.
 */
package com.belmevex.zendevo.google.admob

import android.app.Activity
import com.belmevex.zendevo.utils.app.PrefHelper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/** One interstitial, shown as soon as it loads; premium users get none, nor where none is to be had. */
class InterstitialAds(private val activity: Activity) {
    private val pref = PrefHelper(activity, "PREF_ZENDEVO")

    fun show() {
        if (pref.profile?.isSuperr == true) return
        InterstitialAd.load(activity, pref.idInters, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                // Loading is asynchronous, so by the time the ad arrives the activity may be
                // finishing or the user may have become premium.
                if (activity.isFinishing || pref.profile?.isSuperr == true) return
                interstitialAd.show(activity)
                pref.lastTimeShowAdsInter = System.currentTimeMillis()
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {}
        })
    }
}

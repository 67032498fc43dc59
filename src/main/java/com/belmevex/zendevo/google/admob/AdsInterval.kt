/*
 * Decides when to show an AdMob interstitial. The unit id, show probability, click cooldown and
 * interval are copied from PrefHelper once, at construction. Each show call rolls against the
 * interval and the probability, then starts a new asynchronous load. Only after the ad arrives are
 * the premium, click-cooldown and show-counter checks made. The loaded ad sits in a companion
 * field shared by all instances, so destroy and release affect whatever ad any screen loaded last.
 */
package com.belmevex.zendevo.google.admob

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils.NetworkHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.util.Random

class AdsInterval(private val activity: Activity, val fragmentManager: FragmentManager) {
    constructor(activity: FragmentActivity) : this(activity, activity.supportFragmentManager)

    /**
     * These copies are taken in init, so this instance does not see pref changes made after it was
     * constructed.
     */
    private var probInters = 0f
    private var adpress = 0
    private var intervalAdsInter = 0
    private var idInter: String?= null
    private val pref: PrefHelper = PrefHelper(activity, "PREF_ZENDEVO")

    init {
       initDataInterval()
    }

    companion object{
        /**
         * This field is shared by every instance. It is cleared when the ad is shown or dismissed,
         * or when a load fails, and each successful load replaces it.
         */
        var mInterstitialAd: InterstitialAd?= null
    }

    /** Called when the screen closes: the loaded ad no longer reports to its callback. */
    fun destroy() {
        mInterstitialAd?.fullScreenContentCallback = null
    }

    private fun initDataInterval(){
        probInters = pref.probInters
        adpress = pref.adpress
        intervalAdsInter = pref.intervalAds
        idInter = pref.idInters
    }

    private fun createFullAds(callback: VoidCallback){
        // With no unit id in prefs, nothing loads and the callback never runs, so no ad appears.
        if (idInter == null) {
            return
        }
        val adFullRequest = AdRequest.Builder().build()
        // Every call starts a fresh load. The callback runs only on success, after the ad is
        // stored and its full-screen callback is attached.
        InterstitialAd.load(activity, idInter!!, adFullRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                    mInterstitialAd!!.fullScreenContentCallback = object: FullScreenContentCallback(){
                        override fun onAdDismissedFullScreenContent() {
                            mInterstitialAd = null
                        }

                        override fun onAdShowedFullScreenContent() {
                            mInterstitialAd = null
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        }

                    }
                    callback.execute()
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // A failed load also discards an ad left from an earlier load, and the
                    // callback is not run.
                    mInterstitialAd = null
                }
            })
    }

    /** The newer screens' name for [showIntervalAds]. */
    fun show() = showIntervalAds()

    /** The newer screens' call as they open: an interstitial when the interval has passed. */
    fun load() = showIntervalAds()
    /**
     * These are more aliases, and all of the show entry points behave the same way.
     */
    fun loadAd() = showIntervalAds()
    fun loadAds() = showIntervalAds()

    /** Drops the loaded interstitial, so a closed screen shows none. */
    fun release() {
        mInterstitialAd = null
    }

    fun showIntervalAds(){
        if (adShowAble()) {
            forceShowIntervalAds()
        }
    }

    private fun forceShowIntervalAds() {
        // A showRate below 10 blocks ads completely, before any load is requested.
        if (pref.showRate < 10) {
            return
        }

        createFullAds(object: VoidCallback{
            override fun execute() {
                if (mInterstitialAd != null) {
                    // This check comes after loading, so a premium profile still triggers the
                    // network load but is shown nothing.
                    if (pref.profile?.isSuperr == true) {
                        return
                    }

                    val lastTimeClickAds = pref.lastTimeClickAds
                    // adpress is a cooldown in milliseconds after the last ad click. For example,
                    // a click at t=1000 with adpress 5000 blocks ads until t=6000.
                    if (System.currentTimeMillis() < lastTimeClickAds + adpress) {
                        return
                    }

                    // With internet, counter values 0, 10, 20 and so on route through a dialog
                    // instead of showing the ad directly. The first callback opens the premium
                    // sheet and the second shows the interstitial. Both raise the counter, so the
                    // next passing call goes straight to the ad.
                    if (pref.numShowFullAds % 10 == 0 && NetworkHelper.isInternet(activity)) {
                        SimpleAlert.showDialogUpdateInterval(
                            activity,
                            object : VoidCallback {
                                override fun execute() {
                                    val premiumBSDF: PremiumBSDF = PremiumBSDF.newInstance()
                                    premiumBSDF.setShowFull(true)
                                    premiumBSDF.show(fragmentManager, premiumBSDF.tag)
                                    pref.increaseNumShowFullAds()
                                    pref.lastTimeShowAdsInter = System.currentTimeMillis()
                                }
                            },
                            object : VoidCallback {
                                override fun execute() {
                                    // The ad is checked again because release may have cleared it
                                    // while the dialog was open.
                                    if (mInterstitialAd != null) {
                                        mInterstitialAd!!.show(activity)
                                        pref.increaseNumShowFullAds()
                                        pref.lastTimeShowAdsInter = System.currentTimeMillis()
                                    }
                                }
                            }
                        )
                    } else {
                        if (mInterstitialAd != null) {
                            mInterstitialAd!!.show(activity)
                            pref.increaseNumShowFullAds()
                            pref.lastTimeShowAdsInter = System.currentTimeMillis()
                        }
                    }
                }
            }
        })
    }

    // Shown only once the interval has passed, and then with probability probInters
    private fun adShowAble(): Boolean {
        val random = Random()
        val prob = random.nextFloat()
        val currentTime = System.currentTimeMillis()
        val lastTimeShowAdsInter = pref.lastTimeShowAdsInter
        // Example: with intervalAdsInter 60000 and the last show at t=0, a call at t=30000 fails.
        // At t=60000 it passes only if probInters, say 0.3, is at least the random draw from [0,
        // 1).
        return currentTime >= lastTimeShowAdsInter + intervalAdsInter && probInters >= prob
    }

}

/*
 * Robolectric tests cover how the app's ad classes treat free and premium users: banners, native
 * ads, interstitials spaced out by counters in PrefHelper, and in-house gift actions. The ad SDK's
 * fill behaviour is switched through static test flags on InterstitialAd and AdLoader. Those flags
 * outlive a test, so they are reset after each use. Premium is set by writing a profile with
 * isSuper = "1" into the same preferences the ad classes read. The main looper is idled after each
 * load or show, so posted callbacks run before the checks.
 */
package com.belmevex.zendevo.ads

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.belmevex.zendevo.google.admob.AdsNative
import com.belmevex.zendevo.utils_helper.google.admob.native_ads.view.NativeAdAndroidView
import com.google.android.gms.ads.AdLoader
import androidx.appcompat.app.AppCompatActivity
import com.belmevex.zendevo.R
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.AdsInterval
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.api.model.AdsInHouse
import com.belmevex.zendevo.utils.app.AdsInHouseClickHelper
import com.belmevex.zendevo.viewmodel.AdsInHouseViewModel
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import com.belmevex.zendevo.model.UserProfile
import com.belmevex.zendevo.utils.app.PrefHelper
import com.google.android.gms.ads.interstitial.InterstitialAd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * Each test instance builds its own themed activity, and the ad views and dialogs are attached
     * to it.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .apply { get().setTheme(R.style.AppTheme) }.setup().get()
    /**
     * Same preference file as the app's, so the counters and profile written here are the ones the
     * ad classes read.
     */
    private val pref = PrefHelper(activity, "PREF_ZENDEVO")

    /**
     * fillForTests is static, so without this reset a test that turns it on would change the tests
     * that run after it.
     */
    @After
    fun noFill() {
        InterstitialAd.fillForTests = false
    }

    private fun premium() {
        // A profile with isSuper "1" is what the tests treat as premium.
        pref.profile = UserProfile().apply { isSuper = "1" }
    }

    @Test
    fun bannerHidesWhereNoAdIsToBeHadAndPremiumUsersGetNone() {
        val container = FrameLayout(activity)
        AdsBanner(activity, activity.lifecycle).load(container, false)
        assertEquals(View.VISIBLE, container.visibility)
        ShadowLooper.idleMainLooper()
        // The container is visible when the load starts and hidden once the looper runs the failed
        // load, because no ad fills here.
        assertEquals(View.GONE, container.visibility)

        premium()
        val premiumContainer = FrameLayout(activity)
        AdsBanner(activity, activity.lifecycle).load(premiumContainer, false)
        assertEquals(View.GONE, premiumContainer.visibility)
        // A premium user's container is hidden and gets no child view at all.
        assertEquals(0, premiumContainer.childCount)
    }

    @Test
    fun aNativeAdShowsItsPlaceholderToAFreeUserAndNoneToPremium() {
        // AdLoader's flag is set only in this test, and the finally block restores it even when an
        // assertion fails.
        AdLoader.fillForTests = true
        try {
            val container = LinearLayout(activity)
            AdsNative(activity, container, false)
            ShadowLooper.idleMainLooper()
            assertEquals(View.VISIBLE, container.visibility)
            val ad = container.getChildAt(0) as NativeAdAndroidView
            assertEquals(View.VISIBLE, ad.visibility)
            assertEquals("Ad", ad.findViewById<TextView>(R.id.ad_headline).text.toString())
            // The filled test ad has no star rating, so its rating view is hidden.
            assertEquals(View.GONE, ad.findViewById<View>(R.id.ad_rating).visibility)

            premium()
            val premiumContainer = LinearLayout(activity)
            AdsNative(activity, premiumContainer, false)
            ShadowLooper.idleMainLooper()
            assertEquals(View.GONE, premiumContainer.visibility)
            assertEquals(0, premiumContainer.childCount)
        } finally {
            AdLoader.fillForTests = false
        }
    }

    @Test
    fun everyTenthInterstitialOffersPremiumAndPremiumUsersGetNone() {
        InterstitialAd.fillForTests = true
        InterstitialAd.shownForTests = 0
        // With these settings, trace: the show at count 0 offers premium and shows no
        // interstitial, then counts 1 to 9 each show one. That ends at shownForTests 9 and
        // numShowFullAds 10.
        pref.showRate = 10
        pref.probInters = 1f
        pref.intervalAds = 0
        pref.adpress = 0

        // The 1st show (count 0) offers premium instead of the ad; buying opens the premium sheet.
        AdsInterval(activity, activity.supportFragmentManager).showIntervalAds()
        ShadowLooper.idleMainLooper()
        assertEquals(0, InterstitialAd.shownForTests)
        // Tapping buy on the offer dialog opens PremiumBSDF, and the offer still counts as a show.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_buy_now).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.supportFragmentManager.fragments.any { it is PremiumBSDF })
        assertEquals(1, pref.numShowFullAds)

        // The next ones are plain interstitials, up to the 10th.
        for (i in 1..9) {
            AdsInterval(activity, activity.supportFragmentManager).showIntervalAds()
            ShadowLooper.idleMainLooper()
        }
        assertEquals(9, InterstitialAd.shownForTests)
        assertEquals(10, pref.numShowFullAds)

        premium()
        AdsInterval(activity, activity.supportFragmentManager).showIntervalAds()
        ShadowLooper.idleMainLooper()
        // Once the user is premium, a further show does not raise the interstitial count above 9.
        assertEquals(9, InterstitialAd.shownForTests)
    }

    @Test
    fun aGuestsRatingOrShareTapAsksToSignInAndGivesNoGift() {
        val viewModel = AdsInHouseViewModel(activity.application)
        val helper = AdsInHouseClickHelper(activity, viewModel)
        for (action in listOf("rating", "share")) {
            val ad = AdsInHouse.TopAndroid(action, null, "7", null, null, "gift", null, null)
            // For a guest, actionInHouse returns false and shows a dialog instead, which is
            // dismissed so the next action opens its own.
            assertFalse(helper.actionInHouse(ad, 1, 1, 1, activity.supportFragmentManager))
            ShadowLooper.idleMainLooper()
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            ShadowDialog.getLatestDialog().dismiss()
        }
        assertNull(viewModel.giftPremiumResponseLiveData.value)
        // The stored profile must not become premium; a missing profile also passes.
        assertFalse(pref.profile?.isSuperr == true)
    }
}

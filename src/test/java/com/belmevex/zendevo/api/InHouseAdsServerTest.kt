/*
 * Checks the in-house offers against the server. A new account is offered the rating and share
 * actions. Gifting premium for rating answers true and marks the stored profile with isSuperr. A
 * second fetch then lists only share.
 */
package com.belmevex.zendevo.api

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.belmevex.zendevo.api.ServerSupport.eventually
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.viewmodel.AdsInHouseViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InHouseAdsServerTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun offeredGiftDaysAreGrantedOncePerAction() {
        ServerSupport.signUpAndIn(app)
        val viewModel = AdsInHouseViewModel(app)
        viewModel.fetchAdsInHouse()
        // fetchAdsInHouse answers asynchronously, so eventually runs the main looper until the
        // LiveData is set or 15 seconds pass.
        eventually { viewModel.adsInHouseLiveData.value != null }
        val offers = viewModel.adsInHouseLiveData.value!!.ads!!.top3Android!!.map { it.action }
        assertEquals(listOf("rating", "share"), offers)

        viewModel.giftPremium("rating", 7)
        eventually { viewModel.giftPremiumResponseLiveData.value != null }
        assertEquals(true, viewModel.giftPremiumResponseLiveData.value)
        assertTrue(PrefHelper(app, "PREF_ZENDEVO").profile!!.isSuperr)

        // the profile now records the rating gift, so only the share offer is left
        viewModel.adsInHouseLiveData.value = null
        // The value was set to null just above, so the wait below passes only on the refetched
        // list, not on the first one.
        viewModel.fetchAdsInHouse()
        eventually { viewModel.adsInHouseLiveData.value != null }
        assertEquals(listOf("share"), viewModel.adsInHouseLiveData.value!!.ads!!.top3Android!!.map { it.action })
    }
}

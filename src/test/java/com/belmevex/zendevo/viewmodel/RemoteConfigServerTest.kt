/*
 * Robolectric test that MainViewModel.loadInitData fetches the remote configuration, flags
 * completion through getInitData, stores a premium probability of 0.1 in the "PREF_ZENDEVO"
 * preferences and publishes a promotion whose popup leads to "premium".
 */
package com.belmevex.zendevo.viewmodel

import android.app.Application
import com.belmevex.zendevo.api.ServerSupport.eventually
import com.belmevex.zendevo.utils.app.PrefHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RemoteConfigServerTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun theStartLoadsTheRemoteConfigIntoThePreferences() {
        val viewModel = MainViewModel(app)
        viewModel.loadInitData()
        // The load finishes asynchronously, so the test polls rather than reading the value at
        // once.
        eventually { viewModel.getInitData().value == true }
        assertEquals(0.1f, PrefHelper(app, "PREF_ZENDEVO").premiumProb, 0.0001f)
        eventually { viewModel.getPromotion().value != null }
        assertEquals("premium", viewModel.getPromotion().value!!.getPopup(null)!!.action)
    }
}

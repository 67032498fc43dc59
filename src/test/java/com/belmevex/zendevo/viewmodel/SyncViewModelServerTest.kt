/*
 * Robolectric test against the server: a device whose session was ended from another device gets a
 * 403 sync error with reason DEVICE_NOT_EXIST. The device id is saved before sign-in so the token
 * belongs to "this-device", then logOutAll removes that device on the server before SyncViewModel
 * syncs.
 */
package com.belmevex.zendevo.viewmodel

import android.app.Application
import com.belmevex.zendevo.api.ServerSupport
import com.belmevex.zendevo.api.ServerSupport.eventually
import com.belmevex.zendevo.api.user.UserRepository
import com.belmevex.zendevo.utils.app.GlobalHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SyncViewModelServerTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun aDeviceSignedOutElsewhereIsToldAndNotSynced() {
        // commit writes synchronously, so the id is stored before signUpAndIn and the view model
        // read it.
        app.getSharedPreferences("PREF_ZENDEVO", 0).edit().putString(GlobalHelper.DEVICE_ID, "this-device").commit()
        val token = ServerSupport.signUpAndIn(app, "this-device")
        // signed out of this device from another one
        UserRepository().logOutAll(token, "this-device").blockingGet()
        val viewModel = SyncViewModel(app)
        viewModel.init(token, null)
        viewModel.sync()
        eventually { viewModel.getSyncError().value != null }
        assertEquals(403, viewModel.getSyncError().value!!.code)
        assertEquals(SyncErrorReason.DEVICE_NOT_EXIST, viewModel.getSyncError().value!!.reason)
    }
}

/*
 * Routes a chosen device id: this device's id asks to confirm sign-out, a null or empty id asks to
 * confirm sign-out of all devices, and any other id shows progress and logs that device out.
 */
package com.belmevex.zendevo.fragment.dialog

import android.view.View

internal class LogOutAllDeviceCallback(private val profileBSDF: ProfileBSDF) :
    Function1<String?, Unit> {
    override fun invoke(deviceId: String?) {
        // When both ids are null this branch matches first, so single sign-out is offered.
        if (profileBSDF.pref?.deviceId == deviceId) {
            profileBSDF.showConfirmDialogSignOut()
        } else if (deviceId.isNullOrEmpty()) {
            profileBSDF.showConfirmDialogSignOutAll()
        } else {
            profileBSDF.binding!!.layoutProgress.visibility = View.VISIBLE
            profileBSDF.userViewModel?.logOutAllDevice(deviceId)
        }
    }
}

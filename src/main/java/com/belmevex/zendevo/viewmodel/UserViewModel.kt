/*
 * Signs the stored user out through UserRepository and reports the outcome on two LiveData
 * streams: signOutLiveData for failure or a single-device removal, and signOutAllLiveData for
 * signing out every device.
 */
package com.belmevex.zendevo.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelStoreOwner
import com.belmevex.zendevo.api.user.UserRepository
import com.belmevex.zendevo.base.BaseViewModel

class UserViewModel(application: Application) : BaseViewModel(application) {

    private val _userRepository = UserRepository()
    val signOutLiveData = MutableLiveData<Boolean>()
    val signOutAllLiveData = MutableLiveData<Boolean>()

    companion object {
        fun newInstance(owner: ViewModelStoreOwner): UserViewModel =
            newInstanceSuper(owner, UserViewModel::class.java)
    }

    // A null or empty deviceId signs out every device; otherwise only that device is removed
    fun logOutAllDevice(deviceId: String? = null) {
        // Without a stored token no request is made and false is posted at once.
        if (pref.token.isEmpty()) {
            signOutLiveData.postValue(false)
            return
        }
        applyScheduler(_userRepository.logOutAll(pref.token, deviceId), {
            signOutLiveData.postValue(false)
        }, {
            if (!deviceId.isNullOrEmpty()) {
                val userProfile = pref.profile
                val deviceIds = userProfile?.deviceIdList ?: mutableListOf()
                // Removes the signed-out id from the saved profile's device list and writes the
                // profile back to pref.
                deviceIds.remove(deviceId)
                userProfile?.deviceIdList = deviceIds
                pref.profile = userProfile
                signOutLiveData.postValue(true)
            } else {
                // A full sign-out posts only to signOutAllLiveData, so observers of
                // signOutLiveData receive nothing in this case.
                signOutAllLiveData.postValue(true)
            }
        })
    }
}

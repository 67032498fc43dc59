package com.belmevex.zendevo.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.api.SignOutCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.utils_helper.app.AppPreferences

/**
 * The profile hub's account actions on the server. deleteResult tells whether the account was
 * deleted (api/account/delete with the user's token; an account id, when given, names it).
 * actionResult carries the outcome of an account action that the hub reports as a sign-out.
 */
class AccountViewModel(application: Application) : AndroidViewModel(application) {
    val actionResult = MutableLiveData<Boolean>()
    val deleteResult = MutableLiveData<Boolean>()

    fun deleteAccount(accountId: String?) {
        val token = AppPreferences(getApplication(), "PREF_ZENDEVO").getSyncToken()
        val params = hashMapOf("token" to token)
        accountId?.let { params["id"] = it }
        ClientAPI.WEB_API.deleteAccount(params).enqueue(SignOutCallback(
            object : VoidCallback {
                override fun execute() = deleteResult.postValue(false)
            },
            object : VoidCallback {
                override fun execute() = deleteResult.postValue(true)
            }
        ))
    }
}

/*
 * Confirms the account and this device on the server with the token given to init, then queues the
 * history and notebook sync workers. init has to come before sync, and an empty token makes sync
 * do nothing. Only HTTP 401 and 403 failures are passed on through syncError; other errors are not
 * reported here.
 */
package com.belmevex.zendevo.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.base.BaseViewModel
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.utils_helper.work_manager.SyncHistoryWorker
import com.belmevex.zendevo.utils_helper.work_manager.SyncNoteWorker
import com.belmevex.zendevo.view.custom.CustomSnackbar
import retrofit2.HttpException

/**
 * Syncs the signed-in user's search history and notebooks: the account and this device are checked
 * on the server first; a refusal (401, 403) is reported through getSyncError and nothing is synced.
 */
class SyncViewModel(application: Application) : BaseViewModel(application) {
    private var token = ""
    private var snackbar: CustomSnackbar? = null
    private val syncError = MutableLiveData<SyncError>()

    fun getSyncError(): LiveData<SyncError> = syncError

    fun init(token: String, snackbar: CustomSnackbar?) {
        this.token = token
        this.snackbar = snackbar
    }

    fun sync() {
        if (token.isEmpty()) return
        // The first lambda handles the failure; the workers in the second are queued only after
        // initLogin succeeds.
        ClientAPI.WEB_API.initLogin(token, AppPreferences(getApplication(), "PREF_ZENDEVO").getDeviceId(), pref.getFcmToken()).applyScheduler({
            if (it is HttpException && (it.code() == 401 || it.code() == 403)) syncError.postValue(SyncError.of(it))
        }) {
            // Both workers get the same token, and the snackbar is handed on to the notebook sync.
            SyncHistoryWorker.enqueueSync(getApplication(), token)
            SyncNoteWorker.enqueueSync(getApplication(), token, snackbar)
        }
    }
}

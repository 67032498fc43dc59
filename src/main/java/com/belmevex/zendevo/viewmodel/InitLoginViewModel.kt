/*
 * Checks a stored login token with the server and reacts to rejection codes by showing an alert
 * whose OK button leads to sign-out. For 403, a profile with isSuperr and a history database at
 * version 20 first gets its notes synced through WorkManager, and sign-out waits until that work
 * succeeds. initLogin assigns the lateinit pref, so it must run before automaticSyncNote or
 * signOut, or those throw UninitializedPropertyAccessException. Sign-out disconnects Google
 * sign-in once its client connects, logs out of the Facebook SDK, clears the stored profile and
 * posts LOGOUT on EventBus.
 */
package com.belmevex.zendevo.viewmodel

import android.app.Application
import android.content.Context
import android.os.Bundle

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.base.BaseReactiveFunction
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils_helper.work_manager.SyncNoteWorker
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.GoogleApiClient
import com.belmevex.zendevo.view.custom.CustomSnackbar

import io.reactivex.disposables.CompositeDisposable

import org.greenrobot.eventbus.EventBus

class InitLoginViewModel(application: Application) : AndroidViewModel(application), BaseReactiveFunction {

    /**
     * Assigned only in initLogin, and read by every other method here.
     */
    lateinit var pref: PrefHelper
    private val disposable = CompositeDisposable()

    fun initLogin(owner: LifecycleOwner, fcmToken: String, snackbar: CustomSnackbar?){
        // The owner must also be a Context, such as an Activity, or this cast throws
        // ClassCastException.
        pref = PrefHelper(owner as Context, "PREF_ZENDEVO")
        val deviceId = ClientAPI.getDeviceId(pref.context)
        val auth = pref.token
        // With no stored token there is no session to check, so the server is never called.
        if(auth.isEmpty()) return
        // The callback gets a status code, and only 401 and 403 lead to any action; other codes
        // are ignored.
        ClientAPI.initLogin(pref.context,deviceId,auth,fcmToken,disposable){ it ->
            // 401: account blocked, 403: device limit reached
            when (it) {
                401 -> {
                    SimpleAlert.showAlert(
                        pref.context,
                        "",pref.context.getString(R.string.account_is_blocked),
                        pref.context.getString(R.string.ok),
                        "", null, {
                            // Sign-out runs only when the user taps OK, not when the alert is
                            // shown.
                            signOut()
                        }, null, false, false, false
                    )
                }
                403 ->{
                    val ms = pref.context.getString(R.string.max_device)
                    SimpleAlert.showAlert(pref.context,
                        "",ms,
                        pref.context.getString(R.string.ok),
                        "",null,{
                            val user = pref.profile
                            // Only an isSuperr profile with a version 20 database gets its notes
                            // saved first; every other case signs out at once.
                            if(user != null && user.isSuperr) {
                                val db = HistorySQLiteDatabase.getInstance(pref.context).write()
                                if(db.version == 20){
                                    automaticSyncNote(owner,snackbar)
                                }else{
                                    signOut()
                                }
                            }else{
                                signOut()
                            }
                        },null,false, false, false)
                }
            }
        }
    }

    private fun automaticSyncNote(owner: LifecycleOwner, snackbar: CustomSnackbar?){
        val auth = pref.token
        if (auth.isEmpty()) return
        val user = pref.profile
        if(user != null && user.isSuperr) {
            // enqueueSync returns the work id, and the LiveData for that id is observed for as
            // long as the owner's lifecycle allows.
            WorkManager.getInstance(pref.context)
                .getWorkInfoByIdLiveData(SyncNoteWorker.enqueueSync(pref.context, pref.token,snackbar, true))
                .observe(owner){ workInfo ->
                    if(workInfo == null) return@observe
                    // Only SUCCEEDED leads to sign-out, so failed or cancelled work leaves the
                    // user signed in.
                    if(workInfo.state == WorkInfo.State.SUCCEEDED){
                        // SYNC_NOTE is posted before the LOGOUT that signOut posts.
                        EventBus.getDefault().post(EventState.SYNC_NOTE)
                        signOut()
                    }
                }
        }
    }

    fun signOut(){
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()
        val mGoogleSignInClient = GoogleApiClient
            .Builder(pref.context)
            .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
            .build()
        // Google sign-out needs a connected client, so it waits for onConnected, which the
        // connect() call below triggers.
        mGoogleSignInClient.registerConnectionCallbacks(object : GoogleApiClient.ConnectionCallbacks {
            override fun onConnected(bundle: Bundle?) {
                Auth.GoogleSignInApi.signOut(mGoogleSignInClient)
            }
            override fun onConnectionSuspended(cause: Int) {}
        })
        mGoogleSignInClient.connect()
        LoginManager.getInstance().logOut()
        // The profile is cleared right away and does not wait for the Google client to connect.
        pref.clearUserProfile()
        EventBus.getDefault().post(EventState.LOGOUT)
    }
}

package com.belmevex.zendevo.viewmodel

import android.content.Context
import com.belmevex.zendevo.utils.NetworkHelper

/** The sign-in screen's checks before it calls the server. */
class SignInViewModel(private val context: Context) {
    /** A sign-in or registration is only tried with a network (otherwise the screen says so). */
    suspend fun isLoginAllowed(): Boolean = NetworkHelper.isNetworkAvailable(context)
}

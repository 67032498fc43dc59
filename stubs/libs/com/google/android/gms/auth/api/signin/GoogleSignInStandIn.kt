/*
 * Stand-in for Google Sign-In (play-services-auth), a sign-in service: this device has no Google
 * account and no Play services, so a sign-in never yields an account (the result is an
 * ApiException with SIGN_IN_REQUIRED). Only the members the app calls.
 */
package com.google.android.gms.auth.api.signin

import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class GoogleSignInOptions private constructor(val email: Boolean, val idTokenClientId: String?) {
    class Builder(@Suppress("UNUSED_PARAMETER") options: GoogleSignInOptions) {
        private var email = false
        private var idToken: String? = null
        fun requestEmail() = apply { email = true }
        fun requestIdToken(serverClientId: String) = apply { idToken = serverClientId }
        fun build() = GoogleSignInOptions(email, idToken)
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions(false, null)
    }
}

class GoogleSignInAccount internal constructor(val idToken: String?)

object GoogleSignIn {
    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> =
        Tasks.forException(ApiException(Status(CommonStatusCodes.SIGN_IN_REQUIRED)))
}

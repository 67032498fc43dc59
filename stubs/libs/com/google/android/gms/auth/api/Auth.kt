/* Stand-in for play-services-auth's Auth entry points; see signin/GoogleSignInStandIn. */
package com.google.android.gms.auth.api

import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApiClient

object Auth {
    @JvmField
    val GOOGLE_SIGN_IN_API = Api<GoogleSignInOptions>("Auth.GOOGLE_SIGN_IN_API")

    @JvmField
    val GoogleSignInApi = SignInApi()

    class SignInApi {
        /** Without Play services there is no sign-in screen to open. */
        fun getSignInIntent(client: GoogleApiClient): Intent? = null

        fun signOut(client: GoogleApiClient?) {}
    }
}

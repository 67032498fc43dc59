/*
 * Stand-in for Firebase Authentication (firebase-auth, not served), a sign-in service: here it
 * offers the Apple provider's sign-in, which cannot be reached, so every sign-in fails with
 * ERROR_OPERATION_NOT_ALLOWED. Only the members the app calls.
 */
package com.google.firebase.auth

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

open class FirebaseAuthException(val errorCode: String, message: String) : Exception(message)

class GetTokenResult(val token: String?)

class AdditionalUserInfo(val username: String?)

class FirebaseUser(val uid: String, val email: String?, val displayName: String?) {
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> = Tasks.forResult(GetTokenResult(null))
}

interface AuthResult {
    val user: FirebaseUser?
    val additionalUserInfo: AdditionalUserInfo?
}

class OAuthProvider private constructor(val providerId: String, val scopes: List<String>) {
    class Builder(private val providerId: String) {
        private var scopes = emptyList<String>()
        fun setScopes(scopes: List<String>) = apply { this.scopes = scopes }
        fun build() = OAuthProvider(providerId, scopes)
    }

    companion object {
        @JvmStatic
        fun newBuilder(providerId: String) = Builder(providerId)
    }
}

class FirebaseAuth private constructor() {
    /** No sign-in is ever left pending. */
    val pendingAuthResult: Task<AuthResult>? get() = null

    fun startActivityForSignInWithProvider(activity: Activity, provider: OAuthProvider): Task<AuthResult> =
        Tasks.forException(
            FirebaseAuthException("ERROR_OPERATION_NOT_ALLOWED", "Sign-in with ${provider.providerId} is not available")
        )

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance() = instance
    }
}

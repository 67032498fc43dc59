/*
 * Stand-in for Firebase Crashlytics: no crash reporting backend here; logs and exceptions are
 * accepted and dropped. Only the members the app calls.
 */
package com.google.firebase.crashlytics

import com.google.firebase.Firebase

class FirebaseCrashlytics private constructor() {
    fun log(message: String) {}

    fun recordException(throwable: Throwable) {}

    fun setUserId(id: String) {}

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}

val Firebase.crashlytics: FirebaseCrashlytics
    get() = FirebaseCrashlytics.getInstance()

/*
 * Stand-in for play-services-base's GoogleApiClient: with no Play services it never connects.
 * Only the members the app calls.
 */
package com.google.android.gms.common.api

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.common.ConnectionResult

class Api<O>(val name: String)

/**
 * Unlike play-services-base, no connection is ever started, and neither registered callbacks nor
 * the auto-manage failure listener are called.
 */
class GoogleApiClient private constructor() {
    val isConnected: Boolean get() = false

    fun connect() {}

    fun disconnect() {}

    fun registerConnectionCallbacks(callbacks: ConnectionCallbacks) {}

    interface ConnectionCallbacks {
        fun onConnected(bundle: Bundle?)
        fun onConnectionSuspended(cause: Int)
    }

    fun interface OnConnectionFailedListener {
        fun onConnectionFailed(result: ConnectionResult)
    }

    class Builder(@Suppress("UNUSED_PARAMETER") context: Context) {
        fun enableAutoManage(activity: FragmentActivity, listener: OnConnectionFailedListener?) = this
        fun <O> addApi(api: Api<O>, options: O) = this
        fun build() = GoogleApiClient()
    }
}

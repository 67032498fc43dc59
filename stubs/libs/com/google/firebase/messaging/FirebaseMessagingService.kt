/*
 * Stand-in for Firebase Cloud Messaging's service: no push service can reach this machine, so no
 * message arrives by itself; a run hands the app's subclass a RemoteMessage through
 * onMessageReceived. Only the members the app calls.
 */
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {
    open fun onMessageReceived(message: RemoteMessage) {}

    override fun onBind(intent: Intent?): IBinder? = null
}

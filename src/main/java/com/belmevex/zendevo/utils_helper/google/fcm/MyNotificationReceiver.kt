/*
 * Logs a "notification_dimiss" analytics event when an ACTION_DELETE broadcast arrives. A null
 * context, a null intent or any other action does nothing.
 */
package com.belmevex.zendevo.utils_helper.google.fcm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.firebase.analytics.FirebaseAnalytics

class MyNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        context?.let {
            if (intent?.action == Intent.ACTION_DELETE) {
                val firebaseAnalytics = FirebaseAnalytics.getInstance(it)
                // The event is logged with no parameters.
                firebaseAnalytics.logEvent("notification_dimiss", null)
            }
        }
    }
}

/*
 * Keeps a reference to the activity in front: each resume sets it, and destroying that same
 * activity clears it, so no destroyed activity is held. Nothing updates it until the object is
 * registered as lifecycle callbacks.
 */
package com.belmevex.zendevo.utils_helper.app

import android.app.Activity
import android.os.Bundle

/**
 * The activity on top (the last resumed one that is still alive), registered by the Application.
 */
object ActivityTracker : android.app.Application.ActivityLifecycleCallbacks {
    var topActivity: Activity? = null
        private set

    override fun onActivityResumed(activity: Activity) {
        topActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Compared by identity so that when B has resumed over A, A's later destruction leaves B
        // in place.
        if (topActivity === activity) topActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}

/*
 * Reacts to screen on and off broadcasts by posting a matching EventBus event and mirroring the
 * state in the shared screenOn flag, and on screen-on may also open LockScreenActivity. The
 * companion flags are process-wide state that other classes read and write, and buildIntentFilter
 * gives the actions a caller registers this receiver with. The activity opens only if all of these
 * hold, checked in this order: it is not already marked shown, the lock screen is enabled, auto
 * open is on, and no incoming call is ringing when the call state can be read.
 */
package com.belmevex.zendevo.utils_helper.lock_screen.service

import com.belmevex.zendevo.google.admob.EventType
import com.belmevex.zendevo.lockscreen.util.LockScreenPreferenceHelper
import org.greenrobot.eventbus.EventBus

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.telephony.TelephonyManager

import com.belmevex.zendevo.utils_helper.lock_screen.acitivty.LockScreenActivity

import androidx.core.content.ContextCompat

class LSDetectReceiver : BroadcastReceiver() {
    companion object {
        var screenOn = false
        var userPresent = false
        var lockActivityShown = false

        /** Set while LockScreenPreferenceHelper holds this receiver registered. */
        var isRegister = false

        fun buildIntentFilter(): IntentFilter {
            val intentFilter = IntentFilter()
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
            intentFilter.addAction(Intent.ACTION_SCREEN_ON)
            intentFilter.addAction(Intent.ACTION_USER_PRESENT)
            return intentFilter
        }
    }

    /**
     * Created from the application context on the first broadcast and reused by this instance for
     * later broadcasts.
     */
    private var prefs: LockScreenPreferenceHelper? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return
        // Any Throwable from the prefs, the event posting or the activity start is swallowed, so
        // onReceive returns normally.
        try {
            if (prefs == null) {
                prefs = LockScreenPreferenceHelper(context.applicationContext)
            }
            
            when (intent?.action) {
                Intent.ACTION_SCREEN_ON -> {
                    EventBus.getDefault().post(EventType.EVENT_SCREEN_ON)
                    screenOn = true
                    // The settings page's "open when the device turns on" (isAutoOpen) can keep it closed.
                    if (!lockActivityShown && prefs?.lockScreenState == true && prefs?.isAutoOpen == true) {
                        val i = Intent(context, LockScreenActivity::class.java)
                        // NEW_TASK is required because the start comes from a receiver's Context
                        // rather than an Activity.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        i.action = Intent.ACTION_MAIN
                        i.addCategory(Intent.CATEGORY_LAUNCHER)
                        // Reading callState needs READ_PHONE_STATE, so without that permission the
                        // ringing check is skipped and the activity opens.
                        val permissionStatus =
                            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                        if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                            val telephonyManager =
                                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                            // Không mở màn hình khóa khi đang có cuộc gọi đến
                            if (telephonyManager.callState != TelephonyManager.CALL_STATE_RINGING) {
                                context.startActivity(i)
                            }
                        } else {
                            context.startActivity(i)
                        }
                    }
                }
                Intent.ACTION_SCREEN_OFF -> {
                    screenOn = false
                    EventBus.getDefault().post(EventType.EVENT_SCREEN_OFF)
                }
            }
        } catch (ignored: Throwable) {
        }
    }
}

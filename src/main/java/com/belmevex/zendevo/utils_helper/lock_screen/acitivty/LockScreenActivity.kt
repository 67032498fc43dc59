/*
 * Shows the lock-screen page over the keyguard and switches between a main fragment and a settings
 * fragment, each created lazily once. initConfig sets the window flags, gets the history database,
 * starts the call-state monitor if READ_PHONE_STATE is granted or asks for it otherwise, then
 * shows the main fragment. The activity closes when the phone rings, on a background event, or
 * when the screen turns on while it is not resumed. Page changes arrive as EventBus events handled
 * in onEventBus.
 */
package com.belmevex.zendevo.utils_helper.lock_screen.acitivty

import com.belmevex.zendevo.databinding.LockScreenBinding
import com.belmevex.zendevo.google.admob.EventType
import com.belmevex.zendevo.R.id as IdRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.lockscreen.fragment.MainLockScreenFragment
import com.belmevex.zendevo.lockscreen.fragment.SettingLockScreenFragment
import android.app.KeyguardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.belmevex.zendevo.utils_helper.lock_screen.service.LSDetectReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.belmevex.zendevo.databases.history_sqlite.HistoryDb
import org.greenrobot.eventbus.EventBus

class LockScreenActivity : BaseActivity<LockScreenBinding>() {
    /**
     * Written by the lifecycle callbacks on the main thread and read from the IO scope after the
     * screen-on delay.
     */
    private var isResumed: Boolean = false
    private val permissionRequestCode = 123123
    private var callStateJob: Job? = null
    /**
     * Runs the polling loop and the screen-on check; onDestroy cancels it, which stops both.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private var historyDb: HistoryDb? = null

    private val mainFragment by lazy { MainLockScreenFragment() }
    private val settingsFragment by lazy { SettingLockScreenFragment() }

    override fun getViewBinding(): LockScreenBinding {
        return LockScreenBinding.inflate(layoutInflater)
    }

    override fun LockScreenBinding.initConfig(savedInstanceState: Bundle?) {
        isResumed = true
        LSDetectReceiver.userPresent = true
        if (savedInstanceState != null) {
            // After recreation, the restored fragments are different instances from the lazy ones,
            // so showFragment's contains check would add a second copy; removing them first avoids
            // that.
            viewModelStore.clear()
            supportFragmentManager.fragments.forEach {
                supportFragmentManager.beginTransaction().remove(it).commitNow()
            }
        }

        configureLockScreenWindow()

        historyDb = HistoryDb.getInstance(this@LockScreenActivity)

        if (ContextCompat.checkSelfPermission (
                this@LockScreenActivity,
                android.Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            startCallStateMonitor()
        } else {
            ActivityCompat.requestPermissions (
                this@LockScreenActivity,
                arrayOf(android.Manifest.permission.READ_PHONE_STATE),
                permissionRequestCode
            )
        }

        showFragment(mainFragment)
    }

    private fun startCallStateMonitor() {
        val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The permission result can start the monitor again, so the old job is cancelled first to
        // keep a single loop.
        callStateJob?.cancel()
        // polls the call state every 500 ms and closes the lock screen while the phone rings
        callStateJob = scope.launch {
            if (telephonyManager.callState == TelephonyManager.CALL_STATE_RINGING) {
                finish()
            }
            delay(500)
            startCallStateMonitor()
        }
    }

    private fun configureLockScreenWindow() {
        // On API 27 and later the activity methods replace the window flags used below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
            val keyguardManager = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
            // With a null callback, the activity is not told whether the keyguard was actually
            // dismissed.
            keyguardManager.requestDismissKeyguard(this@LockScreenActivity, null)
        } else {
            window.addFlags (WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        }
    }

    private fun showFragment(fragment: Fragment) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // Hides every fragment, then shows the target, adding it to MAIN_CONTENT only the first
        // time.
        supportFragmentManager.fragments.forEach {
            fragmentTransaction.hide(it)
        }
        if (supportFragmentManager.fragments.contains(fragment)) {
            fragmentTransaction.show(fragment)
        } else {
            fragmentTransaction.add(IdRes.MAIN_CONTENT, fragment)
        }
        // Commit is asynchronous, so the change appears after the current main-thread work.
        fragmentTransaction.commit()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            // An empty result means the request was cancelled; the monitor then stays off until a
            // later grant.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCallStateMonitor()
            }
        }
    }

    override fun onBackPressed() {
        // Back never calls super, so it only returns from settings to the main page and otherwise
        // leaves the lock screen open.
        if(settingsFragment.isVisible) {
            showFragment(mainFragment)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The main page applies the learning mode and sizes the full result each time the lock screen gains focus.
        if (hasFocus) EventBus.getDefault().post(EventType.EVENT_WINDOW_LOCK_SCREEN_FOCUS_CHANGE)
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    override fun onEventBus(event: EventType) {
        when(event) {
            EventType.EVENT_SCREEN_ON -> {
                scope.launch {
                    // If the activity has not been resumed within 500 ms of the screen turning on,
                    // it finishes on the main thread.
                    delay(500)
                    if (!isResumed) {
                        withContext(Dispatchers.Main) {
                            finish()
                        }
                    }
                }

            }

            EventType.EVENT_SETTINGS_LOCK_SCREEN -> {
                showFragment(settingsFragment)
            }

            // The main card's settings button and the settings page's back both post this.
            EventType.EVENT_CHANGE_PAGER_LOCK_SCREEN -> {
                // Toggles pages: from settings to main, otherwise to settings.
                showFragment(if (settingsFragment.isVisible) mainFragment else settingsFragment)
            }

            EventType.EVENT_BACKGROUND -> {
                // Closes the lock screen as soon as the background event arrives.
                finish()
            }

            else -> {}
        }
    }
}

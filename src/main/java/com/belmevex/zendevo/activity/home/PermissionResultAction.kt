/*
 * Handles a runtime permission result by request code. Code 1 opens the camera screen when
 * granted; code 2 shows the voice search dialog and logs whether microphone access was granted. On
 * denial, each case shows a snackbar whose action opens the app settings page. Any other request
 * code does nothing.
 */
package com.belmevex.zendevo.activity.home

import android.content.Intent
import android.content.pm.PackageManager
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.camera.CameraActivity
import com.belmevex.zendevo.view.custom.CustomSnackbar
import com.google.android.material.snackbar.Snackbar

class PermissionResultAction(
    private val requestCode: Int,
    private val grantResults: IntArray,
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        when (requestCode) {
            1 -> {
                // An empty grantResults array, which Android delivers when the request is
                // interrupted, counts as a denial; only the first result is checked.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    activity.startActivity(Intent(activity, CameraActivity::class.java))
                } else {
                    val snackbar =
                        CustomSnackbar.make(activity.binding.parent, activity.resources.getString(R.string.someone_have_denied_in_permission), Snackbar.LENGTH_SHORT)
                    // CustomSnackbar.make may return null, so each call uses a safe call, and
                    // nothing is shown in that case.
                    snackbar?.setAction(activity.getString(R.string.setting)) { OpenAppSettingsFallbackAction(activity)() }
                    snackbar?.setActionStyle(R.drawable.bg_snackbar, R.color.colorOrange)
                    snackbar?.show()
                }
            }
            2 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    activity.showVoiceSearchDialog()
                    // The tracked value is the string "true" here and "false" in the denial
                    // branch, which records the user's choice.
                    activity.trackEvent("dialog_micro_access", "value", "true")
                } else {
                    activity.trackEvent("dialog_micro_access", "value", "false")
                    val snackbar =
                        CustomSnackbar.make(activity.binding.parent, activity.resources.getString(R.string.allow_canceled_or_disabled), Snackbar.LENGTH_SHORT)
                    snackbar?.setAction(activity.getString(R.string.setting)) { OpenAppSettingsAction(activity)() }
                    snackbar?.setActionStyle(R.drawable.bg_snackbar, R.color.colorOrange)
                    snackbar?.show()
                }
            }
        }
    }
}

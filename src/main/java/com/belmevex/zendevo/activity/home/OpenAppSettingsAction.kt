/*
 * Opens the system details settings page for this app, addressed by a package URI built from the
 * activity's package name, so the user can change permissions there.
 */
package com.belmevex.zendevo.activity.home

import android.content.Intent
import android.net.Uri
import android.provider.Settings

class OpenAppSettingsAction(
    private val activity: MainActivity
) : () -> Unit {
    private fun openAppSettings() {
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", activity.packageName, null)
        )
        activity.startActivity(intent)
    }

    override fun invoke() {
        openAppSettings()
    }
}

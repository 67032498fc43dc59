/*
 * Opens the app details page in system settings, using a package URI from the activity's package
 * name, so a denied permission can be enabled by hand.
 */
package com.belmevex.zendevo.activity.home

import android.content.Intent
import android.net.Uri
import android.provider.Settings

class OpenAppSettingsFallbackAction(
    private val activity: MainActivity
) : () -> Unit {
    private fun openAppSettingsFallback() {
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", activity.packageName, null)
        )
        activity.startActivity(intent)
    }

    override fun invoke() {
        openAppSettingsFallback()
    }
}

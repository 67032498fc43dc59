package com.belmevex.zendevo.new_chathead

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/** The "display over other apps" permission that the quick-lookup bubble needs. */
object OverlayPermission {

    fun hasRuntimePermissionToDrawOverlay(context: Context): Boolean =
        Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context)

    /** The system screen where the user grants it to this app. */
    fun requestOverlayPermission(context: Context): Intent =
        Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}

package com.belmevex.zendevo.utils_helper.app

import android.app.Activity
import com.belmevex.zendevo.utils.app.ApplicationUtils

object KeyboardUtils {
    /** Hides the soft keyboard from the screen's focused view. */
    fun hideKeyboard(activity: Activity) {
        ApplicationUtils.hideKeyboardFrom(activity, activity.currentFocus ?: activity.window.decorView)
    }
}

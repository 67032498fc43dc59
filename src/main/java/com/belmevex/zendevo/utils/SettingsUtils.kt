package com.belmevex.zendevo.utils

import android.app.Activity
import android.content.Context
import com.belmevex.zendevo.utils.app.ApplicationUtils
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils_helper.alarm.AlarmHelper
import com.google.gson.Gson
import com.yariksoffice.lingver.Lingver

/** Whether exact alarms may be set (AlarmHelper.canScheduleAlarm). */
fun canScheduleExactAlarms(context: Context): Boolean = AlarmHelper.canScheduleAlarm(context)

/** The reminder takes an exact alarm when one may be set, else the periodic work. */
fun shouldUseExactAlarm(context: Context): Boolean = canScheduleExactAlarms(context)

/** Hides the keyboard, then runs the action. */
fun runAfterHideKeyboard(activity: Activity, action: () -> Unit) {
    ApplicationUtils.hideSoftKeyboard(activity)
    action()
}

/** The app's interface language, as BaseFragment sets it from the dictionary language. */
fun setAppLocale(context: Context, language: String) {
    try {
        Lingver.getInstance().setLocale(context, GlobalHelper.getLocale(language))
    } catch (e: IllegalStateException) {
        // Lingver is set up by the Application; without it the locale stays as it is.
    }
}

fun toJson(value: Any?): String = Gson().toJson(value)

package com.belmevex.zendevo.utils_helper.autosale

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils.autosale.NotificationHelper

class ReminderWorker(private val appContext: Context, params: WorkerParameters) : Worker(appContext, params) {
    override fun doWork(): Result {
        val preference = PrefHelper(appContext, "PREF_ZENDEVO")
        val user = preference.profile

        // Premium users get no reminder, but the run still reports success.
        if (user?.isPremium == true) return Result.success()

        val mNotifyHelper = NotificationHelper(appContext)
        // A missing key gives null, which toString turns into the text "null".
        val title = inputData.getString("title").toString()
        val message = inputData.getString("message").toString()
        mNotifyHelper.createNotification(title, message)

        return Result.success()
    }
}

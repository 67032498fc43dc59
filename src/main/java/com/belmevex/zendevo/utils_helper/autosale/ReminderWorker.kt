/*
 * Posts a sale reminder notification to users whose stored profile is not premium, and schedules
 * that reminder once per sale. schedule works out the delay from the sale start and the server
 * time carried in the ads data, not the device clock. It records the start in preferences so the
 * same sale is not queued twice, then enqueues a unique one-time request that replaces any pending
 * one. When the request runs, doWork reads the title and message from its input data and passes
 * them to NotificationHelper.
 */
package com.belmevex.zendevo.utils_helper.autosale

import android.content.Context

import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.model.AdsInHouse
import java.util.concurrent.TimeUnit

import com.belmevex.zendevo.utils.app.PrefHelper
import com.belmevex.zendevo.utils.autosale.NotificationHelper

class ReminderWorker(private val appContext: Context, params: WorkerParameters) : Worker(appContext, params) {
    override fun doWork(): Result {
        val preference = PrefHelper(appContext, "PREF_ZENDEVO")
        val user = preference.profile

        // Premium users get no notification, but the run still reports success, so it is not
        // retried.
        if (user?.isPremium == true) return Result.success()

        val mNotifyHelper = NotificationHelper(appContext)
        // A missing key gives a null String?, and toString turns that into the text "null" rather
        // than failing.
        val title = inputData.getString("title").toString()
        val message = inputData.getString("message").toString()
        mNotifyHelper.createNotification(title, message)

        return Result.success()
    }

    companion object {
        /**
         * Reminds of the sale at its start (start_android, in seconds on the server's clock
         * timeServer), once a sale: timeTriggerAutoSale keeps the start already scheduled.
         */
        fun schedule(context: Context, ads: AdsInHouse.Ads?) {
            val start = ads?.startAndroid?.toLong() ?: return
            val now = ads.timeServer?.toLong() ?: return
            val preference = PrefHelper(context, "PREF_ZENDEVO")
            // Example: start 1000 and now 940 give a 60 s delay. A start equal to the stored value
            // means this sale is already queued, and a start at or before now means it has begun.
            if (start <= now || start == preference.timeTriggerAutoSale) return
            preference.timeTriggerAutoSale = start
            val input = Data.Builder()
                .putString("title", context.getString(R.string.sale_reminder_title))
                .putString("message", context.getString(R.string.sale_reminder_message))
                .build()
            val request = OneTimeWorkRequest.Builder(ReminderWorker::class.java)
                .setInitialDelay(start - now, TimeUnit.SECONDS)
                .setInputData(input)
                .build()
            // The fixed unique name with REPLACE keeps at most one pending sale reminder, so a
            // newer sale overrides an older one.
            WorkManager.getInstance(context).enqueueUniqueWork("REMINDER_SALE", ExistingWorkPolicy.REPLACE, request)
        }
    }
}

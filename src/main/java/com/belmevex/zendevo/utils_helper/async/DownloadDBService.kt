/*
 * Runs a database download inside a service while it shows a progress notification. onCreate loads
 * preferences and sets isRunning. On Android O and above it creates the channel and enters the
 * foreground; below O it posts a plain notification. It then launches downloadDb on an IO scope.
 * downloadDb saves the selected language's database version from OnboardingActivity to
 * preferences, then runs DownloadDbTask on the main thread. The companion fields are static state
 * shared with other code. downloadDb reads language from there, so it must be set before the
 * service starts. Errors pass through errorCallback, and onDestroy clears the error fields and
 * isRunning.
 */
package com.belmevex.zendevo.utils_helper.async

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.appcompat.widget.n_2
import androidx.core.app.NotificationCompat
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.onboarding.OnboardingActivity
import com.belmevex.zendevo.utils.LanguageHelper
import config.PrefStore
import helper.BusEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import notification.NotificationChannels
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.buffer
import org.greenrobot.eventbus.EventBus
import platform.PlatformHelper
import tasks.DownloadDbTask

class DownloadDBService : Service() {
    private var prefStore: PrefStore? = null
    private var notificationBuilder: NotificationCompat.Builder? = null
    private val channelId = "DownloadDBService"
    private val channelName = "DownloadDBService"
    /**
     * The same id is used for startForeground, for the plain notify below O, and for the cancel in
     * onDestroy.
     */
    private val notificationId = 2002
    /**
     * onDestroy cancels this scope, which also cancels a download coroutine that is still active.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Stores title and message in the companion fields before it posts EVENT_DOWNLOAD_SHOW_ERROR.
     * It then stops the service, and onDestroy resets both fields to "".
     */
    private val errorCallback = object {
        fun onError(title: String, message: String) {
            errorTitle = title
            errorMessage = message
            EventBus.getDefault().post(BusEvent.EVENT_DOWNLOAD_SHOW_ERROR)
            stopSelf()
        }
    }

    /**
     * The notification starts at 0 of 100, with the "downloaded" text formatted with 0. The
     * builder is kept in notificationBuilder.
     */
    private fun buildNotification(): Notification {
        val builder = NotificationCompat.Builder(this, channelId).apply {
            setContentTitle(getString(R.string.downloading))
            setContentText(String.format(getString(R.string.downloaded), 0))
            setProgress(100, 0, false)
            setSmallIcon(R.drawable.a_ic_zendevo_notify)
        }
        notificationBuilder = builder
        return builder.build()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        prefStore = PrefStore(this, "PREF_ZENDEVO")
        // Set before any work begins and cleared in onDestroy.
        isRunning = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PlatformHelper.prepareChannel()
            val channel = NotificationChannels.create(channelId, channelName)
            n_2.C(channel)
            getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
            try {
                // From Tiramisu on, the three-argument form declares the data sync service type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    startForeground(
                        notificationId,
                        buildNotification(),
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                    )
                } else {
                    startForeground(notificationId, buildNotification())
                }
            } catch (e: Exception) {
                scope.launch {
                    showError(e.message)
                }
                return
            }
        } else {
            // Below O there is no channel and no foreground call; the notification is only posted.
            val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            nm.notify(notificationId, buildNotification())
        }
        // The download runs on the IO dispatcher, off the main thread.
        scope.launch {
            scope.launch {
                downloadDb()
            }
        }
    }

    override fun onDestroy() {
        // STOP_FOREGROUND_REMOVE exists only from N. The explicit cancel below also removes the
        // notification posted with notify on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        }
        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        nm.cancel(notificationId)
        errorTitle = ""
        errorMessage = ""
        isRunning = false
        // Cancels pending coroutines, including a showError that has not run yet.
        scope.cancel()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then launches a new download.
        return START_STICKY
    }

    private suspend fun downloadDb() {
        // Any code other than ja, ko, vi or ru falls to the English branch.
        val code = LanguageHelper.getLanguageCode(language)
        // stores the database version of the selected language; other languages use the English one
        when (code) {
            "ja" ->
                if (OnboardingActivity.jaVersion > 0)
                    prefStore?.let {
                        it.sharedPreferences.edit().putInt("crrntJpVer", OnboardingActivity.jaVersion).apply()
                    }
            "ko" ->
                if (OnboardingActivity.koVersion > 0)
                    prefStore?.let {
                        it.sharedPreferences.edit().putInt("crrntKoVer", OnboardingActivity.koVersion).apply()
                    }
            "vi" ->
                if (OnboardingActivity.viVersion > 0)
                    prefStore?.let {
                        it.sharedPreferences.edit().putInt("currentViVer", OnboardingActivity.viVersion).apply()
                    }
            "ru" ->
                if (OnboardingActivity.ruVersion > 0)
                    prefStore?.let {
                        it.sharedPreferences.edit().putInt("crrntRuVer", OnboardingActivity.ruVersion).apply()
                    }
            else ->
                if (OnboardingActivity.enVersion > 0)
                    prefStore?.let {
                        it.sharedPreferences.edit().putInt("currentEnVer", OnboardingActivity.enVersion).apply()
                    }
        }
        // DownloadDbTask is created and executed on the main thread.
        withContext(Dispatchers.Main) {
            DownloadDbTask(this@DownloadDBService).execute()
        }
    }

    private suspend fun showError(message: String?) {
        withContext(Dispatchers.Main) {
            // The title is always empty on this path.
            errorCallback.onError("", message.orEmpty())
        }
    }

    companion object {
        var isRunning = false
        var progressPercent = 0
        var language = ""
        var errorTitle: String = ""
        var errorMessage: String = ""
    }

    /**
     * Receives the bytes read so far and the total length; OkHttp reports the length as -1 when it
     * is unknown.
     */
    interface ProgressListener {
        fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean)
    }

    /**
     * Passes the content type and length through from the wrapped body, but serves reads through a
     * ProgressSource built from the original source and this body.
     */
    class ProgressResponseBody(
        private val responseBody: ResponseBody,
        private val progressListener: ProgressListener
    ) : ResponseBody() {

        private var bufferedSource: BufferedSource? = null

        override fun contentType(): MediaType? {
            return responseBody.contentType()
        }

        override fun contentLength(): Long {
            return responseBody.contentLength()
        }

        /**
         * Built on the first call and cached, so the underlying source is wrapped only once and
         * later calls return the same buffered source.
         */
        override fun source(): BufferedSource {
            if (bufferedSource == null) {
                bufferedSource = ProgressSource(responseBody.source(), this).buffer()
            }
            return bufferedSource!!
        }

    }

}

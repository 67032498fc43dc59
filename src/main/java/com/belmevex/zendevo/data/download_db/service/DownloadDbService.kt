/*
 * Runs a foreground service that downloads a zipped database, saves it to the cache, extracts it
 * with a password into the app's database directory, and reports progress to a notification and to
 * a listener. onCreate posts the notification and then starts a background loop. Each attempt
 * tries a primary URL, then a fallback, and passes the response body to the extractor. Download
 * bytes are counted by an OkHttp interceptor that wraps the response body, and extraction progress
 * is polled from zip4j's monitor; both feed one synchronized notification update. The file name
 * and listener live in companion state, so setup must run before the service is started.
 */
package com.belmevex.zendevo.data.download_db.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import com.belmevex.zendevo.data.download_db.ApiEndpoints
import com.belmevex.zendevo.data.download_db.DownloadListener
import com.belmevex.zendevo.data.download_db.HttpClients
import com.belmevex.zendevo.data.download_db.ZipSecrets
import com.belmevex.zendevo.R
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.extensions.launchBackground
import com.belmevex.zendevo.extensions.launchMain
import com.belmevex.zendevo.extensions.withMain
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.progress.ProgressMonitor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer
import com.belmevex.zendevo.databases.dictionary.TopicRepository
import com.belmevex.zendevo.utils.NetworkHelper

/**
 * Extends LifecycleService so that every coroutine here runs in lifecycleScope and is cancelled
 * when the service is destroyed.
 */
class DownloadDbService : LifecycleService() {

    private val channelId = "DownloadDBService"
    private val channelName = "DownloadDBService"
    /**
     * One id serves the foreground start, later notify calls and the final cancel, so they all act
     * on the same notification.
     */
    val notificationId = 2002
    /**
     * Kept after buildNotification so that progress updates change this one builder instead of
     * creating new notifications.
     */
    private var notificationBuilder: NotificationCompat.Builder? = null
    private var prefs: AppPreferences? = null
    private val maxRetries = 2
    /**
     * Counts failed attempts; stopForegroundAndReset sets it back to zero so the next start gets a
     * full set of retries.
     */
    private var retryCount = 0

    /**
     * Binding is not supported, so the service can only be started.
     */
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return null
    }

    override fun onCreate() {
        super.onCreate()
        prefs = AppPreferences(this, "PREF_ZENDEVO")
        isRunning = true
        startNotificationService()
        startRetryLoop()
    }

    private fun startRetryLoop() {
        lifecycleScope.launchBackground {
            prefs?.setDownloadStatus(prefs?.getDownloadStatus())
            var success = false
            // Try the download up to maxRetries + 1 times before giving up
            while (retryCount <= maxRetries) {
                // Each attempt is awaited before the next one, so attempts never overlap.
                success = checkDbAvailableAsync().await()
                if (success) break
                retryCount++
            }
            // With maxRetries 2, the attempts run at retryCount 0, 1 and 2; a third failure leaves
            // the loop at 3 and ends through finishWithMessage.
            if (success) finishDownload() else finishWithMessage()
        }
    }

    private fun checkDbAvailableAsync(): Deferred<Boolean> {
        return lifecycleScope.async(Dispatchers.IO) {
            withMain { listener?.onCheckStarted() }
            // For example, "words.db" becomes "words2.db.zip"; replace changes every ".db" in the
            // name.
            var file = "${dbFile.replace(".db", "2.db")}.zip"
            // The fallback URL is tried only when the primary request returns null, that is, when
            // it throws or answers with a non-2xx status.
            val body = fetchDbResponse(ApiEndpoints.downloadUrlFormat().format(file))
                ?: fetchDbResponse(ApiEndpoints.fallbackUrlFormat().format(file))

            // If neither URL gives a body, the attempt counts as failed.
            body?.let { extractDb(it).await() } ?: false
        }
    }

    /**
     * Any exception is turned into null by runCatching. The body is returned unread and open, and
     * extractDb consumes and closes it through byteStream().use.
     */
    private fun fetchDbResponse(url: String): ResponseBody? {
        return runCatching {
            val request = Request.Builder().url(url)
                .addHeader("Connection", "Keep-Alive").build()
            val client = HttpClients.create {
                retryOnConnectionFailure(true)
                connectTimeout(2, TimeUnit.MINUTES)
                readTimeout(5, TimeUnit.MINUTES)
                writeTimeout(5, TimeUnit.MINUTES)
                callTimeout(30, TimeUnit.MINUTES)
                addInterceptor { chain ->
                    val originalResponse = chain.proceed(chain.request())
                    // Because the body is swapped here, progress is reported while extractDb reads
                    // the stream, not while execute runs.
                    originalResponse.newBuilder()
                        .body(ProgressResponseBody(
                            originalResponse.body!!,
                            object : ProgressListener {
                                override fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
                                    // A contentLength of -1 means the length is unknown, so the
                                    // bar jumps straight to 100.
                                    if (done || contentLength == -1L) {
                                        updateNotification(100F)
                                    } else {
                                        // The division is done on Long values before toFloat, so
                                        // fractions are dropped: 1000 of 3000 bytes gives 33F.
                                        var percent = (100 * bytesRead / contentLength).toFloat()
                                        // Only a change in the whole percent triggers an update,
                                        // which caps download updates at about 100.
                                        if (percent.toInt() != progress) {
                                            updateNotification(percent)
                                        }
                                    }
                                }
                            }))
                        .build()
                }
            }
            val response = client.newCall(request).execute()
            if (response.isSuccessful) response.body else null
        }.getOrNull()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // The work starts from onCreate, so further start commands do not launch new attempts, and
        // the system does not restart the service after it is killed.
        return START_NOT_STICKY
    }

    private fun startNotificationService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // From TIRAMISU the data-sync foreground type is passed explicitly.
                    startForeground(notificationId, buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
                } else {
                    startForeground(notificationId, buildNotification())
                }
            } catch (e: Exception) {
                // If the foreground start throws, the run ends through the failure path. stopSelf
                // then destroys the service, which cancels its lifecycleScope coroutines.
                lifecycleScope.launch { finishWithMessage() }
            }
        } else {
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).notify(
                notificationId,
                buildNotification()
            )
        }
    }

    private fun buildNotification(): Notification {
        // Starts as a determinate bar out of 100 at 0%, which later updates change through the
        // stored builder.
        notificationBuilder =
            NotificationCompat.Builder(this, channelId).setContentTitle(getString(R.string.msg_downloading_data))
                .setContentText(String.format(getString(R.string.progress_s), 0))
                .setProgress(100, 0, false).setSmallIcon(R.drawable.ic_stat_logo_zendevo)
        return notificationBuilder!!.build()
    }

    override fun onDestroy() {
        stopForegroundAndReset()
        super.onDestroy()
    }

    /**
     * Called by the system when the foreground service's allowed time runs out. It reports a
     * denied download, then stops the service.
     */
    override fun onTimeout(startId: Int) {
        stopForegroundAndReset()
        lifecycleScope.launchMain {
            listener?.onError(getString(R.string.err_deny_download_db), getString(R.string.err_internet_unavailable))
        }
        stopSelf()
    }

    private fun stopForegroundAndReset() {
        // Removes the foreground notification where the flag exists. The cancel also clears the
        // notification posted by the pre-O notify path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        }
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancel(notificationId)
        isRunning = false
        pendingDbFile = ""
        retryCount = 0
    }

    private fun updatePrefProgress() {
        val displayName = ApiEndpoints.displayName(dbFile)
        // Saves only when lastProgress is above zero, paired with a display name derived from
        // dbFile.
        if (lastProgress > 0) prefs?.setDbProgress(lastProgress, displayName)
    }

    private fun createNotificationChannel() {
        val notificationChannel =
            NotificationChannel(
                channelId, channelName, NotificationManager.IMPORTANCE_MIN
            )
        notificationChannel.description = "Download data is requirement for Wordleaf app"
        val notificationManager =
            getSystemService(NotificationManager::class.java)
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    private interface ProgressListener {
        fun onProgress(
            bytesRead: Long,
            contentLength: Long,
            done: Boolean
        )
    }

    private fun extractDb(body: ResponseBody): Deferred<Boolean> {
        return lifecycleScope.async(Dispatchers.IO) {
            return@async try {
                // Cached topic data and the current database are removed before the new archive is
                // fetched to disk.
                TopicRepository.clearAll()
                deleteDatabase(dbFile)
                // The same cache file name is used on every attempt; FileOutputStream truncates
                // any earlier copy.
                val tmpZipFile = File(cacheDir, "temp.zip")
                // The database's parent directory is also the extraction target.
                var path = getDatabasePath(dbFile)?.parent ?: ""
                body.byteStream().use { inputStream ->
                    val dir = File(path)
                    if (!dir.exists()) {
                        dir.mkdir()
                    }
                    val parent = tmpZipFile.parentFile
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs()
                    }
                    val outputStream = FileOutputStream(tmpZipFile)
                    val buffer = ByteArray(1024)
                    // Each read in this 1 KB copy loop pulls bytes through ProgressResponseBody,
                    // which drives the download percentage.
                    var bytes = inputStream.read(buffer)
                    while (bytes != -1) {
                        outputStream.write(buffer, 0, bytes)
                        bytes = inputStream.read(buffer)
                    }
                    outputStream.flush()
                    outputStream.close()
                }
                val zipFile = ZipFile(tmpZipFile, ZipSecrets.password().toCharArray())
                // With isRunInThread set, extractAll returns at once and extraction continues on
                // zip4j's own thread, hence the polling below.
                zipFile.isRunInThread = true
                zipFile.extractAll(path)
                val progressMonitor = zipFile.progressMonitor
                var lastPercent = 0
                // Extraction runs on its own thread; poll its progress until it is done. The pause
                // lets this thread see the monitor's state change (its fields are not volatile).
                while (progressMonitor.state != ProgressMonitor.State.READY) {
                    Thread.sleep(10)
                    val percentDone = progressMonitor.percentDone
                    if (percentDone > lastPercent) {
                        lastPercent = percentDone
                        updateNotification(lastPercent)
                    }
                }
                // A failure on the extraction thread (a damaged archive, a wrong password) is only
                // kept in the monitor; it fails this attempt like one thrown here.
                if (progressMonitor.result == ProgressMonitor.Result.ERROR) throw progressMonitor.exception
                updatePrefProgress()
                tmpZipFile.delete()
                true
            } catch (e: Throwable) {
                // Any exception, including one re-thrown from the monitor, fails the attempt so
                // the retry loop can try again.
                false
            }
        }
    }

    /**
     * Wraps a response body and reports the running byte count to a ProgressListener on every
     * read.
     */
    private class ProgressResponseBody(
        private val responseBody: ResponseBody,
        private val progressListener: ProgressListener
    ) : ResponseBody() {

        /**
         * Created once and reused, so all reads go through a single counting source and a single
         * running total.
         */
        private var bufferedSource: BufferedSource? = null

        override fun contentType(): MediaType? {
            return responseBody.contentType()
        }

        override fun contentLength(): Long {
            return responseBody.contentLength()
        }

        override fun source(): BufferedSource {
            if (bufferedSource == null) {
                bufferedSource = source(responseBody.source()).buffer()
            }
            return bufferedSource!!
        }

        private fun source(source: Source): Source {
            return object : ForwardingSource(source) {

                private var totalBytesRead = 0L

                override fun read(sink: Buffer, byteCount: Long): Long {
                    val bytesRead = super.read(sink, byteCount)
                    // A result of -1 marks the end of the stream and adds nothing to the total.
                    totalBytesRead += if (bytesRead != -1L) bytesRead else 0
                    // done becomes true only on the read that hits the end. contentLength may be
                    // -1 when the server sends no length.
                    progressListener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1L)
                    return bytesRead
                }
            }
        }
    }

    // Float values are download percentages, Int values are extraction percentages
    @Synchronized
    private fun updateNotification(value: Any) {
        // Synchronized because it is called both from OkHttp's reading thread and from the
        // extraction polling loop.
        if (value == progress) return
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Only the whole-number part is stored in progress. The text and listener updates are
        // posted to the main thread, while the bar value is set below.
        val newProgress = when (value) {
            is Float -> {
                lifecycleScope.launchMain {
                    listener?.onProgress(value)
                    notificationBuilder?.setContentText(
                        String.format(getString(R.string.progress_s), value.toInt())
                    )
                }
                value.toInt()
            }

            is Int -> {
                lifecycleScope.launchMain {
                    listener?.onExtracting(value)
                    notificationBuilder?.setContentTitle(getString(R.string.extracting_db))
                    notificationBuilder?.setContentText(
                        String.format(getString(R.string.extract_progress), value)
                    )
                }
                value
            }

            else -> if (progress != 0) 0 else return
        }
        progress = newProgress
        // The bar is set and posted on a background coroutine, so it may show before the text
        // changes queued on main have run.
        lifecycleScope.launchBackground {
            notificationBuilder?.setProgress(100, newProgress, false)
            notificationManager.notify(notificationId, notificationBuilder?.build())
        }
    }

    /**
     * Handles the overload that also passes the foreground service type, in the same way as the
     * single-argument version.
     */
    override fun onTimeout(startId: Int, fgsType: Int) {
        stopForegroundAndReset()
        lifecycleScope.launchMain {
            listener?.onError(getString(R.string.err_deny_download_db), getString(R.string.err_internet_unavailable))
        }
        stopSelf()
    }

    private suspend fun finishDownload() {
        withContext(Dispatchers.Main) {
            // The reset and stopSelf run on Main. Destruction then calls stopForegroundAndReset
            // again, which repeats the same cancel and resets.
            stopForegroundAndReset()
            listener?.onFinished()
            stopSelf()
        }
    }

    /**
     * With no message, the dictionary_unavailable text is used. The network check decides whether
     * the listener hears about a lost connection or about a general error.
     */
    private suspend fun finishWithMessage(message: String? = null) {
        withMain {
            stopForegroundAndReset()
            if (!NetworkHelper.isNetworkAvailable(this@DownloadDbService)) {
                listener?.onNetworkUnavailable()
            } else {
                listener?.onError(getString(R.string.err_hint), message ?: getString(R.string.dictionary_unavailable))
            }
            stopSelf()
        }
    }

    companion object {

        /**
         * True from onCreate until the next reset; other classes can read it but not set it.
         */
        var isRunning = false
            private set

        /**
         * Holds the last whole percent shown, shared by the download and extraction phases.
         */
        var progress = 0
            private set

        var lastProgress = 0

        /**
         * Static, so the listener stays held across service instances until setup replaces it.
         */
        private var listener: DownloadListener? = null

        private var dbFile: String = ""

        private var pendingDbFile: String = ""

        /**
         * Must be called before the service starts, since checkDbAvailableAsync and extractDb read
         * dbFile and the callbacks use listener.
         */
        fun setup(dbFile: String, listener: DownloadListener) {
            Companion.dbFile = dbFile
            Companion.listener = listener
        }
    }

}

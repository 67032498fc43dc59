/*
 * Extracts a 7z archive holding a language database into the app's databases directory, inside an
 * Android service that shows a progress notification and reports its state as EventBus events.
 * Callers set the arguments in the companion before starting the service, because onCreate reads
 * them at once and launches the extraction on an IO coroutine. Extractor callbacks relaunch on the
 * same scope and go to onNext, onError or onComplete. Each of these switches to the main thread
 * and calls the private callback object, whose final methods post an event and stop the service.
 * Progress and the last error are kept in companion fields.
 */
package com.belmevex.zendevo.utils.async

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.SelectLanguageActivity
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.listener.SelectLanguageCallBack
import com.belmevex.zendevo.utils.NetworkHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.hzy.lib7z.IExtractCallback
import com.hzy.lib7z.Z7Extractor
import java.io.File
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class DownloadDBGGService : Service(){
    /**
     * Used both for startForeground and for the later notify calls, so each progress update
     * replaces the same notification.
     */
    val serviceId = 2002

    /**
     * IO scope that all work and extractor callbacks run on; onDestroy cancels it, so coroutines
     * not yet run by then are dropped.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private var notificationBuilder: NotificationCompat.Builder? = null
    /**
     * Allows the 7z-format retry in onError only once per service instance, so a second format
     * error is shown instead of looping.
     */
    private var formatRetried = false

    private val channelId = "DownloadDBonDemandService"
    private val channelName = "DownloadDBonDemandService"
    private var pref: PrefHelper? = null

    /**
     * Shared across service instances; setArgument must run before the service starts, since
     * onCreate builds the archive path from these fields straight away.
     */
    companion object {
        var isRunning = false
        var currentProgress = 0
        private var dbFile = ""
        private var moduleName = ""
        private var assetPath = ""
        private var errorTitle = ""
        private var errorDesc = ""
        fun setArgument(dbFile: String, moduleName: String, assetPath: String) {
            this.dbFile = dbFile
            this.moduleName = moduleName
            this.assetPath = assetPath
        }
        fun getArgument(onResult: (String) -> Unit) {
            onResult(dbFile)
        }
        /**
         * Hands back the last title and description stored by showError; onDestroy resets both to
         * empty strings.
         */
        fun getError(onResult: (String, String) -> Unit) {
            onResult(errorTitle, errorDesc)
        }
        fun setError(title: String, desc: String) {
            errorTitle = title
            errorDesc = desc
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        pref = PrefHelper(this, "PREF_ZENDEVO")
        isRunning = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
            try {
                // If this throws, the error path runs and the return skips the extraction launch
                // below.
                startForeground(serviceId, getNotification())
            } catch (e: java.lang.Exception) {
                scope.launch {
                    onError(e.message)
                }
                return
            }
        } else {
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).notify(
                serviceId,
                getNotification()
            )
        }
        // If the archive is missing, the error path runs instead.
        scope.launch {
            val file = getAssetFile()
            if (file.exists()){
                unzipFile(file)
            } else {
                onError(null)
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Extraction starts in onCreate, not here, so a new start command sent to a running
        // instance does not extract again.
        return START_STICKY
    }

    private fun getAssetFile(): File {
        // The archive is the database name plus ".7z" under assetPath; for example, assetPath "/a"
        // and dbFile "b" give "/a/b.7z".
        return File(assetPath + File.separator + "$dbFile.7z")
    }

    private suspend fun unzipFile(file: File){
        try {
            selectLanguageCallBack.showLoading()
            // Removes any existing database of that name first, so the extracted file takes its
            // place.
            deleteDatabase(dbFile)
            if(file.exists()){
                // strip the database file name to extract into the databases directory
                val path = getDatabasePath(dbFile).absolutePath.replace(Regex("/\\w+.db",), "")
                Z7Extractor.extractFile(file.absolutePath, path, object : IExtractCallback{
                    override fun onStart() {
                        scope.launch {
                            currentProgress = 0
                            onNext(currentProgress)
                        }
                    }
                    override fun onGetFileNum(fileNum: Int) {

                    }
                    // Any progress callback sets the value straight to 100, so the bar moves from
                    // 0 to 100 with no steps in between.
                    override fun onProgress(name: String?, size: Long) {
                        scope.launch {
                            currentProgress = 100
                            onNext(currentProgress)
                        }
                    }
                    // Extractor errors take the same route as thrown exceptions, including the
                    // one-time format retry.
                    override fun onError(errorCode: Int, message: String?) {
                        scope.launch {
                            onError(message)
                        }
                    }
                    override fun onSucceed() {
                        scope.launch {
                            onComplete()
                        }
                    }
                })
            }
        } catch (e: IOException) {
            onError(e.message)
        } catch (e: Exception) {
            onError(e.message)
        }
    }

    private fun createNotificationChannel() {
        // Minimum importance keeps the channel's notifications quiet; the description is what
        // users see in the system settings.
        val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_MIN).apply {
            description = "Download data is requirement for Zendevo app"
        }
        val notificationManager: NotificationManager? = getSystemService(
            NotificationManager::class.java
        )
        notificationManager?.createNotificationChannel(channel)
    }

    private fun getNotification(): Notification {
        val notification = NotificationCompat.Builder(this, channelId)
            .setContentTitle(getString(R.string.download_success))
            .setContentText(String.format(getString(R.string.downloaded),0))
            .setProgress(100, 0, false)
            .setSmallIcon(R.drawable.ic_notification)
        // Kept so onNext can change the text and progress of this same notification.
        notificationBuilder = notification
        return notification.build()
    }

    override fun onDestroy() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Removes the notification as well when the service is torn down; below N this call is
            // skipped.
            stopForeground(STOP_FOREGROUND_REMOVE)
        }
        setError("","")
        isRunning = false
        scope.cancel()
        super.onDestroy()
    }

    /**
     * After success, removes the asset pack, saves the database language and records its latest
     * version, then reports success on the main thread.
     */
    private suspend fun onComplete() {
        SelectLanguageActivity.assetPackManager?.let {
            it.removePack(moduleName)
        }
        val lang = GlobalHelper.getLangByDbName(dbFile)
        pref?.setDBLanguage(lang)
        // Any language besides vi, ko and ja falls through to the English version; a version is
        // saved only when it is above 0.
        when (lang) {
            "vi" -> {
                if (SelectLanguageActivity.viLatestVersion > 0) {
                    pref?.setCurrentVietnameseVer(SelectLanguageActivity.viLatestVersion)
                }
            }
            "ko" -> {
                if (SelectLanguageActivity.koLatestVersion > 0) {
                    pref?.setCurrentKoreanVer(SelectLanguageActivity.koLatestVersion)
                }
            }
            "ja" -> {
                if (SelectLanguageActivity.jpLatestVersion > 0) {
                    pref?.setCurrentJapaneseVer(SelectLanguageActivity.jpLatestVersion)
                }
            }
            else -> {
                if (SelectLanguageActivity.enLatestVersion > 0){
                    pref?.setCurrentEnglishVer(SelectLanguageActivity.enLatestVersion)
                }
            }
        }
        withContext(Dispatchers.Main) {
            selectLanguageCallBack.onSuccessed()
        }
    }

    private suspend fun onError(e: String?) {
        withContext(Dispatchers.Main) {
            // A missing connection takes precedence: the no-internet event is sent whatever the
            // error message says.
            if (!NetworkHelper.isInternet(this@DownloadDBGGService)) {
                selectLanguageCallBack.showNoInternet()
            } else {
                val msg = getString(R.string.error)
                // A null message, as when the archive file is missing, falls back to the generic
                // download error text.
                val desc = e ?: getString(R.string.error_download)
                // a 7z format error triggers one more extraction attempt
                if (!formatRetried && desc.lowercase(Locale.ROOT).contains("format: 7z")){
                    formatRetried = true
                    withContext(Dispatchers.IO) {
                        unzipFile(getAssetFile())
                    }
                } else {
                    selectLanguageCallBack.showError(msg, desc)
                }
            }
        }
    }

    /**
     * Sends the value to listeners and writes it into both the notification text and the bar; for
     * example, t = 100 shows a full 100/100 bar.
     */
    private suspend fun onNext(t: Int) {
        withContext(Dispatchers.Main) {
            val mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val progress = run {
                selectLanguageCallBack.updateUnzip(t)
                notificationBuilder?.setContentText(String.format(getString(R.string.extracting),
                    t))
                t
            }
            notificationBuilder?.setProgress(100, progress, false)
            // The builder is null only if getNotification never ran, and then no notification is
            // posted.
            if (notificationBuilder != null) {
                mNotificationManager.notify(serviceId, notificationBuilder?.build())
            }
        }
    }

    /**
     * Turns each outcome into an EventBus event; showError, showNoInternet and onSuccessed also
     * call stopSelf, which leads to onDestroy.
     */
    private val selectLanguageCallBack = object : SelectLanguageCallBack{
        override fun showLoading() {
            EventBus.getDefault().post(EventState.EVENT_DOWNLOAD_SHOW_LOADING)
        }
        override fun updateProgress(value: Float) {
            currentProgress = value.toInt()
            EventBus.getDefault().post(EventState.EVENT_DOWNLOAD_PROGRESS_UPDATE_PROGRESS)
        }

        override fun updateUnzip(value: Int) {
            currentProgress = value
            EventBus.getDefault().post(EventState.EVENT_DOWNLOAD_UPDATE_UNZIP)
        }

        override fun showError(title: String, desc: String) {
            // The error is stored before the event is posted, so a subscriber can read it through
            // getError.
            setError(title, desc)
            EventBus.getDefault().post(EventState.EVENT_DOWNLOAD_SHOW_ERROR)
            stopSelf()
        }
        override fun showNoInternet() {
            EventBus.getDefault().post(EventState.EVENT_DOWNLOAD_SHOW_NO_INTERNET)
            stopSelf()
        }
        override fun onSuccessed() {
            EventBus.getDefault().post(EventState.EVENT_DOWNLOAD_SUCCESS)
            stopSelf()
        }
    }

}

/*
 * Runs as a started service that unpacks one database entry from a zip archive into the app's
 * databases directory, then saves that database's language and version in preferences. setArgument
 * must be called before the service starts, because onCreate reads the archive folder, entry name
 * and module name from the companion object. Loading, error, no-internet and success are posted as
 * EventBus events through the internal SelectLanguageCallBack, and the last three each stop the
 * service. onDestroy clears the stored error text, resets isRunning and cancels the coroutine
 * scope, so listeners should read getError and currentProgress while the service is still running.
 */
package com.belmevex.zendevo.utils.async

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.SelectLanguageActivity
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.listener.SelectLanguageCallBack
import com.belmevex.zendevo.utils.NetworkHelper
import com.belmevex.zendevo.utils.app.GlobalHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class DownloadGGService : Service() {
    private val channelId = "DownloadDBonDemandService"
    private val channelName = "DownloadDBonDemandService"
    /**
     * The same id is used for startForeground on API 26 and up and for notify on older versions,
     * so both paths fill one notification slot.
     */
    val serviceId = 2002
    /**
     * Extraction and error reporting run on this IO scope, and onDestroy cancels it.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private var notificationBuilder: NotificationCompat.Builder? = null
    private var pref: PrefHelper? = null

    override fun onCreate() {
        super.onCreate()
        // Created first because onComplete writes the language and version through it.
        pref = PrefHelper(this, "PREF_ZENDEVO")
        // Set before startForeground, so it is already true if that call throws; only onDestroy
        // resets it.
        isRunning = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
            try {
                // If this throws, onError posts an event that stops the service, and the return
                // skips extraction.
                startForeground(serviceId, getNotification())
            } catch (e: Exception) {
                scope.launch {
                    onError(e.message)
                }
                return
            }
        } else {
            val mNotifyMgr =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Below API 26 there is no channel, and the notification is posted directly without
            // foreground status.
            mNotifyMgr.notify(serviceId, getNotification())
        }

        // Extraction starts only when the archive exists. Otherwise the error callbacks report it
        // and stop the service.
        scope.launch {
            // The path comes from the companion values: assetPath "/a" and dbFile "x.db" give
            // "/a/x.db.zip".
            val file = getAssetFile()
            if (file.exists()) {
                unzipFile(file)
            } else {
                onError(null)
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private fun getAssetFile(): File {
        return File(assetPath + File.separator + dbFile + ".zip")
    }

    private suspend fun unzipFile(file: File) {
        try {
            // The loading event is posted before the file is checked or opened.
            selectLanguageCallBack.showLoading()
            if (!file.exists()) return
            // Extraction runs in a child coroutine on the same scope, so unzipFile returns before
            // the copy finishes, and failures inside are handled by the inner catch.
            scope.launch {
                var fin: FileInputStream? = null
                var zis: ZipInputStream? = null
                var fout: FileOutputStream? = null
                try {
                    fin = FileInputStream(file)
                    // mkdir creates only the last folder, and it does so only when the databases
                    // directory is missing.
                    val newdb = File("/data/data/com.belmevex.zendevo/databases")
                    if (!newdb.exists())
                        newdb.mkdir()
                    // Reset on each run so listeners do not see progress left from an earlier run.
                    currentProgress = 0
                    zis = ZipInputStream(fin)
                    val buffer = ByteArray(1024)
                    var ze: ZipEntry? = zis.nextEntry
                    var found = false
                    while (ze != null) {
                        if (ze.isDirectory) {
                            ze = zis.nextEntry
                            continue
                        }
                        // trim drops leading and trailing characters up to space, so " x.db "
                        // matches "x.db", but "dir/x.db" does not, because the name keeps its
                        // path.
                        val fileName: String = ze.name.trim { it <= ' ' }
                        // Every other entry is skipped. If several entries match, each one
                        // rewrites the file and the last one wins.
                        if (fileName == dbFile) {
                            found = true
                            // The existing database of this name is deleted just before the
                            // matching entry is written.
                            this@DownloadGGService.deleteDatabase(dbFile)
                            fout = FileOutputStream("/data/data/com.belmevex.zendevo/databases/$dbFile")
                            // reading and writing
                            var count = zis.read(buffer)
                            // Copies the current entry in chunks of up to 1024 bytes until read
                            // returns -1 at the end of that entry.
                            while (count != -1) {
                                fout.write(buffer, 0, count)
                                count = zis.read(buffer)
                            }
                            fout.flush()
                            fout.close()
                            zis.closeEntry()
                            ze = zis.nextEntry
                            continue
                        }
                        ze = zis.nextEntry
                    }
                    // Runs after the loop; an archive without a matching entry is reported as an error.
                    if (found) onComplete() else onError(null)
                } catch (e: IOException) {
                    // Open, read and write failures end up here, and the exception message becomes
                    // the error description.
                    onError(e.message)
                } finally {
                    try {
                        // fout may already be closed by the copy path, and closing a
                        // FileOutputStream a second time does nothing.
                        fout?.close()
                        zis?.close()
                        fin?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: IOException) {
            onError(e.message)
        } catch (e: Exception) {
            onError(e.message)
        }
    }

    /**
     * Called only after a matching entry was written; it drops the asset pack, stores the language
     * derived from dbFile and then notifies success.
     */
    private suspend fun onComplete() {
        // When assetPackManager is null, the pack is not removed.
        SelectLanguageActivity.assetPackManager?.removePack(moduleName)
        val lang = GlobalHelper.getLangByDbName(dbFile)
        pref?.setDBLanguage(lang)
        // A stored version is updated only when the activity's latest version is above 0, so 0
        // keeps the saved value. Any language other than "vi", "ko" or "ja" updates the English
        // version.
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
                if (SelectLanguageActivity.enLatestVersion > 0) {
                    pref?.setCurrentEnglishVer(SelectLanguageActivity.enLatestVersion)
                }
            }
        }

        // The callback runs on the main thread, and onSuccessed stops the service.
        withContext(Dispatchers.Main) {
            selectLanguageCallBack.onSuccessed()
        }
    }

    /**
     * Connectivity is checked when the error is reported, so any failure while offline is posted
     * as no internet and the message is dropped. A null message falls back to
     * R.string.error_download.
     */
    private suspend fun onError(e: String?) {
        withContext(Dispatchers.Main) {
            if (!NetworkHelper.isInternet(this@DownloadGGService)) {
                selectLanguageCallBack.showNoInternet()
            } else {
                selectLanguageCallBack.showError(
                    getString(R.string.error),
                    e ?: getString(R.string.error_download)
                )
            }
        }
    }

    /**
     * Each method posts one EventState to the default EventBus. showError stores the title and
     * description before posting, so subscribers can read them with getError.
     */
    private var selectLanguageCallBack: SelectLanguageCallBack = object : SelectLanguageCallBack {
        override fun showLoading() {
            EventBus.getDefault().post(EventState.EVENT_DOWNLOAD_SHOW_LOADING)
        }

        // The float is truncated, so 42.9 becomes 42.
        override fun updateProgress(value: Float) {
            currentProgress = value.toInt()
            EventBus.getDefault().post(EventState.EVENT_DOWNLOAD_PROGRESS_UPDATE_PROGRESS)
        }

        override fun updateUnzip(value: Int) {
            currentProgress = value
            EventBus.getDefault().post(EventState.EVENT_DOWNLOAD_UPDATE_UNZIP)
        }

        override fun showError(title: String, desc: String) {
            setError(title, desc)
            EventBus.getDefault().post(EventState.EVENT_DOWNLOAD_SHOW_ERROR)
            this@DownloadGGService.stopSelf()
        }

        override fun showNoInternet() {
            EventBus.getDefault().post(EventState.EVENT_DOWNLOAD_SHOW_NO_INTERNET)
            this@DownloadGGService.stopSelf()
        }

        override fun onSuccessed() {
            EventBus.getDefault().post(EventState.EVENT_DOWNLOAD_SUCCESS)
            this@DownloadGGService.stopSelf()
        }

    }

    /**
     * Creates a notification channel.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel() {
        val channel =
            NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_MIN).apply {
                description = "Download data is requirement for Zendevo app"
            }
        val notificationManager = getSystemService(NotificationManager::class.java)
        notificationManager?.createNotificationChannel(channel)
    }

    /**
     * The builder is kept in a field. The first notification shows progress 0 of 100.
     */
    private fun getNotification(): Notification {
        notificationBuilder =
            NotificationCompat.Builder(this, channelId)
                .setContentTitle(getString(R.string.download_success))
                .setContentText(String.format(getString(R.string.downloaded), 0))
                .setProgress(100, 0, false)
                .setSmallIcon(R.drawable.ic_notification)

        return notificationBuilder!!.build()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after it is killed. The intent is
        // ignored, because all input comes from the companion object.
        return START_STICKY
    }

    override fun onDestroy() {
        // STOP_FOREGROUND_REMOVE requires API 24, so older versions skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        }
        // Cleared here, so getError after destroy returns empty strings.
        errorTitle = ""
        errorDesc = ""
        isRunning = false
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        /**
         * True from onCreate until onDestroy, so callers can check whether a run is in progress.
         */
        var isRunning = false
        private var dbFile = ""
        /**
         * Shared with listeners, who read it after progress or unzip events. It is set to 0 at the
         * start of each extraction.
         */
        var currentProgress = 0
        private var errorTitle = ""
        private var errorDesc = ""
        private var moduleName = ""
        private var assetPath = ""

        /**
         * Returns the current database entry name through the callback, or an empty string before
         * setArgument is called.
         */
        fun getArgument(onResult: (String) -> Unit) {
            onResult(dbFile)
        }

        fun getError(onResult: (title: String, desc: String) -> Unit) {
            onResult(errorTitle, errorDesc)
        }

        fun setError(title: String, desc: String) {
            errorTitle = title
            errorDesc = desc
        }

        /**
         * These values stay in the process after a run ends, until the next call replaces them.
         */
        fun setArgument(dbFile: String, moduleName: String, assetPath: String) {
            this.dbFile = dbFile
            this.moduleName = moduleName
            this.assetPath = assetPath
        }
    }

}

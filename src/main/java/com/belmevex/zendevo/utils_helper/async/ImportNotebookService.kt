/*
 * Runs as a foreground service that copies bundled notebook assets into the history SQLite
 * database as entries. The caller puts the notebooks in the companion's notebookList before
 * starting it, because onCreate shows the progress notification and at once launches
 * importNotebooks on an IO coroutine with that list. For each notebook it resolves an asset path,
 * reads the JSON array, inserts one Entry per object and then updates the category. Free notebooks
 * get their path from a number in the name, and premium ones get it through notebooks/names.json.
 * Success or an exception posts an EventBus event on the main thread and calls stopSelf, and
 * onDestroy clears the notification, the isRunning flag and the coroutine scope.
 */
package com.belmevex.zendevo.utils_helper.async

import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.Dispatchers
import androidx.core.app.NotificationCompat
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import com.belmevex.zendevo.R
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.utils.AssetHelper
import com.belmevex.zendevo.utils.Converter
import com.belmevex.zendevo.google.admob.EventType
import com.belmevex.zendevo.extensions.getJsonString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Calendar
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONException

class ImportNotebookService : Service() {
    private val channelId = ImportNotebookService::class.java.simpleName
    private val channelName = ImportNotebookService::class.java.simpleName
    private val notificationId = 2003
    /**
     * Set in onCreate; every call through it is null-safe, so nothing is written while it is
     * unset.
     */
    private var dataRepository: HistorySQLiteDatabase? = null
    /**
     * Kept so the import loop can change the text of the same notification; it stays null until
     * buildNotification runs in onCreate.
     */
    private var notificationBuilder: NotificationCompat.Builder? = null

    private val serviceScope = CoroutineScope(Dispatchers.IO)

    companion object {
        // True from onCreate until onDestroy, so other code can check whether an instance exists.
        var isRunning = false

        var notebookList = ArrayList<Category>()

        // Replaces the shared list reference without copying it; it must be called before the
        // service is created, since onCreate reads notebookList once when it launches the import.
        fun setPendingNotebooks(categoriesList: ArrayList<Category>) {
            notebookList = categoriesList
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        dataRepository = HistorySQLiteDatabase.getInstance(this)
        isRunning = true
        // From Android O a channel is created and the service enters the foreground, with the
        // data-sync type passed on Tiramisu and later. Below O the notification is only posted,
        // and onDestroy cancels it there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                startForeground(getNotificationId(), buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
            } else {
                startForeground(getNotificationId(), buildNotification())
            }
        } else {
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(getNotificationId(), buildNotification())
        }
        // The import starts when the service is created, not in onStartCommand, so further start
        // calls on a running instance do not start another import.
        serviceScope.launch {
            importNotebooks(notebookList)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY lets the system recreate a killed service, and the new onCreate imports
        // whatever notebookList holds at that time.
        return START_STICKY
    }

    override fun onDestroy() {
        if (Build.VERSION.SDK_INT >= 24) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancel(getNotificationId())
        }
        isRunning = false
        // Cancels an import still running when the service is destroyed.
        serviceScope.cancel()
        super.onDestroy()
    }

    private suspend fun importNotebooks(list: ArrayList<Category>) {
        // Set only in the catch block.
        var failed = false
        withContext(Dispatchers.IO) {
            // The language code picks the name keys in names.json and the meaning key in each
            // note; "en" is used when no language is stored.
            val mCode = AppPreferences(this@ImportNotebookService, "PREF_ZENDEVO").language ?: "en"
            try {
                // An empty list falls through to the done event and stopSelf.
                if (list.isEmpty()) return@withContext

                val iterator = list.iterator()

                while (iterator.hasNext()) {
                    val note = iterator.next()
                    // update progress
                    val notificationManager =
                        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager)
                    notificationBuilder?.setContentText(note.name)
                    // With max and progress at zero and indeterminate false, the progress bar is
                    // hidden, so only the notebook name is shown.
                    notificationBuilder?.setProgress(0, 0, false)
                    notificationManager.notify(getNotificationId(), notificationBuilder?.build())
                    var fileName = ""
                    if (note.type == Category.TYPE_FREE_NOTEBOOK) {
                        // Only notebooks whose entry field is exactly "[]" are imported; any other
                        // value skips the notebook, so no entries are added and its category is
                        // not updated.
                        if (note.entry != "[]") continue
                        fileName = buildNotebookPath(note)
                    } else if (note.type == Category.TYPE_PREMIUM_NOTEBOOK) {
                        if (note.entry != "[]") continue
                        // resolve the note file from the notebook name in the current language
                        val inputStream =
                            this@ImportNotebookService.assets.open("notebooks/names.json")
                        val reader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8))
                        val content = reader.use { it.readText() }
                        val jsonArray = JSONArray(content)
                        val path = findNoteFileInArray(jsonArray, note.name, mCode)
                            .replace(" ", "")
                        if (path.isEmpty()) continue
                        fileName = "notebooks/note/$path.json"
                    }
                    // Types other than the two notebook types leave fileName empty and are
                    // skipped.
                    if (fileName.isEmpty()) continue
                    val jsonArrayData = AssetHelper.readAssetFile(this@ImportNotebookService, fileName)
                    // When readAssetFile returns null, the notebook is skipped and its category is
                    // not updated.
                    if (jsonArrayData == null) continue
                    val jsonArray = JSONArray(jsonArrayData)
                    val length = jsonArray.length()
                    // Elements that are not JSON objects are skipped, so one bad item does not
                    // abort the notebook.
                    for (i in 0 until length) {
                        val json = try {
                            jsonArray.getJSONObject(i)
                        } catch (e: JSONException) {
                            continue
                        } catch (e: IndexOutOfBoundsException) {
                            continue
                        }
                        // Each object becomes an entry stamped with the current time. Its meaning
                        // comes from key m for Vietnamese and from m_<code> otherwise, for example
                        // m_en, and keys p and w fill two other text fields.
                        val flashcard = Entry(
                            -1,
                            Converter.date2Time(Calendar.getInstance().time),
                            getJsonString(json, if (mCode == "vi") "m" else "m_$mCode"),
                            "",
                            getJsonString(json, "p"),
                            0,
                            0,
                            "w",
                            getJsonString(json, "w"),
                            0
                        )
                        dataRepository?.handleEntry?.importEntry(flashcard, note, false)
                    }
                    // Runs only after all of the notebook's entries have been inserted.
                    dataRepository?.handleCategory?.updateCategory(note, null, 2)
                }
            } catch (e: Exception) {
                // Handle other exceptions
                failed = true
                // The error event and stopSelf run on the main thread; setting failed keeps the
                // code after withContext from also posting the done event.
                withContext(Dispatchers.Main) {
                    EventBus.getDefault().post(EventType.EVENT_IMPORT_NOTEBOOK_ERROR)
                    stopSelf()
                }
            }
        }
        // The error path returns before this, so only a completed import posts the done event.
        if (failed) return
        withContext(Dispatchers.Main) {
            EventBus.getDefault().post(EventType.EVENT_IMPORT_NOTEBOOK_DONE)
            stopSelf()
        }
    }

    /**
     * Searches linearly and returns the p value of the first element whose n_<code> or old_<code>
     * equals the name. When nothing matches it returns an empty string, which the caller skips.
     * org.json's get throws JSONException for a missing key, and that exception reaches the catch
     * in importNotebooks and ends the whole import.
     */
    private fun findNoteFileInArray(
        jsonArray: JSONArray,
        name: String,
        langCode: String
    ): String {
        val length = jsonArray.length()
        for (i in 0 until length) {
            val json = jsonArray.getJSONObject(i)
            if (json.get("n_$langCode") == name || json.get("old_$langCode") == name) {
                return json.getString("p")
            }
        }
        return ""
    }

    /**
     * The first content shows import_progress formatted with 0 and an indeterminate bar until the
     * loop replaces it.
     */
    private fun buildNotification(): Notification {
        notificationBuilder =
            NotificationCompat.Builder(this, channelId)
                .setContentTitle(getString(R.string.import_notebook_title))
                .setContentText(String.format(getString(R.string.import_progress), 0))
                .setProgress(100, 0, true)
                .setSmallIcon(R.drawable.ic_notification)
        return notificationBuilder!!.build()
    }

    private fun getNotificationId(): Int = notificationId

    private fun createNotificationChannel() {
        val importance = NotificationManager.IMPORTANCE_MIN
        val channel = NotificationChannel(channelId, channelName, importance).apply {
            description = "Import notebook for learning well!"
        }
        val notificationManager =
            getSystemService(NotificationManager::class.java)
        notificationManager?.createNotificationChannel(channel)
    }

    /**
     * Takes the last run of digits and hyphens in the name, or "0" if there is none, and uses the
     * hsk_ prefix when the name contains HSK, otherwise tocfl_. For example, "HSK 4" gives
     * notebooks/note/hsk_4.json and "Band 2-3" gives notebooks/note/tocfl_2-3.json.
     */
    private fun buildNotebookPath(note: Category): String {
        val name = note.name

        val pattern = Pattern.compile("([\\d-]+)")
        val matcher = pattern.matcher(name)

        var number = "0"
        while (matcher.find()) {
            number = matcher.group(1)
        }

        return if (name.contains("HSK")) "notebooks/note/hsk_$number.json"
        else "notebooks/note/tocfl_$number.json"
    }
}

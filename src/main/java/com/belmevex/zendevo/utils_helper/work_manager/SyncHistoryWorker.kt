/*
 * Runs a two-way sync of search history between a local SQLite-backed repository and a remote
 * service. doWork reads the token, downloads remote entries changed since the later of two stored
 * sync values and merges them, then uploads pending local entries in chunks. Each upload
 * response's sync_timestamp is written back to both the preferences and the repository. When the
 * delete flag is set, local history is cleared only after both transfers. The companion enqueues
 * this worker as unique work and reuses an unfinished run unless deletion is requested.
 */
package com.belmevex.zendevo.utils_helper.work_manager

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.belmevex.zendevo.api.Backend
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.model.HistoryEntry
import com.belmevex.zendevo.model.RemoteItem
import com.belmevex.zendevo.model.UploadItem
import com.belmevex.zendevo.google.admob.EventType
import com.belmevex.zendevo.utils.NetworkHelper
import java.io.IOException
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class SyncHistoryWorker(context: Context, params: WorkerParameters) :
    Worker(context, params) {

    /**
     * Both fields stay null until doWork assigns them; the helpers reach them through ?., so a
     * helper called before doWork does nothing.
     */
    private var prefs: AppPreferences? = null
    private var historyRepository: HistoryRepository? = null

    override fun doWork(): Result {
        val token = inputData.getString(ARGUMENT_TOKEN)
        // Fails only when the token is missing or empty and there is also no connection; either
        // condition alone lets the run continue.
        if (token.isNullOrEmpty() && !NetworkHelper.isConnected(applicationContext)) {
            return Result.failure()
        }

        prefs = AppPreferences(applicationContext, "PREF_ZENDEVO")
        val syncThisFourTime = prefs?.getSyncTimestamp() ?: 0L

        historyRepository = HistoryRepository(HistorySQLiteDatabase.getInstance(applicationContext))
        val lastAdded = historyRepository?.getSyncValue(SYNC_VAL_HISTORY) ?: 0L
        // The download starts from the later of the two values: a preference of 120 and a
        // repository value of 90 request ".../search-history/120".
        val maxSync = Math.max(syncThisFourTime, lastAdded)

        val destination = HISTORY_DOWNLOAD_ENDPOINT + maxSync
        downloadHistory(destination, token!!)
        // Runs after the download, so pendingEntries is read after any remote merge.
        uploadPendingHistory(token)

        val deleteHistory = inputData.getBoolean(ARGUMENT_DELETE_HISTORY, false)
        // Clearing comes after the upload, so pending entries are sent first. Resetting the
        // preference to 0 makes the next run's start point depend only on the repository value.
        if (deleteHistory) {
            historyRepository?.clearHistory()
            prefs?.setSyncTimestamp(0)
        }
        // Posted whenever the run gets this far, whether or not either transfer succeeded, because
        // the helpers swallow their errors.
        EventBus.getDefault().post(EventType.EVENT_UPDATE_HISTORY)
        return Result.success()
    }

    private fun downloadHistory(destination: String, token: String) {
        val request = Request.Builder()
            .url(destination)
            .header(
                "User-Agent",
                "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) coc_coc_browser/53.2.123 Chrome/47.2.2526.123 Safari/537.36"
            )
            .addHeader("Authorization", token)
            .build()
        // IO and Gson syntax errors are printed and swallowed, so doWork still goes on to the
        // upload.
        try {
            val httpClient = Backend.client.newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build()
            val response = FirebasePerfOkHttpClient.execute(httpClient.newCall(request))
            if (response.isSuccessful) {
                val listRem = arrayListOf<RemoteItem>()
                val remoteHistoryString = response.body!!.string()
                // An empty body ends the download without touching local data.
                if (remoteHistoryString.isEmpty()) return
                val remoteHistories =
                    Gson().fromJson(remoteHistoryString, Array<RemoteItem>::class.java)
                remoteHistories.toList().forEach { remote ->
                    val local = historyRepository?.findByRemote(remote)
                    if (local != null) {
                        // remote status -1: drop the local entry
                        if (remote.status == -1) {
                            historyRepository?.deleteRemote(remote)
                            return@forEach
                        }
                        // local status 0 takes only newer remote data, status 1 always takes it
                        if (local.status == 0) {
                            // The remote timestamp is multiplied by 1000 before the updatedAt
                            // check but compared raw with syncedAt. A remote timestamp of 1000
                            // needs updatedAt below 1000000 and syncedAt below 1000.
                            val remoteUpdate = remote.timestamp * 1000
                            if (remoteUpdate > local.updatedAt && remote.timestamp > local.syncedAt) {
                                historyRepository?.updateFromRemote(remote)
                            }
                        } else if (local.status == 1) {
                            historyRepository?.updateFromRemote(remote)
                        }
                    } else {
                        // Unmatched remote entries with a negative status are skipped; the rest
                        // are collected and inserted in one batch below.
                        if (remote.status >= 0) listRem.add(remote)
                    }
                }
                if (listRem.isNotEmpty())
                    historyRepository?.insertRemote(listRem)
            } else {
                // Only the failure path closes the response explicitly; the success path reads the
                // whole body with string().
                response.close()
            }

        } catch (e: IOException) {
            // Handle timeout error here
            e.printStackTrace()
        } catch (e: JsonSyntaxException) {
            // Handle json error here
            e.printStackTrace()
        }
    }

    /**
     * Splits pending entries into chunks of at most MAX_SYNC_ITEMS and posts each chunk
     * separately. 1200 entries become posts of 500, 500 and 200. A failed chunk does not stop the
     * later ones.
     */
    private fun uploadPendingHistory(token: String) {
        var pending = historyRepository?.pendingEntries() ?: listOf<HistoryEntry>()

        if (pending.isNotEmpty()) {
            while (pending.isNotEmpty()) {
                val chunk: List<HistoryEntry>
                val rest: List<HistoryEntry>
                if (pending.size > MAX_SYNC_ITEMS) {
                    // Both slice ranges are inclusive, so the chunk covers indices 0 to 499 and
                    // the rest starts at 500.
                    chunk = pending.slice(0..MAX_SYNC_ITEMS - 1)
                    rest = pending.slice(MAX_SYNC_ITEMS..pending.size - 1)
                } else {
                    chunk = pending
                    rest = emptyList()
                }

                val sync = arrayListOf<UploadItem>()
                val syncingEntries = arrayListOf<HistoryEntry>()
                chunk.forEach { h ->
                    val item = UploadItem().apply {
                        word = h.word
                        pinyin = h.pinyin
                        level = h.level
                        status = h.status
                        // The entry's timestamp is sent as updatedAt.
                        updatedAt = h.timestamp
                    }
                    sync.add(item)
                    syncingEntries.add(h)
                }

                if (sync.isNotEmpty()) {
                    val payload = SyncPayload().apply {
                        this.items = sync
                    }
                    val json = Gson().toJson(payload)
                    uploadHistory(token, json, syncingEntries)
                }
                pending = rest
            }
        }
    }

    /**
     * Only the connect timeout is shortened here; read and write timeouts keep whatever
     * Backend.client has. The HTTP status is not consulted: the result depends only on whether the
     * body is a JSON object containing sync_timestamp. Without that key, nothing is recorded for
     * this chunk.
     */
    private fun uploadHistory(token: String, data: String, syncingEntries: List<HistoryEntry>) {
        val httpClientBuilder = Backend.client.newBuilder()
        httpClientBuilder.connectTimeout(2500, TimeUnit.MILLISECONDS)
        val body = data.toRequestBody("application/json; charset=utf-8".toMediaType())

        val request =
            Request.Builder()
                .url(HISTORY_UPLOAD_ENDPOINT)
                .header(
                    "User-Agent",
                    "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) coc_coc_browser/53.2.123 Chrome/47.2.2526.123 Safari/537.36"
                )
                .addHeader("Authorization", token)
                .post(body)
                .build()
        try {
            val response = FirebasePerfOkHttpClient.execute(httpClientBuilder.build().newCall(request))
            val remoteHistoryString = response.body!!.string()
            if (remoteHistoryString.isNotEmpty()) {
                val jsonObject = JSONObject(remoteHistoryString)
                if (jsonObject.has("sync_timestamp")) {
                    val syncTimestamp = jsonObject.getLong("sync_timestamp")
                    prefs?.setSyncTimestamp(syncTimestamp)
                    // The same server timestamp goes to both the preferences and the repository
                    // together with exactly the entries in this chunk.
                    historyRepository?.applyRemoteSync(syncTimestamp, syncingEntries)
                }
            }
        } catch (e: JSONException) {
            // Handle json error here
            e.printStackTrace()
        } catch (e: IOException) {
            // Handle timeout error here
            e.printStackTrace()
        } catch (e: JsonSyntaxException) {
            // Handle json error here
            e.printStackTrace()
        }
    }

    /**
     * Gson serializes this as an object whose "data" field holds the upload items.
     */
    inner class SyncPayload {
        @SerializedName("data")
        var items: ArrayList<UploadItem>? = null
    }

    companion object SyncScheduler {
        private const val ARGUMENT_TOKEN = "ARGUMENT_TOKEN"
        private const val ARGUMENT_DELETE_HISTORY = "ARGUMENT_DELETE_HISTORY"
        private const val TAG_SYNC_HISTORY = "SYNC_HISTORY"
        private const val SYNC_VAL_HISTORY = "history_data"
        private const val MAX_SYNC_ITEMS = 500
        private const val HISTORY_UPLOAD_ENDPOINT = "https://sync.dictionary.example/sync/search-history"
        private const val HISTORY_DOWNLOAD_ENDPOINT = "https://sync.dictionary.example/sync/search-history/"

        /**
         * Unless deleting, returns the id of any unfinished work with this tag, so a queued or
         * running sync is reused and the new token is not passed to it. A failed lookup counts as
         * no existing work.
         */
        fun enqueueSync(context: Context, token: String, deleteHistory: Boolean = false): UUID {
            val workManager = WorkManager.getInstance(context)
            if (!deleteHistory) {
                val existingWork = try {
                    workManager.getWorkInfosByTag(TAG_SYNC_HISTORY).get()
                        .firstOrNull { !it.state.isFinished }
                        ?.id
                } catch (e: Exception) {
                    null
                }

                if (existingWork != null) return existingWork
            }

            val input = Data.Builder()
                .putString(ARGUMENT_TOKEN, token)
                .putBoolean(ARGUMENT_DELETE_HISTORY, deleteHistory)
                .build()

            val request = OneTimeWorkRequestBuilder<SyncHistoryWorker>()
                .addTag(TAG_SYNC_HISTORY)
                .setInputData(input)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()

            // The unique name equals the tag. REPLACE lets a delete request supersede any pending
            // sync, and KEEP leaves an existing one in place.
            workManager.enqueueUniqueWork(
                TAG_SYNC_HISTORY,
                if (deleteHistory) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP,
                request
            )
            return request.id
        }
    }
}

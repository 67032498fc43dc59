/*
 * Runs a background note sync against a remote service: enqueueSync schedules at most one
 * unfinished unique job, and doWork drives one pass that pulls and pushes categories, then pulls
 * and pushes entries. Pull methods GET the changes since the last sync time and merge them into
 * the local NoteRepository. Push methods gather dirty rows, send them as JSON with the token in
 * the Authorization header, and let the repository record the result when the response carries
 * sync_time. The prefs and repository fields must be set by doWork before any pull or push runs,
 * because every call on them is null-safe and otherwise does nothing. Progress goes to the shared
 * snackbar listener through postMessage, and failed note pushes upload a diagnostic log to
 * Firebase Storage.
 */
package com.belmevex.zendevo.utils_helper.work_manager

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.Worker
import com.belmevex.zendevo.R
import com.belmevex.zendevo.utils_helper.app.AppPreferences
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageMetadata
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.StorageTask
import com.google.firebase.storage.UploadTask
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import dagger.hilt.android.EntryPointAccessors
import com.belmevex.zendevo.view.custom.CustomSnackbar
import com.belmevex.zendevo.utils.NetworkHelper
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databases.history_database.model.Category
import com.belmevex.zendevo.model.CategoryDto
import com.belmevex.zendevo.databases.history_database.model.Entry
import com.belmevex.zendevo.model.SyncEntry
import com.belmevex.zendevo.di.AppEntryPoint
import com.belmevex.zendevo.api.Backend
import android.content.Context
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * A plain (blocking) Worker, so doWork runs on a WorkManager background thread and may do
 * synchronous network calls and runBlocking.
 */
class SyncNoteWorker(context: Context, workerParams: WorkerParameters):
    Worker(context, workerParams) {

    /**
     * Assigned in doWork. Until then every prefs?. call returns null, so sync times read as 0.
     */
    var prefs: AppPreferences? = null
    /**
     * Assigned in doWork. Until then every repository?. call does nothing, so pulls and pushes
     * would merge and record nothing locally.
     */
    var repository: NoteRepository? = null
    /** Set when the server refuses the sync (a revoked or expired token). */
    private var refused = false

    /**
     * Network clients and the scheduling entry point, shared by all worker instances.
     */
    companion object {

        /**
         * Each access builds a new OkHttpClient from clientBuilder. The pull methods use this,
         * while the push methods build from clientBuilder themselves.
         */
        private val client: OkHttpClient
            get() = clientBuilder.build()

        /**
         * Computed on each access: a fresh builder derived from Backend.client with all three
         * timeouts raised to 120 seconds (120000 ms), so long uploads are not cut off by the base
         * client's settings.
         */
        private val clientBuilder: OkHttpClient.Builder
            get() = Backend.client.newBuilder()
                .connectTimeout(120000, TimeUnit.MILLISECONDS)
                .readTimeout(120000, TimeUnit.MILLISECONDS)
                .writeTimeout(120000, TimeUnit.MILLISECONDS)


        /**
         * This lives in the companion, so every worker instance shares it until a finished run
         * clears it. Workers always use whichever listener is current.
         */
        var listener: CustomSnackbar? = null

        /**
         * Schedules the unique "SYNC_NOTES" job and returns the id of the work the caller should
         * observe. A normal sync reuses a job that is still unfinished, while a delete-all sync
         * replaces it.
         */
        fun enqueueSync(
            context: Context, token: String, syncListener: CustomSnackbar?, isDelete: Boolean = false
        ): UUID {

            // Only one snackbar is tracked at a time, so the previous one is dismissed before the
            // new one becomes the shared listener.
            listener?.dismiss()
            listener = syncListener

            // Gives the new snackbar a "hide" action that only dismisses it. The sync keeps
            // running either way.
            if (syncListener != null) {
                syncListener.setAction(context.getString(R.string.hide)) { syncListener.dismiss() }
            }
            // getWorkInfosForUniqueWork(...).get() below blocks the calling thread until
            // WorkManager answers.
            val wm = WorkManager.getInstance(context)

            // Delete requests skip the reuse check, because they must run with their own input
            // flag rather than join a normal sync.
            if (!isDelete) {
                // Any failure of the lookup yields null, which falls through to enqueuing a new
                // request.
                val existing = try {
                    wm.getWorkInfosForUniqueWork("SYNC_NOTES")
                        .get()                                            // ListenableFuture.get(): blocking
                        .firstOrNull { !it.state.isFinished }          // tìm job chưa kết thúc
                        ?.id                                         // trả về id
                } catch (_: Exception)  {
                    null
                }
                // Returning the existing id means the caller's token and delete flag are not
                // applied, because the running job keeps the input data it was given.
                if (existing != null) return existing
            }
            // doWork reads back these two keys, so the key strings must match on both sides.
            val input = Data.Builder()
                .putString("ARGUMENT_TOKEN", token)
                .putBoolean("ARGUMENT_DELETE_NOTE", isDelete)
                .build()

            // WorkManager holds the job until a network connection is available.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // OneTimeWorkRequest: each sync pass is a single run with no periodic repeat.
            val request = OneTimeWorkRequest.Builder(SyncNoteWorker::class.java)
                .setInputData(input)
                .setConstraints(constraints)
                .build()

            // KEEP leaves any pending or running job untouched. REPLACE cancels it and runs this
            // delete-all request instead.
            wm.enqueueUniqueWork("SYNC_NOTES", if(isDelete) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP, request)
            return request.id
        }
    }

    /**
     * Order of one pass: syncRepository sync, category pull, then the refusal check, category
     * push, entry pull, entry push, local cleanup, and finally the last-sync message. The result
     * is success whenever the category pull was not refused, even if single pushes failed.
     */
    override fun doWork(): Result {
        val entryPoint = EntryPointAccessors.fromApplication(
            applicationContext,
            AppEntryPoint::class.java
        )
        // syncRepository comes from the Hilt entry point, because a Worker built by WorkManager is
        // not injected here.
        val syncRepository = entryPoint.syncRepository()

        // Missing key yields null. Missing delete flag defaults to false.
        val token = inputData.getString("ARGUMENT_TOKEN")
        val isDeleteAll = inputData.getBoolean("ARGUMENT_DELETE_NOTE", false)

        // The early exit requires both a missing token and no network. With a token present, or
        // with a network available, the pass continues.
        if (token.isNullOrEmpty() && !NetworkHelper.isAvailable(applicationContext)) {
            listener?.dismiss()
            return Result.failure()
        }

        // Both fields are created for each run and must be set before the pull and push calls
        // below.
        prefs = AppPreferences(applicationContext, "PREF_ZENDEVO")
        repository = NoteRepository(HistorySQLiteDatabase.getInstance(applicationContext))

        // The snackbar appears only now, after the early-failure check has passed.
        listener?.show()

        // Errors from syncRepository.syncNotes are printed and ignored, so the category and entry
        // sync below still runs.
        try {
            runBlocking(Dispatchers.IO){
                syncRepository.syncNotes(isDeleteAll)
            }
        }catch (e: Exception){
            e.printStackTrace()
        }

        // Uses the newer of the two stored category sync times (seconds). For example, prefs 1200
        // and repository 1500 give timestamp=1500, and a missing value counts as 0, which requests
        // everything.
        val catLastSyncTime = max(prefs?.getCategorySyncTime() ?: 0L, repository?.getLastSyncTime("category") ?: 0L)

        // Categories are pulled before entries, because pullEntries resolves categories by server
        // id and those must already be stored locally.
        pullCategories(
            "https://api.notes-sync.example/api/sync/category?timestamp=${catLastSyncTime}",
            token!!
        )

        // Only pullCategories sets refused, on a 401 or 403, so an unauthorized token stops the
        // pass before any push is attempted.
        if (refused) {
            postMessage(applicationContext.getString(R.string.sync_failed))
            return Result.failure()
        }
        // Pull comes before push, so remote changes are merged first and local dirty rows are sent
        // afterwards.
        pushCategories(token)

        // Same rule as for categories: the newer of the preference value and the repository value,
        // in seconds.
        val entryLastSyncTime = max(prefs?.getEntrySyncTime() ?: 0L, repository?.getLastSyncTime("entry") ?: 0L)

        pullEntries(
            "https://api.notes-sync.example/api/sync/note?timestamp=$entryLastSyncTime",
            token
        )

        // The token here is the same one already checked by the category pull.
        pushEntries(token)
        // Delete-all clears the local store and resets both sync times to 0, so the next pass
        // downloads everything again.
        if (isDeleteAll) {
            repository?.clearAll()

            prefs?.setEntrySyncTime(0L)
            prefs?.setCategorySyncTime(0L)
        } else {
            // A normal pass lets the repository finish its own sync bookkeeping.
            repository?.completeSync()
        }

        // Read again after the pushes, since successful pushes stored newer sync_time values.
        val newCatLastSyncTime = max(prefs?.getCategorySyncTime() ?: 0L, repository?.getLastSyncTime("category") ?: 0L)
        val newEntryLastSyncTime = max(prefs?.getEntrySyncTime() ?: 0L, repository?.getLastSyncTime("entry") ?: 0L)
        // The latest of the category and entry times is shown as the last sync.
        val lastSyncTime = max(
            newEntryLastSyncTime,
            newCatLastSyncTime
        )
        // A value of 0 means no sync time is known, as after a delete-all reset, so no message is
        // shown.
        if (lastSyncTime > 0) {
            // Sync times are epoch seconds. Multiplying by 1000 gives the milliseconds that Date
            // expects.
            val date = Date(lastSyncTime * 1000)
            // Formats in the device's default time zone and locale.
            val dfm = SimpleDateFormat("dd/MM/yyyy HH:mm")
            val strDate: String = dfm.format(date)
            postMessage(
                applicationContext.getString(R.string.last_synced_at).format(strDate)
            )
        }

        // Waits one second so the final message stays visible, then clears the shared listener for
        // the next enqueueSync.
        Handler(Looper.getMainLooper()).postDelayed({
            listener?.dismiss()
            listener = null
        },1000)

        return Result.success()
    }

    /**
     * Sends DELETE with {"data":[serverIds...]}. The call counts as successful only when the
     * response JSON has sync_time, whatever the HTTP status.
     */
    fun pushCategoryDeletes(token: String, categoriesIds: String, push: List<Category>) {
        var message = applicationContext.getString(R.string.sync_failed)
        // This local builder hides the companion's client property. A client is built from it for
        // this call only.
        val client = clientBuilder
        // categoriesIds is the already-serialized CategoryIdsBody JSON.
        val body = categoriesIds.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val request = Request.Builder()
            .url("https://api.notes-sync.example/api/sync/category")
            .header(
                "User-Agent",
                "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) coc_coc_browser/53.2.123 Chrome/47.2.2526.123 Safari/537.36"
            )
            .addHeader("Authorization", token)
            .delete(body)
            .build()

        try {
            // A synchronous call wrapped for Firebase Performance tracing. An IOException here
            // leaves message as the failure text.
            val response = FirebasePerfOkHttpClient.execute(client.build().newCall(request))
            val responseData = response.body?.string()
            // An empty or missing body leaves the failure message in place.
            if (!responseData.isNullOrEmpty()) {
                val responseJson = JSONObject(responseData)
                // A JSON body without sync_time counts as a failure: nothing is removed locally.
                if (responseJson.has("sync_time")) {
                    val syncTime = responseJson.getLong("sync_time")
                    // Update bên local nè cu
                    prefs?.setCategorySyncTime(syncTime)

                    // Local rows are removed only after the server confirmed the deletion with a
                    // sync time.
                    repository?.removeCategories(push)

                    message = applicationContext.getString(R.string.sync_success)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Always posts exactly one result line for this request, success or failure.
        postMessage("🔺 ${applicationContext.getString(R.string.delete_category)}: $message")
    }

    /**
     * Same protocol as pushCategoryDeletes but for notes, and on failure the sent body and the raw
     * response are uploaded through uploadLog.
     */
    fun pushNoteDeletes(token: String, bodyString: String, push: List<Entry>) {
        var message = applicationContext.getString(R.string.sync_failed)
        val client = clientBuilder
        val body = bodyString.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val request = Request.Builder()
            .url("https://api.notes-sync.example/api/sync/note")
            .header(
                "User-Agent",
                "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) coc_coc_browser/53.2.123 Chrome/47.2.2526.123 Safari/537.36"
            )
            .addHeader("Authorization", token)
            .delete(body)
            .build()

        // Stays "" if the call throws before a response arrives, and becomes null if the response
        // has no body. Either value goes into the log.
        var responseDataString: String? = ""

        try {
            val response = FirebasePerfOkHttpClient.execute(client.build().newCall(request))
            val responseData = response.body?.string()
            responseDataString = responseData
            if (!responseData.isNullOrEmpty()) {
                val responseJson = JSONObject(responseData)
                if (responseJson.has("sync_time")) {
                    val syncTime = responseJson.getLong("sync_time")

                    // Update bên local nè cu
                    prefs?.setEntrySyncTime(syncTime)

                    repository?.removeNotes(push)

                    message = applicationContext.getString(R.string.sync_success)
                }
            }

        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Failure is detected by comparing with the localized failure text that message started
        // with.
        if(message == applicationContext.getString(R.string.sync_failed)){
            val bodyResult = LogPayload(
                version = "android_6.9.4",
                send = bodyString,
                results = responseDataString,
                type = "delete",
            )
            uploadLog(token, bodyResult)
        }

        postMessage("🔺 ${applicationContext.getString(R.string.delete_note)}: $message")
    }

    /**
     * POSTs {"data":[names...]} for categories that have no server id yet. The server answers with
     * the new ids in "data" plus a sync_time.
     */
    fun submitCategoryNames(token: String, names: String, push: List<Category>) {
        var message = applicationContext.getString(R.string.sync_failed)
        val client = clientBuilder
        val body = names.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val request = Request.Builder()
            .url("https://api.notes-sync.example/api/sync/category")
            .header(
                "User-Agent",
                "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) coc_coc_browser/53.2.123 Chrome/47.2.2526.123 Safari/537.36"
            )
            .addHeader("Authorization", token)
            .post(body)
            .build()

        try {
            val response = FirebasePerfOkHttpClient.execute(client.build().newCall(request))
            val responseData = response.body?.string()
            if (!responseData.isNullOrEmpty()) {
                val responseJson = JSONObject(responseData)
                // Ids are collected in response order. If "data" is absent the list stays empty,
                // but it is still saved when sync_time is present.
                val categoryIdsArr = ArrayList<Int>()
                if (responseJson.has("data")) {
                    val catsArr = responseJson.getJSONArray("data")
                    var i = 0
                    val len = catsArr.length()
                    while (i < len) {
                        categoryIdsArr.add(catsArr.getInt(i))
                        i++
                    }
                }
                // sync_time is the success signal. Ids alone are not saved without it.
                if (responseJson.has("sync_time")) {
                    val syncTime = responseJson.getLong("sync_time")
                    // The new server ids and the categories that were sent are handed over
                    // together. The push list is in the same order as the names in the request
                    // body.
                    repository?.saveNewCategoryIds(categoryIdsArr, syncTime, push)
                    message = applicationContext.getString(R.string.sync_success)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        postMessage("🔺 ${applicationContext.getString(R.string.add_category)}: $message")
    }

    /**
     * POSTs new notes (those with server id -1) as NewEntriesBody JSON and stores the returned
     * ids. The flow is the same as submitCategoryNames, with a log upload on failure.
     */
    fun pushNewEntries(token: String, newNotes: String, push: List<Entry>) {
        var message = applicationContext.getString(R.string.sync_failed)
        val client = clientBuilder
        val body =
            newNotes.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val request = Request.Builder()
            .url("https://api.notes-sync.example/api/sync/new")
            .header(
                "User-Agent",
                "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) coc_coc_browser/53.2.123 Chrome/47.2.2526.123 Safari/537.36"
            )
            .addHeader("Authorization", token)
            .post(body)
            .build()

        // Holds the raw response for the failure log. It is "" if the call threw first and null if
        // there was no body.
        var responseData: String? = ""

        try {
            val response = FirebasePerfOkHttpClient.execute(client.build().newCall(request))
            responseData = response.body?.string()
            if (!responseData.isNullOrEmpty()) {
                val responseJson = JSONObject(responseData)
                val entryIdsArr = ArrayList<Int>()
                if (responseJson.has("data")) {
                    val entriesArr = responseJson.getJSONArray("data")
                    var i = 0
                    val len = entriesArr.length()
                    while (i < len) {
                        entryIdsArr.add(entriesArr.getInt(i))
                        i++
                    }
                }
                if (responseJson.has("sync_time")) {
                    val syncTime = responseJson.getLong("sync_time")

                    // The push list matches the order of the SyncEntry.Builder items that were
                    // sent.
                    repository?.saveNewNoteIds(entryIdsArr, syncTime, push)
                    message = applicationContext.getString(R.string.sync_success)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Any outcome other than success, including a response without sync_time, uploads the
        // request and response for diagnosis.
        if(message == applicationContext.getString(R.string.sync_failed)){
            val bodyResult = LogPayload(
                version = "android_6.9.4",
                send = newNotes,
                results = responseData,
                type = "add",
            )
            uploadLog(token,bodyResult)
        }
        postMessage("🔺 ${applicationContext.getString(R.string.add_note)}: $message")
    }

    /**
     * GETs categories changed since the timestamp in the URL and merges them. Remote deletions are
     * applied, newer remote edits overwrite local ones, and unknown non-deleted categories are
     * inserted in one batch.
     */
    fun pullCategories(url: String, token: String) {
        var request = Request.Builder()
            .url(url)
            .header(
                "User-Agent",
                "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) coc_coc_browser/53.2.123 Chrome/47.2.2526.123 Safari/537.36"
            )
            .addHeader("Authorization", token)
            .build()

        try {
            // Uses the companion client, which is built freshly for this call.
            val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
            if (response.isSuccessful) {
                val list = ArrayList<CategoryDto>()

                // The body is read only on a successful status. An empty string ends the pull with
                // no changes.
                val responseData = response.body!!.string()
                if (responseData.isEmpty()) return
                // Expects a JSON array of CategoryDto. A JsonSyntaxException is caught below, and
                // the pull then changes nothing.
                val cats = Gson().fromJson(responseData, Array<CategoryDto>::class.java)

                val response1 : MutableList<CategoryDto> = ArrayList<CategoryDto>()

                response1.addAll(cats!!)

                for (cat in response1) {
                    // Check xem cat online có đúng là nguồn hay không
                    // Check bên model repository

                    val localCat = repository?.findCategory(cat)
                    // Matched to a local category. Unmatched ones are handled by the else-if
                    // below.
                    if (localCat != null) {
                        // A remote deletion wins over any local state, and the local category is
                        // removed by the remote id.
                        if (cat.isDeleted()) {
                            repository?.deleteCategory(cat.getId())
                            val message = applicationContext.getString(R.string.delete_category)
                            postMessage("🔻 $message: ${cat.getName() ?: "..."}")
                        } else if (cat.getUpdatedTime() > localCat.getUpdatedTime() && cat.getUpdatedTime() > localCat.getCreatedTime() && localCat.getDeleted() != 1 || localCat.getServerId() == -1) {
                            repository?.updateCategory(cat, localCat)
                            val message = applicationContext.getString(R.string.update_category)
                            postMessage("🔻 $message: ${cat.getName() ?: "..."}")
                        }
                    } else if (!cat.isDeleted()) {
                        list.add(cat)
                        val message = applicationContext.getString(R.string.add_category)
                        postMessage("🔻 $message: ${cat.getName() ?: "..."}")
                    }
                }

                // New categories are inserted together after the loop, not one by one.
                if (list.isNotEmpty())
                    repository?.insertCategories(list)
            } else {
                // Only 401 and 403 mark the sync as refused. Other error codes leave refused
                // false, and doWork carries on.
                refused = response.code == 401 || response.code == 403
                response.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
    }

    /**
     * GETs entries changed since the timestamp and merges each one into the local store. Unlike
     * pullCategories, it never sets refused, and it catches every exception, so a failed entry
     * pull does not stop doWork.
     */
    fun pullEntries(url: String, token: String) {

        val request = Request.Builder()
            .url(url)
            .header(
                "User-Agent",
                "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) coc_coc_browser/53.2.123 Chrome/47.2.2526.123 Safari/537.36"
            )
            .addHeader("Authorization", token)
            .build()

        try {
            val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
            if (response.isSuccessful) {
                val list = mutableListOf<SyncEntry>()

                val responseData = response.body!!.string()

                // NoteListTypeToken supplies the generic List<SyncEntry> type that Gson needs. A
                // null result ends the pull.
                val entries = Gson().fromJson<List<SyncEntry>>(responseData, NoteListTypeToken().type)
                    ?: return
                for (entry in entries) {
                    // A failing entry is skipped so that the rest still get merged
                    try {
                        val localNote = repository?.findNote(entry)
                        val content = entry.getWord()
                        // A known note that the server moved to another category: it is updated,
                        // and also moved when both categories resolve by server id. This branch
                        // runs before the deletion check, so a deleted flag is not applied here.
                        if (localNote != null && localNote.getServerId() == entry.getId() && localNote.getCategoryId() != entry.getCategoryId()) {
                            // Note category ids are treated as server ids in these lookups.
                            val localCat = repository?.getCategoryByServerId(localNote.getCategoryId())
                            val cloudCat = repository?.getCategoryByServerId(entry.getCategoryId())
                            repository?.updateNote(entry, localNote)

                            if (cloudCat != null && localCat != null)
                                repository?.moveNote(localNote, localCat, cloudCat)
                        } else if (localNote != null) {
                            if (entry.isDeleted()) {
                                // Delete online-deleted entries locally.
                                repository?.deleteNote(localNote)
                                postMessage("🔻 ${applicationContext.getString(R.string.delete_note)}: $content")
                            } else if (localNote.getSynced() == 1) { // Entries pushed remotely
                                if (entry.getUpdatedTime() > localNote.getUpdatedTime() && entry.getUpdatedTime() > localNote.getCreatedTime() && localNote.getDeleted() != 1) {
                                    // If online entry has been updated after local entry
                                    repository?.updateNote(entry, localNote)
                                    postMessage("🔻 ${applicationContext.getString(R.string.update_note)}: $content")
                                }
                            } else { // Entry in all cases is edited locally which is disposable
                                if (localNote.getDeleted() != 1) {
                                    repository?.updateNote(entry, localNote)
                                    postMessage("🔻 ${applicationContext.getString(R.string.update_note)}: $content")
                                }
                            }
                        } else if (!entry.isDeleted()) { // New entry, we download only in case of not being deleted online
                            list.add(entry)
                            postMessage("🔻 ${applicationContext.getString(R.string.add_note)}: $content")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // A failed batch insert is caught separately, so the notes already updated or
                // deleted above stay applied.
                if (list.isNotEmpty()) {
                    try {
                        repository?.insertNotes(list)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else response.close()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Splits dirty categories into new ones (POST names), edited ones (PUT [serverId, name] pairs)
     * and deleted ones (DELETE ids), and sends at most one request of each kind, in that order.
     */
    fun pushCategories(token: String) {
        // The repository is asked for dirty categories, with false as the argument.
        val dirties = repository?.getDirtyCategories(false)
        // An empty list returns early. A null result (no repository) falls through with an empty
        // list and sends nothing.
        if (dirties != null && dirties.isEmpty()) return

        val deletionList = ArrayList<Int>()
        val updateList = ArrayList<ArrayList<Any?>>()
        val submitList = ArrayList<String?>()

        val submitCats = ArrayList<Category>()
        val updateCats = ArrayList<Category>()
        val deleteCats = ArrayList<Category>()

        // Rows whose dirty flag is not 1 are skipped.
        val items = dirties ?: ArrayList()
        for (cat in items) {
            if (cat.getDirty() == 1) {
                // A category without a server id is submitted as new even when it is also marked
                // deleted.
                if (cat.getServerId() == -1) {
                    submitList.add(cat.getName())
                    submitCats.add(cat)
                } else {
                    // Known categories that are deleted locally go to the deletion request by
                    // server id.
                    if (cat.getDeleted() == 1) {
                        deletionList.add(cat.getServerId())
                        deleteCats.add(cat)
                    } else {
                        // Each update is the pair [serverId, name], serialized as a two-element
                        // JSON array.
                        val entry = ArrayList<Any?>()
                        entry.add(cat.getServerId())
                        entry.add(cat.getName())
                        updateList.add(entry)
                        updateCats.add(cat)
                    }
                }
            }
        }

        // Each request receives the matching Category list, so the repository can update exactly
        // the rows that were sent.
        if (submitList.isNotEmpty()) {
            val builder = NameListBody()
            builder.data = submitList
            submitCategoryNames(token, Gson().toJson(builder), submitCats)
        }

        // Runs after the submit request has finished, because every call here is synchronous.
        if (updateList.isNotEmpty()) {
            val builder = CategoryUpdateBody()
            builder.data = updateList
            updateCategories(token, Gson().toJson(builder), updateCats)
        }

        // Deletions are sent last.
        if (deletionList.isNotEmpty()) {
            val builder = CategoryIdsBody()
            builder.data = deletionList
            pushCategoryDeletes(token, Gson().toJson(builder), deleteCats)
        }
    }

    /**
     * Sends dirty notes in batches of at most 50. Each batch may issue a create, an update and a
     * delete request. Example: 120 dirty notes go out as batches of 50, 50 and 20.
     */
    fun pushEntries(token: String) {
        var batch: List<Entry> = repository?.getDirtyNotes() ?: ArrayList()

        // Entries are sent in batches of at most 50
        while (batch.isNotEmpty()) {
            val leftOvers: List<Entry>
            // slice(0..49) takes exactly 50 items, and the rest is kept for the next round of the
            // loop.
            if (batch.size > 50) {
                val head = batch.slice(IntRange(0, 49))
                leftOvers = batch.slice(50 until batch.size)
                batch = head
            } else leftOvers = ArrayList()

            // Per-batch request lists and the matching Entry lists, in the same order, for the
            // repository callbacks.
            val deletionList = ArrayList<Int>()
            val createList = ArrayList<SyncEntry.Builder>()
            val updateList = ArrayList<SyncEntry.NewBuilder>()

            val createEntries = ArrayList<Entry>()
            val updateEntries = ArrayList<Entry>()
            val deleteEntries = ArrayList<Entry>()

            for (entry in batch) {
                // Same split as categories: server id -1 means create, even if the note is marked
                // deleted.
                if (entry.getServerId() == -1) {
                    val builder = SyncEntry.Builder()
                    builder.setCategoryId(entry.getCategoryId())
                    builder.setNote(entry.getNote())
                    builder.setWord(entry.getWord())
                    builder.setPinyin(entry.getPinyin())
                    builder.setMean(entry.getMean())
                    builder.setType(entry.getType())
                    // New and updated notes are both sent with wordId "-1". The language comes
                    // from prefs and falls back to "en".
                    builder.setWordId("-1")
                    builder.setLang(prefs?.language ?: "en")

                    builder.setPriority(entry.getPriority())
                    builder.setDict(entry.getDict())
                    createList.add(builder)
                    createEntries.add(entry)
                } else {
                    // Known notes deleted locally are sent by server id only.
                    if (entry.getDeleted() == 1) {
                        deletionList.add(entry.getServerId())
                        deleteEntries.add(entry)
                    } else {
                        val builder = SyncEntry.NewBuilder()
                        builder.setWord(entry.getWord())
                        builder.setPinyin(entry.getPinyin())
                        builder.setMean(entry.getMean())
                        builder.setType(entry.getType())
                        builder.setWordId("-1")
                        builder.setId(entry.getServerId())
                        builder.setCategoryId(entry.getCategoryId())
                        builder.setNote(entry.getNote())
                        builder.setLang(prefs?.language ?: "en")

                        builder.setPriority(entry.getPriority())
                        builder.setDict(entry.getDict())
                        updateList.add(builder)
                        updateEntries.add(entry)
                    }
                }
            }

            // Each request is blocking, so a batch completes before the next one starts.
            if (createList.isNotEmpty()) {
                val builder = NewEntriesBody()
                builder.data = createList
                pushNewEntries(token, Gson().toJson(builder), createEntries)
            }

            if (updateList.isNotEmpty()) {
                val builder = UpdateEntriesBody()
                builder.data = updateList
                updateEntries(token, Gson().toJson(builder), updateEntries)
            }

            if (deletionList.isNotEmpty()) {
                val builder = NoteIdsBody()
                builder.data = deletionList
                pushNoteDeletes(token, Gson().toJson(builder), deleteEntries)
            }

            // The loop ends when the leftovers are empty.
            batch = leftOvers
        }
    }

    /**
     * PUTs {"data":[[serverId, name], ...]} to the category endpoint and marks the sent categories
     * synced with the returned sync_time.
     */
    fun updateCategories(token: String, updateCategories: String, update: List<Category>) {
        var message = applicationContext.getString(R.string.sync_failed)
        val client = clientBuilder
        val body = updateCategories.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val request = Request.Builder()
            .url("https://api.notes-sync.example/api/sync/category")
            .header(
                "User-Agent",
                "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) coc_coc_browser/53.2.123 Chrome/47.2.2526.123 Safari/537.36"
            )
            .addHeader("Authorization", token)
            .put(body)
            .build()

        // No status check: success depends only on sync_time appearing in the parsed body.
        try {
            val response = FirebasePerfOkHttpClient.execute(client.build().newCall(request))
            val responseData = response.body?.string()
            if (!responseData.isNullOrEmpty()) {
                val responseJson = JSONObject(responseData)
                // Without sync_time the categories stay dirty, so the next pass sends them again.
                if (responseJson.has("sync_time")){
                    val syncTime = responseJson.getLong("sync_time")
                    repository?.markCategoriesSynced(syncTime, update)

                    message = applicationContext.getString(R.string.sync_success)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        postMessage("🔺 ${applicationContext.getString(R.string.update_category)}: $message")
    }

    /**
     * PUTs updated notes to the same endpoint path as pushNewEntries and marks them synced with
     * the returned sync_time. On failure it uploads a log like the other note pushes.
     */
    fun updateEntries(token: String, updateNotes: String, update: List<Entry>) {
        var message = applicationContext.getString(R.string.sync_failed)
        var responseDataString = ""

        val client = clientBuilder
        val body = updateNotes.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val request = Request.Builder()
            .url("https://api.notes-sync.example/api/sync/new")
            .header(
                "User-Agent",
                "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) coc_coc_browser/53.2.123 Chrome/47.2.2526.123 Safari/537.36"
            )
            .addHeader("Authorization", token)
            .put(body)
            .build()

        try {
            // responseDataString stays "" if the body is missing or the call throws.
            FirebasePerfOkHttpClient.execute(client.build().newCall(request)).body?.string()?.let {
                responseDataString = it
            }

            // An empty body is skipped without parsing, so it counts as a failure.
            if (responseDataString.isNotEmpty()) {
                val responseJson = JSONObject(responseDataString)
                if (responseJson.has("sync_time")){
                    val syncTime = responseJson.getLong("sync_time")

                    repository?.markNotesSynced(syncTime, update)
                    message = applicationContext.getString(R.string.sync_success)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Same failure test as the other note pushes: message still equals the failure text.
        if (message == applicationContext.getString(R.string.sync_failed)) {
            val bodyResult = LogPayload(
                version = "android_6.9.4",
                send = updateNotes,
                results = responseDataString,
                type = "update",
            )
           uploadLog(token, bodyResult)
        }

        postMessage("🔺 ${applicationContext.getString(R.string.update_note)}: $message")
    }

    /**
     * Sends a progress line to the shared snackbar.
     */
    fun postMessage(message: String) {
        val handler = Handler(Looper.getMainLooper())

        // Posted to the main thread because the snackbar is UI. The listener is read when the post
        // runs, so nothing is shown if it has been cleared by then.
        handler.post { listener?.updateMessage( message ) }
    }

    /**
     * Uploads a diagnostic JSON payload to Firebase Storage under logs/. It does not wait for the
     * upload, and the outcome does not affect the sync result.
     */
    fun uploadLog(token: String, body: LogPayload) {
        // The payload is serialized with Gson and encoded as UTF-8 bytes.
        val content = Gson().toJson(body).toByteArray(StandardCharsets.UTF_8)

        val storage = FirebaseStorage.getInstance()
        // Create a storage reference from our app
        val storageRef: StorageReference = storage.getReference()
        // The log file is named after a hash of the token, not the token itself
        val tokenHash = MessageDigest.getInstance("SHA-256")
            .digest(token.toByteArray(StandardCharsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
        // The object name is the lowercase hex SHA-256 of the token, then "_", then epoch seconds,
        // then ".json". Each byte gives two hex digits, for example 0x0a becomes "0a".
        val logRef: StorageReference = storageRef.child("logs/${tokenHash}_${System.currentTimeMillis() / 1000}.json")
        // Create file metadata including the content type
        val meta = StorageMetadata.Builder()
            .setContentType("application/json")
            .build()
        // putBytes starts the upload asynchronously and returns the task at once.
        val uploadTask: StorageTask<UploadTask.TaskSnapshot> = logRef.putBytes(content, meta)

        // The success callback is empty and no failure listener is attached, so upload errors are
        // not seen here.
        uploadTask.addOnSuccessListener { }
    }

    /**
     * Log record serialized by Gson under the four annotated names: the request body sent, the raw
     * response and the operation type.
     */
    inner class LogPayload(
        @SerializedName("version") private val version: String?,
        @SerializedName("send") private val send: String?,
        @SerializedName("results") private val results: String?,
        @SerializedName("type") private val type: String?,
    )

    /**
     * Body for updateCategories: "data" holds [serverId, name] lists, for example
     * {"data":[[12,"Work"]]}.
     */
    inner class CategoryUpdateBody {
        @SerializedName("data")
        var data: ArrayList<ArrayList<Any?>>? = null
    }

    /**
     * Body for submitCategoryNames: "data" holds the names of new categories.
     */
    inner class NameListBody {
        @SerializedName("data")
        var data: ArrayList<String?>? = null
    }

    /**
     * Body for pushNewEntries: "data" holds one SyncEntry.Builder per new note.
     */
    inner class NewEntriesBody {
        @SerializedName("data")
        var data: ArrayList<SyncEntry.Builder>? = null
    }

    /**
     * Body for updateEntries: "data" holds one SyncEntry.NewBuilder per edited note, including its
     * server id.
     */
    inner class UpdateEntriesBody {
        @SerializedName("data")
        var data: ArrayList<SyncEntry.NewBuilder>? = null
    }

    /**
     * Body for pushCategoryDeletes: "data" holds the server ids of deleted categories.
     */
    inner class CategoryIdsBody {
        @SerializedName("data")
        var data: ArrayList<Int>? = null
    }

    /**
     * Body for pushNoteDeletes: "data" holds the server ids of deleted notes.
     */
    inner class NoteIdsBody {
        @SerializedName("data")
        var data: ArrayList<Int>? = null
    }

}

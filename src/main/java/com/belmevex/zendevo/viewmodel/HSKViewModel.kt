/*
 * Loads exam packages, single exams, user answers and rankings through HSKClient, and publishes
 * each result in its own LiveData. Package lists and rankings are stored as JSON in
 * TopTrendOfflineDatabase and are read back from there when a request fails or the device is
 * offline. Most Rx requests share one CompositeDisposable, so requestAllHSKPackage and
 * requestHSKExam cancel whatever subscription is still pending from the other calls.
 * downLoadHSKAttachmentFile fetches an exam, walks its question tree and saves every attachment
 * under DATA_DIR, failing the whole stream at the first failed download.
 */
package com.belmevex.zendevo.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.belmevex.zendevo.api.hsk.model.HSKExam
import com.belmevex.zendevo.api.hsk.model.HSKPackage
import com.belmevex.zendevo.api.hsk.model.HSKRanking
import com.belmevex.zendevo.api.Backend
import com.belmevex.zendevo.api.hsk.util.HSKClient
import com.belmevex.zendevo.api.model.HSKUserAnswer
import com.belmevex.zendevo.base.BaseReactiveFunction
import com.belmevex.zendevo.base.OptRx
import com.belmevex.zendevo.databases.top_trend.TopTrendOfflineDatabase
import com.belmevex.zendevo.utils.NetworkHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class HSKViewModel(application: Application) : AndroidViewModel(application), BaseReactiveFunction {

    companion object {
        private lateinit var instance: HSKViewModel

        /**
         * The first view model created is kept in a static field, so later calls return that same
         * instance whatever owner they pass.
         */
        fun getInstance(owner: ViewModelStoreOwner): HSKViewModel {
            if (!this::instance.isInitialized) {
                instance = ViewModelProvider(owner).get(HSKViewModel::class.java)
            }
            return instance
        }

        /**
         * Subdirectory of the app's files directory where exam attachments are saved by
         * downloadFile.
         */
        val DATA_DIR = "hsk_exam"
    }

    private val compositeDisposable = CompositeDisposable()
    private val pref = PrefHelper(application, "PREF_ZENDEVO")
    private val dbHelper = TopTrendOfflineDatabase(application)
    /**
     * Handed to the offline database helpers for their reads; onCleared cancels its children but
     * leaves the scope itself usable.
     */
    var scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    private val hskPackageData = MutableLiveData<HashMap<Int, ArrayList<HSKPackage>>?>()
    fun getHskPackageData(): MutableLiveData<HashMap<Int, ArrayList<HSKPackage>>?> = hskPackageData
    /**
     * Index 1, 2 and 3 pick their own package type; any other value, including 0 or a negative
     * one, falls back to "listhsk". The type is also the key under which the result is cached.
     */
    fun requestAllHSKPackage(index: Int) {
        compositeDisposable.clear()

        val type = when (index) {
            1 -> "listtocfl"
            2 -> "d4"
            3 -> "hskk"
            else -> "listhsk"
        }

        compositeDisposable.add(
            HSKClient.getAllHskPackage(type)
                .applyScheduler()
                .subscribe({
                    // Works on a copy of the server map and fills missing labels by 1-based
                    // position inside each level's list, so the third package with a null label
                    // becomes "Test 3". Labels already set are kept.
                    val newMap = HashMap<Int, ArrayList<HSKPackage>>()
                    newMap.putAll(it)
                    for (m in newMap) {
                        for ((index, hsk) in m.value.withIndex()) {
                            val title = index.inc().let {
                                "Test $it"
                            }
                            hsk.label = hsk.label ?: title
                        }
                    }
                    // The labelled map is serialized with Gson and stored under the type key,
                    // which is the record the error branch below reads back.
                    hskPackageData.postValue(newMap)
                    val mapStr = Gson().toJson(newMap)
                    dbHelper.getTopTrendHelper.insertDataOffline(type, mapStr)
                }, {
                    // On failure the cached map for the same type is used; a missing or empty
                    // cache posts null so observers can tell that nothing is available.
                    dbHelper.getTopTrendHelper.getDataOffline(scope, type) {
                        if (it.isNullOrEmpty()) {
                            hskPackageData.postValue(null)
                        } else {
                            hskPackageData.postValue(it)
                        }
                    }
                })
        )
    }

    private val hskExamData = MutableLiveData<HSKExam?>()
    fun getHskExamData() = hskExamData
    private val errorHSKExam = MutableLiveData<Boolean>()
    fun getErrorHSKExam() = errorHSKExam
    fun requestHSKExam(id: Int, lang: String, authorization: String) {
        clearDisposable()
        compositeDisposable.add(HSKClient.getHSKExam(id, lang, authorization)
            .flatMap { exam ->
                createObservable {
                    // TOCFL exams (ranks 7..10) are converted when the simplified script is chosen.
                    // HSK exams are written in simplified characters and are kept as they are.
                    if (exam.rankId in 7..10 && pref.isSimplifiedTOCFLExam()) {
                        // The exam is serialized, converted as a whole string and parsed again; if
                        // parsing returns null, the unconverted exam is used.
                        HSKExam.create(StringHelper.convertChineseSimple(pref.context, exam.toJson())) ?: exam
                    } else {
                        exam
                    }
                }
            }
            .applyScheduler()
            .subscribe({
                // initData runs before the exam is published. The exam is posted only while the
                // LiveData holds no exam yet, so a later request does not replace one already
                // shown. A None result and a failed request both set errorHSKExam to true.
                when (it) {
                    is OptRx.Some -> {
                        it.value.initData()
                        if (hskExamData.value == null) {
                            hskExamData.postValue(it.value)
                        }
                    }
                    is OptRx.None -> errorHSKExam.postValue(true)
                }
            }, {
                errorHSKExam.postValue(true)
            })
        )
    }

    fun downLoadHSKAttachmentFile(
        context: Context,
        token: String,
        lang: String,
        id: Int
    ): Observable<HSKExam> {
        // No schedulers are applied here, so every download runs on whatever thread subscribes and
        // the caller must pick one. Files are fetched one at a time in question order: audio,
        // image, each answer's audio and image, group images, then each child's audio, image and
        // its answers' image and audio.
        return HSKClient.getHSKExam(id, lang, token).flatMap { exam ->
            var isDownload: Boolean?
            Observable.create { emitter ->
                for (skill in exam.skills) {
                    for (part in skill.parts) {
                        for (question in part.questions) {
                            // Check download question audio
                            isDownload = downloadFile(emitter, context, question.attachmentAudio)
                            // Null means downloadFile has already sent the error to the emitter,
                            // so the walk stops and onNext is never called after onError.
                            if (isDownload == null) return@create
                            // Check download question image
                            isDownload = downloadFile(emitter, context, question.attachmentImage)
                            if (isDownload == null) return@create
                            // Check download answer
                            for (ans in question.answers) {
                                isDownload = downloadFile(emitter, context, ans.attachmentAudio)
                                if (isDownload == null) return@create
                                isDownload = downloadFile(emitter, context, ans.attachmentImage)
                                if (isDownload == null) return@create
                            }
                            // Check download imageGroup_2
                            for (imageGroup in question.getImageGroup()) {
                                isDownload = downloadFile(emitter, context, imageGroup.image)
                                if (isDownload == null) return@create
                            }
                            // Check download child question audio, image and answer
                            for (child in question.children ?: mutableListOf()) {
                                isDownload = downloadFile(emitter, context, child.attachmentAudio)
                                if (isDownload == null) return@create
                                isDownload = downloadFile(emitter, context, child.attachmentImage)
                                if (isDownload == null) return@create
                                for (ansChild in child.answers) {
                                    isDownload = downloadFile(emitter, context, ansChild.attachmentImage)
                                    if (isDownload == null) return@create
                                    isDownload = downloadFile(emitter, context, ansChild.attachmentAudio)
                                    if (isDownload == null) return@create
                                }
                            }
                        }
                    }
                }
                // Reached only when every link was either downloaded or skipped as empty.
                emitter.onNext(exam)
                emitter.onComplete()
            }
        }
    }

    /**
     * Returns false when there is nothing to fetch, true after the file is saved, and null after
     * passing any failure to the emitter.
     */
    private fun downloadFile(
        emitter: ObservableEmitter<HSKExam>,
        context: Context,
        link: String?
    ): Boolean? {
        return try {
            // An empty link or the value "0" means no attachment, and the caller treats it like a
            // success.
            if (link.isNullOrEmpty() || link == "0") return false
            val url = "http://data.dictionary.example/$link"
            val segments = link.split("/")
            // The last two path segments form the file name, so "audio/12/a.mp3" is saved as
            // "12_a.mp3". A link with no slash has one segment and throws here, which ends in the
            // catch below.
            val nameFile = "${segments[segments.size - 2]}_${segments.last()}"
            val request: Request = Request.Builder()
                .url(url)
                .addHeader("Connection", "keep-alive")
                .build()

            // A client with 20-second timeouts and connection retry is built from the shared
            // Backend client for each file.
            val okHttpClient = Backend.client.newBuilder()
                .retryOnConnectionFailure(true)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build()

            val response: Response = okHttpClient.newCall(request).execute()
            response.use {
                if (response.isSuccessful) {
                    val inputStream: InputStream? = response.body?.byteStream()

                    // mkdir creates only this one level, which is enough because the files
                    // directory already exists.
                    val dir =
                        File("${context.filesDir.absolutePath}/$DATA_DIR")
                    if (!dir.exists()) {
                        dir.mkdir()
                    }
                    // FileOutputStream truncates an existing file of the same name, so a repeated
                    // download overwrites the earlier copy.
                    val fileDest =
                        File("${context.filesDir.absolutePath}/$DATA_DIR/$nameFile")

                    val out = FileOutputStream(fileDest)

                    out.use {
                        inputStream.use {
                            val buffer = ByteArray(1024)
                            // A null body makes the first read return -1, which leaves an empty
                            // file.
                            var nBytes = inputStream?.read(buffer) ?: -1
                            while ((nBytes != -1)) {
                                out.write(buffer, 0, nBytes)
                                nBytes = inputStream?.read(buffer) ?: -1
                            }
                            out.flush()
                            out.close()
                            inputStream?.close()
                        }
                    }
                } else {
                    // Any non-2xx status is thrown as an IOException and reported through the
                    // catch below.
                    throw IOException("Download failed with HTTP ${response.code}")
                }
            }
            true
        } catch (e: Throwable) {
            // Every Throwable, including failures to open or write the file, ends the stream
            // through the emitter instead of being thrown out of create.
            emitter.onError(e)
            null
        }
    }

    private val hskUserAnswerData = MutableLiveData<List<HSKUserAnswer>?>()
    fun getHskUserAnswerLiveData(): MutableLiveData<List<HSKUserAnswer>?> = hskUserAnswerData

    /**
     * Does not clear other subscriptions. A failed request posts an empty list, so observers see
     * the same value as for a question with no answers.
     */
    fun fetchAllHSKUserAnswer(examId: Int, questionId: Int) {
        compositeDisposable.add(
            HSKClient.getHSKUserAnswer(examId, questionId)
                .applyScheduler()
                .subscribe({
                    hskUserAnswerData.postValue(it)
                }, {
                    hskUserAnswerData.postValue(mutableListOf())
                })
        )
    }

    private val hskRanking = MutableLiveData<HSKRanking?>()
    fun getHskRankingLiveData(): MutableLiveData<HSKRanking?> = hskRanking

    fun fetchHSKRanking(context: Context, type: String, level: Int) {
        // The cache key joins type and level, so type "x" at level 3 is stored as "x-3".
        val key = "$type-$level"
        dbHelper.getTopTrendHelper.getHSKRankingOffline(
            scope,
            key
        ) {
            // The cached ranking is used while offline or when the request fails: online, the server's ranking holds
            // the user's newest results.
            val time = it?.time ?: 0
            if (time <= 0 || NetworkHelper.isInternet(context)) {
                compositeDisposable.add(
                    HSKClient.getHSKRanking(type, level)
                        .applyScheduler()
                        .subscribe({
                            // A successful ranking replaces the cached JSON. On failure the error
                            // handler posts the cached ranking from the outer lambda, which may be
                            // null.
                            hskRanking.postValue(it)
                            dbHelper.getTopTrendHelper.insertDataOffline(key, it.toJson())
                        }, { _ ->
                            hskRanking.postValue(it)
                        })
                )
            } else {
                // Reached only when a cached ranking with a positive time exists and the device
                // has no connection.
                hskRanking.postValue(it)
            }
        }
    }

    fun clearDisposable() {
        // clear disposes the pending subscriptions but leaves the composite open, so later
        // requests can still add to it.
        compositeDisposable.clear()
    }

    override fun onCleared() {
        compositeDisposable.clear()
        scope.coroutineContext.cancelChildren()
        super.onCleared()
    }

    /**
     * Requests are subscribed on the IO scheduler and delivered on the main thread, where LiveData
     * updates and the disposable checks take place.
     */
    private fun <T> Observable<T>.applyScheduler(): Observable<T> =
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

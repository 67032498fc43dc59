/*
 * Wraps one Retrofit service for the dictionary's account, comment, trend, premium and collocation
 * calls, plus a second service for news, and turns their responses into callbacks or return values
 * for the app's screens. Most methods build a map of string fields, send it with enqueue or an
 * RxJava chain, and pass the outcome to a callback or handler class. getListReports with a
 * database and getPopularity instead block on execute. In-memory maps shared by all callers skip
 * repeat requests: trend history, cached trends, top comments, popularity and one premium user.
 * Offline reads go through TopTrendOfflineDatabase on the shared IO scope.
 */
package com.belmevex.zendevo.api

import android.content.Context
import android.util.MalformedJsonException
import com.android.billingclient.api.Purchase
import com.belmevex.zendevo.api.model.AvatarUpLoadModel
import com.belmevex.zendevo.api.model.Collocation
import com.belmevex.zendevo.api.model.CommentListResult
import com.belmevex.zendevo.api.model.ErrorWordReport
import com.belmevex.zendevo.api.model.FeedbackReport
import com.belmevex.zendevo.api.model.News
import com.belmevex.zendevo.api.model.Popularity
import com.belmevex.zendevo.api.model.ResponseMessage
import com.belmevex.zendevo.api.model.TopComment
import com.belmevex.zendevo.api.model.TopTrends
import com.belmevex.zendevo.api.model.UserPremiumData
import com.belmevex.zendevo.databases.achievement.HandleAchievement
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databases.top_trend.TopTrendOfflineDatabase
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.listener.AnyCallback
import com.belmevex.zendevo.listener.ListCallback
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.model.UserProfile
import com.belmevex.zendevo.utils.Converter
import com.belmevex.zendevo.utils.NetworkHelper
import com.belmevex.zendevo.utils.app.PrefHelper
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.lang.reflect.Type

/**
 * Has no instance state; every member lives in the companion object, so all callers share the same
 * two Retrofit services and the same caches for the life of the process.
 */
class ClientAPI {
    companion object {

        /**
         * Written by getRandomUserPremium after the first non-null fetch; once it is set, later
         * calls reuse it and make no network request.
         */
        internal var cachedRamdomPremium: UserPremiumData? = null
        var handleAchievement: HandleAchievement? = null

        /*API*/
        internal fun create(path: String = "https://api.dictionary.example/"): WebAPI {
            // Both services share Backend.client and deliver enqueue callbacks through
            // Backend.callbackExecutor, not Retrofit's default Android main-thread executor.
            // Retrofit consults converter factories in the order they are added, so the Gson
            // converter is asked before the scalars converter for each body type. The RxJava2
            // adapter lets WebAPI methods return Observable as well as Call.
            val instance =
                Retrofit.Builder()
                    .baseUrl(path)
                    .client(Backend.client)
                    .callbackExecutor(Backend.callbackExecutor)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build()

            return instance.create(WebAPI::class.java)
        }

        /**
         * Built lazily on first access, with Kotlin's default synchronized lazy, so concurrent
         * first callers still get one instance. It uses the default base path of create.
         */
        val WEB_API: WebAPI by lazy { create() }

        /**
         * Same interface as WEB_API but rooted at the news base path; in this object only
         * filterNews goes through it.
         */
        val NEWS_API: WebAPI by lazy { create(Constants.APIs.NEWS) }

        /** The account calls of the sign-in screen (sign-up, sign-in with e-mail, Google, Apple). */
        fun apiService(): WebAPI = WEB_API


        /**
         * Passed into the offline database helpers for their queries. It is a var on
         * Dispatchers.IO and is not cancelled anywhere in this object.
         */
        var scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

        /**
         * Compared with the "status" field inside JSON bodies, not with the HTTP status code.
         */
        const val RESULT_SUCCESS = 200

        /**
         * Sends the original sentence, the corrected sentence and the user's note as three form
         * fields; SendErrorGrammarCheckCallback decides which of the two lambdas runs.
         */
        fun sendErrorGrammarCheck(
            orgWord: String,
            corWord: String,
            feedBack: String,
            onFailureCallBack: () -> Unit,
            onResponseCallback: (Int) -> Unit,
        ) {
            val params = hashMapOf<String, String>()
            params["request_sentences"] = orgWord
            params["response_sentences"] = corWord
            params["feedback"] = feedBack
            WEB_API.sendReportGrammarError(params)
                .enqueue(SendErrorGrammarCheckCallback(onFailureCallBack, onResponseCallback))
        }

        /**
         * Posts the ErrorWordReport object itself as the request body rather than a field map.
         */
        fun sendError(
            wordReport: ErrorWordReport,
            onFailureCallBack: () -> Unit,
            onResponseCallback: (ResponseMessage) -> Unit,
        ) {
            WEB_API.sendError(wordReport)
                .enqueue(SendErrorCallback(onFailureCallBack, onResponseCallback))
        }

        fun uploadAvatar(
            avatarUpLoadModel: AvatarUpLoadModel,
            onFailureCallback: () -> Unit,
            onResponseCallback: (ResponseMessage) -> Unit
        ) {
            WEB_API.upLoadAvatar(avatarUpLoadModel)
                .enqueue(UploadAvatarCallback(onFailureCallback, onResponseCallback))
        }

        /**
         * name and level go into the map only when non-null, so a call with both left null sends
         * just token and language.
         */
        fun changeUserName(
            token: String,
            language: String,
            name: String? = null,
            level: String? = null,
            onFailureCallback: () -> Unit,
            onResponseCallback: (JSONObject) -> Unit,
        ) {
            val params = hashMapOf<String, String>()
            params["token"] = token
            params["language"] = language
            name?.let { params["name"] = it }
            level?.let { params["level"] = it }

            WEB_API.changeUserName(params)
                .enqueue(ChangeUserNameCallback(onFailureCallback, onResponseCallback))
        }

        fun changePassword(
            token: String,
            password: String,
            onFailureCallback: () -> Unit,
            onResponseCallback: () -> Unit,
        ) {
            // An empty token ends here with onFailureCallback and makes no request. Otherwise the
            // token is passed to WebAPI as its own argument, apart from the password map.
            if (token.isEmpty()) {
                onFailureCallback()
                return
            }
            val params = hashMapOf<String, String>()
            params["password"] = password

            WEB_API.changePassword(token, params)
                .enqueue(ChangePasswordCallback(onFailureCallback, onResponseCallback))
        }

        fun signOut(
            context: Context,
            token: String,
            onFailureCallback: VoidCallback? = null,
            onSuccessCallback: VoidCallback? = null,
        ) {
            val params = hashMapOf<String, String>()
            params["token"] = token
            // The device id comes from the stored preferences through getDeviceId and is sent
            // together with the token.
            params["device_id"] = getDeviceId(context)

            WEB_API.signOut(params)
                .enqueue(SignOutCallback(onFailureCallback, onSuccessCallback))
        }

        fun getListReports(
            wordId: Int,
            type: String,
            language: String,
            token: String,
            onFailureCallback: VoidCallback? = null,
            onSuccessCallback: ListCallback? = null
        ) {
            val params = hashMapOf<String, String>()
            params["wordId"] = wordId.toString()
            params["type"] = type
            params["language"] = language
            params["token"] = token

            // Asynchronous variant; ListReportsCallback receives both optional callbacks and
            // decides which one runs.
            WEB_API.getListReports(params)
                .enqueue(ListReportsCallback(onFailureCallback, onSuccessCallback))
        }

        /**
         * Blocking variant: execute runs the request on the calling thread, so it must run off the
         * Android main thread. It returns an empty list for a non-2xx reply, a null body, a status
         * other than 200 or any thrown error. On success it also stores the list in the comment
         * history database when one is given.
         */
        fun getListReports(wordId: Int, type: String, language: String, token: String, historyDatabase: HistorySQLiteDatabase?): List<CommentListResult> {
            val params = hashMapOf<String, String>()
            params["wordId"] = wordId.toString()
            params["type"] = type
            params["language"] = language
            params["token"] = token

            val result = arrayListOf<CommentListResult>()

            try {
                val call = WEB_API.getListReports(params).execute()
                if (call.isSuccessful) {
                    val rsAPI = call.body() ?: return result
                    // The body is turned back into text and parsed as a JSONObject whose "result"
                    // holds the comment array as a string.
                    val jsonRoot = JSONObject(rsAPI.toString())
                    if (jsonRoot.getInt("status") == ClientAPI.RESULT_SUCCESS) {
                        val rsResult = jsonRoot.getString("result")
                        try {
                            // The anonymous TypeToken subclass keeps the
                            // ArrayList<CommentListResult> type, which erasure would lose with a
                            // plain class literal.
                            val ls = Gson().fromJson<List<CommentListResult>>(rsResult, object :
                                TypeToken<ArrayList<CommentListResult>>() {}.type)
                            result.addAll(ls)
                            // The database write comes after addAll, so if the insert throws, the
                            // outer catch still returns the parsed list; a null historyDatabase
                            // skips the write.
                            val handleCommentDB = historyDatabase?.handleComment
                            handleCommentDB
                                ?.insertCommentWordDirectly(wordId, type, result)
                        } catch (ignored: JSONException) {

                        }
                    }
                }
            } catch (ignored: Throwable) {

            }
            return result
        }

        fun addComment(
            context: Context?,
            token: String,
            wordId: Int,
            word: String?,
            mean: String,
            type: String,
            language: String,
            onFailureCallback: VoidCallback? = null,
            onSuccessCallback: AnyCallback? = null
        ) {
            val params = hashMapOf<String, String>()
            params["wordId"] = wordId.toString()
            params["type"] = type
            params["language"] = language
            params["mean"] = mean
            params["token"] = token
            // word is optional; when null the "word" field is left out. AddCommentCallback also
            // receives wordId, mean and context beside the two callbacks.
            word?.let { params["word"] = it }

            WEB_API.addReport(params)
                .enqueue(
                    AddCommentCallback(
                        onFailureCallback,
                        onSuccessCallback,
                        wordId,
                        mean,
                        context
                    )
                )
        }

        fun updateOrDeleteComment(
            token: String,
            reportId: Int,
            mean: String,
            action: String,
            onFailureCallback: VoidCallback? = null,
            onSuccessCallback: VoidCallback? = null,
        ) {
            // action chooses update or delete on the server; mean is sent in both cases.
            val params = hashMapOf<String, String>()
            params["reportId"] = reportId.toString()
            params["action"] = action
            params["mean"] = mean
            params["token"] = token


            WEB_API.updateOrDeteleReport(params)
                .enqueue(UpdateOrDeleteCommentCallback(onFailureCallback, onSuccessCallback))
        }

        fun likeOrDislikeComment(
            token: String,
            reportId: Int,
            action: Int,
            onFailureCallback: VoidCallback? = null,
            onSuccessCallback: AnyCallback? = null,
        ) {
            // Unlike updateOrDeleteComment, action is an Int here and is sent as its decimal text.
            val params = hashMapOf<String, String>()
            params["reportId"] = reportId.toString()
            params["action"] = action.toString()
            params["token"] = token

            WEB_API.likeOrDislikeReport(params)
                .enqueue(LikeOrDislikeCommentCallback(onFailureCallback, onSuccessCallback))
        }

        /**
         * Per type, the trimmed contents already posted in this process. Nothing here clears it,
         * so each distinct content is posted at most once per type.
         */
        var lastHistoryTrend = HashMap<String, ArrayList<String>>()
        /**
         * The content is trimmed first, so "  hello " is checked and sent as "hello". After
         * trimming it must be 1 to 68 characters; a 69-character query is dropped silently. The
         * same text under a different type is still sent. The content is recorded before the
         * request goes out, so a failed post is not retried. A null language falls back to
         * pref.dBLanguage.
         */
        fun postTopTrends(type: String, content: String, pref: PrefHelper, language: String?) {
            val mContent = content.trim()
            //1. Kiểm tra điều kiện mới gửi topTrend:[không empty],[độ dài từ cho phép],[từ đã gửi trước đó chưa]
            if (mContent != "" && mContent.length <= 68) {
                if (lastHistoryTrend[type] == null || !lastHistoryTrend[type]!!.contains(
                        mContent
                    )
                ) {

                    val params = hashMapOf<String, String>()
                    params["type"] = type
                    params["token"] = pref.token
                    params["content"] = mContent
                    params["language"] = language ?: pref.dBLanguage

                    //2. Lưu content vào cache cũ
                    if (lastHistoryTrend[type] == null) {
                        lastHistoryTrend[type] = arrayListOf(mContent)
                    } else {
                        lastHistoryTrend[type]?.add(mContent)
                    }

                    // Fire and forget: EmptyTopTrendsCallback is given no caller callback, so the
                    // caller never learns the outcome.
                    WEB_API.postTopTrends(params)
                        .enqueue(EmptyTopTrendsCallback())
                }
            }
        }

        /**
         * Only read in this object; a non-empty value for a key makes getTopTrends skip the
         * network.
         */
        var cachedHistoryTrend = HashMap<String, String>()
        /**
         * Connectivity is checked first, so when offline the database is used even if
         * cachedHistoryTrend holds data. When online, a missing or empty cache entry starts a
         * request whose TopTrendsCallback also receives the offline database. A cached entry is
         * parsed and delivered on the calling thread.
         */
        fun getTopTrends(
            type: String,
            language: String,
            onSuccessCallback: AnyCallback,
            topTrendOfflineDatabase: TopTrendOfflineDatabase,
            context: Context
        ) {

            if (!NetworkHelper.isInternet(context)) {
                // TopTrendsOfflineHandler wraps onSuccessCallback; the database helper runs the
                // query on the shared IO scope.
                val onOfflineTopTrendsByTypeAndLangHandler =
                    TopTrendsOfflineHandler(onSuccessCallback)
                topTrendOfflineDatabase.getTopTrendHelper.getTrendByTypeAndLang(
                    type,
                    scope,
                    language,
                    onOfflineTopTrendsByTypeAndLangHandler
                )

            } else {
                // The cache key joins type and language with "-", e.g. "word" and "vi" give
                // "word-vi"; the values are JSON arrays of TopTrends.
                if (cachedHistoryTrend[type + "-" + language].isNullOrEmpty()) {
                    val params = hashMapOf<String, String>()
                    params["type"] = type
                    params["time"] = "24"//data sẽ được lấy trong vòng 1 ngày qua
                    params["language"] = language
                    WEB_API.getTopTrends(params)
                        .enqueue(
                            TopTrendsCallback(
                                type,
                                language,
                                topTrendOfflineDatabase,
                                onSuccessCallback
                            )
                        )
                } else {
                    val topTrends = cachedHistoryTrend[type + "-" + language]
                    // The TypeToken keeps the element type so Gson builds TopTrends objects rather
                    // than generic maps.
                    val datum: Type = object :
                        TypeToken<ArrayList<TopTrends?>?>() {}.type
                    try {
                        val ls: List<TopTrends> =
                            Gson().fromJson(topTrends, datum)
                        // On a cache hit onSuccessCallback runs synchronously, before getTopTrends
                        // returns.
                        onSuccessCallback.execute(ls)
                    } catch (e: JSONException) {
                    }
                }

            }
        }

        fun verifyPremium(
            token: String, purchase: Purchase,
            onError: ((Throwable?) -> Unit)? = null,
            onSuccess: (Boolean, Long) -> Unit,
        ) {
            // An empty token or a purchase without SKUs returns at once, and then neither onError
            // nor onSuccess is called.
            if (token.isEmpty()) return
            val params = hashMapOf<String, Any>()
            if (purchase.skus.isEmpty()) return
            params["packageName"] = "com.belmevex.zendevo"
            // Only the first SKU of the purchase is verified, together with the fixed package name
            // and the purchase token.
            params["productId"] = purchase.skus.first()
            params["purchaseToken"] = purchase.purchaseToken

            WEB_API.verifyPremium(token, params)
                .enqueue(VerifyPremiumCallback(onSuccess, onError))

        }

        /**
         * Each of transaction, code, provider and dayExpired is sent only when non-null;
         * dayExpired goes under the key "day_expired".
         */
        fun activeCode(
            token: String,
            deviceId: String,
            transaction: String? = null,
            code: String? = null,
            provider: String? = null,
            dayExpired: String? = null,
            callback: AnyCallback? = null,
        ) {
            val params = hashMapOf<String, String>()
            params["token"] = token
            params["device_id"] = deviceId
            transaction?.let { params["transaction"] = it }
            code?.let { params["code"] = it }
            provider?.let { params["provider"] = it }
            dayExpired?.let { params["day_expired"] = it }

            WEB_API.activeCode(params)
                .enqueue(ActiveCodeCallback(callback))
        }

        /**
         * Keyed by language. Each value is a JSON object string with "day", "week" and "month"
         * entries in the form convertTopComments reads. It is only read in this object.
         */
        var cachedTopComments = HashMap<String, String>()

        /**
         * Each of the three keys must be present, or org.json throws JSONException to the caller.
         * getString returns the array's JSON text, Gson parses it into an Array<TopComment>, and
         * the array is copied into an ArrayList. The map always has exactly the keys "day", "week"
         * and "month".
         */
        @Throws(JSONException::class)
        internal fun convertTopComments(s: String): HashMap<String, ArrayList<TopComment>> {
            val data = JSONObject(s)
            val map = HashMap<String, ArrayList<TopComment>>()
            val day = Gson().fromJson(
                data.getString("day"),
                Array<TopComment>::class.java
            )
            val dayList = ArrayList<TopComment>()
            dayList.addAll(day)
            map["day"] = dayList
            val week = Gson().fromJson(
                data.getString("week"),
                Array<TopComment>::class.java
            )
            val weekList = ArrayList<TopComment>()
            weekList.addAll(week)
            map["week"] = weekList
            val month = Gson().fromJson(
                data.getString("month"),
                Array<TopComment>::class.java
            )
            val monthList = ArrayList<TopComment>()
            monthList.addAll(month)
            map["month"] = monthList
            return map
        }

        fun getTopComments(
            context: Context,
            language: String,
            isFirstOpen: Boolean,
            topTrendOfflineDatabase: TopTrendOfflineDatabase?,
            onResponseCallback: (HashMap<String, ArrayList<TopComment>>) -> Unit,
            onFailureCallback: () -> Unit
        ) {

            // A network request is made only when the cache entry is missing or empty, isFirstOpen
            // is true and the device is online; otherwise the offline database is read even when
            // online. If that database is null, neither callback runs.
            if (cachedTopComments[language].isNullOrEmpty()) {
                if (isFirstOpen && NetworkHelper.isInternet(context)) {
                    WEB_API.getTopComments(language)
                        .enqueue(
                            TopCommentsCallback(
                                onFailureCallback,
                                onResponseCallback,
                                language,
                                topTrendOfflineDatabase
                            )
                        )
                } else topTrendOfflineDatabase?.getTopTrendHelper?.getTopComment(
                    scope,
                    language,
                    TopCommentOfflineHandler(onResponseCallback, onFailureCallback)
                )

            } else {
                // The non-null assertion holds because isNullOrEmpty returned false. Parsing runs
                // on the calling thread, and a JSONException from convertTopComments reaches the
                // caller rather than onFailureCallback.
                onResponseCallback(convertTopComments(cachedTopComments[language]!!))
            }
        }

        /** The home feedback card's report; both callbacks run on the main thread. */
        fun getFeedbackReport(language: String, onSuccess: (FeedbackReport) -> Unit, onFailure: () -> Unit) {
            WEB_API.getFeedbackReport(language).enqueue(object : Callback<FeedbackReport> {
                override fun onResponse(call: Call<FeedbackReport>, response: Response<FeedbackReport>) {
                    // onSuccess runs only for a 2xx reply with a non-null body; a null body or an
                    // error status both go to onFailure.
                    response.body()?.takeIf { response.isSuccessful }?.let(onSuccess) ?: onFailure()
                }

                override fun onFailure(call: Call<FeedbackReport>, t: Throwable) = onFailure()
            })
        }

        /**
         * One page of a user's comments of one entry type, newest first; skip is the page number
         * (1 = first), take its size. staff is the viewer's user name.
         */
        fun fetchUserFeedback(
            type: String,
            language: String,
            userId: Int,
            skip: Int,
            take: Int,
            staff: String,
            onLoaded: (List<CommentListResult>) -> Unit,
            onError: () -> Unit
        ) {
            // Every value is sent as a string, so userId 42 with skip 1 and take 20 become "42",
            // "1" and "20".
            val params = hashMapOf(
                "type" to type, "language" to language, "userId" to userId.toString(),
                "skip" to skip.toString(), "take" to take.toString(), "staff" to staff
            )
            WEB_API.getUserFeedback(params).enqueue(object : Callback<JsonElement> {
                override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                    // root becomes null for a non-2xx reply, a null body or a body that is not a
                    // JSON object. The status check then treats a null root like a wrong status
                    // and calls onError.
                    val root = response.body()?.takeIf { response.isSuccessful && it.isJsonObject }?.asJsonObject
                    if (root?.get("status")?.asInt != RESULT_SUCCESS) return onError()
                    // root is known to be non-null past the status check. The "result" array is
                    // parsed into CommentListResult objects and handed over as a List.
                    onLoaded(Gson().fromJson(root.get("result"), Array<CommentListResult>::class.java).toList())
                }

                override fun onFailure(call: Call<JsonElement>, t: Throwable) = onError()
            })
        }

        /**
         * Reads the same "PREF_ZENDEVO" preferences that storeUserProfile writes.
         */
        fun getDeviceId(context: Context): String {
            return PrefHelper(context, "PREF_ZENDEVO").getDeviceId()
        }

        /**
         * Keyed by the looked-up word; only successful non-null parses are stored, so failed
         * lookups hit the network again next time.
         */
        private var cachedPopularity = HashMap<String, Popularity>()

        /**
         * Returns the cached user on the main thread without a request when one is held. Otherwise
         * it calls the suspending WebAPI method on the caller's dispatcher. A non-null result is
         * cached and passed to onSuccess on the main thread. A null result leaves the cache empty
         * and fires neither lambda. Any thrown error goes to onFailureCallback on the main thread.
         */
        suspend fun getRandomUserPremium(
            onSuccess: (UserPremiumData) -> Unit,
            onFailureCallback: () -> Unit
        ) {
            if (cachedRamdomPremium != null) {
                withContext(Dispatchers.Main) {
                    cachedRamdomPremium?.let(onSuccess)
                }
            } else {
                try {
                    val mCachedRamdomPremium = WEB_API.getRandomUserPremium()
                    if (mCachedRamdomPremium != null) {
                        cachedRamdomPremium = mCachedRamdomPremium
                    }
                    withContext(Dispatchers.Main) {
                        mCachedRamdomPremium?.let(onSuccess)
                    }
                } catch (ignored: Throwable) {
                    withContext(Dispatchers.Main) {
                        onFailureCallback()
                    }
                }
            }
        }

        fun initLogin(
            context: Context,
            idDevice: String,
            token: String,
            fcmToken: String,
            disposable: CompositeDisposable,
            onFailed: (reason: Int) -> Unit,
        ) {
            // The request runs on the IO scheduler and both handlers run on the main thread. The
            // subscription is added to the caller's CompositeDisposable, so clearing it cancels a
            // pending login.
            disposable.add(
                WEB_API.initLogin(
                    token,
                    idDevice,
                    fcmToken
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        LoginResponseHandler(context)::invoke,
                        LoginErrorHandler(onFailed)::invoke
                    )
            )
        }

        /**
         * Reads and writes the same preferences as getDeviceId. A Gson parse error is swallowed
         * and leaves the stored profile as it was.
         */
        internal fun storeUserProfile(context: Context, result: JSONObject) {
            val pref = PrefHelper(context, "PREF_ZENDEVO")
            try {
                pref.profile = UserProfile.create(result.toString())
            } catch (ignored: JsonSyntaxException) {

            } catch (ignored: MalformedJsonException) {

            }
            result.getString("token")
            result.getString("username")
            result.getString("image")
                .replace("\\", "")
            result.getInt("id")

            // is_premium is compared as text, so only the exact string "1" counts as premium.
            val isPremium: Boolean = result.getString("is_premium") == "1"
            val expired = result.getLong("premium_expired")
            // premium_expired is compared with the current time in seconds. With now at 1000 and
            // premium_expired at 4600 the flag is true, so ads are removed even when is_premium is
            // "0". A value of 0 never sets it.
            val isExpired = expired != 0L && expired > Converter.getTimesSecond()
            // The profile's isSuperr flag alone is enough to post REMOVE_ADS; otherwise the
            // premium or future-expiry test decides. Both branches post the same event.
            if (pref.profile?.isSuperr == true) {
                EventBus.getDefault().post(EventState.REMOVE_ADS)
            } else if (isPremium || isExpired) {
                EventBus.getDefault().post(EventState.REMOVE_ADS)
            }
        }

        fun contributeTranslation(
            word: String,
            mean: String,
            pinyin: String,
            example: String?,
            mean_e: String?,
            language: String
        ): Observable<JsonElement> {
            // Returns the Observable without subscribing, so nothing is sent until the caller
            // subscribes.
            val params = hashMapOf<String, String?>()

            params["word"] = word
            params["mean"] = mean
            params["pinyin"] = pinyin
            // example and mean_e are sent only as a pair: if either is null or empty, both are
            // left out.
            if (!example.isNullOrEmpty() && !mean_e.isNullOrEmpty()) {
                params["example"] = example
                params["mean_e"] = mean_e
            }

            params["language"] = language

            return WEB_API.contributeTranslation(params)
        }

        fun forgotPassword(
            email: String,
            lang: String,
            disposable: CompositeDisposable,
            onResult: () -> Unit,
            onFailed: () -> Unit
        ) {
            val params = hashMapOf<String, String>()

            params["email"] = email
            // The language travels in the same field map under "X-localization"; how WebAPI places
            // it in the request is set by its declaration.
            params["X-localization"] = lang

            // onFailed can be reached through both handlers: the response handler also receives
            // it, and the error handler takes stream errors. The caller's CompositeDisposable owns
            // the subscription.
            disposable.add(WEB_API.forgotPassword(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ForgotPasswordResponseHandler(onResult, onFailed)::invoke,
                    ForgotPasswordErrorHandler(onFailed)::invoke
                ))
        }

        fun getCollocations(
            word: String,
            onResponseCallback: (Collocation) -> Unit,
            onFailureCallback: () -> Unit
        ) {
            // Only the word is sent; CollocationCallback decides which of the two lambdas runs.
            WEB_API.getCollocations(word)
                .enqueue(
                    CollocationCallback(
                        onFailureCallback,
                        onResponseCallback
                    )
                )
        }

        fun filterNews(
            word: String,
            onResponseCallback: (Array<News>) -> Unit,
            onFailureCallback: () -> Unit
        ) {
            // Fixed query: the first page of at most 10 items of type "easy" that match the word,
            // sent through NEWS_API rather than WEB_API.
            val param = hashMapOf<String, String>()
            param["type"] = "easy"
            param["limit"] = "10"
            param["page"] = "1"
            param["key"] = word

            NEWS_API.filterNews(param)
                .enqueue(
                    FilterNewsCallback(
                        onFailureCallback,
                        onResponseCallback
                    )
                )
        }

        /**
         * Blocking: a cache miss runs execute on the calling thread, and an IOException from it is
         * not caught here. A non-2xx reply gives null and is not cached.
         */
        fun getPopularity(word: String): Popularity? {
            return if (cachedPopularity[word] != null) {
                cachedPopularity[word]
            } else {
                val call = WEB_API.getPopularity(word).execute()
                if (call.isSuccessful) {
                    // The body is turned into text and parsed again. A null body becomes the text
                    // "null", which Gson parses to null, so the method returns null and caches
                    // nothing.
                    val rsAPI = call.body().toString()
                    val gson = Gson()
                    val mPopularity = gson.fromJson(rsAPI, Popularity::class.java)
                    mPopularity?.let { cachedPopularity[word] = it }

                    mPopularity
                } else null
            }
        }
    }
}

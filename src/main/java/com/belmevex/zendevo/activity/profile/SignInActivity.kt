/*
 * Hosts the login and register fragments and carries out sign-in by email and password, Google,
 * Facebook and Apple (through Firebase OAuth), posting the credentials to the backend through
 * ClientAPI. The fragments call back through the ActionListener methods. Each login path first
 * checks viewModel.isLoginAllowed in a coroutine, then builds a field map and enqueues a Retrofit
 * call while the activity is resumed. The server responses meet in handleLoginResponse, which
 * saves the profile, posts EventBus events and hands off to syncDataAndFinish to sync data and
 * close with RESULT_OK. Ads load only for users whose saved profile is not premium, and they are
 * re-checked on each EVENT_PROFILE.
 */
package com.belmevex.zendevo.activity.profile

import com.belmevex.zendevo.databinding.ActivityLoginBinding
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.belmevex.zendevo.di.SignInEntryPoint
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.google.admob.AdsBanner
import com.belmevex.zendevo.google.admob.EventType
import com.belmevex.zendevo.R.string as StringRes
import org.greenrobot.eventbus.EventBus
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import io.reactivex.disposables.CompositeDisposable
import com.belmevex.zendevo.extensions.trackEvent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.belmevex.zendevo.extensions.replaceFragment
import com.belmevex.zendevo.extensions.showActionSnackbar
import com.belmevex.zendevo.extensions.showShortSnackbar
import com.belmevex.zendevo.extensions.showSnackbar
import com.belmevex.zendevo.utils_helper.app.ImageLoader
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils_helper.work_manager.FSRSSyncWorker
import com.belmevex.zendevo.utils_helper.work_manager.SyncHistoryWorker
import com.belmevex.zendevo.utils_helper.work_manager.SyncNoteWorker
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.OAuthProvider
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.belmevex.zendevo.fragment.dialog.DialogInput
import com.belmevex.zendevo.base.BaseActivity
import com.belmevex.zendevo.base.getPref
import com.belmevex.zendevo.view.custom.CustomSnackbar
import com.belmevex.zendevo.utils.NetworkHelper
import com.belmevex.zendevo.fragment.dialog.InputListener
import com.belmevex.zendevo.extensions.launchSafely
import com.belmevex.zendevo.model.UserProfile
import org.json.JSONException
import org.json.JSONObject
import com.belmevex.zendevo.extensions.hideView
import com.belmevex.zendevo.extensions.showView
import dagger.hilt.android.EntryPointAccessors
import retrofit2.HttpException
import java.util.regex.Pattern

/**
 * Implements OnConnectionFailedListener because enableAutoManage in initGoogleClient sends Google
 * client connection failures to this activity.
 */
class SignInActivity : BaseActivity<ActivityLoginBinding>(), ActionListener,
    GoogleApiClient.OnConnectionFailedListener {
    /**
     * Resolved lazily from the application's Hilt entry point; here it is used only for the
     * isLoginAllowed gate in front of every sign-in and register call.
     */
    private val viewModel by lazy {
        EntryPointAccessors.fromApplication(this@SignInActivity, SignInEntryPoint::class.java).viewModel()
    }
    /**
     * Kept so that navigateTo can update an already added login fragment instead of creating a
     * second one.
     */
    private var loginFragment: LoginFragment? = null
    private var registerFragment: RegisterFragment? = null
    private var snackbar: CustomSnackbar? = null
    /**
     * Stays null when Play Services is unavailable; loginWithGoogle then gets no sign-in intent
     * and starts no activity.
     */
    private var googleApiClient: GoogleApiClient? = null
    /**
     * Created in initCallBackManger; onActivityResult forwards every result to it so that the
     * Facebook callback can fire.
     */
    private var callbackManager: CallbackManager? = null
    private var isRegister = false
    /**
     * Holds the forgotPassword subscriptions so that onDestroy can dispose of them.
     */
    private var disposables = CompositeDisposable()
    override fun getViewBinding() = ActivityLoginBinding.inflate(layoutInflater)
    /**
     * initView must run before receiveData, because receiveData reads the isRegister flag that
     * initView sets. The Google client and Facebook callback are set up before the premium check,
     * so premium users skip only the ads.
     */
    override fun ActivityLoginBinding.initConfig(savedInstanceState: Bundle?) {
        initView()
        receiveData()
        initGoogleClient()
        initCallBackManger()
        if (getPref()?.user?.isPremium() == true) return
        initAds()
    }

    private fun initAds() {
        // Loads the banner into binding.other.root, with the banner tied to this activity's
        // lifecycle.
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.load(binding.other.root, false)
    }

    private fun initView() {
        isRegister = intent.getBooleanExtra("IS_REGISTER", false)
    }

    /**
     * Chooses the first screen from isRegister, and logs a signup screen view only on the register
     * path.
     */
    private fun receiveData() {
        if (isRegister) {
            if (registerFragment == null) registerFragment = RegisterFragment()
            supportFragmentManager.replaceFragment(
                registerFragment!!, false, LoginFragment::class.simpleName
            )
            trackEvent("signup_scr_view")
            return
        }
        if (loginFragment == null) loginFragment = LoginFragment()
        supportFragmentManager.replaceFragment(
            loginFragment!!, false, LoginFragment::class.simpleName
        )
    }

    override fun navigateTo(tag: String?, email: String?) {
        if (tag == "LOGIN_TAG") {
            if (loginFragment?.isAdded == true) {
                email?.let {
                    loginFragment!!.updateEmail(it)
                }
                supportFragmentManager.popBackStack()
                return
            }
            loginFragment = LoginFragment.newInstance(email)
            supportFragmentManager.replaceFragment(
                loginFragment!!, false, LoginFragment::class.simpleName
            )
            return
        }
        supportFragmentManager.popBackStack()
    }

    /**
     * If the register fragment is already showing, this defers to navigateTo with the interface's
     * default arguments instead of adding it again.
     */
    override fun openRegister() {
        if (registerFragment?.isAdded == true) {
            navigateTo()
            return
        }
        if (registerFragment == null) registerFragment = RegisterFragment()
        supportFragmentManager.replaceFragment(
            registerFragment!!, false, RegisterFragment::class.simpleName
        )
    }

    /**
     * A failed Google client connection only hides the progress layout.
     */
    override fun onConnectionFailed(result: ConnectionResult) {
        showLoading(false)
    }

    /**
     * Always hides the loading layout first. A non-empty message is shown as it is. For a null or
     * empty message the text depends on connectivity: offline gives the no-internet message,
     * online the generic error.
     */
    override fun showError(message: String?) {
        showLoading(false)
        if (!message.isNullOrEmpty()) {
            showMessage(message, false)
            return
        }
        if (NetworkHelper.isNetworkAvailable(this)) {
            showMessage(getString(StringRes.an_error_has_occurred_please_try_again), false)
        } else {
            showMessage(getString(StringRes.no_internet_please_try_again), false)
        }
    }

    /**
     * The gate runs in the coroutine and the UI work runs in withResumed, so the sign-in activity
     * is started only while this activity is resumed.
     */
    override fun loginWithGoogle() {
        lifecycleScope.launchSafely {
            if (!viewModel.isLoginAllowed()) {
                withResumed { showError() }
                return@launchSafely
            }
            withResumed {
                showLoading(true)
                val signInIntent = googleApiClient?.let { Auth.GoogleSignInApi.getSignInIntent(it) }
                if (signInIntent != null) {
                    // Request code 123 is matched in onActivityResult to route the result to
                    // handleGoogleSignInResult.
                    startActivityForResult(signInIntent, 123)
                }
            }
        }
    }

    /**
     * No request is sent here; the result comes back through onActivityResult to callbackManager
     * and then to the callback registered in initCallBackManger.
     */
    override fun loginWithFacebook() {
        lifecycleScope.launchSafely {
            if (!viewModel.isLoginAllowed()) {
                withResumed { showError() }
                return@launchSafely
            }
            withResumed {
                LoginManager.getInstance()
                    .logInWithReadPermissions(this@SignInActivity, listOf("public_profile", "email"))
            }
        }
    }

    /**
     * Signs in with the "apple.com" provider through FirebaseAuth. If Firebase already has a
     * pending result, for example when the activity was recreated during the web flow, that task
     * is reused instead of starting a second flow.
     */
    override fun loginWithApple() {
        lifecycleScope.launchSafely {
            if (!viewModel.isLoginAllowed()) {
                withResumed { showError() }
                return@launchSafely
            }
            withResumed {
                showLoading(true)
                val provider = OAuthProvider.newBuilder("apple.com")
                provider.setScopes(arrayOf("email", "name").toList())
                val pending = FirebaseAuth.getInstance()
                (pending.pendingAuthResult ?: pending.startActivityForSignInWithProvider(
                    this@SignInActivity, provider.build()
                )).addOnSuccessListener { authResult ->
                    val user = authResult.user

                    // If Firebase returns no user, nothing is sent to the backend.
                    user?.let {
                        val emailAddress = it.email ?: ""
                        var name = it.displayName ?: ""

                        // Fall back to the provider user name, then to the part of the e-mail before "@"
                        if (name.isEmpty()) {
                            name = authResult.additionalUserInfo?.username ?: ""
                        }
                        if (emailAddress != "" && name == "") {
                            name = emailAddress.split("@").first()
                        }
                        // Prefer the "sub" id from the provider profile over the Firebase uid
                        var userId = it.uid
                        // additionalUserInfo is serialized with Gson, and the first "sub" string
                        // value is pulled out with a non-greedy match that stops at the next
                        // quote. For example, "sub":"001.xyz" gives the userId 001.xyz. With no
                        // match, userId stays the Firebase uid.
                        authResult.additionalUserInfo?.run {
                            val json = Gson().toJson(this)
                            val pattern = Pattern.compile("\"sub\":\"(.+?)\"")
                            val matcher = pattern.matcher(json)
                            if (matcher.find()) {
                                userId = matcher.group(1)
                            }
                        }
                        // The request is sent only when the ID token is non-null. language is sent
                        // as "", and firebase_token is added only when one is saved.
                        it.getIdToken(false).result.token?.let { token ->
                            val language = getPref()?.language
                            val data = HashMap<String, String>().apply {
                                put("token", token)
                                put("name", name)
                                put("email", emailAddress)
                                put("user", userId)
                                put("language", language ?: "")
                                put("device_id", ClientAPI.getDeviceId(this@SignInActivity))
                                getPref()?.firebaseToken?.let { firebaseToken ->
                                    put("firebase_token", firebaseToken)
                                }
                            }
                            // Unlike the Google and Facebook paths, this callback hides the
                            // loading layout itself after handleLoginResponse.
                            ClientAPI.apiService().signInApple(data)
                                .enqueue(object : Callback<JsonObject> {
                                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                                        showError()
                                    }

                                    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                                        handleLoginResponse(response)
                                        showLoading(false)
                                    }
                                })
                        }
                    }
                }.addOnFailureListener { e ->
                    showLoading(false)
                    // A user cancel is kept silent: the Firebase code ERROR_WEB_CONTEXT_CANCELED,
                    // or a message containing "canceled" or "cancelled" in any case, shows
                    // nothing. Any other failure shows its localized message, or the generic error
                    // when that message is null.
                    val errorCode = (e as? FirebaseAuthException)?.errorCode
                    if (errorCode != "ERROR_WEB_CONTEXT_CANCELED" && e.message?.contains("canceled", ignoreCase = true) != true && e.message?.contains("cancelled", ignoreCase = true) != true) {
                        binding.root.showSnackbar(
                            e.localizedMessage ?: getString(StringRes.an_error_has_occurred_please_try_again)
                        )
                    }
                }
            }
        }
    }

    /**
     * Builds the client only when Play Services reports SUCCESS. requestIdToken with the web
     * client id makes the returned account carry the idToken that the backend needs.
     * enableAutoManage links connecting and disconnecting to this activity's lifecycle.
     */
    private fun initGoogleClient() {
        if (GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
        ) {
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().requestIdToken(getString(StringRes.default_web_client_id)).build()
            googleApiClient = GoogleApiClient.Builder(this).enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso).build()
        }
    }

    /**
     * Hides the keyboard before showing the snackbar. With autoClose a short snackbar is shown;
     * otherwise an action snackbar is shown, whose action runs the optional callback if one was
     * given.
     */
    override fun showMessage(message: String, autoClose: Boolean, action: (() -> Unit)?) {
        ImageLoader.hideKeyboard(this)
        if (autoClose) {
            binding.root.showShortSnackbar(message)
        } else binding.root.showActionSnackbar(message) { action?.invoke() }
    }

    override fun close() {
        finish()
    }


    /**
     * Registered once from initConfig. The callback fires only when callbackManager receives the
     * result in onActivityResult.
     */
    private fun initCallBackManger() {
        callbackManager = CallbackManager.Factory.create()
        LoginManager
            .getInstance()
            .registerCallback(
                callbackManager,
                object : FacebookCallback<LoginResult> {
                    override fun onSuccess(loginResult: LoginResult) {
                        showLoading(true)
                        // The Facebook access token is sent with provider "facebook", the language
                        // ("" if unset), the device id, and firebase_token when one is saved.
                        val accessToken = loginResult.accessToken.token
                        val data = HashMap<String, String>().also {
                            it["accessToken"] = accessToken
                            val language = getPref()?.language ?: ""
                            it["language"] = language
                            it["provider"] = "facebook"
                            it["device_id"] = ClientAPI.getDeviceId(this@SignInActivity)
                            getPref()?.firebaseToken?.let { firebaseToken ->
                                it["firebase_token"] = firebaseToken
                            }
                        }
                        ClientAPI.apiService()
                            .signInFacebook(data)
                            .enqueue(object : Callback<JsonObject> {
                                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                                    showError()
                                }

                                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                                    handleLoginResponse(response)
                                }
                            })
                    }

                    override fun onCancel() {
                        showLoading(false)
                    }

                    // A Facebook SDK error goes through showError with no message, so the network
                    // check picks the text.
                    override fun onError(error: FacebookException) {
                        showError()
                    }
                }
            )
    }

    /**
     * Sends email, password, language and an optional firebase_token, with no device id. A body
     * status of 200 shows a short success message and switches to login with the email filled in.
     * Any other status shows the server's "message". A null body returns without showing anything.
     */
    override fun register(email: String, password: String) {
        lifecycleScope.launchSafely {
            if (!viewModel.isLoginAllowed()) {
                withResumed { showError() }
                return@launchSafely
            }
            withResumed {
                val data = HashMap<String, String>().apply {
                    put("email", email)
                    put("password", password)
                    val language = getPref()?.language ?: ""
                    put("language", language)
                    getPref()?.firebaseToken?.let { firebaseToken ->
                        put("firebase_token", firebaseToken)
                    }
                }
                ClientAPI.apiService()
                    .signUp(data)
                    .enqueue(object : Callback<JsonObject> {
                        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                            showError()
                        }

                        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                            val json = response.body()
                                ?: return
                            val body = JSONObject(json.toString())
                            val status = body.getInt("status")
                            if (status == 200) {
                                showMessage(getString(StringRes.register_successfully), true)
                                navigateTo("LOGIN_TAG", email)
                            } else {
                                val message = body.getString("message")
                                showMessage(message, false)
                            }
                        }
                    })
            }
        }
    }

    /**
     * Unlike the social paths, device_id comes from the saved preferences ("" if unset) and not
     * from ClientAPI.getDeviceId.
     */
    override fun login(email: String, password: String) {
        lifecycleScope.launchSafely {
            if (!viewModel.isLoginAllowed()) {
                withResumed { showError() }
                return@launchSafely
            }
            withResumed {
                showLoading(true)
                val data = HashMap<String, String>().apply {
                    put("email", email)
                    put("password", password)
                    val deviceId = getPref()?.deviceId ?: ""
                    put("device_id", deviceId)
                }
                ClientAPI.apiService().signIn(data)
                    .enqueue(object : Callback<JsonObject> {
                        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                            // A 401 that arrives as an HttpException is reported as a disabled
                            // account, like a 401 response in onResponse.
                            if (t is HttpException && t.code() == 401) {
                                showError(getString(StringRes.this_account_has_been_disabled))
                            } else showError()
                        }

                        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                            // The HTTP 401 is checked here because handleLoginResponse would show
                            // only the generic error for a non-2xx response.
                            if (!response.isSuccessful && response.code() == 401) {
                                showError(getString(StringRes.this_account_has_been_disabled))
                            } else handleLoginResponse(response)
                        }
                    })
            }
        }
    }

    /**
     * The "status" field in the body, not the HTTP code, picks the outcome. 200 with a "result"
     * key saves the profile and syncs. 403 means banned, 401 disabled, and 406 signed in with the
     * wrong method. Any other status (400: a wrong password) shows the server's message; a non-2xx
     * response or a null body shows the generic error.
     */
    fun handleLoginResponse(response: Response<JsonObject>) {
        val json = response.body()
        if (json != null && response.isSuccessful()) {
            // The Gson JsonObject is re-parsed as org.json through its string form so that getInt
            // and has can be used.
            val body = JSONObject(json.toString())
            val status = body.getInt("status")
            if (status == 200 && body.has("result")) {
                try {
                    // The profile must be saved first, because syncDataAndFinish decides its path
                    // from the saved user's premium flag.
                    saveProfile(body)
                    syncDataAndFinish()
                } catch (je: JSONException) {
                }
            } else if (status == 403) {
                showError(getString(StringRes.your_account_has_been_banned))
            } else if (status == 401) {
                showError(getString(StringRes.this_account_has_been_disabled))
            } else if (status == 406) {
                showError(getString(StringRes.you_are_not_logged_in_with_this_method_please_try_again_with_the_correct_method))
            } else showError(body.optString("message"))
        } else showError()
    }

    /**
     * Every result is first passed to the Facebook callbackManager; only request code 123 is then
     * handled as a Google sign-in.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 123) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleGoogleSignInResult(task)
        }
    }

    override fun onBackPressed() {
        // With exactly one back stack entry, the activity finishes instead of popping that entry.
        if (supportFragmentManager.backStackEntryCount == 1) {
            finish()
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Disposes of any pending forgotPassword subscriptions, so their callbacks do not touch
        // the UI after destruction.
        disposables.clear()
        super.onDestroy()
    }

    override fun onEventBus(event: EventType) {
        super.onEventBus(event)
        // EVENT_PROFILE is also posted by saveProfile after sign-in. A premium user loses the
        // banner; otherwise initAds builds and loads a new banner.
        if (event == EventType.EVENT_PROFILE) {
            if (getPref()?.user?.isPremium() == true) {
                adsBanner?.remove()
                return
            }
            initAds()
        }
    }

    private fun handleGoogleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException when Google sign-in fails or is cancelled; the catch
            // then hides loading and shows the Google error message. An account without an idToken
            // sends an empty string.
            completedTask.getResult(ApiException::class.java)?.let { account ->
                val idToken = account.idToken ?: ""
                val language = getPref()?.language
                val data = HashMap<String, String>().apply {
                    put("idToken", idToken)
                    put("provider", "google")
                    put("language", language ?: "")
                    put("device_id", ClientAPI.getDeviceId(this@SignInActivity))
                    getPref()?.firebaseToken?.let { firebaseToken ->
                        put("firebase_token", firebaseToken)
                    }
                }
                ClientAPI.apiService().signInGoogle(data)
                    .enqueue(object : Callback<JsonObject> {
                        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                            showError()
                        }

                        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                            handleLoginResponse(response)
                        }
                    })
            }
        } catch (e: ApiException) {
            showLoading(false)
            showError(getString(StringRes.google_service_return_null_results))
        }
    }

    /**
     * Stores the "result" object as the saved UserProfile. getJSONObject throws JSONException when
     * "result" is not an object, and handleLoginResponse catches it.
     */
    private fun saveProfile(body: JSONObject) {
        val user = body.getJSONObject("result")
        getPref()?.user = UserProfile.fromJson(user.toString())
        EventBus.getDefault().post(EventType.EVENT_PROFILE)
        // The rest of the app (HSK, forum, profile sheet, comments) learns of the sign-in.
        EventBus.getDefault().post(EventType.LOGIN)
    }

    /**
     * Hides the keyboard whether the progress layout is being shown or hidden.
     */
    fun showLoading(show: Boolean) {
        ImageLoader.hideKeyboard(this)
        if (show) binding.layoutProgress.showView()
        else binding.layoutProgress.hideView()
    }

    private fun resetPassword(email: String) {
        // The email is checked locally, so an invalid address never reaches the network.
        if (!StringHelper.isValidEmail(email)) {
            showMessage(getString(StringRes.email_is_invalid), false)
            return
        }
        // The language falls back to "en" here, while the sign-in paths send "".
        val language = getPref()?.language ?: "en"
        ClientAPI.forgotPassword(
            email,
            language,
            disposables,
            {
                showMessage(getString(StringRes.password_reset_email_was_sent), true)
            },
            { showMessage(getString(StringRes.an_error_has_occurred_please_try_again), false) },
        )
    }

    private fun syncDataAndFinish() {
        // Premium users with a saved access token run the history and note sync workers. The
        // snackbar is handed to the note worker.
        if (getPref()?.user?.isPremium() == true && !getPref()?.accessToken.isNullOrEmpty()) {
            snackbar = CustomSnackbar.make(
                binding.root,
                getString(StringRes.syncing_your_data),
                -2
            )
            getPref()?.accessToken?.let {
                SyncHistoryWorker.enqueueSync(this, it)
                val workManager = WorkManager.getInstance(this)
                getPref()?.accessToken?.let { accountId ->
                    workManager.getWorkInfoByIdLiveData(
                        SyncNoteWorker.enqueueSync(this, accountId, snackbar)
                    ).observe(this) { workInfo ->
                        if (workInfo == null) return@observe
                        if (workInfo.state == WorkInfo.State.SUCCEEDED) {
                            EventBus.getDefault().post(EventType.EVENT_SYNC_NOTE)
                            finishWithResult()
                        }
                    }
                }
            }
            return
        }
        // All other users, and premium users with no access token, enqueue only the FSRS sync and
        // finish at once.
        FSRSSyncWorker.enqueueSync(this)
        finishWithResult()
    }

    private fun finishWithResult() {
        // RESULT_OK tells the caller that sign-in completed.
        setResult(RESULT_OK)
        finish()
    }

    override fun showResetPasswordDialog() {
        DialogInput
            .Builder(this@SignInActivity)
            .setTitle(getString(StringRes.reset_password))
            .setHint(getString(StringRes.email))
            .setListener(object : InputListener {
                // The submitted text goes to resetPassword, which checks it before sending
                // anything.
                override fun onSubmit(str: String) {
                    resetPassword(str)
                }
            })
            .build()
            .show()
    }

    companion object
}

/*
 * Shows the user's profile as a bottom sheet that opens at full height, with avatar, name, level,
 * a VIP label and a settings list. The saved token in pref decides which buttons show: sign in and
 * register when it is empty, or sign out, edit and devices when it is set. displayLayoutUser reads
 * that state again on view creation and after every login or logout. Name, password and level
 * edits go through small dialogs that call ClientAPI. Sign-out goes through confirmLogout, which
 * for a superr account first waits for a note-sync worker, then ends the session and clears the
 * Google, Facebook and local profile state. onViewCreated must set handleAchievement and
 * historyDatabase before onResume can build the settings adapter.
 */
package com.belmevex.zendevo.fragment.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.belmevex.zendevo.R
import com.belmevex.zendevo.adapter.settings.SettingAdapter
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.api.model.AvatarUpLoadModel
import com.belmevex.zendevo.api.model.UserModel
import com.belmevex.zendevo.view.custom.CustomSnackbar
import com.belmevex.zendevo.view.custom.WrapLinearLayoutManager
import com.belmevex.zendevo.databases.achievement.AchievementDatabase
import com.belmevex.zendevo.databases.achievement.HandleAchievement
import com.belmevex.zendevo.databases.history_sqlite.HistorySQLiteDatabase
import com.belmevex.zendevo.databinding.BsdfProfileBinding
import com.belmevex.zendevo.fragment.dialog.base.BaseBSDF
import com.belmevex.zendevo.google.admob.EventMessage
import com.belmevex.zendevo.google.admob.EventState
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.model.Achievement
import com.belmevex.zendevo.utils.NetworkHelper
import com.belmevex.zendevo.utils.StringHelper
import com.belmevex.zendevo.utils.app.AnimationHelper
import com.belmevex.zendevo.utils.app.UtilsHelper
import com.belmevex.zendevo.viewmodel.BillingViewModel
import com.belmevex.zendevo.viewmodel.UserViewModel
import com.belmevex.zendevo.utils_helper.work_manager.SyncNoteWorker
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ProfileBSDF : BaseBSDF(), View.OnClickListener {
    /**
     * Indefinite snackbar shown during the note sync that comes before logout; it is handed to the
     * sync worker.
     */
    private var snackBarSyncNote: CustomSnackbar? = null
    /**
     * View binding; set in onCreateView and cleared in onDestroyView, so code that runs after the
     * view is gone must not expect it.
     */
    var binding: BsdfProfileBinding? = null
    var userViewModel: UserViewModel? = null
    var detailUserProfileBSDF: DetailUserProfileBSDF? = null
    var devicesManagerBSDF: DevicesManagerBSDF? = null
    var listAchievementBSDF: ListAchievementBSDF? = null
    private var billingViewModel: BillingViewModel? = null
    /**
     * Infinite blink on the offline indicator; updateAvatar cancels it before starting a new one
     * or showing the online state.
     */
    private var anim: ObjectAnimator? = null
    private var historyDatabase: HistorySQLiteDatabase? = null
    /**
     * The most recently opened edit dialog (name, level or password); each open replaces the
     * previous reference.
     */
    internal var dialog: AlertDialog? = null
    /**
     * Built once in setupRecyclerView and reused; later calls only refresh it.
     */
    private var settingAdapter: SettingAdapter? = null
    /**
     * Rebuilt and connected in each onStart and disconnected in onStop; Google sign-out is
     * attempted only while it is connected.
     */
    private var mGoogleApiClient: GoogleApiClient? = null
    private var handleAchievement: HandleAchievement? = null

    /**
     * Receives the picked image: on RESULT_OK with a URI, it decodes the file at the URI path,
     * converts it to Base64 and uploads it with the saved token. Without a token nothing is
     * uploaded, and an IllegalStateException during decode or upload is swallowed.
     */
    val startForProfileImageResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (!isSafe()) return@registerForActivityResult
            val resultCode = result.resultCode
            val data = result.data
            if (resultCode == Activity.RESULT_OK) {
                val fileUri = data?.data ?: return@registerForActivityResult
                try {
                    val fileBitmap = BitmapFactory.decodeFile(fileUri.path)
                    val base64 = StringHelper.imageToBase64(fileBitmap)
                    pref?.token?.let {
                        val avatarUpLoadModel =
                            AvatarUpLoadModel(base64, it, AvatarUpLoadModel.OPTION_BASE64)
                        ClientAPI.uploadAvatar(
                            avatarUpLoadModel,
                            ProfileImageErrorToast(this),
                            ProfileImageResultHandler(this)
                        )
                    }
                } catch (ignore: IllegalStateException) {
                }
            }
        }
    /**
     * Handed to SettingAdapter; when run, it opens a one-field dialog for an activation code and
     * gives its done button an ActiveCodeValidator bound to this sheet.
     */
    private val activeCodeCallback: VoidCallback = object : VoidCallback {
        override fun execute() {
            if (!isSafe()) return
            context?.let { context ->
                val dfActiveCode = SimpleEditTextDF.newInstance(context)
                dfActiveCode.setDialogTitle(StringHelper.formatSpanned(getString(R.string.active_code)))
                dfActiveCode.setEdtHint(getString(R.string.enter_active_code))
                dfActiveCode.setDoneClickListener(ActiveCodeValidator(this@ProfileBSDF))
                dfActiveCode.show()
            }
        }
    }

    /**
     * The settings list is set up again on every resume, so its content follows changes made while
     * the sheet was hidden.
     */
    override fun onResume() {
        super.onResume()
        setupRecyclerView()
    }

    /**
     * Builds a sign-in client that requests the email scope. The client exists only to sign out of
     * Google when the session ends.
     */
    override fun onStart() {
        val gso =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()
        if (context != null) {
            mGoogleApiClient =
                GoogleApiClient.Builder(context ?: return)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build()
            mGoogleApiClient!!.connect()
            super.onStart()
        }
    }

    override fun onStop() {
        mGoogleApiClient?.disconnect()
        super.onStop()
    }

    /**
     * Only inflates the layout; wiring happens in onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = BsdfProfileBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before setupRecyclerView runs, because the adapter is not built while it is
        // null.
        handleAchievement = context?.let { AchievementDatabase(it).handleAchievement }
        setupViewModel()
        initUI()
    }

    /**
     * Both sign-out observers end in the same teardown as the signOut success path: Google
     * sign-out, Facebook logout, a green message, cleared profile, redrawn header, a LOGOUT event
     * and a rebuilt settings list. A false result is reported through noInternet.
     */
    private fun setupViewModel() {
        billingViewModel = BillingViewModel.newInstance(this)
        userViewModel = UserViewModel.newInstance(this)
        userViewModel?.signOutLiveData?.observe(viewLifecycleOwner) { success ->
            binding!!.layoutProgress.visibility = View.GONE
            if (success) {
                showMessage(
                    getString(R.string.sign_out_successful),
                    ContextCompat.getColor(
                        context ?: return@observe,
                        R.color.mColorDarkGreen
                    )
                )
            } else {
                noInternet()
            }
        }
        userViewModel?.signOutAllLiveData?.observe(viewLifecycleOwner) { success ->
            if (success) {
                // Progress is hidden here only on success; on failure noInternet hides it.
                binding!!.layoutProgress.visibility = View.GONE
                try {
                    if (mGoogleApiClient != null && mGoogleApiClient!!.isConnected
                    ) Auth.GoogleSignInApi.signOut(
                        mGoogleApiClient
                    )
                } catch (ignore: Exception) {
                }
                LoginManager.getInstance().logOut()
                showMessage(
                    getString(R.string.sign_out_successful),
                    ContextCompat.getColor(
                        context ?: return@observe,
                        R.color.mColorDarkGreen
                    )
                )
                // Clearing the profile empties the token, so the following displayLayoutUser shows
                // the signed-out buttons.
                pref?.clearUserProfile()
                displayLayoutUser()
                EventBus.getDefault().post(EventState.LOGOUT)
                setupRecyclerView()
            } else {
                noInternet()
            }
        }
    }

    private fun initUI() {
        if (context == null) return
        // Needed later by setupRecyclerView, which skips building the adapter while this is null.
        historyDatabase = HistorySQLiteDatabase.getInstance(requireActivity())

        // Every tappable view goes through onClick, which plays a press animation before
        // ProfileClickListener handles the tap.
        binding!!.tvSignin.setOnClickListener(this)
        binding!!.tvRegister.setOnClickListener(this)
        binding!!.tvSignout.setOnClickListener(this)
        binding!!.tvEdit.setOnClickListener(this)
        binding!!.imgClose.setOnClickListener(this)
        binding!!.tvChangeAvatar.setOnClickListener(this)
        binding!!.tvChangeName.setOnClickListener(this)
        binding!!.tvChangePassword.setOnClickListener(this)
        binding!!.tvChangeLevel.setOnClickListener(this)
        binding!!.tvDeviceManager.setOnClickListener(this)
        binding!!.ivUserAvatar.setOnClickListener(this)
        binding!!.tvUsername.setOnClickListener(this)
        binding!!.tvLevel.setOnClickListener(this)
        displayLayoutUser()
    }

    /**
     * An empty or missing token counts as signed out. The offline dot then blinks by fading its
     * alpha to 0 and back, 800 ms each way, until the next call cancels it.
     */
    private fun updateAvatar() {
        anim?.cancel()
        val token = pref?.token ?: ""
        if (token.isEmpty()) {
            // Blink the offline indicator while no user is signed in
            binding!!.imgOnline.alpha = 0f
            anim = ObjectAnimator.ofFloat(binding!!.imgOffline, "alpha", 0f)
            anim?.apply {
                duration = 800
                interpolator = LinearInterpolator()
                repeatMode = ObjectAnimator.REVERSE
                repeatCount = ObjectAnimator.INFINITE
            }

            anim?.start()
        } else {
            binding!!.imgOnline.alpha = 1f
        }
    }

    /**
     * Fills the header from pref, falling back to placeholder strings when the name or level is
     * empty. It then switches button visibility and refreshes the avatar state and the VIP label.
     */
    private fun displayLayoutUser() {
        val userAvatarUrl = pref?.userAvatarUrl ?: ""
        UtilsHelper.setAvatarImage(context, userAvatarUrl, binding!!.ivUserAvatar)

        var username = pref?.username ?: ""
        if (username.isEmpty()) username = getString(R.string.guess_account)
        binding?.tvUsername?.text = username

        var level = pref?.userLevel ?: ""
        if (level.isEmpty()) level = getString(R.string.level)
        binding?.tvLevel?.text = level

        // True when the token is empty, that is, when nobody is signed in; that case shows
        // sign-in, register and tvView and hides the signed-in controls.
        val isLogin = pref?.token?.isEmpty() == true
        if (isLogin) {
            binding!!.tvSignout.visibility = View.GONE
            binding!!.tvSignin.visibility = View.VISIBLE
            binding!!.tvRegister.visibility = View.VISIBLE
            binding!!.tvView.visibility = View.VISIBLE
            binding!!.tvEdit.visibility = View.GONE
            binding!!.tvLevel.visibility = View.GONE
            binding!!.tvDeviceManager.visibility = View.GONE
        } else {
            binding!!.tvSignout.visibility = View.VISIBLE
            binding!!.tvSignin.visibility = View.GONE
            binding!!.tvRegister.visibility = View.GONE
            binding!!.tvView.visibility = View.GONE
            binding!!.tvEdit.visibility = View.VISIBLE
            binding!!.tvLevel.visibility = View.VISIBLE
            binding!!.tvDeviceManager.visibility = View.VISIBLE
        }

        // The crown and the VIP label are shown or hidden together, based on the profile's superr
        // flag.
        binding!!.ivCrowns.visibility = if (pref?.profile?.isSuperr == true) View.VISIBLE else View.GONE
        binding!!.tvVIP.visibility = binding!!.ivCrowns.visibility
        binding!!.tvVIP.setOnClickListener(this)
        updateAvatar()
        updateVipLabel(handleAchievement?.getSelectedAchievement())
    }

    /**
     * A fresh layout manager is attached on each call. The adapter is built only once context,
     * historyDatabase and handleAchievement all exist; if any is missing, the call returns early
     * and the adapter stays unset until a later call.
     */
    private fun setupRecyclerView() {
        if (context == null) return

        val layoutManager = WrapLinearLayoutManager(requireContext())
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding!!.rvSettings.layoutManager = layoutManager

        if (settingAdapter == null) {
            val context = context ?: return
            val historyDatabase = historyDatabase ?: return
            val handleAchievement = handleAchievement ?: return
            settingAdapter = SettingAdapter(
                context,
                billingViewModel,
                activeCodeCallback,
                historyDatabase,
                handleAchievement
            ) {
                // Callback given to the adapter: opens the premium sheet in its full form as a
                // child of this sheet.
                val premiumBSDF =
                    PremiumBSDF.newInstance()
                premiumBSDF.setShowFull(true)
                premiumBSDF.show(childFragmentManager, premiumBSDF.tag)
            }
        } else {
            settingAdapter!!.notifyDataSetChanged()
        }
        binding!!.rvSettings.adapter = settingAdapter
    }

    /**
     * A superr account also sees a warning about deleting all notes; confirming logs out this
     * device only.
     */
    internal fun showConfirmDialogSignOut() {
        val isSuperAccount = pref?.profile?.isSuperr  ?: false
        SimpleAlert.showAlert(
            context ?: return,
            getString(R.string.sign_out_confirm),
            if (isSuperAccount) getString(
                R.string.logout_delete_all_notes
            ) else null,
            null, null, null, {
                confirmLogout(false)
            }, null, false, false, false
        )
    }

    /**
     * Same dialog as showConfirmDialogSignOut, but confirming logs out all devices.
     */
    internal fun showConfirmDialogSignOutAll() {
        val isSuperAccount = pref?.profile?.isSuperr  ?: false
        SimpleAlert.showAlert(
            context ?: return,
            getString(R.string.sign_out_confirm),
            if (isSuperAccount) getString(
                R.string.logout_delete_all_notes
            ) else null,
            null, null, null, {
                confirmLogout(true)
            }, null, false, false, false
        )
    }

    /**
     * Needs a live fragment and a network connection; without a connection it reports the error
     * and stops before showing progress.
     */
    private fun confirmLogout(isLogoutAll: Boolean) {
        if (!isSafe()) return
        if (!NetworkHelper.isInternet(context)) {
            noInternet()
            return
        }
        binding!!.layoutProgress.visibility = View.VISIBLE
        val isSuperAccount = pref?.profile?.isSuperr  ?: false
        if (isSuperAccount) {
            // Notebooks are synced before the session ends
            snackBarSyncNote = CustomSnackbar.make(
                binding!!.coordinator, getString(R.string.syncing_notebooks),
                BaseTransientBottomBar.LENGTH_INDEFINITE
            )

            // The sync job's ID is observed. The first non-null update hides the progress bar
            // whatever its state, and logout goes ahead only when the job reaches SUCCEEDED. A
            // failed or cancelled sync leaves the user signed in with no message. A missing token
            // aborts before anything is enqueued.
            WorkManager.getInstance(requireActivity())
                .getWorkInfoByIdLiveData(
                    SyncNoteWorker.enqueueSync(
                        requireActivity(),
                        pref?.token ?: return,
                        snackBarSyncNote,
                        true
                    )
                )
                .observe(this, { workInfo: WorkInfo? ->
                    if (workInfo == null) {
                        return@observe
                    }
                    val state = workInfo.state
                    binding!!.layoutProgress.visibility = View.GONE
                    if (state == WorkInfo.State.SUCCEEDED) {
                        if (isLogoutAll) {
                            userViewModel?.logOutAllDevice(null)
                        } else {
                            signOut()
                        }
                    }
                })
        } else {
            if (isLogoutAll) {
                userViewModel?.logOutAllDevice(null)
            } else {
                signOut()
            }
        }
    }

    /**
     * The failure callback shows the network or general error. The success callback performs the
     * full local teardown, the same one the sign-out-all observer performs.
     */
    private fun signOut() {
        context?.let {
            ClientAPI.signOut(
                it,
                pref?.token ?: "",
                {
                    noInternet()
                },
                signOutSuccess@{
                    binding!!.layoutProgress.visibility = View.GONE
                    try {
                        if (mGoogleApiClient != null && mGoogleApiClient!!.isConnected
                        ) Auth.GoogleSignInApi.signOut(
                            mGoogleApiClient
                        )
                    } catch (ignore: Exception) {
                    }
                    LoginManager.getInstance().logOut()
                    showMessage(
                        getString(R.string.sign_out_successful),
                        ContextCompat.getColor(
                            context ?: return@signOutSuccess,
                            R.color.mColorDarkGreen
                        )
                    )
                    pref?.clearUserProfile()
                    displayLayoutUser()
                    EventBus.getDefault().post(EventState.LOGOUT)
                    setupRecyclerView()
                })
        }
    }

    /**
     * Checks the connection again to choose the message: a generic error when online, the
     * no-connection text when offline. The progress bar is hidden even if the fragment has lost
     * its context.
     */
    private fun noInternet() {
        binding!!.layoutProgress.visibility = View.GONE
        if (context == null) return
        if (NetworkHelper.isInternet(context)) {
            showMessage(getString(R.string.error_occurred))
        } else {
            showMessage(getString(R.string.no_internet_connection))
        }
    }

    /**
     * The default colour is dark red, used for errors; successes pass dark green. Progress is
     * always hidden, but a null or empty message shows nothing.
     */
    internal fun showMessage(
        mess: String?,
        color: Int = resources.getColor(R.color.mColorDarkRed)
    ) {
        binding!!.layoutProgress.visibility = View.GONE
        if (mess != null && mess.isNotEmpty()) {
            val snackbar = Snackbar.make(
                binding!!.fragmentMore, mess,
                BaseTransientBottomBar.LENGTH_LONG
            )
            snackbar.view.setBackgroundColor(color)
            snackbar.show()
        }
    }

    /**
     * Sends the code with this device's ID under the fixed type "card". A response counts as
     * success only when it is a UserModel whose premium_expired parses as a Long; for example
     * "123456" becomes superrDay 123456, while null or non-numeric text shows the activation
     * error.
     */
    internal fun requestActiveCode(token: String, codeActive: String) {
        if (context == null) return

        context?.let {
            val imei = ClientAPI.getDeviceId(it)
            ClientAPI.activeCode(
                token, imei, null, codeActive, "card", null
            ) { obj ->
                val userModel: UserModel? =
                    if (obj is UserModel) {
                        obj
                    } else {
                        null
                    }
                if (userModel?.premium_expired?.toLongOrNull() != null) {
                    // The returned premium is stored, as the gift path does, so it holds after a relaunch.
                    pref?.profile = pref?.profile?.apply {
                        isSuper = userModel.is_premium.toString()
                        superrDay = userModel.premium_expired!!.toLong()
                    }
                    // This sheet also receives REMOVE_ADS, which updates the crown and VIP label
                    // visibility.
                    EventBus.getDefault().post(EventState.REMOVE_ADS)
                    if (context != null) {
                        showMessage(
                            getString(R.string.active_code_success),
                            resources.getColor(R.color.mColorDarkGreen)
                        )
                    }
                } else if (context != null) {
                    // A failed request also lands here, possibly after the sheet was closed.
                    showMessage(getString(R.string.error_active_code))
                }
            }
        }
    }

    /**
     * The click is handled only after a short scale-to-0.96 animation on the tapped view.
     */
    override fun onClick(v: View) {
        AnimationHelper.scaleAnimation(v, ProfileClickListener(v, this), 0.96f)
    }

    /**
     * LOGIN redraws the header and list, EVENT_REQUEST_NOTEBOOK closes the sheet, and REMOVE_ADS
     * re-checks the superr flag. Restore results appear as untitled alerts.
     */
    override fun onEventBus(state: EventState) {
        when (state) {
            EventState.LOGIN -> {
                displayLayoutUser()
                setupRecyclerView()
            }

            EventState.EVENT_REQUEST_NOTEBOOK -> {
                dismiss()
            }

            EventState.REMOVE_ADS -> {
                binding!!.ivCrowns.visibility = if (pref?.profile?.isSuperr == true) View.VISIBLE else View.GONE
                binding!!.tvVIP.visibility = binding!!.ivCrowns.visibility
            }

            EventState.RESTORE_FAILED -> {
                context?.let {
                    SimpleAlert.showAlert(
                        it, "",
                        getString(R.string.cannot_restore), null,
                        null, null, null, null, false, false, false
                    )
                }
            }

            EventState.RESTORE_SUCCESS -> {
                context?.let {
                    SimpleAlert.showAlert(
                        it, "",
                        getString(R.string.restore_success), null,
                        null, null, null, null, false, false, false
                    )
                }
            }

            else -> {}
        }
    }

    /**
     * EventBus subscriber. The payload of EVENT_SELECT_ACHIEVEMENT must be an Achievement; any
     * other type makes the cast throw ClassCastException.
     */
    @Subscribe
    fun selectAchievement(data: EventMessage) {
        when (data.event) {
            EventState.EVENT_SELECT_ACHIEVEMENT -> {
                val d = data.data as Achievement
                updateVipLabel(d)

                val userAvatarUrl = pref?.userAvatarUrl ?: ""
                UtilsHelper.setAvatarImage(context, userAvatarUrl, binding!!.ivUserAvatar)

                // Keeps a single selection in the nested achievement list: the item with the same
                // id takes the event's select value and every other item is reset to 0. For ids 1,
                // 2, 3 and event id 2 with select 1, the result is 0, 1, 0.
                settingAdapter?.achievementHolder?.adapter?.let { adapter ->
                    adapter.achievements.forEach { item ->
                        if (item.id == d.id) {
                            item.select = d.select
                        } else {
                            item.select = 0
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
            }

            else -> {}
        }
    }

    /**
     * A null achievement, or one with select 0, gives the plain VIP text and background. Otherwise
     * the text is the string resource named by d.name, and the background follows d.group, with
     * comment and post sharing one style and unknown groups using the fallback.
     */
    private fun updateVipLabel(d: Achievement?) {
        if (activity == null) return
        val label = binding?.tvVIP ?: return
        if (d != null && d.select != 0) {
            label.text = StringHelper.getStringResourceByName(requireActivity(), d.name)
            when (d.group) {
                "login" -> label.setBackgroundResource(R.drawable.bg_vip_login)
                "search" -> label.setBackgroundResource(R.drawable.bg_vip_search)
                "comment", "post" -> label.setBackgroundResource(R.drawable.bg_vip_community)
                "upgrade" -> label.setBackgroundResource(R.drawable.bg_vip_upgrade)
                "online" -> label.setBackgroundResource(R.drawable.bg_vip_online)
                "midnight" -> label.setBackgroundResource(R.drawable.bg_vip_midnight)
                "dawn" -> label.setBackgroundResource(R.drawable.bg_vip_dawn)
                else -> label.setBackgroundResource(R.drawable.bg_vip_others)
            }
        } else {
            label.text = resources.getString(R.string.vip)
            label.setBackgroundResource(R.drawable.bg_vip)
        }
    }

    /**
     * The edit card starts visible but at scale 0 and alpha 0, then grows and fades in to full
     * size, with both animations run together.
     */
    fun showEdit() {
        binding!!.cardEdit.visibility = View.VISIBLE
        binding!!.cardEdit.alpha = 0f
        binding!!.cardEdit.scaleX = 0f
        binding!!.cardEdit.scaleY = 0f
        val set = AnimatorSet()
        set.play(AnimationHelper.scaleView(binding!!.cardEdit, 1f))
            .with(AnimationHelper.alphaAnimation(binding!!.cardEdit, 1f))
        set.start()
    }

    fun hideEdit() {
        val set = AnimatorSet()
        set.play(AnimationHelper.scaleView(binding!!.cardEdit, 0f))
            .with(AnimationHelper.alphaAnimation(binding!!.cardEdit, 0f))
        // The card is removed from layout only after the shrink finishes. A safe call is used
        // because the view may already be destroyed by then.
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                binding?.cardEdit?.visibility = View.GONE
            }
        })
        set.start()
    }

    /**
     * Closes the edit card, then opens the shared one-field dialog pre-filled with the current
     * username; the loading spinner starts hidden.
     */
    internal fun openDialogEditUserName() {
        hideEdit()
        val mDialog = AlertDialog.Builder(activity)
        val inflater = LayoutInflater.from(activity)
        val dialogView = inflater.inflate(R.layout.dialog_edit_use_name, null, false)

        mDialog.setView(dialogView)
        val tvLabel = dialogView.findViewById<TextView>(R.id.tv_label)
        val edtContent = dialogView.findViewById<EditText>(R.id.edt_content)
        val tvOk = dialogView.findViewById<TextView>(R.id.tv_ok)
        val tvCancel = dialogView.findViewById<TextView>(R.id.tv_cancel)
        val pgLoading = dialogView.findViewById<ProgressBar>(R.id.pg_loading)
        val linearLayout = dialogView.findViewById<View>(R.id.linearLayout)
        pgLoading.visibility = View.GONE
        tvLabel.text = getString(R.string.change_username)
        edtContent.setText(pref?.username)
        edtContent.addTextChangedListener(UserNameTextWatcher(tvOk))
        tvOk.setOnClickListener { v: View ->
            AnimationHelper.scaleAnimation(
                v, EditUserNameConfirmCallback(
                    linearLayout,
                    pgLoading,
                    edtContent,
                    this
                ), 0.96f
            )
        }
        tvCancel.setOnClickListener { v: View ->
            AnimationHelper.scaleAnimation(v, DismissDialogCallback(this), 0.96f)
        }
        dialog = mDialog.create()
        // A transparent window background leaves only the inflated layout's own drawing visible.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.show()
    }

    /**
     * Offers seven fixed levels; the tapped index picks the entry, so index 6 gives "HSK 7-9". The
     * level is sent through changeUserName with a null name and the saved language, or "en" if
     * none is saved. Without a token, no request is made.
     */
    internal fun openDialogEditLevel() {
        hideEdit()
        val userLevels = arrayOf("HSK 1", "HSK 2", "HSK 3", "HSK 4", "HSK 5", "HSK 6", "HSK 7-9")

        val mDialog = AlertDialog.Builder(activity)
        mDialog.setTitle(getString(R.string.choose_your_level))
        val alertDialogAdapter = ArrayAdapter<String>(requireContext(), R.layout.select_dialog_item_hsk)
        for (userLevel in userLevels) {
            alertDialogAdapter.add(userLevel)
        }
        mDialog.setNegativeButton(
            getString(R.string.cancel)
        ) { dialog12: DialogInterface, which: Int -> dialog12.dismiss() }
        mDialog.setAdapter(alertDialogAdapter) { dialog1: DialogInterface, which: Int ->
            val userLevel = alertDialogAdapter.getItem(which)
            if (userLevel == null || userLevel.isEmpty()) return@setAdapter
            pref?.token?.let {
                ClientAPI.changeUserName(
                    it,
                    pref?.dbLanguage ?: "en",
                    null,
                    userLevel,
                    EditLevelErrorCallback(dialog1, this),
                    EditLevelSuccessCallback(this, userLevel, dialog1)
                )
            }
        }
        dialog = mDialog.create()
        // The negative button exists only once the dialog is shown, so its colour is set in the
        // show listener.
        dialog?.setOnShowListener {
            dialog?.getButton(AlertDialog.BUTTON_NEGATIVE)
                ?.setTextColor(resources.getColor(R.color.colorTextBlack))
        }
        dialog?.show()
    }

    /**
     * Uses the same layout as the name dialog, but the field starts empty and is checked by a
     * password-specific watcher.
     */
    internal fun openDialogEditPassword() {
        hideEdit()
        val builder = AlertDialog.Builder(activity)
        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(R.layout.dialog_edit_use_name, null, false)

        builder.setView(view)
        val tvLabel = view.findViewById<TextView>(R.id.tv_label)
        val edtContent = view.findViewById<EditText>(R.id.edt_content)
        val tvOk = view.findViewById<TextView>(R.id.tv_ok)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val pgLoading = view.findViewById<ProgressBar>(R.id.pg_loading)
        val linearLayout = view.findViewById<View>(R.id.linearLayout)

        pgLoading.visibility = View.GONE
        tvLabel.text = getString(R.string.change_password)
        edtContent.addTextChangedListener(PasswordTextWatcher(tvOk))

        tvOk.setOnClickListener { v: View ->
            AnimationHelper.scaleAnimation(v, ChangePasswordClickCallback(linearLayout, pgLoading, this, edtContent), 0.96f)
        }
        tvCancel.setOnClickListener { v: View ->
            AnimationHelper.scaleAnimation(v, DismissDialogCallback(this), 0.96f)
        }

        dialog = builder.create()
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.show()
    }

    /**
     * On show, the peek height is set to the full screen height, so even the collapsed state fills
     * the display. The sheet is then made hideable, given its callback, and expanded straight
     * away.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bsDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        bsDialog.setOnShowListener {
            if (!isSafe()) return@setOnShowListener

            val displayMetrics = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)

            val bottomSheet = bsDialog
                .findViewById<FrameLayout>(R.id.design_bottom_sheet)
                ?: return@setOnShowListener

            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet).apply {
                peekHeight = displayMetrics.heightPixels
                isHideable = true
                setBottomSheetCallback(ProfileBottomSheetCallback(this, this@ProfileBSDF))
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        return bsDialog
    }

    /**
     * Releases the binding with the view; calls that arrive later must check for null.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        /**
         * Takes no arguments; all state is read from pref when the view is created.
         */
        fun newInstance(): ProfileBSDF {
            return ProfileBSDF()
        }
    }
}

/*
 * Handles a tap on an in-house ad by branching on its action string: it opens a Play Store
 * listing, shares a link through the Facebook share dialog, starts the Play in-app review flow,
 * shows the premium sheet, or opens a plain link. The share and rating actions need a stored
 * token; without one, a sign-in prompt is shown and false is returned. A completed share or review
 * calls giftPremium on the view model. Once the action has run, the click is tracked only when the
 * view model and all three ids are present. The host must forward its activity results through
 * onActivityResult so that the Facebook callback can fire.
 */
package com.belmevex.zendevo.utils.app

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.profile.SignInActivity
import com.belmevex.zendevo.api.model.AdsInHouse
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.viewmodel.AdsInHouseViewModel
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.google.android.play.core.review.ReviewManagerFactory

class AdsInHouseClickHelper {
    /**
     * Created once per helper instance. The share dialog registers with this manager, so share
     * results arrive only when the host forwards them to this same instance's onActivityResult.
     */
    private val callbackManager: CallbackManager by lazy { CallbackManager.Factory.create() }
    private var pref: PrefHelper? = null
    private var context: Context? = null
    private var activity: Activity? = null
    private var inHouseViewModel: AdsInHouseViewModel? = null
    private var fragment: Fragment? = null

    constructor(activity: Activity, inHouseViewModel: AdsInHouseViewModel?) {
        this.context = activity
        this.pref = context?.let { PrefHelper(it, "PREF_ZENDEVO") }
        this.activity = activity
        this.inHouseViewModel = inHouseViewModel
    }

    /**
     * fragment.context is null when the fragment is not attached. In that case context and pref
     * stay null, intents are not launched, and isLogin returns false without showing a prompt.
     */
    constructor(fragment: Fragment, inHouseViewModel: AdsInHouseViewModel?) {
        this.context = fragment.context
        this.pref = context?.let { PrefHelper(it, "PREF_ZENDEVO") }
        this.fragment = fragment
        this.inHouseViewModel = inHouseViewModel
    }

    /**
     * Returns false only when share or rating is chosen without a login. Every other path returns
     * true, including unknown actions and early exits that skip tracking.
     */
    fun actionInHouse(
        ads: AdsInHouse.TopAndroid,
        adGroupId: Int?,
        adId: Int?,
        bannerId: Int?,
        fragmentManager: FragmentManager
    ): Boolean {
        if (ads.action == "package") {
            try {
                context?.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=${ads.packageField}")
                    )
                )
            } catch (ex: ActivityNotFoundException) {
                // Play Store app missing, fall back to the web page
                context?.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=${ads.packageField}")
                    )
                )
            }
            // Runs after either the market intent or the web intent. If the web fallback also
            // throws, the exception leaves the method before this step and before tracking.
            ads.packageField?.let { p ->
                inHouseViewModel?.pref?.setShowAppAds(p, 3)
            }
        } else if (ads.action == "share") {
            if (!isLogin()) return false
            val linkContent = ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("https://m.me/examplepage"))
                .setShareHashtag(ShareHashtag.Builder().setHashtag("${ads.title}\n#ZendevoDict").build())
                .build()
            // The activity is used in preference to the fragment. If neither is set, no dialog is
            // shown, but tracking below still runs.
            val shareDialog = when {
                activity != null -> ShareDialog(activity!!)
                fragment != null -> ShareDialog(fragment!!)
                else -> null
            }
            shareDialog?.registerCallback(
                callbackManager,
                object : FacebookCallback<Sharer.Result> {
                    // The gift is given only when the action is non-null and dayExpiredGift is
                    // positive. For example, a dayExpiredGift of 0 returns without gifting.
                    override fun onSuccess(result: Sharer.Result) {
                        inHouseViewModel?.giftPremium(
                            ads.action ?: return,
                            ads.dayExpiredGift.takeIf { it > 0 } ?: return
                        )
                    }

                    override fun onCancel() {}

                    override fun onError(error: FacebookException) {}
                }
            )
            // If the SDK reports that it cannot show link content, nothing is displayed and no
            // gift can follow.
            if (ShareDialog.canShow(ShareLinkContent::class.java)) {
                if (shareDialog != null) {
                    shareDialog.show(linkContent, ShareDialog.Mode.AUTOMATIC)
                }
            }
        } else if (ads.action == "rating") {
            if (!isLogin()) return false
            // Uses the helper's own activity or the fragment's host. If neither exists, it returns
            // true with no review and no tracking.
            val activity = activity ?: fragment?.activity ?: return true
            val manager = ReviewManagerFactory.create(activity)
            manager.requestReviewFlow().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // The activity is looked up again when the request completes. If none is
                    // available by then, the flow is not launched and no gift is given.
                    val activity = this.activity ?: fragment?.activity ?: return@addOnCompleteListener
                    val flow = manager.launchReviewFlow(activity, task.result)
                    flow.addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            inHouseViewModel?.giftPremium(
                                ads.action ?: return@addOnCompleteListener,
                                ads.dayExpiredGift.takeIf { it > 0 }
                                    ?: return@addOnCompleteListener
                            )
                        }
                    }
                } else {
                    // Only a failed review request posts false. A failed launch posts nothing.
                    inHouseViewModel?.giftPremiumResponseLiveData?.postValue(false)
                }
            }
        } else if (ads.action == "premium") {
            // showFull is set before show so that the sheet opens with it applied.
            PremiumBSDF.newInstance().apply {
                this.showFull = true
                show(fragmentManager, tag)
            }
        } else if (ads.action == "link") {
            // A null link returns true at once, so the click is not tracked.
            context?.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(ads.link ?: return true)
                )
            )
        }
        // Tracking needs the view model and all three ids. The value 1 is passed along with the
        // action, and a null action also skips tracking.
        if (inHouseViewModel == null || adGroupId == null || adId == null || bannerId == null) return true
        inHouseViewModel?.trackClickAds(
            adGroupId,
            adId,
            bannerId,
            1, ads.action ?: return true
        )
        return true
    }

    /**
     * A login means a non-empty token in the PREF_ZENDEVO prefs. The alert's confirm button opens
     * SignInActivity. The method returns false at once and does not wait for the user's choice.
     */
    private fun isLogin(): Boolean {
        val isLogin = !pref?.token.isNullOrEmpty()
        if (!isLogin) {
            // Offer to open the sign-in screen
            context?.let {
                SimpleAlert.showAlert(
                    it,
                    it.getString(R.string.not_login),
                    it.getString(R.string.login_to_use_this_feture),
                    it.getString(R.string.ok),
                    it.getString(R.string.cancel),
                    null, {
                        context?.startActivity(
                            Intent(
                                context ?: return@showAlert,
                                SignInActivity::class.java
                            )
                        )
                    }, null, false, false, false
                )
            }
            return isLogin
        }
        return isLogin
    }

    /**
     * The host activity or fragment must call this for share dialog results to reach the callback
     * registered in actionInHouse.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }
}

/*
 * Carries out the click action of an in-house ad: opening a store page, sharing a link through
 * Facebook, asking for an in-app review, showing the premium sheet or opening a link. Share and
 * rating need a stored login token; without one an alert offers the sign-in screen and the method
 * returns false. A completed share or review asks the view model to grant premium days when the ad
 * carries a positive day count. The click is tracked at the end when all three ids and an action
 * are present. The host must forward activity results to onActivityResult so that the share
 * callback receives its outcome.
 */
package com.belmevex.zendevo.utils.app

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.profile.SignInActivity
import com.belmevex.zendevo.api.model.AdsInHouse
import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.fragment.dialog.SimpleAlert
import com.belmevex.zendevo.listener.VoidCallback
import com.belmevex.zendevo.viewmodel.AdsInHouseViewModel
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * activity and pref are taken once from the fragment at construction; if it has no activity then,
 * both stay null, so isLogin returns false without showing any alert.
 */
class AdsInHouseHelper(fragment: Fragment, adsInHouseViewModel: AdsInHouseViewModel?) {
    private var inHouseViewModel: AdsInHouseViewModel? = null
    /**
     * Created on first use; the share callback is registered on it and onActivityResult feeds it,
     * so both must use this same instance.
     */
    private val callbackManager: CallbackManager by lazy { CallbackManager.Factory.create() }
    private var fragment: Fragment? = null
    private var activity: Activity? = null
    private var pref: PrefHelper? = null

    init {
        this.fragment = fragment
        activity = fragment.activity
        pref = activity?.let { PrefHelper(it, "PREF_ZENDEVO") }

        inHouseViewModel = adsInHouseViewModel
    }

    /**
     * Returns false only when share or rating is refused for lack of login; every other path
     * returns true, including unknown actions, which only reach tracking.
     */
    fun actionInHouse(ads: AdsInHouse.TopAndroid,adGroupId: Int?, adId: Int?, bannerId: Int?, fragmentManager: FragmentManager): Boolean{
        when(ads.action){
            "package" -> {
                // The market URI is tried first; if no app handles it, the web store page is
                // opened instead.
                try {
                    activity?.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                "market://details?id=${ads.packageField}"
                            )
                        )
                    )
                } catch (error: ActivityNotFoundException) {
                    activity?.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                "https://play.google.com/store/apps/details?id=${ads.packageField}"
                            )
                        )
                    )
                }
                // Runs whether or not a store page was opened, and is skipped when the package is
                // null.
                ads.packageField?.let {
                    inHouseViewModel?.pref?.setShowAppAds(it, 3)
                }
            }

            "share" -> {
                if (!isLogin()) return false
                val shareLinkContent = ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse("https://m.me/tudientrungviet.zendevo"))
                    .setShareHashtag(ShareHashtag.Builder()
                        .setHashtag("${ads.title}\n#ZendevoDict").build())
                    .build()
                var shareDialog: ShareDialog? = null
                // The fragment is used only when no activity was captured at construction.
                if(activity != null){
                    shareDialog = activity?.let { ShareDialog(it) }
                } else {
                    fragment?.let {
                        shareDialog = ShareDialog(it)
                    }
                }
                shareDialog?.let {
                    // Results reach this callback only through onActivityResult; cancel and error
                    // are ignored.
                    it.registerCallback(callbackManager, object :
                        FacebookCallback<Sharer.Result> {
                        override fun onSuccess(result: Sharer.Result) {
                            inHouseViewModel?.let { model ->
                                val action = ads.action ?: return
                                // A null or zero dayExpiredGift grants nothing.
                                if((ads.dayExpiredGift ?: 0) > 0) model.giftPremium(action, ads.dayExpiredGift!!)
                            }
                        }
                        override fun onCancel() {}
                        override fun onError(error: FacebookException) {}
                    })
                }

                // The dialog is shown only when the SDK reports it can show link content;
                // otherwise the share does nothing and the method still returns true.
                if (ShareDialog.canShow(ShareLinkContent::class.java) && shareDialog != null) {
                    shareDialog?.show(shareLinkContent, ShareDialog.Mode.AUTOMATIC)
                }
            }

            "rating" -> {
                if (!isLogin()) return false
                // With no activity the method returns true before tracking the click.
                val activity = activity ?: fragment?.activity ?: return true
                val reviewManager = ReviewManagerFactory.create(activity)
                reviewManager
                    .requestReviewFlow()
                    .addOnCompleteListener { requestResult ->
                        if (requestResult.isSuccessful) {
                            // The activity is read again here because this listener runs later,
                            // when the captured one may have changed.
                            val currentActivity =
                                this@AdsInHouseHelper.activity ?: fragment?.activity ?: return@addOnCompleteListener
                            reviewManager
                                .launchReviewFlow(currentActivity, requestResult.result)
                                .addOnCompleteListener { result ->
                                    if (result.isSuccessful) {
                                        inHouseViewModel?.let { model ->
                                            val action = ads.action ?: return@addOnCompleteListener
                                            // A gift is requested only when launching the flow
                                            // succeeds and the day count is positive.
                                            if((ads.dayExpiredGift ?: 0) > 0) model.giftPremium(action, ads.dayExpiredGift!!)
                                        }
                                    }
                                }
                        } else {
                            // Only a failed review request posts false; a failed launch posts
                            // nothing.
                            inHouseViewModel?.giftPremiumResponseLiveData?.postValue(false)
                        }
                    }
            }

            "premium" -> {
                val bsdf = PremiumBSDF.newInstance()
                // showFull is set before show so that the sheet opens in its full form.
                bsdf.showFull = true
                bsdf.show(fragmentManager, bsdf.tag)
            }

            "link" -> {
                activity?.let {
                    // A missing link returns true before the click is tracked.
                    val link = ads.link ?: return true
                    it.startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(link)
                        )
                    )
                }
            }
        }

        inHouseViewModel?.let {
            // Tracking needs all three ids and a non-null action; otherwise nothing is sent.
            if(adGroupId != null && adId != null && bannerId != null){
                val action = ads.action ?: return true
                it.trackClickAds(adGroupId, adId, bannerId, 1, action)
            }
        }

        return true

    }

    /**
     * Logged in means a non-empty stored token. When it is missing, the alert is shown and false
     * is returned at once, without waiting for the user's choice.
     */
    private fun isLogin(): Boolean {
        val token = pref?.token
        val loged = !token.isNullOrEmpty()
        if (!loged) {
            activity?.let {
                val title: String = it.getString(R.string.not_login)
                title.let { notLoginTitle ->
                    SimpleAlert.showAlert(
                        it,
                        notLoginTitle,
                        activity?.getString(R.string.login_to_use_this_feture),
                        activity?.getString(R.string.ok),
                        activity?.getString(R.string.cancel),
                        null,
                        object : VoidCallback {
                            override fun execute() {
                                // Reads the helper's activity again when OK is tapped, and does
                                // nothing if it is null.
                                val activity = activity ?: return

                                val intent = Intent(
                                    activity,
                                    SignInActivity::class.java
                                )
                                activity.startActivity(intent)
                            }
                        },
                        null,
                        false,
                        false,
                        false
                    )
                }
            }
        }
        return loged
    }

    /**
     * Passes results to the callback manager, which hands share outcomes to the callback
     * registered in actionInHouse.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?){
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }
}

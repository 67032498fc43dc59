/*
 * Dispatches one view's click by that view's id, which is fixed at construction. It can open the
 * detail, achievement or device sheets, open the level, name or password edit dialogs, toggle edit
 * mode, launch the avatar picker, start SignInActivity or confirm sign-out. Ids not listed do
 * nothing.
 */
package com.belmevex.zendevo.fragment.dialog

import android.content.Intent
import android.view.View
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.profile.SignInActivity
import com.belmevex.zendevo.listener.VoidCallback
import com.github.dhaval2404.imagepicker.ImagePicker

internal class ProfileClickListener(
    private val view: View,
    private val profileBSDF: ProfileBSDF
) :
    VoidCallback {
    override fun execute() {
        when (this.view.id) {
            // Without a token, the sign-in view's click is replayed. Otherwise a new
            // DetailUserProfileBSDF is shown only when the current one is null or no longer added,
            // so repeated taps don't show it twice.
            R.id.ivUserAvatar, R.id.tvUsername -> {
                val tokenId = profileBSDF.pref?.token
                if (tokenId.isNullOrEmpty()) {
                    profileBSDF.binding!!.tvSignin.performClick()
                } else {
                    if (!(profileBSDF.detailUserProfileBSDF?.isAdded
                            ?: false)
                    ) {
                        profileBSDF.detailUserProfileBSDF = DetailUserProfileBSDF()
                        profileBSDF.detailUserProfileBSDF?.show(
                            profileBSDF.childFragmentManager, profileBSDF.detailUserProfileBSDF?.tag
                        )
                    }
                }
            }

            R.id.tv_level, R.id.tv_change_level -> profileBSDF.openDialogEditLevel()
            R.id.tv_change_name -> profileBSDF.openDialogEditUserName()
            R.id.tv_change_password -> profileBSDF.openDialogEditPassword()
            R.id.tvVIP -> {
                // Each tap replaces listAchievementBSDF with a fresh instance, shown under the
                // fixed tag list_achievement.
                profileBSDF.listAchievementBSDF = ListAchievementBSDF.Companion.newInstance()
                profileBSDF.listAchievementBSDF?.show(
                    profileBSDF.childFragmentManager, "list_achievement"
                )
            }

            R.id.tvDeviceManager -> {
                if (!(profileBSDF.devicesManagerBSDF?.isAdded ?: false)) {
                    profileBSDF.devicesManagerBSDF = DevicesManagerBSDF()
                    // The device sheet gets a LogOutAllDeviceCallback, which routes the chosen
                    // device id back to ProfileBSDF.
                    profileBSDF.devicesManagerBSDF?.showDeviceManagerDialog(
                        profileBSDF.childFragmentManager, LogOutAllDeviceCallback(profileBSDF)
                    )
                }
            }

            R.id.img_close -> profileBSDF.hideEdit()
            R.id.tv_edit -> profileBSDF.showEdit()
            R.id.tv_change_avatar -> {
                val activity = profileBSDF.getActivity()
                if (activity != null) {
                    // The picker is limited to the gallery, a square crop, a compression limit of
                    // 1024 and results of at most 512 by 512. createIntent passes the intent to
                    // ProfileImagePickerLauncher.
                    ImagePicker.Companion.with(activity).galleryOnly().cropSquare().compress(1024)
                        .maxResultSize(512, 512).createIntent(
                            ProfileImagePickerLauncher(
                                profileBSDF
                            )
                        )
                    // Edit mode closes as soon as the picker is requested, without waiting for its
                    // result.
                    profileBSDF.hideEdit()
                }
            }

            // Register and sign-in open the same activity; IS_REGISTER opens its register page.
            R.id.tv_register -> profileBSDF.startActivity(
                Intent(profileBSDF.getActivity()!!, SignInActivity::class.java)
                    .putExtra("IS_REGISTER", true)
            )

            // Sign-in starts the same activity with TYPE set to 0 instead of IS_REGISTER.
            R.id.tv_signin -> profileBSDF.startActivity(
                Intent(
                    profileBSDF.getActivity()!!, SignInActivity::class.java
                ).putExtra("TYPE", 0)
            )

            R.id.tv_signout -> profileBSDF.showConfirmDialogSignOut()
        }
    }
}

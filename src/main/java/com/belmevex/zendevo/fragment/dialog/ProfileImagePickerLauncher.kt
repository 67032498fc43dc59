/*
 * Launches the image picker's intent through ProfileBSDF's startForProfileImageResult, which
 * receives the picked image's result.
 */
package com.belmevex.zendevo.fragment.dialog

import android.content.Intent

internal class ProfileImagePickerLauncher(private val profileBSDF: ProfileBSDF) :
    Function1<Intent, Unit> {
    override fun invoke(intent: Intent) {
        profileBSDF.startForProfileImageResult.launch(intent)
    }
}

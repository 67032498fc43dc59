package com.belmevex.zendevo.fragment.dialog

import android.widget.Toast
import com.belmevex.zendevo.R
import com.belmevex.zendevo.api.model.ResponseMessage

internal class ProfileImageResultHandler(
    private val profile: ProfileBSDF
): (ResponseMessage) -> Unit {
    override fun invoke(response: ResponseMessage) {
        // The response can arrive late; it is ignored when isSafe is false.
        if (!profile.isSafe()) return
        // Only status 200 counts as success. Any other status shows the error toast.
        if (response.status == 200) {
            // The reply's message is the new avatar's address: the stored profile takes it.
            profile.pref?.let { pref -> pref.profile = pref.profile?.apply { image = response.message } }
            Toast.makeText(
                profile.activity,
                R.string.upload_avatar_successfully,
                Toast.LENGTH_SHORT
            ).show()

            // Opens the app again from its launcher (which goes on to the main screen), then
            // finishes the current activity, so every screen shows the new avatar.
            profile.activity?.let { a ->
                a.packageManager.getLaunchIntentForPackage(a.packageName)?.let { profile.startActivity(it) }
            }
            profile.activity?.finish()
        } else {
            Toast.makeText(
                profile.activity,
                R.string.error_occurred,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}

package com.belmevex.zendevo.fragment.dialog

import android.content.Intent
import android.widget.Toast
import com.belmevex.zendevo.R
import com.belmevex.zendevo.activity.home.MainActivity
import com.belmevex.zendevo.api.model.ResponseMessage

internal class ProfileImageResultHandler(
    private val profile: ProfileBSDF
): (ResponseMessage) -> Unit {
    override fun invoke(it: ResponseMessage) {
        // The response can arrive late; it is ignored when isSafe is false.
        if (!profile.isSafe) return
        // Only status 200 counts as success. Any other status shows the error toast.
        if (it.status == 200) {
            Toast.makeText(
                profile.activity,
                R.string.upload_avatar_successfully,
                Toast.LENGTH_SHORT
            ).show()

            // Opens MainActivity, then finishes the current activity.
            profile.startActivity(
                Intent(profile.activity, MainActivity::class.java)
            )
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

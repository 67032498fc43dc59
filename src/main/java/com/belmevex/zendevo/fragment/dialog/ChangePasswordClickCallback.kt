/*
 * Starts a password change: it hides the form, shows the progress bar, and sends the token and the
 * typed text to ClientAPI.changePassword, whose error and success callbacks close the dialog.
 */
package com.belmevex.zendevo.fragment.dialog

import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.listener.VoidCallback

internal class ChangePasswordClickCallback(
        private val linearLayout: View,
        private val pgLoading: ProgressBar,
        private val profileBSDF: ProfileBSDF,
        private val edtContent: EditText
) : VoidCallback {
    override fun execute() {
        linearLayout.visibility = View.GONE
        pgLoading.visibility = View.VISIBLE
        // A missing token is sent as an empty string, so the request still goes out.
        ClientAPI.changePassword(
                profileBSDF.pref?.token ?: "",
                edtContent.text.toString(),
                ChangePasswordErrorCallback(profileBSDF),
                ChangePasswordSuccessCallback(profileBSDF)
        )
    }
}

/*
 * Confirms a name edit by hiding the form, showing the spinner and sending the entered name to the
 * server. The reply goes to the success or error callback built from the same profile.
 */
package com.belmevex.zendevo.fragment.dialog

import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import com.belmevex.zendevo.api.ClientAPI
import com.belmevex.zendevo.listener.VoidCallback

class EditUserNameConfirmCallback(
    private val linearLayout: View,
    private val pg_loading: ProgressBar,
    private val edt_content: EditText,
    private val profile: ProfileBSDF
) : VoidCallback {

    override fun execute() {
        linearLayout.visibility = View.GONE
        pg_loading.visibility = View.VISIBLE
        // A blank entry such as "   " brings the form back and sends nothing.
        if (edt_content.text.toString().trim().isEmpty()) {
            linearLayout.visibility = View.VISIBLE
            pg_loading.visibility = View.GONE
            return
        }
        profile.pref?.token?.let {
            // The language falls back to "en" when none is stored, and the name is sent untrimmed.
            ClientAPI.changeUserName(
                token = it,
                language = profile.pref?.dbLanguage ?: "en",
                name = edt_content.text.toString(),
                level = null,
                onResponseCallback = ChangeUserNameSuccessCallback(profile),
                onFailureCallback = ChangeUserNameErrorCallback(profile)
            )
        }
    }
}

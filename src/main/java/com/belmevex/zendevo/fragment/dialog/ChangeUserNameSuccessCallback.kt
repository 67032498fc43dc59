/*
 * Applies a successful user name change: it reads "username" from the response, stores it in the
 * saved profile, shows it in tvUsername, shows a toast and dismisses the dialog.
 */
package com.belmevex.zendevo.fragment.dialog

import android.widget.Toast
import com.belmevex.zendevo.R
import org.json.JSONObject

internal class ChangeUserNameSuccessCallback(private val profileBSDF: ProfileBSDF) :
    Function1<JSONObject, Unit> {
    override fun invoke(jsonObject: JSONObject) {
        // JSONObject.getString throws when "username" is absent, so nothing below runs in that
        // case.
        val username = jsonObject.getString("username")
        val profile = profileBSDF.pref?.profile
        if (profile != null) {
            profile.username = username
            profileBSDF.pref?.profile = profile
        }
        profileBSDF.binding?.tvUsername?.text = username
        Toast.makeText(profileBSDF.getActivity(), R.string.change_usename_successfully, Toast.LENGTH_SHORT)
            .show()
        profileBSDF.dialog?.dismiss()
    }
}

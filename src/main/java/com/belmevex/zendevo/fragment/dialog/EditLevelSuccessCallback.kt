/*
 * Applies a successful level edit: it stores the level given at construction in the saved profile
 * when one exists, shows it in tvLevel, shows a short toast, then dismisses the dialog passed in,
 * if any.
 */
package com.belmevex.zendevo.fragment.dialog

import android.content.DialogInterface
import android.widget.Toast
import com.belmevex.zendevo.R
import org.json.JSONObject

internal class EditLevelSuccessCallback(
    private val profileBSDF: ProfileBSDF,
    private val level: String?,
    private val dialog: DialogInterface?
) : Function1<JSONObject, Unit> {
    override fun invoke(jsonObject: JSONObject) {
        val profile = profileBSDF.pref?.profile
        if (profile != null) {
            // A null level is stored as it is, and it also clears tvLevel's text.
            profile.level = level
            profileBSDF.pref?.profile = profile
        }
        profileBSDF.binding?.tvLevel?.text = level
        Toast.makeText(profileBSDF.getActivity(), R.string.change_usename_successfully, Toast.LENGTH_SHORT)
            .show()
        if (dialog != null) {
            dialog.dismiss()
        }
    }
}

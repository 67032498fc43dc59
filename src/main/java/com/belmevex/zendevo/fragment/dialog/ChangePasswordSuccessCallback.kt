/*
 * Runs when the password change succeeds: it shows a short confirmation toast first, then
 * dismisses ProfileBSDF's dialog if one is set.
 */
package com.belmevex.zendevo.fragment.dialog

import android.widget.Toast
import com.belmevex.zendevo.R

internal class ChangePasswordSuccessCallback(private val profileBSDF: ProfileBSDF) :
    Function0<Unit> {
    override fun invoke() {
        Toast.makeText(
            profileBSDF.getActivity(), R.string.change_password_successfully, Toast.LENGTH_SHORT
        ).show()
        profileBSDF.dialog?.dismiss()
    }
}

/*
 * Runs when a user name change fails: it dismisses ProfileBSDF's dialog when one is present, then
 * shows a short error_occurred toast on its activity.
 */
package com.belmevex.zendevo.fragment.dialog

import android.widget.Toast
import com.belmevex.zendevo.R

internal class ChangeUserNameErrorCallback(private val profileBSDF: ProfileBSDF) :
    Function0<Unit> {
    override fun invoke() {
        if (profileBSDF.dialog != null) {
            profileBSDF.dialog!!.dismiss()
        }
        Toast.makeText(profileBSDF.getActivity(), R.string.error_occurred, Toast.LENGTH_SHORT)
            .show()
    }
}

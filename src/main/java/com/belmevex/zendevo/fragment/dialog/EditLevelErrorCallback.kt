/*
 * Runs when a level edit fails: it dismisses the dialog handed in at construction, if not null,
 * then shows a short error_occurred toast on ProfileBSDF's activity.
 */
package com.belmevex.zendevo.fragment.dialog

import android.content.DialogInterface
import android.widget.Toast
import com.belmevex.zendevo.R

internal class EditLevelErrorCallback(
    private val dialog: DialogInterface?,
    private val profileBSDF: ProfileBSDF
) :
    Function0<Unit> {
    override fun invoke() {
        if (dialog != null) {
            dialog.dismiss()
        }
        Toast.makeText(profileBSDF.getActivity(), R.string.error_occurred, Toast.LENGTH_SHORT)
            .show()
    }
}

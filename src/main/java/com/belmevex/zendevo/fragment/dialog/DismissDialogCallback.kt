/*
 * Callback whose execute closes the profile's dialog, doing nothing when that dialog is null.
 */
package com.belmevex.zendevo.fragment.dialog

import com.belmevex.zendevo.listener.VoidCallback

class DismissDialogCallback(
    private val profile: ProfileBSDF
) : VoidCallback {

    override fun execute() {
        profile.dialog?.dismiss()
    }
}

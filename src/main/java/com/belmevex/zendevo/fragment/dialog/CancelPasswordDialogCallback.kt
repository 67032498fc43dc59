/*
 * Dismisses ProfileBSDF's current dialog when executed, and does nothing when no dialog is set.
 */
package com.belmevex.zendevo.fragment.dialog

import com.belmevex.zendevo.listener.VoidCallback

internal class CancelPasswordDialogCallback(private val profileBSDF: ProfileBSDF) :
    VoidCallback {
    override fun execute() {
        profileBSDF.dialog?.dismiss()
    }
}

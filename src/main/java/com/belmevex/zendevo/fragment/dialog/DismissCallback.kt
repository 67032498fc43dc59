/*
 * Closes the add-entry sheet when invoked, as a reusable callback object.
 */
package com.belmevex.zendevo.fragment.dialog

import com.belmevex.zendevo.listener.VoidCallback

class DismissCallback(
    private val bsdf: AddNewEntryBSDF
) : VoidCallback {

    override fun execute() {
        bsdf.dismiss()
    }
}

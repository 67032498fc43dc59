/*
 * Shows a failure message as a short toast, only while the sheet still has a context.
 */
package com.belmevex.zendevo.fragment.dialog

import android.widget.Toast

class ShowNameErrorToast(private val bsdf: SimpleListBSDF) : (String) -> Unit {
    override fun invoke(message: String) {
        bsdf.context?.run {
            Toast.makeText(
                this, message, Toast.LENGTH_SHORT
            ).show()
        }
    }
}

/*
 * Opens the premium sheet in its full form through the given fragment manager, and does nothing
 * when the flash card fragment has no billing view model or no manager was given.
 */
package com.belmevex.zendevo.fragment

import androidx.fragment.app.FragmentManager

import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.listener.VoidCallback

class UpgradeCallback(
    private val flashCardFragment: FlashCardFragment,
    private val fm: FragmentManager?
) : VoidCallback {
    override fun execute() {
        if (flashCardFragment.billingViewModel == null) {
            return
        }
        fm?.let {
            PremiumBSDF.newInstance().apply {
                setShowFull(true)
                show(it, tag)
            }
        }
    }
}

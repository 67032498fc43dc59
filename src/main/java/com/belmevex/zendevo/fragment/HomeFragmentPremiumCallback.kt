/*
 * Shows the premium bottom sheet in its full form, hosted by the home fragment's child fragment
 * manager.
 */
package com.belmevex.zendevo.fragment

import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.listener.VoidCallback

internal class HomeFragmentPremiumCallback(private val fragment: HomeFragment) : VoidCallback {
    override fun execute() {
        PremiumBSDF.newInstance().apply {
            showFull = true
            show(fragment.childFragmentManager, this.tag)
        }
    }
}

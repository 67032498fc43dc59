/*
 * Opens a new premium bottom sheet in full mode through the fragment's child fragment manager
 * whenever this callback runs.
 */
package com.belmevex.zendevo.fragment.home

import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.listener.VoidCallback

internal class OpenPremiumCallback(
    private val fragment: TuVungFragment,
) : VoidCallback {
    override fun execute() {
        PremiumBSDF.newInstance().apply {
            showFull = true
            show(fragment.childFragmentManager, tag)
        }
    }
}

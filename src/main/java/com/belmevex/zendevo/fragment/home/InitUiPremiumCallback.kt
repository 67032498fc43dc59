/*
 * Shows a new premium bottom sheet, with showFull set before it is shown, on the fragment's child
 * fragment manager.
 */
package com.belmevex.zendevo.fragment.home

import com.belmevex.zendevo.fragment.dialog.PremiumBSDF
import com.belmevex.zendevo.listener.VoidCallback

internal class InitUiPremiumCallback(private val fragment: TuVungFragment): VoidCallback{
    override fun execute() {
        PremiumBSDF.newInstance().apply {
            showFull = true
            show(fragment.childFragmentManager, tag)
        }
    }

}

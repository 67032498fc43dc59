/*
 * Shows a new review bottom sheet through the fragment's child fragment manager each time the
 * callback executes.
 */
package com.belmevex.zendevo.fragment.home

import com.belmevex.zendevo.fragment.dialog.Review2023BSDF
import com.belmevex.zendevo.listener.VoidCallback

internal class OpenReviewCallback(
    private val fragment: TuVungFragment,
) : VoidCallback {
    override fun execute() {
        Review2023BSDF.newInstance().apply {
            show(fragment.childFragmentManager, tag)
        }
    }
}

/*
 * Listens to the sheet's BottomSheetBehavior so the sheet only rests expanded or closes the whole
 * ProfileBSDF. It acts on just two states, and it does not track slide progress.
 */
package com.belmevex.zendevo.fragment.dialog

import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class ProfileBottomSheetCallback(
    private val behavior: BottomSheetBehavior<FrameLayout>,
    private val profileBSDF: ProfileBSDF
) :
    BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Collapsed sheets are expanded again; a hidden sheet closes the dialog
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        }

        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            profileBSDF.dismiss()
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}

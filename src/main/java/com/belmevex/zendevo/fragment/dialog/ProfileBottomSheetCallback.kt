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
        if (newState == 4) {
            behavior.setState(3)
        }

        if (newState == 5) {
            profileBSDF.dismiss()
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}

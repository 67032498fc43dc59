/*
 * Bottom-sheet callback that ReplyPostBSDF installs when its dialog shows. It holds both the
 * sheet's behavior and the fragment so that state changes alone can reset the sheet or close it.
 */
package com.belmevex.zendevo.fragment.dialog

import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class SheetStateCallback(private val behavior:BottomSheetBehavior<FrameLayout>,private val fragment:ReplyPostBSDF):BottomSheetBehavior.BottomSheetCallback(){
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // never rest half-open; a swipe down to hidden closes the sheet
        if (newState == BottomSheetBehavior.STATE_COLLAPSED)  {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            fragment.dismiss()
        }
    }

    /**
     * Slide offsets are ignored; only the settled states are acted on.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {}

}

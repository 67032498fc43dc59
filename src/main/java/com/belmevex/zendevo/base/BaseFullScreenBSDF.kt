package com.belmevex.zendevo.base

import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import com.belmevex.zendevo.fragment.dialog.base.BaseBSDF
import com.belmevex.zendevo.utils.app.PrefHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A bottom sheet that opens over the whole screen: expanded, as tall as the window, and never
 * half-collapsed; dragging it down dismisses it.
 */
abstract class BaseFullScreenBSDF : BaseBSDF() {

    val preferenceHelper: PrefHelper?
        get() = pref

    private var isDraggable = true

    /** false keeps the sheet from being dragged (e.g. while the user writes on it). */
    fun setDraggable(draggable: Boolean) {
        isDraggable = draggable
        val bottomSheet = (dialog as? BottomSheetDialog)
            ?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        BottomSheetBehavior.from(bottomSheet).isDraggable = draggable
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                ?: return@setOnShowListener
            bottomSheet.layoutParams = bottomSheet.layoutParams.apply { height = ViewGroup.LayoutParams.MATCH_PARENT }
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.skipCollapsed = true
            behavior.peekHeight = resources.displayMetrics.heightPixels
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.isDraggable = isDraggable
        }
        return dialog
    }
}

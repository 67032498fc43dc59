/*
 * Keeps the title block's top margin equal to the header's measured height, checked on every
 * global layout pass.
 */
package com.belmevex.zendevo.activity.tiny_lesson

import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.updateLayoutParams
import com.belmevex.zendevo.databinding.ActivityTinyLessonBinding

// Moves the title below the header whenever the header's height changes.
class TitleMarginUpdater(
    private val binding: ActivityTinyLessonBinding,
    private val activity: TinyLessonActivity
) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Starts at 0, so the first non-zero measured height is applied.
     */
    private var lastHeight = 0

    override fun onGlobalLayout() {
        val newHeight = binding.layoutHeader.measuredHeight
        // Skipping unchanged heights matters: updating layout params requests another layout,
        // which would trigger this listener again without end.
        if (lastHeight == newHeight) return

        lastHeight = newHeight
        activity.binding.constraintTitle.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = newHeight
        }
    }
}

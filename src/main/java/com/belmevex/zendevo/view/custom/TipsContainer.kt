package com.belmevex.zendevo.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The main screen's tips cover (viewToolTipsContainer): while it holds a tip it takes the touches
 * around it; empty, it takes none, so a touch reaches the views beneath.
 */
class TipsContainer(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    override fun onTouchEvent(event: MotionEvent): Boolean = childCount > 0 && super.onTouchEvent(event)
}

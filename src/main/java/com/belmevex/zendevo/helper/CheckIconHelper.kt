package com.belmevex.zendevo.helper

import android.widget.ImageView
import com.belmevex.zendevo.R

/** A selection mark: filled when checked, a ring otherwise (lighter on a dark theme). */
object CheckIconHelper {
    fun setCheckState(view: ImageView, checked: Boolean, isNight: Boolean) {
        view.setImageResource(if (checked) R.drawable.ic_lesson_checked else R.drawable.ic_lesson_unchecked)
        view.alpha = if (!checked && isNight) 0.7f else 1f
    }
}

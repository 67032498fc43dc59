package com.belmevex.zendevo.tooltip

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belmevex.zendevo.R
import com.belmevex.zendevo.popup.Tooltip

/**
 * Shows the word list's flash card hint: a bubble under the anchor, in the overlay container that
 * covers the screen. A tap on the overlay closes it (the container is hidden) and reports done.
 */
object TooltipHelper {
    fun showTooltip(
        activity: Activity,
        anchor: View,
        container: ViewGroup,
        onShown: (Tooltip) -> Unit,
        onDone: () -> Unit
    ) {
        val padding = (12 * activity.resources.displayMetrics.density).toInt()
        val bubble = TextView(activity).apply {
            setText(R.string.word_list_flashcard_tip)
            setTextColor(ContextCompat.getColor(activity, android.R.color.white))
            setBackgroundColor(ContextCompat.getColor(activity, R.color.word_list_tip_bg))
            setPadding(padding, padding, padding, padding)
        }
        container.removeAllViews()
        container.addView(
            bubble,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP or Gravity.END
            )
        )
        // Placed under the anchor once both are laid out.
        container.post {
            val anchorAt = IntArray(2).also { anchor.getLocationInWindow(it) }
            val containerAt = IntArray(2).also { container.getLocationInWindow(it) }
            bubble.translationY = (anchorAt[1] - containerAt[1] + anchor.height).toFloat()
        }
        container.setOnClickListener {
            container.visibility = View.GONE
            container.removeAllViews()
            onDone()
        }
        onShown(Tooltip(bubble))
    }
}

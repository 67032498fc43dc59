/*
 * A floating chatbot bubble that inflates its own layout, shows an animated resource loaded with
 * Glide, and can be dragged around inside its parent. The touch listener leaves a touch unconsumed
 * until the finger moves past touchSlop, so short touches fall through to normal click handling,
 * which calls the tap callback. After a drag it consumes the release, which suppresses the click,
 * and slides the view to a 16 dp margin on whichever side its centre is nearer. The close button
 * hides the whole view.
 */
package com.belmevex.zendevo.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.belmevex.zendevo.R
import com.belmevex.zendevo.utils.DensityUtils
import kotlin.math.abs

class FloatingChatbotView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val chatIcon: ImageView
    private val closeButton: ImageView
    private var touchOffsetX = 0f
    private var touchOffsetY = 0f
    private var downRawX = 0f
    private var downRawY = 0f
    private var isDragging = false
    /**
     * Movement threshold in raw screen pixels; each axis is compared with a strict greater-than.
     */
    private val touchSlop = 10

    private var tapCallback: (() -> Unit)? = null

    init {
        View.inflate(context, R.layout.view_floating_chatbot, this)

        chatIcon = findViewById(R.id.chatbot_icon)
        closeButton = findViewById(R.id.chatbot_close_button)

        Glide.with(context)
            .load(R.raw.chatbot)
            .into(chatIcon)

        isClickable = true
        isFocusable = true
        closeButton.setOnClickListener {
            onCloseClicked(it)
        }
        // Only touches that never became a drag reach this, because handleTouch consumes the
        // release of a drag.
        setOnClickListener {
            onChatbotClicked(it)
        }
        setupTouchListener()
    }

    private fun onCloseClicked(view: View) {
        this@FloatingChatbotView.visibility = View.GONE
    }

    private fun onChatbotClicked(view: View) {
        tapCallback?.invoke()
    }

    private fun setupTouchListener() {
        setOnTouchListener { view, event ->
            handleTouch(view, event)
        }
    }

    /**
     * Only one callback is kept; a later call replaces the earlier one.
     */
    fun setOnTap(callback: () -> Unit) {
        tapCallback = callback
    }

    // Drag the view inside its parent and snap it to the nearest side on release
    private fun handleTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Record the initial touch position
                downRawX = event.rawX
                downRawY = event.rawY
                // Set the offset based on where the user touched relative to the view's position
                touchOffsetX = view.x - event.rawX
                touchOffsetY = view.y - event.rawY
                isDragging = false
                // Returning false lets the view's own touch handling see the press, which keeps
                // the click path alive.
                return false
            }

            MotionEvent.ACTION_MOVE -> {
                // Calculate how far the finger has moved from the initial touch position
                val dx = abs(event.rawX - downRawX)
                val dy = abs(event.rawY - downRawY)

                if (!isDragging && (dx > touchSlop || dy > touchSlop)) {
                    isDragging = true
                }

                if (isDragging) {
                    // Update the view's position based on the touch movement and offset
                    val newX = event.rawX + touchOffsetX
                    val newY = event.rawY + touchOffsetY

                    // Ensure the view stays within the parent bounds
                    val parentWidth = (parent as View).width
                    val parentHeight = (parent as View).height

                    val maxX = (parentWidth - view.width).toFloat()
                    val minY = 0f
                    val maxY = (parentHeight - view.height).toFloat()

                    // Clamped so the view stays fully inside the parent on both axes.
                    view.x = newX.coerceIn(0f, maxX)
                    view.y = newY.coerceIn(minY, maxY)
                    return true
                }
                return false
            }

            MotionEvent.ACTION_UP -> {
                if (isDragging) {
                    // Snap to nearest edge
                    val parentWidth = (parent as View).width
                    val viewCenterX = view.x + (view.width / 2)
                    // Example: a parent 1080 px wide and a view 200 px wide at x 300 give a centre
                    // of 400, which is below 540, so the view snaps to the left margin.
                    val targetX = (if (viewCenterX < (parentWidth / 2)) {
                        DensityUtils.dpToPx(16f, context)
                    } else {
                        parentWidth - view.width - DensityUtils.dpToPx(16f, context)
                    }).toFloat()

                    // Only x is animated; the vertical position stays where the drag left it.
                    view.animate()
                        .x(targetX)
                        .setDuration(300)
                        .setInterpolator(DecelerateInterpolator())
                        .start()
                    isDragging = false
                    return true
                }
                return false
            }
            else -> return false
        }
    }
}

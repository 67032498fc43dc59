/*
 * Builds a vertical tab cell with a circular image stacked above a thin indicator strip, both
 * centered horizontally. Every constructor runs the same setup, adding the image before the
 * indicator. Callers set the picture and click handler, which both go to the image, and switch the
 * indicator with active and deactivate.
 */
package com.belmevex.zendevo.new_chathead.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.belmevex.zendevo.R
import de.hdodenhof.circleimageview.CircleImageView

class TabItemView : LinearLayout {

    private var image: CircleImageView? = null
    private var indicator: ImageView? = null

    /**
     * Property initializers run before any secondary constructor body, so both sizes are ready
     * when createImage and createView use them.
     */
    private val viewSize = resources.getDimensionPixelSize(R.dimen.dp8)

    private val tabSize = resources.getDimensionPixelSize(R.dimen.hover_tab_size)

    constructor(context: Context) : super(context) {
        orientation = VERTICAL
        (layoutParams as? LayoutParams)?.setMargins(viewSize, 0, viewSize, 0)
        gravity = Gravity.CENTER_HORIZONTAL
        // The image is added first so it sits above the indicator in the vertical layout.
        createImage()
        createView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        (layoutParams as? LayoutParams)?.setMargins(viewSize, 0, viewSize, 0)
        gravity = Gravity.CENTER_HORIZONTAL
        createImage()
        createView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
        (layoutParams as? LayoutParams)?.setMargins(viewSize, 0, viewSize, 0)
        gravity = Gravity.CENTER_HORIZONTAL
        createImage()
        createView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        orientation = VERTICAL
        (layoutParams as? LayoutParams)?.setMargins(viewSize, 0, viewSize, 0)
        gravity = Gravity.CENTER_HORIZONTAL
        createImage()
        createView()
    }

    fun setImageResource(source: Int) {
        image?.setImageResource(source)
    }

    /**
     * Only the image receives clicks, so taps on the indicator strip do not reach this listener.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        image?.setOnClickListener(l)
    }

    private fun createImage() {
        image = CircleImageView(context)
            .also {
                it.layoutParams = LayoutParams(tabSize, tabSize)
                addView(it)
            }
    }

    /**
     * Sets the indicator's activated state, which its background drawable can draw from;
     * deactivate clears it.
     */
    fun active() {
        indicator?.isActivated = true
    }

    fun deactivate() {
        indicator?.isActivated = false
    }

    private fun createView() {
        indicator = ImageView(context)
            .also {
                // The strip is as wide as the image and twice viewSize high.
                it.layoutParams = LayoutParams(tabSize, viewSize * 2)
                it.setBackgroundResource(R.drawable.bg_tab_chathead_indicatior)
                addView(it)
            }
    }
}
